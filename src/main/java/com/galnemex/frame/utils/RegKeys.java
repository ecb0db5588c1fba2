/*
 * String constants used as storage keys for locally saved settings such as version, token,
 * first-run flags, location and push identifiers; the string value, not the constant name,
 * identifies an entry.
 */
package com.galnemex.frame.utils;

/**
 * 本地存储Key常量
 */
public final class RegKeys {

    public static final String KEY_APP_VERSION = "appVersion"; // 应用版本
    public static final String KEY_TOKEN = "token";

    public static final String KEY_IS_FIRST_INSTALL = "isFirstInstall";
    public static final String KEY_IS_FIRST_OPEN_SLID_MENU = "isFirstOpenslidMenu";
    public static final String KEY_IS_SHOULD_TIP = "isShouldTip";
    public static final String KEY_SLID_MENU_MODE = "slidMenuMode";

    /**
     * The key text is "sessionId" though the constant is named for a refresh token; changing the
     * text would make lookups miss anything stored under the old text.
     */
    public static final String KEY_REFRESH_TOKEN = "sessionId";

    public static final String KEY_USERID = "userId";
    public static final String KEY_CITY_LIST_LAST_UPDATE_TIME = "cityListLastUpdateTime";
    public static final String KEY_CURRENT_ADDR = "currentAddr";
    public static final String KEY_CURRENT_CITY = "currentCity";
    public static final String KEY_CURRENT_DISTRICT = "currentDistrict";


    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";

    public static final String KEY_PUSH_CLIENT_ID = "client";
    public static final String KEY_PUSH_APNS_TOKEN = "apnsToken";

}
