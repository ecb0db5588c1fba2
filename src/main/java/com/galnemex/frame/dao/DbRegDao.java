/*
 * Maps DbReg entities to the DB_REG SQLite table through greenDAO's AbstractDao, which calls back
 * into these methods. createTable and dropTable manage the schema, bindValues writes an entity
 * into a prepared insert or update statement, and the read methods rebuild entities from cursor
 * rows starting at a given column offset. REG_KEY is a text primary key, so each key is a string
 * the entity already holds, not a generated row id.
 */
package com.galnemex.frame.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DB_REG".
*/
public class DbRegDao extends AbstractDao<DbReg, String> {

    public static final String TABLENAME = "DB_REG";

    /**
     * Properties of entity DbReg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark REG_KEY as the primary key; the ordinals must match the
         * column order in createTable and the cursor offsets read below.
         */
        public final static Property RegKey = new Property(0, String.class, "regKey", true, "REG_KEY");
        public final static Property RegValue = new Property(1, String.class, "regValue", false, "REG_VALUE");
    };


    public DbRegDao(DaoConfig config) {
        super(config);
    }
    
    public DbRegDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'DB_REG' (...),
        // so a repeated call does not fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DB_REG' (" + //
                "'REG_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: regKey
                "'REG_VALUE' TEXT);"); // 1: regValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DB_REG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DbReg entity) {
        // Clearing first means a null field leaves its slot unbound, which SQLite stores as NULL,
        // instead of keeping a value bound for a previous entity on this reused statement.
        stmt.clearBindings();
 
        String regKey = entity.getRegKey();
        if (regKey != null) {
            // Statement slots start at 1, so regKey goes to slot 1 although its property ordinal
            // is 0.
            stmt.bindString(1, regKey);
        }
 
        String regValue = entity.getRegValue();
        if (regValue != null) {
            stmt.bindString(2, regValue);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; REG_KEY sits at
        // offset+0 and REG_VALUE at offset+1.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbReg readEntity(Cursor cursor, int offset) {
        DbReg entity = new DbReg( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // regKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // regValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbReg entity, int offset) {
        // Fills an existing instance in place instead of allocating one, using the same column
        // order as the constructor-based readEntity.
        entity.setRegKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRegValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DbReg entity, long rowId) {
        // The rowId from SQLite is ignored because the key is the text REG_KEY the entity already
        // holds.
        return entity.getRegKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DbReg entity) {
        if(entity != null) {
            return entity.getRegKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this table may be updated in place.
        return true;
    }
    
}
