/*
 * Reads and writes the open-city table through greenDAO. The instance methods save or delete
 * single cities or a batch, and the static methods insert or update whole lists and read the
 * enabled cities. Every method opens the Frame database and a new DAO session, taking the writable
 * database for changes and the readable one for reads.
 */
package com.galnemex.frame.model.base;

import android.database.sqlite.SQLiteDatabase;

import com.galnemex.frame.Frame;
import com.galnemex.frame.dao.DaoMaster;
import com.galnemex.frame.dao.DaoSession;
import com.galnemex.frame.dao.DbOpenCity;
import com.galnemex.frame.dao.DbOpenCityDao;

import de.greenrobot.dao.query.CloseableListIterator;
import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

public class City {

    /**
     * 保存或者更新城市
     * 
     * @param city 城市
     */
    public void saveCity(DbOpenCity city) {
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbOpenCityDao userDao = daoSession.getDbOpenCityDao();
        // insertOrReplace overwrites any row with the same primary key, so the one call both adds
        // and updates.
        userDao.insertOrReplace(city);
    }

    /**
     * 删除城市
     * 
     * @param city 城市
     */
    public void deleteCity(DbOpenCity city) {
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbOpenCityDao userDao = daoSession.getDbOpenCityDao();
        userDao.delete(city);
    }

    /**
     * 删除城市
     * 
     * @param citys 城市
     */
    public void deleteCitys(ArrayList<DbOpenCity> citys) {
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbOpenCityDao userDao = daoSession.getDbOpenCityDao();
        // All rows are deleted in a single transaction.
        userDao.deleteInTx(citys);
    }
    
    /**
     * 批量保存城市列表
     * 
     * @param list
     */
    public static void saveCityList(ArrayList<DbOpenCity> list) {
        // A null or empty list returns early, so no transaction is opened.
        if (list == null || list.isEmpty()) {
            return;
        }
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbOpenCityDao userDao = daoSession.getDbOpenCityDao();
        userDao.insertOrReplaceInTx(list);
    }
    
    
    /**
     * 批量更新城市列表
     * 
     * @param list
     */
    public static void updateCityList(ArrayList<DbOpenCity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbOpenCityDao userDao = daoSession.getDbOpenCityDao();
        // updateInTx only changes rows whose keys already exist. Unlike saveCityList, it adds no
        // new ones.
        userDao.updateInTx(list);
    }



    /**
     * 获取开通城市
     * 
     * @return
     */
    public static ArrayList<DbOpenCity> getOpenCityList() {

        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbOpenCityDao gpsInfoDao = daoSession.getDbOpenCityDao();

        QueryBuilder<DbOpenCity> qb = gpsInfoDao.queryBuilder();
        // Only cities flagged enabled are read, sorted by the PY column. The lazy list is copied
        // into an ArrayList so the cursor can be closed before returning.
        LazyList<DbOpenCity> lazyList = qb.orderAsc(DbOpenCityDao.Properties.PY)
                .where(DbOpenCityDao.Properties.Enable.eq(1)).listLazyUncached();

        CloseableListIterator<DbOpenCity> iterator = lazyList.listIteratorAutoClose();
        ArrayList<DbOpenCity> list = new ArrayList<DbOpenCity>();
        while (iterator.hasNext()) {
            DbOpenCity entity = iterator.next();
            list.add(entity);
        }
        lazyList.close();

        return list;
    }

}
