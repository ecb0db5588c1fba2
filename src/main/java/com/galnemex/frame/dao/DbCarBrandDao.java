/*
 * greenDAO mapping between DbCarBrand and the three-column DB_CAR_BRAND table. Column positions
 * must agree across Properties ordinals, createTable, bindValues (ordinal + 1, because SQLite
 * binding is 1-based) and readEntity (offset + ordinal), so adding or reordering a column means
 * editing all four. ID is an INTEGER PRIMARY KEY, so inserting with a null id gets a row id, which
 * updateKeyAfterInsert writes back. attachEntity gives loaded entities the session they need to
 * resolve their series list.
 */
package com.galnemex.frame.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DB_CAR_BRAND".
*/
public class DbCarBrandDao extends AbstractDao<DbCarBrand, Long> {

    public static final String TABLENAME = "DB_CAR_BRAND";

    /**
     * Properties of entity DbCarBrand.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0, flagged as primary key; the last argument is the SQL column name used in
         * built queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Header = new Property(2, String.class, "header", false, "HEADER");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument constructor, attachEntity
     * passes null, and DbCarBrand.getSeries then throws DaoException as detached.
     */
    private DaoSession daoSession;


    public DbCarBrandDao(DaoConfig config) {
        super(config);
    }
    
    public DbCarBrandDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists this becomes CREATE TABLE IF NOT EXISTS, which does nothing when the
        // table exists, even if its columns differ.
        db.execSQL("CREATE TABLE " + constraint + "'DB_CAR_BRAND' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT ," + // 1: name
                "'HEADER' TEXT);"); // 2: header
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DB_CAR_BRAND'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DbCarBrand entity) {
        // The statement is reused and null fields are skipped rather than bound, so without this
        // clear a null name would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so the key is NULL and SQLite assigns one on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(3, header);
        }
    }

    @Override
    protected void attachEntity(DbCarBrand entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 3, ID is read from
        // column 3 and HEADER from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbCarBrand readEntity(Cursor cursor, int offset) {
        DbCarBrand entity = new DbCarBrand( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // header
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbCarBrand entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeader(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DbCarBrand entity, long rowId) {
        // rowId is SQLite's rowid, which an INTEGER PRIMARY KEY column aliases, so the generated
        // key is copied into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DbCarBrand entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update calls write rows back by key.
        return true;
    }
    
}
