/*
 * greenDAO mapping between DbGPSInfo and the eleven-column DB_GPSINFO table. Nullable reference
 * fields are bound only when set and read back as null from NULL columns. Latitude, longitude and
 * selectCount are bound and read with no null check, because their fields are primitives and their
 * columns NOT NULL. lastModifyDate is stored as a long of epoch milliseconds. As in the other
 * DAOs, Properties ordinals, createTable columns, 1-based bind indexes and cursor offsets must
 * stay aligned.
 */
package com.galnemex.frame.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DB_GPSINFO".
*/
public class DbGPSInfoDao extends AbstractDao<DbGPSInfo, Long> {

    public static final String TABLENAME = "DB_GPSINFO";

    /**
     * Properties of entity DbGPSInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property AdCode = new Property(3, String.class, "adCode", false, "AD_CODE");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property District = new Property(5, String.class, "district", false, "DISTRICT");
        public final static Property Addr = new Property(6, String.class, "addr", false, "ADDR");
        /**
         * double.class matches the primitive field, and the column is declared NOT NULL to fit it.
         */
        public final static Property Latitude = new Property(7, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(8, double.class, "longitude", false, "LONGITUDE");
        public final static Property SelectCount = new Property(9, int.class, "selectCount", false, "SELECT_COUNT");
        /**
         * A Date property that the column holds as INTEGER milliseconds, converted in bindValues
         * and readEntity.
         */
        public final static Property LastModifyDate = new Property(10, java.util.Date.class, "lastModifyDate", false, "LAST_MODIFY_DATE");
    };


    public DbGPSInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbGPSInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LATITUDE, LONGITUDE and SELECT_COUNT are NOT NULL, which is why bindValues binds them
        // every time; a NULL in them would make the insert fail.
        db.execSQL("CREATE TABLE " + constraint + "'DB_GPSINFO' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT ," + // 1: title
                "'DESCRIPTION' TEXT ," + // 2: description
                "'AD_CODE' TEXT ," + // 3: adCode
                "'CITY' TEXT ," + // 4: city
                "'DISTRICT' TEXT ," + // 5: district
                "'ADDR' TEXT ," + // 6: addr
                "'LATITUDE' REAL NOT NULL ," + // 7: latitude
                "'LONGITUDE' REAL NOT NULL ," + // 8: longitude
                "'SELECT_COUNT' INTEGER NOT NULL ," + // 9: selectCount
                "'LAST_MODIFY_DATE' INTEGER);"); // 10: lastModifyDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DB_GPSINFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DbGPSInfo entity) {
        // Clears old bindings so each skipped null field is stored as NULL, not as the previous
        // row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves ID unbound, so SQLite assigns the key on insert.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String adCode = entity.getAdCode();
        if (adCode != null) {
            stmt.bindString(4, adCode);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(6, district);
        }
 
        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(7, addr);
        }
        // No null checks are needed because primitives always hold a value; an unset location
        // stores 0.0 for both coordinates.
        stmt.bindDouble(8, entity.getLatitude());
        stmt.bindDouble(9, entity.getLongitude());
        // bindLong widens the int counter; index 10 is ordinal 9 plus one.
        stmt.bindLong(10, entity.getSelectCount());
 
        java.util.Date lastModifyDate = entity.getLastModifyDate();
        if (lastModifyDate != null) {
            // Date.getTime gives epoch milliseconds; for example, a Date 1.5 seconds past the
            // epoch is stored as 1500.
            stmt.bindLong(11, lastModifyDate.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read from offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbGPSInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow columns offset+0 through offset+10 and match the full constructor,
        // which takes latitude before longitude.
        DbGPSInfo entity = new DbGPSInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // adCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // city
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // district
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addr
            cursor.getDouble(offset + 7), // latitude
            cursor.getDouble(offset + 8), // longitude
            cursor.getInt(offset + 9), // selectCount
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // lastModifyDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbGPSInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDistrict(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Read with no isNull check, because the schema declares these three columns NOT NULL.
        entity.setLatitude(cursor.getDouble(offset + 7));
        entity.setLongitude(cursor.getDouble(offset + 8));
        entity.setSelectCount(cursor.getInt(offset + 9));
        // A NULL column leaves the date null; otherwise the stored milliseconds are wrapped back
        // into a Date.
        entity.setLastModifyDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DbGPSInfo entity, long rowId) {
        // The rowid equals the INTEGER PRIMARY KEY, so it becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DbGPSInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows updating this entity by key.
        return true;
    }
    
}
