/*
 * Base class for cached files: each instance pairs a URL key with a directory and file name, and
 * records that pairing with a media type in the shared "message" table. saveToDB asks isItemExist
 * whether a row for the URL already exists, then updates it or inserts one. refreshFileLastGetTime
 * then stamps that row's lastModTime, so it only has an effect once the row exists. Subclasses set
 * mediaType and supply saveFileAttached and the directory helpers.
 */
package com.galnemex.frame.model.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galnemex.frame.Frame;
import com.galnemex.frame.Logger;
import com.galnemex.frame.types.MediaType;
import com.galnemex.frame.utils.FileUtil;

import java.io.File;
import java.util.UUID;

/**
 * 缓存基类实现
 */
public abstract class FileStorage extends Base {

    /**
     * Table shared by every subclass; rows are keyed by the url column and told apart by the type
     * column.
     */
    protected static final String tableName = "message";
    /**
     * Temporary subdirectory name that subclasses append to their base path, as
     * ImageStorage.getTmpPath does.
     */
    protected static final String DIR_TMP = "tmp";
    private static final int MAX_CACHE_SIZE = 1000;
    protected String URL;           // 本地资源的唯一标识
    protected String filePath;      // 本地储存路径
    protected String fileName;      // 文件名
    protected MediaType mediaType;  // 文件类型

    /**
     * Gives each instance a fresh unique .jpg name and no media type; the other constructors call
     * this first, so the values they pass replace these defaults.
     */
    protected FileStorage() {
        super();
        fileName = newFileNameWithExt("jpg");
        mediaType = MediaType.eMedia_None;
    }

    /**
     * Keeps the generated file name and only sets the key and directory.
     */
    protected FileStorage(String URL, String filePath) {
        this();
        this.URL = URL;
        this.filePath = filePath;
    }

    protected FileStorage(String URL, String filePath, String fileName) {
        this();
        this.URL = URL;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public static String getPath() {
        return null;
    }

    public static String getTmpPath() {
        return null;
    }

    /**
     * Null when fileName is empty; otherwise joins directory and name, e.g. "/a" and "b.jpg" give
     * "/a/b.jpg". A null filePath becomes the text "null".
     */
    public String getAbsolutePath() {
        return TextUtils.isEmpty(fileName) ? null :
                new StringBuilder(String.valueOf(filePath))
                        .append(File.separator).append(fileName)
                        .toString();
    }

    /**
     * True as soon as the cursor has a first row; false for an empty result or a null cursor.
     * String.valueOf binds a null URL as the text "null", the same value saveToDB stores, so both
     * methods agree on that key. A query exception is not caught here.
     */
    private boolean isItemExist() {
        boolean isItemExist = true;
        String sqlCount = String.format("select * from %s where  url = ?", tableName);
        Cursor cCount = null;
        try {
            cCount = Frame.getInstance().getDB().rawQuery(sqlCount, new String[]{String.valueOf(URL)});
            if (null != cCount) {
                if (cCount.moveToFirst()) {
                } else {
                    isItemExist = false;
                }
            } else {
                isItemExist = false;
            }
        } finally {
            if (cCount != null) {
                cCount.close();
            }
        }
        return isItemExist;
    }

    /**
     * Updates the existing url row or inserts a full one. The type number is formatted into the
     * SQL while the strings are bound, each bindArgs array in the order of its placeholders. The
     * existence check runs before the try, so only write failures are logged and swallowed.
     */
    protected void saveToDB() {
        boolean isItemExist = isItemExist();
        try {
            String sqlStr;
            Object[] bindArgs;
            if (isItemExist) {
                sqlStr = String.format("update %s SET filepath = ?,  filename = ?, type = %d " +
                                " where url = ? ",
                        tableName,
                        mediaType.getValue());
                bindArgs = new Object[]{String.valueOf(filePath), String.valueOf(fileName), String.valueOf(URL)};
            } else {
                sqlStr = String.format("INSERT INTO %s (url, filepath, filename, type) " +
                                "VALUES (?, ?, ?, %d)",
                        tableName,
                        mediaType.getValue());
                bindArgs = new Object[]{String.valueOf(URL), String.valueOf(filePath), String.valueOf(fileName)};
            }
            Logger.i("sql:" + sqlStr);
            Frame.getInstance().getDB().execSQL(sqlStr, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
    }

    /**
     * Sets lastModTime to the current time in milliseconds. It only updates, so with no row yet it
     * changes nothing; saveToDB must run first.
     */
    protected void refreshFileLastGetTime() {
        try {
            long lastGetTimeSec = System.currentTimeMillis();
            String sqlStr = String.format("update %s SET lastModTime = %d " +
                            "where url = ? ",
                    tableName,
                    lastGetTimeSec);
            Logger.i("sql:" + sqlStr);
            Frame.getInstance().getDB().execSQL(sqlStr, new Object[]{String.valueOf(URL)});
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
    }

    /**
     * Produces "<uuid>_<millis>.<ext>", e.g. "<uuid>_<millis>.jpg" for "jpg"; pass the extension
     * without a dot.
     */
    protected String newFileNameWithExt(String extName) {
        final String strUUID = UUID.randomUUID().toString();
        long time = System.currentTimeMillis();
        return String.format("%s_%d.%s", strUUID, time, extName);
    }

    /**
     * 首先检查文件个数是否超过起始值，如果超过，按最后一次修改时间排序，
     * 先清理掉最旧的四分之一。
     */
    private synchronized void checkCache() {
        Cursor cCount = null, cItems = null;
        SQLiteDatabase db = Frame.getInstance().getDB();
        long nMaxLastModify = 0;
        int nCount = 0;
        try {
            // _首先检查文件个数是否超过起始值
            String sql = String.format("select count(*) from %s where type = %d",
                    tableName,
                    mediaType.getValue());
            cCount = db.rawQuery(sql, null);
            if (null != cCount && cCount.moveToFirst()) {
                nCount = cCount.getInt(0);
            }
            // _如果超过，按最后一次修改时间排序，先清理掉最旧的四分之一。
            if (nCount >= MAX_CACHE_SIZE) {
                // _找到最后一条记录
                String sqlMax = "select * from message" +
                        " where type = " + mediaType.getValue() +
                        " order by lastModTime asc limit " + (nCount >> 2);
                cItems = db.rawQuery(sqlMax, null);
                if (null != cItems && cItems.moveToLast()) {
                    // _最后一条记录的修改时间
                    int nTimeIndex = cItems.getColumnIndexOrThrow("lastModTime");
                    nMaxLastModify = cItems.getLong(nTimeIndex);

                    cItems.moveToFirst();
                    do {
                        // _去除文件相关记录
                        String imageDir = cItems.getString(cItems.getColumnIndexOrThrow("filepath"));
                        String imageFileName = cItems.getString(cItems.getColumnIndexOrThrow("filename"));
                        FileUtil.deleteFile(new StringBuilder(String.valueOf(imageDir)).append(File.separator).append(imageFileName).toString());
                    } while (cItems.moveToNext());
                }
            }
        } catch (Exception e) {
        } finally {
            // _最后一次修改记录，删除的数据条数跟删除的图片一致
            if (nMaxLastModify > 0) {
                String sqlDel = String.format("delete from %s where lastModTime <= %d",
                        tableName,
                        nMaxLastModify);
                db.execSQL(sqlDel);
            }
            if (cCount != null)
                cCount.close();
            if (cItems != null)
                cItems.close();
        }
    }

    /**
     * Returns true whatever the deletion did; the database row stays.
     */
    public boolean removeFileAttached() {
        FileUtil.deleteFile(getAbsolutePath());
        return true;
    }

    public boolean isFileExist() {
        return FileUtil.isFileExist(getAbsolutePath());
    }

    /**
     * ImageStorage implements this as saveToDB followed by refreshFileLastGetTime.
     */
    protected abstract boolean saveFileAttached();

    @Override
    public String toString() {
        return "FileStorage{" +
                "URL='" + URL + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", mediaType=" + mediaType +
                '}';
    }
}
