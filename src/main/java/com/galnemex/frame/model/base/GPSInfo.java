/*
 * Keeps a history of chosen GPS places in a greenDAO table and reads it back by area. save treats
 * a record with the same title and description as the same place, raising its select count and
 * refreshing its date instead of adding a row. Reads and deletes resolve the area ID to a city ad
 * code, then match either the ID exactly or every code under the city. Results put the most often
 * and most recently chosen places first, and each call opens its own DaoMaster and DaoSession.
 */
package com.galnemex.frame.model.base;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galnemex.frame.Frame;
import com.galnemex.frame.dao.DaoMaster;
import com.galnemex.frame.dao.DaoSession;
import com.galnemex.frame.dao.DbGPSInfo;
import com.galnemex.frame.dao.DbGPSInfoDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class GPSInfo {


    /**
     * 保存GPS搜索记录
     *
     */
    public static void save(DbGPSInfo dbGPSInfo) {
        // A null record is ignored.
        if (dbGPSInfo == null) {
            return;
        }

        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbGPSInfoDao gPSInfoDao = daoSession.getDbGPSInfoDao();
        DbGPSInfo dbInfo = null;
        // Title plus description is what identifies a stored place here; only the first match is
        // used.
        QueryBuilder<DbGPSInfo> queryBuilder =
                gPSInfoDao.queryBuilder();
        List<DbGPSInfo> list = queryBuilder
                .where(DbGPSInfoDao.Properties.Title.eq(dbGPSInfo.getTitle()),
                        DbGPSInfoDao.Properties.Description.eq(dbGPSInfo.getDescription()))
                .limit(1)
                .list();
        if (list != null && list.size() >= 1) {
            dbInfo = list.get(0);
        }

        // Taking the stored id makes insertOrReplace overwrite that row, e.g. a stored count of 3
        // is saved as 4; a new place starts at 1.
        if (dbInfo != null) {
            dbGPSInfo.setSelectCount(dbInfo.getSelectCount() + 1);
            dbGPSInfo.setId(dbInfo.getId());
        } else {
            dbGPSInfo.setSelectCount(1);
        }
        dbGPSInfo.setLastModifyDate(new Date());
        gPSInfoDao.insertOrReplace(dbGPSInfo);
    }


    /**
     * Returns null when the area has no city code or nothing matches, never an empty list; a limit
     * of zero or less means no limit.
     */
    private static List<DbGPSInfo> getDbGPSInfoList(String areaID, boolean bfuzzy, int limit) {
        String areaCode = Area.getCityAdCode(areaID);
        // Even an exact match needs a resolvable city code, so an unknown area yields null.
        if (TextUtils.isEmpty(areaCode)) {
            return null;
        }
        if (!bfuzzy) {
            // An exact match is on areaID itself, not on the resolved city code.
            areaCode = areaID;
        }
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbGPSInfoDao gPSInfoDao = daoSession.getDbGPSInfoDao();
        QueryBuilder queryBuilder = gPSInfoDao.queryBuilder();
        if (!bfuzzy) {
            queryBuilder.where(DbGPSInfoDao.Properties.AdCode.eq(areaCode))
                    .orderDesc(DbGPSInfoDao.Properties.SelectCount, DbGPSInfoDao.Properties.LastModifyDate);
        } else {
            // When bfuzzy is true, every ad code that starts with the city code matches.
            queryBuilder.where(DbGPSInfoDao.Properties.AdCode.like(areaCode + "%"))
                    .orderDesc(DbGPSInfoDao.Properties.SelectCount, DbGPSInfoDao.Properties.LastModifyDate);
        }
        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        List<DbGPSInfo> list = queryBuilder.list();
        if (list == null || list.size() < 1) {
            return null;
        }
        return list;
    }

    /**
     * 取GPS记录
     *
     */
    public static ArrayList<DbGPSInfo> getDbGPSInfoList(String areaID, boolean bfuzzy) {

        // Caps results at 20 and turns null into an empty list, so callers never get null.
        List<DbGPSInfo> list = getDbGPSInfoList(areaID, bfuzzy, 20);
        if (list != null) {
            return new ArrayList<DbGPSInfo>(list);
        }

        return new ArrayList<DbGPSInfo>();
    }


    /**
     * Deletes every row matching the same filter as the read, with no limit; an area without a
     * city code deletes nothing.
     */
    public static void deleteDbGPSInfo(String areaID, boolean bfuzzy) {
        String areaCode = Area.getCityAdCode(areaID);
        if (TextUtils.isEmpty(areaCode)) {
            return;
        }
        if (!bfuzzy) {
            areaCode = areaID;
        }
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbGPSInfoDao gPSInfoDao = daoSession.getDbGPSInfoDao();
        QueryBuilder queryBuilder = gPSInfoDao.queryBuilder();
        if (!bfuzzy) {
            queryBuilder.where(DbGPSInfoDao.Properties.AdCode.eq(areaCode))
                    .orderDesc(DbGPSInfoDao.Properties.SelectCount, DbGPSInfoDao.Properties.LastModifyDate);
        } else {
            queryBuilder.where(DbGPSInfoDao.Properties.AdCode.like(areaCode + "%"))
                    .orderDesc(DbGPSInfoDao.Properties.SelectCount, DbGPSInfoDao.Properties.LastModifyDate);
        }

        // Deletes in SQL without detaching the matching entities from the session's identity
        // scope.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
