/*
 * Keeps settings as text rows in the DbReg table, loaded by key, and offers typed get and put
 * wrappers over it. Each access builds a fresh DaoMaster and DaoSession on the database from
 * Frame's helper, so nothing is cached between calls. Put methods convert values with
 * String.valueOf. Get methods parse the text back and return the caller's default when the key is
 * empty, missing or unparsable.
 */
package com.galnemex.frame.utils;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galnemex.frame.Frame;
import com.galnemex.frame.dao.DaoMaster;
import com.galnemex.frame.dao.DaoSession;
import com.galnemex.frame.dao.DbReg;
import com.galnemex.frame.dao.DbRegDao;

/**
 * 存储包装工具
 */
public final class RegUtils {

    /**
     * An empty or null key returns null, so every getter falls back to its default.
     */
    private static DbReg getReg(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster master = new DaoMaster(db);
        DaoSession session = master.newSession();

        DbRegDao regDao = session.getDbRegDao();
        return regDao.load(key);
    }

    private static void setReg(String key, String value) {
        // Empty keys and null values are silently ignored, so putString with null cannot clear an
        // entry.
        if (TextUtils.isEmpty(key) || value == null)
            return;

        SQLiteDatabase db = Frame.getInstance().getDbHelp().getWritableDatabase();
        DaoMaster master = new DaoMaster(db);
        DaoSession session = master.newSession();

        DbRegDao regDao = session.getDbRegDao();
        DbReg reg = new DbReg(key, value);
        // insertOrReplace overwrites any row already stored under the same key.
        regDao.insertOrReplace(reg);

    }

    public static String getString(String key) {
        // Returns null when the key has no row.
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        DbReg reg = getReg(key);
        if (reg != null) {
            return reg.getRegValue();
        }

        return defaultValue;
    }

    public static void putString(String key, String value) {
        setReg(key, value);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        DbReg reg = getReg(key);
        if (reg != null) {
            // Non-numeric or out-of-range text, such as "abc" or "9999999999", yields the default
            // instead of throwing.
            try {
                return Integer.parseInt(reg.getRegValue());
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public static void putInt(String key, int value) {
        // Stored as decimal text, so 42 becomes "42" and can also be read back with getLong or
        // getDouble.
        setReg(key, String.valueOf(value));
    }

    public static long getLong(String key, long defaultValue) {
        DbReg reg = getReg(key);
        if (reg != null) {
            try {
                return Long.parseLong(reg.getRegValue());
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public static void putLong(String key, long value) {
        setReg(key, String.valueOf(value));
    }

    public static double getDouble(String key, double defaultValue) {
        DbReg reg = getReg(key);
        if (reg != null) {
            try {
                return Double.parseDouble(reg.getRegValue());
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public static void putDouble(String key, double value) {
        setReg(key, String.valueOf(value));
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        DbReg reg = getReg(key);
        if (reg != null) {
            try {
                // parseBoolean never throws: any text other than "true" in any letter case returns
                // false, not defaultValue.
                return Boolean.parseBoolean(reg.getRegValue());
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public static void putBoolean(String key, boolean value) {
        setReg(key, String.valueOf(value));
    }

}
