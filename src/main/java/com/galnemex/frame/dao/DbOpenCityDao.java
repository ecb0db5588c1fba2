/*
 * Maps DbOpenCity objects to the DB_OPEN_CITY SQLite table for greenDAO's AbstractDao, keyed by a
 * Long id. createTable and dropTable issue the DDL; bindValues writes an entity into a prepared
 * statement with 1-based parameters, while readKey and both readEntity methods read a cursor row
 * from a given offset with 0-based columns. Every one of these methods addresses columns only by
 * position, so the column order in createTable, Properties, bindValues and readEntity must stay
 * the same. After an insert, updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.galnemex.frame.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DB_OPEN_CITY".
*/
public class DbOpenCityDao extends AbstractDao<DbOpenCity, Long> {

    public static final String TABLENAME = "DB_OPEN_CITY";

    /**
     * Properties of entity DbOpenCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 match the cursor offsets used in readEntity; Id is the only property
         * flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property CityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property Enable = new Property(4, Integer.class, "enable", false, "ENABLE");
        public final static Property PY = new Property(5, String.class, "PY", false, "PY");
    };


    public DbOpenCityDao(DaoConfig config) {
        super(config);
    }
    
    public DbOpenCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DB_OPEN_CITY' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'CITY_NAME' TEXT ," + // 1: cityName
                "'LATITUDE' REAL NOT NULL ," + // 2: latitude
                "'LONGITUDE' REAL NOT NULL ," + // 3: longitude
                "'ENABLE' INTEGER ," + // 4: enable
                "'PY' TEXT);"); // 5: PY
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DB_OPEN_CITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DbOpenCity entity) {
        // Null fields below are left unbound, so clearing first makes them go in as NULL rather
        // than keeping a value from an earlier use of the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which lets the INTEGER PRIMARY KEY column
            // assign a new row id.
            stmt.bindLong(1, id);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }
        // Both coordinates are primitives and are bound without a null check, matching their NOT
        // NULL columns.
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
 
        Integer enable = entity.getEnable();
        if (enable != null) {
            stmt.bindLong(5, enable);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(6, PY);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is the id; a NULL id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbOpenCity readEntity(Cursor cursor, int offset) {
        DbOpenCity entity = new DbOpenCity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityName
            cursor.getDouble(offset + 2), // latitude
            cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // enable
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // PY
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbOpenCity entity, int offset) {
        // Overwrites every field of an existing entity in place, so the instance a caller already
        // holds is refreshed rather than replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setEnable(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPY(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DbOpenCity entity, long rowId) {
        // rowId is the SQLite row id, which equals the INTEGER PRIMARY KEY column, so the entity
        // now carries the key it was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DbOpenCity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
