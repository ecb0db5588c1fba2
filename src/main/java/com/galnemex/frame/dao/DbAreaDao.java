/*
 * Maps DbArea entities to the DB_AREA table for greenDAO: it holds the column metadata, creates
 * and drops the table and its indexes, binds entity fields into insert and update statements, and
 * rebuilds entities from cursor rows. The eleven columns keep one fixed order everywhere:
 * Properties ordinal n is cursor column offset+n and statement parameter n+1. The String code
 * column is the primary key, so keys come from the entity rather than the SQLite row id.
 */
package com.galnemex.frame.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DB_AREA".
*/
public class DbAreaDao extends AbstractDao<DbArea, String> {

    public static final String TABLENAME = "DB_AREA";

    /**
     * Properties of entity DbArea.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal, Java type, property name, primary-key flag and column name here must stay
         * in step with createTable, bindValues and readEntity; changing one ordinal without the
         * others shifts every later column.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property Province = new Property(1, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(2, String.class, "city", false, "CITY");
        public final static Property District = new Property(3, String.class, "district", false, "DISTRICT");
        public final static Property Lon = new Property(4, Double.class, "lon", false, "LON");
        public final static Property Lat = new Property(5, Double.class, "lat", false, "LAT");
        public final static Property Type_code = new Property(6, String.class, "type_code", false, "TYPE_CODE");
        public final static Property Rate = new Property(7, Float.class, "rate", false, "RATE");
        public final static Property List_flag = new Property(8, Integer.class, "list_flag", false, "LIST_FLAG");
        public final static Property Header = new Property(9, String.class, "header", false, "HEADER");
        public final static Property Is_hot = new Property(10, Boolean.class, "is_hot", false, "IS_HOT");
    };


    public DbAreaDao(DaoConfig config) {
        super(config);
    }
    
    public DbAreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix is applied to the table and to each index, so a repeat
        // call with ifNotExists true does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DB_AREA' (" + //
                "'CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "'PROVINCE' TEXT," + // 1: province
                "'CITY' TEXT," + // 2: city
                "'DISTRICT' TEXT," + // 3: district
                "'LON' REAL," + // 4: lon
                "'LAT' REAL," + // 5: lat
                "'TYPE_CODE' TEXT," + // 6: type_code
                "'RATE' REAL," + // 7: rate
                "'LIST_FLAG' INTEGER," + // 8: list_flag
                "'HEADER' TEXT," + // 9: header
                "'IS_HOT' INTEGER);"); // 10: is_hot
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "idx_list_flag ON DB_AREA" +
                " (LIST_FLAG);");
        db.execSQL("CREATE INDEX " + constraint + "idx_header ON DB_AREA" +
                " (HEADER);");
        db.execSQL("CREATE INDEX " + constraint + "idx_is_hot ON DB_AREA" +
                " (IS_HOT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes the table's indexes together with the table, so no separate index drops
        // are needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DB_AREA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DbArea entity) {
        // Clearing first matters because the statement is reused: a null field is simply left
        // unbound, and clearBindings makes it go in as NULL instead of a value left over from the
        // previous entity.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            // SQLite parameters are 1-based, so ordinal 0 binds at index 1.
            stmt.bindString(1, code);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(2, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(4, district);
        }
 
        Double lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(5, lon);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(6, lat);
        }
 
        String type_code = entity.getType_code();
        if (type_code != null) {
            stmt.bindString(7, type_code);
        }
 
        Float rate = entity.getRate();
        if (rate != null) {
            // The Float widens to a double for binding; for example 2.5f is stored as REAL 2.5.
            stmt.bindDouble(8, rate);
        }
 
        Integer list_flag = entity.getList_flag();
        if (list_flag != null) {
            stmt.bindLong(9, list_flag);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(10, header);
        }
 
        Boolean is_hot = entity.getIs_hot();
        if (is_hot != null) {
            // Booleans are stored as 1 or 0 in the INTEGER column and read back in readEntity with
            // getShort(...) != 0, so true round-trips as 1.
            stmt.bindLong(11, is_hot ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, letting the same code read rows
        // whose entity columns follow others; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbArea readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes a null wrapper rather than
        // a primitive default.
        DbArea entity = new DbArea( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // province
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // city
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // district
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // lon
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // lat
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type_code
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // rate
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // list_flag
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // header
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // is_hot
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbArea entity, int offset) {
        // Overwrites every field of an existing instance from the row, including setting fields to
        // null where the column is NULL.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProvince(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDistrict(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLon(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLat(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setType_code(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRate(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setList_flag(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHeader(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIs_hot(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DbArea entity, long rowId) {
        // rowId is ignored because the primary key is the text code, which is already set on the
        // entity before insert.
        return entity.getCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DbArea entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getCode() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on DB_AREA rows through this DAO.
        return true;
    }
    
}
