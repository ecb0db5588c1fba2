/*
 * greenDAO schema root for eight entity tables. createAllTables, dropAllTables and the constructor
 * go through the same DAO list, so a new entity must be added in all three places. OpenHelper
 * passes SCHEMA_VERSION to SQLiteOpenHelper, which calls onCreate for a fresh file and onUpgrade
 * when the stored version is lower. DevOpenHelper answers an upgrade by dropping every table and
 * recreating it empty. newSession builds DaoSessions over the DAO configs registered in the
 * constructor.
 */
package com.galnemex.frame.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, and under
     * DevOpenHelper that wipes all eight tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DbRegDao.createTable(db, ifNotExists);
        DbAreaDao.createTable(db, ifNotExists);
        DbUserDao.createTable(db, ifNotExists);
        DbDictDao.createTable(db, ifNotExists);
        DbCarBrandDao.createTable(db, ifNotExists);
        DbCarSerDao.createTable(db, ifNotExists);
        DbGPSInfoDao.createTable(db, ifNotExists);
        DbOpenCityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DbRegDao.dropTable(db, ifExists);
        DbAreaDao.dropTable(db, ifExists);
        DbUserDao.dropTable(db, ifExists);
        DbDictDao.dropTable(db, ifExists);
        DbCarBrandDao.dropTable(db, ifExists);
        DbCarSerDao.dropTable(db, ifExists);
        DbGPSInfoDao.dropTable(db, ifExists);
        DbOpenCityDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * 随包带来的 data.db 可能已有部分表, 所以只建缺少的表
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, true);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // ifExists=true keeps the drop from failing on a table the file never had; onCreate
            // then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DbRegDao.class);
        registerDaoClass(DbAreaDao.class);
        registerDaoClass(DbUserDao.class);
        registerDaoClass(DbDictDao.class);
        registerDaoClass(DbCarBrandDao.class);
        registerDaoClass(DbCarSerDao.class);
        registerDaoClass(DbGPSInfoDao.class);
        registerDaoClass(DbOpenCityDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope gives each session its own identity cache, so loading the same key twice
        // in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
