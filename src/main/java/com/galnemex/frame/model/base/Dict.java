/*
 * Looks up rows of a dictionary table by id, by category plus caption, or by category alone. The
 * constants are the category values that callers pass in. Each lookup opens the readable database
 * from the Frame singleton and a new DAO session.
 */
package com.galnemex.frame.model.base;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galnemex.frame.Frame;
import com.galnemex.frame.dao.DaoMaster;
import com.galnemex.frame.dao.DaoSession;
import com.galnemex.frame.dao.DbDict;
import com.galnemex.frame.dao.DbDictDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 字典表
 */
public class Dict {
    // 车身颜色
    public static final String CATEGORY_CARCOLOR = "车身颜色";
    // 城市
    public static final String CATEGORY_CITY = "城市";
    // 兴趣爱好
    public static final String CATEGORY_HOBBIES = "兴趣爱好";
    // 行业
    public static final String CATEGORY_INDUSTRY = "行业";
    // 拼车偏好
    public static final String CATEGORY_PREFERENCE = "拼车偏好";

    // 通过主键获取信息
    public static DbDict getDbDict(long id) {
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbDictDao dictDao = daoSession.getDbDictDao();
        // Returns null when no row has this id.
        return dictDao.load(id);
    }

    // 通过分类与标题，获取完整数据
    public static DbDict getDbDict(String category, String caption) {
        DbDict dt = null;
        // Either argument empty returns null without a query. Otherwise the first row matching
        // both category and caption exactly is returned, or null if there is none.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(caption)) {
            return dt;
        }
        
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbDictDao dictDao = daoSession.getDbDictDao();

        QueryBuilder<DbDict> qb = dictDao.queryBuilder();
        List<DbDict> list = qb.where(DbDictDao.Properties.Category.eq(category),
                DbDictDao.Properties.Caption.eq(caption)).limit(1).list();
        if (list != null && list.size() >= 1) {
            dt = list.get(0);
        }
         
        return dt;
    }

    /**
     * 按照分类读取数据
     * 
     * @param category 分类
     * @return
     */
    public static List<DbDict> getDataListFromCategory(String category) {

        // An empty category gives null rather than an empty list, so callers must handle both. A
        // category with no rows gives an empty list.
        if (TextUtils.isEmpty(category)) {
            return null;
        }

        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbDictDao dictDao = daoSession.getDbDictDao();
        return dictDao.queryBuilder().where(DbDictDao.Properties.Category.eq(category)).list();
    }

}
