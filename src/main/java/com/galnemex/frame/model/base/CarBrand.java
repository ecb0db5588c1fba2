/*
 * Static read helpers for the car brand table. One loads a single brand by primary key, and the
 * other returns all brands grouped by header in a map. Each call opens the readable database from
 * the Frame singleton and a new DAO session.
 */
package com.galnemex.frame.model.base;

import android.database.sqlite.SQLiteDatabase;

import com.galnemex.frame.Frame;
import com.galnemex.frame.dao.DaoMaster;
import com.galnemex.frame.dao.DaoSession;
import com.galnemex.frame.dao.DbCarBrand;
import com.galnemex.frame.dao.DbCarBrandDao;

import de.greenrobot.dao.query.CloseableListIterator;
import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车型
 */
public class CarBrand {


    public static DbCarBrand getById(Long id) {
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbCarBrandDao carBrandDao = daoSession.getDbCarBrandDao();
        // Returns null when no row has this id.
        return carBrandDao.load(id);
    }

    /**
     * 列出车型列表
     * 
     * @return
     */
    public static HashMap<String, ArrayList<DbCarBrand>> getCarBrandGroupsByPinyin() {
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbCarBrandDao carBrandDao = daoSession.getDbCarBrandDao();

        // No filter, so every brand is read, ordered by header so that equal headers sit next to
        // each other.
        LazyList<DbCarBrand> lazyList = carBrandDao.queryBuilder().orderAsc(DbCarBrandDao.Properties.Header)
                .listLazyUncached();

        CloseableListIterator<DbCarBrand> iterator = lazyList.listIteratorAutoClose();
        String preLetter = "";
        ArrayList<DbCarBrand> list = new ArrayList<DbCarBrand>();
        HashMap<String, ArrayList<DbCarBrand>> map = new HashMap<String, ArrayList<DbCarBrand>>();
        while (iterator.hasNext()) {
            DbCarBrand entity = iterator.next();

            String firstLetter = entity.getHeader();
            // Same grouping as the area list: a header that differs, ignoring case, from the
            // previous one starts a new list, and a header seen again later replaces its earlier
            // group in the map.
            if (firstLetter.equalsIgnoreCase(preLetter)) {
                list.add(entity);
            } else {
                list = new ArrayList<DbCarBrand>();
                preLetter = firstLetter;
                map.put(preLetter, list);
                list.add(entity);
            }
        }
        lazyList.close();

        return map;
    }

}
