/*
 * Builds one greenDAO session over a database that owns a DAO for each of eight entity types. For
 * each DAO the constructor clones the shared template config, gives the copy its own identity
 * scope of the requested type, creates the DAO against this session, and registers it under its
 * entity class so the session's generic methods can find it. clear empties all eight identity
 * caches, and the getters hand out the DAOs created here.
 */
package com.galnemex.frame.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dbRegDaoConfig;
    private final DaoConfig dbAreaDaoConfig;
    private final DaoConfig dbUserDaoConfig;
    private final DaoConfig dbDictDaoConfig;
    private final DaoConfig dbCarBrandDaoConfig;
    private final DaoConfig dbCarSerDaoConfig;
    private final DaoConfig dbGPSInfoDaoConfig;
    private final DaoConfig dbOpenCityDaoConfig;

    private final DbRegDao dbRegDao;
    private final DbAreaDao dbAreaDao;
    private final DbUserDao dbUserDao;
    private final DbDictDao dbDictDao;
    private final DbCarBrandDao dbCarBrandDao;
    private final DbCarSerDao dbCarSerDao;
    private final DbGPSInfoDao dbGPSInfoDao;
    private final DbOpenCityDao dbOpenCityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The superclass keeps the database used by every DAO registered below.
        super(db);

        // Cloning keeps this session's identity scope apart from the shared template map, so
        // sessions built from the same map do not share cached entities; a missing map entry
        // throws NullPointerException on clone.
        dbRegDaoConfig = daoConfigMap.get(DbRegDao.class).clone();
        dbRegDaoConfig.initIdentityScope(type);

        dbAreaDaoConfig = daoConfigMap.get(DbAreaDao.class).clone();
        dbAreaDaoConfig.initIdentityScope(type);

        dbUserDaoConfig = daoConfigMap.get(DbUserDao.class).clone();
        dbUserDaoConfig.initIdentityScope(type);

        dbDictDaoConfig = daoConfigMap.get(DbDictDao.class).clone();
        dbDictDaoConfig.initIdentityScope(type);

        dbCarBrandDaoConfig = daoConfigMap.get(DbCarBrandDao.class).clone();
        dbCarBrandDaoConfig.initIdentityScope(type);

        dbCarSerDaoConfig = daoConfigMap.get(DbCarSerDao.class).clone();
        dbCarSerDaoConfig.initIdentityScope(type);

        dbGPSInfoDaoConfig = daoConfigMap.get(DbGPSInfoDao.class).clone();
        dbGPSInfoDaoConfig.initIdentityScope(type);

        dbOpenCityDaoConfig = daoConfigMap.get(DbOpenCityDao.class).clone();
        dbOpenCityDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, since each DAO takes
        // its cache from the config passed in.
        dbRegDao = new DbRegDao(dbRegDaoConfig, this);
        dbAreaDao = new DbAreaDao(dbAreaDaoConfig, this);
        dbUserDao = new DbUserDao(dbUserDaoConfig, this);
        dbDictDao = new DbDictDao(dbDictDaoConfig, this);
        dbCarBrandDao = new DbCarBrandDao(dbCarBrandDaoConfig, this);
        dbCarSerDao = new DbCarSerDao(dbCarSerDaoConfig, this);
        dbGPSInfoDao = new DbGPSInfoDao(dbGPSInfoDaoConfig, this);
        dbOpenCityDao = new DbOpenCityDao(dbOpenCityDaoConfig, this);

        // registerDao maps the entity class to its DAO, so session-level calls such as insert or
        // load on a DbArea go to dbAreaDao.
        registerDao(DbReg.class, dbRegDao);
        registerDao(DbArea.class, dbAreaDao);
        registerDao(DbUser.class, dbUserDao);
        registerDao(DbDict.class, dbDictDao);
        registerDao(DbCarBrand.class, dbCarBrandDao);
        registerDao(DbCarSer.class, dbCarSerDao);
        registerDao(DbGPSInfo.class, dbGPSInfoDao);
        registerDao(DbOpenCity.class, dbOpenCityDao);
    }
    
    /**
     * Drops cached entity instances only; rows in the database are untouched, so later loads build
     * fresh objects from the tables.
     */
    public void clear() {
        dbRegDaoConfig.getIdentityScope().clear();
        dbAreaDaoConfig.getIdentityScope().clear();
        dbUserDaoConfig.getIdentityScope().clear();
        dbDictDaoConfig.getIdentityScope().clear();
        dbCarBrandDaoConfig.getIdentityScope().clear();
        dbCarSerDaoConfig.getIdentityScope().clear();
        dbGPSInfoDaoConfig.getIdentityScope().clear();
        dbOpenCityDaoConfig.getIdentityScope().clear();
    }

    public DbRegDao getDbRegDao() {
        return dbRegDao;
    }

    public DbAreaDao getDbAreaDao() {
        return dbAreaDao;
    }

    public DbUserDao getDbUserDao() {
        return dbUserDao;
    }

    public DbDictDao getDbDictDao() {
        return dbDictDao;
    }

    public DbCarBrandDao getDbCarBrandDao() {
        return dbCarBrandDao;
    }

    public DbCarSerDao getDbCarSerDao() {
        return dbCarSerDao;
    }

    public DbGPSInfoDao getDbGPSInfoDao() {
        return dbGPSInfoDao;
    }

    public DbOpenCityDao getDbOpenCityDao() {
        return dbOpenCityDao;
    }

}
