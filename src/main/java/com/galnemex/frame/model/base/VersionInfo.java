/*
 * Holds the app version notice from the version_info table: getVersionInfo builds an instance from
 * the first row, parseURL moves a link embedded in tips into url, and save writes the three fields
 * back.
 */
package com.galnemex.frame.model.base;

import android.database.Cursor;
import android.text.TextUtils;

import com.galnemex.frame.Frame;

public class VersionInfo extends Base {
    private final static String tableName = "version_info";
    private static final String URL_START = "[url]";
    private static final String URL_END = "[/url]";
    private String version;
    private String tips;
    private String url;

    /**
     * Null when the table is empty or the query fails; exceptions are swallowed and the cursor is
     * closed.
     */
    public static VersionInfo getVersionInfo() {
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select * from ").append(tableName);

            cursor = Frame.getInstance().getDB().rawQuery(sql.toString(), null);
            if (null != cursor && cursor.moveToFirst()) {
                VersionInfo info = new VersionInfo();
                info.updateFromCursor(cursor);
                return info;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads id, inherited from Base, and the text fields by column name; a missing column throws.
     */
    private void updateFromCursor(Cursor cursor) {
        if (cursor != null) {
            id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
            tips = cursor.getString(cursor.getColumnIndexOrThrow("tips"));
            url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        }
    }

    /**
     * Needs non-null tips with "[url]" before "[/url]", else substring throws. E.g.
     * "abc[url]xyz[/url]" gives tips "abc" and url "xyz"; with nothing before the marker, tips
     * keeps its full text.
     */
    public void parseURL() {
        int start = tips.indexOf(URL_START);
        int end = tips.indexOf(URL_END);
        String tips = this.tips.substring(0, start);
        String url = this.tips.substring(start + URL_START.length(), end);
        if (!TextUtils.isEmpty(tips)) {
            this.tips = tips;
        }
        this.url = url;
    }

    /**
     * Copies the three text fields but not id.
     */
    public void copyJsonFileds(VersionInfo vInfo) throws NullPointerException {
        if (vInfo == null)
            throw new NullPointerException();

        version = vInfo.version;
        tips = vInfo.tips;
        url = vInfo.url;
    }

    /**
     * No where clause, so every row is updated; a null or empty url is stored as an empty string.
     */
    @Override
    public void save() {
        try {
            String sqlStr = String.format("UPDATE %s SET version = ? , tips = ?, url = ? ",
                    tableName);
            Frame.getInstance().getDB().execSQL(sqlStr, new Object[]{
                    version,
                    tips,
                    TextUtils.isEmpty(url) ? "" : url});
        } catch (Exception e) {
        }
    }

    public String getTips() {
        return tips;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "VersionInfo{" +
                "version='" + version + '\'' +
                ", tips='" + tips + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
