/*
 * Wraps a row of the area table as a domain object and supplies static lookups against it: hot
 * cities, lists grouped by header, and searches by code, by district plus city, or by city name
 * alone. Each static method opens the readable database from the Frame singleton, builds a new
 * DaoMaster and DaoSession, runs its query and turns each row into an Area through the copy
 * constructor. That constructor splits the type code into single characters, and the display
 * methods branch on the third of them.
 */
package com.galnemex.frame.model.base;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galnemex.frame.Frame;
import com.galnemex.frame.dao.DaoMaster;
import com.galnemex.frame.dao.DaoSession;
import com.galnemex.frame.dao.DbArea;
import com.galnemex.frame.dao.DbAreaDao;
import com.galnemex.frame.types.AreaDistrictType;
import com.galnemex.frame.utils.FrameHelp;

import de.greenrobot.dao.query.CloseableListIterator;
import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地理区域
 * 
 * @see com.galnemex.frame.dao.DbAreaDao
 */
public class Area extends DbArea {

    /**
     * Four single-character parts of the type code, filled by the copy constructor. Each stays "0"
     * unless the type code is exactly four characters long. The display methods read only index 2.
     */
    private String arry_code[] = { "0", "0", "0", "0" };

    public Area() {
        super();
    }

    /**
     * Copies code, names, coordinates, type code and header from the row; any other columns are
     * not carried over. A type code such as "1230" becomes {"1","2","3","0"}, while a null, empty,
     * three- or five-character code leaves the defaults in place.
     */
    public Area(DbArea area) {
        super();
        setCode(area.getCode());
        setProvince(area.getProvince());
        setCity(area.getCity());
        setDistrict(area.getDistrict());
        setLat(area.getLat());
        setLon(area.getLon());
        setType_code(area.getType_code());
        setHeader(area.getHeader());
        if (!TextUtils.isEmpty(getType_code()) && getType_code().length() == 4) {
            arry_code[0] = getType_code().substring(0, 1);
            arry_code[1] = getType_code().substring(1, 2);
            arry_code[2] = getType_code().substring(2, 3);
            arry_code[3] = getType_code().substring(3, 4);
        }

    }

    /**
     * 热门城市列表
     * 
     * @return
     */
    public static List<Area> getHotCityList() {
        // Rows flagged hot are read lazily without caching and each is wrapped in a new Area. No
        // order is requested, so the list follows the database's row order.
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbAreaDao areaDao = daoSession.getDbAreaDao();

        QueryBuilder<DbArea> qb = areaDao.queryBuilder();
        LazyList<DbArea> lazyList = qb.where(DbAreaDao.Properties.Is_hot.eq(1))
                .listLazyUncached();

        // The auto-close iterator closes the cursor after the last row. With no rows it never
        // does, so the list is closed after the loop.
        CloseableListIterator<DbArea> iterator = lazyList.listIteratorAutoClose();
        ArrayList<Area> list = new ArrayList<Area>();
        while (iterator.hasNext()) {
            Area entity = new Area(iterator.next());
            list.add(entity);
        }
        lazyList.close();

        return list;
    }

    /**
     * 列出地区列表
     * 
     * @return
     */
    public static HashMap<String, ArrayList<Area>> getAreaGroupsByPinyin() {
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbAreaDao areaDao = daoSession.getDbAreaDao();

        QueryBuilder<DbArea> qb = areaDao.queryBuilder();
        // Only rows flagged for listing are read, ordered by header so that rows sharing a header
        // arrive next to each other.
        LazyList<DbArea> lazyList = qb.where(DbAreaDao.Properties.List_flag.eq(1))
                .orderAsc(DbAreaDao.Properties.Header).listLazyUncached();

        CloseableListIterator<DbArea> iterator = lazyList.listIteratorAutoClose();
        String preLetter = "";
        ArrayList<Area> list = new ArrayList<Area>();
        HashMap<String, ArrayList<Area>> map = new HashMap<String, ArrayList<Area>>();
        // Grouping depends on that ordering: a header that differs, ignoring case, from the
        // previous row's starts a new list. Headers A, A, B give {"A": [row1, row2], "B": [row3]}.
        // If a header turns up again after a different one, map.put replaces its earlier group
        // with the new list. A null header throws here.
        while (iterator.hasNext()) {
            Area entity = new Area(iterator.next());

            String firstLetter = entity.getHeader();
            if (firstLetter.equalsIgnoreCase(preLetter)) {
                list.add(entity);
            } else {
                list = new ArrayList<Area>();
                preLetter = firstLetter;
                map.put(preLetter, list);
                list.add(entity);
            }
        }
        lazyList.close();
        return map;
    }

    /**
     * 获得指定代号的区域对象
     * 
     * @param code
     * @return
     */
    public static Area getAreaWithCode(String code) {
        Area area = null;
        if (!TextUtils.isEmpty(code)) {
            SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession daoSession = daoMaster.newSession();
            DbAreaDao areaDao = daoSession.getDbAreaDao();

            // Looks up by primary key, so at most one row matches. A null or empty code skips the
            // query and returns null.
            DbArea data = areaDao.load(code);
            if (data != null) {
                area = new Area(data);
                // 省份名称包含“市”时（直辖市），作为城市显示
                if (area.getProvince().contains("市")) {
                    area.setCity(area.getProvince());
                    area.setProvince("");
                }
            }
        }
        return area;
    }

    /**
     * 获得指定区县与城市的区域对象
     * 
     * @param district 区县数据
     * @param city 城市数据
     * @return
     */
    public static Area getAreaWithDistrict(String district, String city) {
        Area area = null;
        if (!TextUtils.isEmpty(district) && !TextUtils.isEmpty(city)) {
            SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession daoSession = daoMaster.newSession();
            DbAreaDao areaDao = daoSession.getDbAreaDao();

            QueryBuilder qb = areaDao.queryBuilder();
            // The district is matched as a substring and the city exactly. limit(1) keeps only the
            // first hit, so when several districts of that city contain the text, the database
            // order decides which one comes back.
            List<DbArea> list = qb.where(DbAreaDao.Properties.District.like("%" + district + "%"),
                    DbAreaDao.Properties.City.eq(city)).limit(1).list();
            if (list != null && list.size() >= 1) {
                area = new Area(list.get(0));
            }
        }
        return area;
    }

    /**
     * 获得区域对象，只要知道市的名字就可以
     * 
     * @param city 城市名字
     * @return
     */
    public static Area getAreaWithCity(String city) {
        // 处理一下
        String cityName = FrameHelp.formatCity(city);
        Area area = null;
        // A name that formats to empty, or to one of the two generic placeholders, returns null
        // without touching the database.
        if (TextUtils.isEmpty(cityName)) {
            return area;
        }
        if (cityName.equalsIgnoreCase("市辖区") || cityName.equalsIgnoreCase("辖区")) {
            return area;
        }
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbAreaDao areaDao = daoSession.getDbAreaDao();
        QueryBuilder qb = areaDao.queryBuilder();
        // First pass: a substring match on the city name, limited to codes ending in "00" and
        // excluding three city values outright. Only the first matching row is used.
        List<DbArea> list = qb
                .where(DbAreaDao.Properties.City.like("%" + cityName + "%"),
                        DbAreaDao.Properties.City.notEq("市辖区"), DbAreaDao.Properties.City.notEq("县"),
                        DbAreaDao.Properties.City.notEq("海南藏族自治州"),
                        DbAreaDao.Properties.Code.like("%00")).limit(1).list();
        if (list != null && list.size() >= 1) {
            area = new Area(list.get(0));
        } else {
            // Fallback when no city row matched: search district names instead, limited to type
            // codes ending in 20, 30 or 40. A new QueryBuilder is needed because the first one
            // already holds the earlier conditions.
            qb = areaDao.queryBuilder();
            list = qb.where(DbAreaDao.Properties.District.like("%" + cityName + "%"),
                    DbAreaDao.Properties.District.notEq("市辖区"),
                    DbAreaDao.Properties.District.notEq("县"),
                    qb.or(DbAreaDao.Properties.Type_code.like("%20"),
                            DbAreaDao.Properties.Type_code.like("%30"),
                            DbAreaDao.Properties.Type_code.like("%40"))).limit(1).list();
            if (list != null && list.size() >= 1) {
                area = new Area(list.get(0));
            }
        }

        return area;
    }

    // adcode 取法 市的adcode为前四位，直辖市的adcode为前两位
    public static String getCityAdCode(String adCode) {
        String adCodeTmp;
        // Null or empty input gives an empty string. Codes starting with one of the four listed
        // prefixes keep two characters, e.g. "110105" gives "11"; any other keeps four, e.g.
        // "440305" gives "4403". A code shorter than four characters that misses those prefixes
        // makes substring throw StringIndexOutOfBoundsException.
        if (TextUtils.isEmpty(adCode)) {
            adCodeTmp = "";
        } else if (adCode.startsWith("11") || adCode.startsWith("12") || adCode.startsWith("31")
                || adCode.startsWith("50")) {
            adCodeTmp = adCode.substring(0, 2);
        } else {
            adCodeTmp = adCode.substring(0, 4);
        }
        return adCodeTmp;
    }

    public static String getShowCity(String city, String district) {
        // getAreaWithDistrict takes the district first. When no row matches, the caller's city
        // string is returned unchanged.
        Area area = Area.getAreaWithDistrict(district, city);
        if (area != null) {
            city = area.showCommonCity();
        }
        return city;
    }

    /**
     * 通常城市名称, 不包含自治州市区，供的是地级市
     * 
     * @return 城市名称
     */
    public String showCommonCity() {
        // Areas whose third type character marks a county, a county-level place or a special
        // division show their district name as the city. Every other type returns the city column.
        if (arry_code[2].equalsIgnoreCase(AreaDistrictType.COUNTY.getType())
                || arry_code[2].equalsIgnoreCase(AreaDistrictType.COUNTYLEVEL.getType())) {
            return getDistrict();
        } else if (arry_code[2].equalsIgnoreCase(AreaDistrictType.SPECIAL.getType())) {
            return getDistrict();
        } else {
            return getCity();
        }
    }

    /**
     * 判定district是否是县一级城市
     * 
     * @return true 是 false，不是
     */
    public boolean isDistrictCity() {
        return arry_code[2].equalsIgnoreCase(AreaDistrictType.COUNTY.getType())
                || arry_code[2].equalsIgnoreCase(AreaDistrictType.COUNTYLEVEL.getType());
    }

    /**
     * 区
     * 
     * @return
     */
    public String showCommonDistrict() {
        // Mirror of showCommonCity: for the three types whose district already serves as the city,
        // no district is returned, so the name is not shown twice.
        if (arry_code[2].equalsIgnoreCase(AreaDistrictType.COUNTY.getType())
                || arry_code[2].equalsIgnoreCase(AreaDistrictType.COUNTYLEVEL.getType())) {
            return "";
        } else if (arry_code[2].equalsIgnoreCase(AreaDistrictType.SPECIAL.getType())) {
            return "";
        } else {
            return getDistrict();
        }

    }

    public String showCommonAddress(String address) {

        // For those same three types, the city is appended in parentheses, e.g. "Main St" becomes
        // "Main St(<city>)". Other addresses come back unchanged.
        if (arry_code[2].equalsIgnoreCase(AreaDistrictType.COUNTY.getType())
                || arry_code[2].equalsIgnoreCase(AreaDistrictType.COUNTYLEVEL.getType())) {
            address += "(" + getCity() + ")";
            // 特别行政区同样在地址后附上城市
        } else if (arry_code[2].equalsIgnoreCase(AreaDistrictType.SPECIAL.getType())) {
            address = address + "(" + getCity() + ")";
        }
        return address;
    }

}
