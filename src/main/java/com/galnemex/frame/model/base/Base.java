/*
 * Abstract serializable base for model objects. It holds an id plus default, delete, updated and
 * order fields, and the getters return fallback values when a field is unset. An id of zero or
 * below marks data not yet stored. isItemExist and GetRowID query the Frame database with raw SQL
 * built from a table name the caller supplies, and equality and hashing depend on the id alone.
 */
package com.galnemex.frame.model.base;

import android.database.Cursor;

import com.galnemex.frame.Frame;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class Base implements Serializable {
    /* id */
    public static final String FILED_ID = "id";
    /* 是否删除 */
    public static final String FILED_IS_DELETE = "is_delete";

    /**
     * Starts at -1, so a new object counts as new data until setId gives it a stored id.
     */
    protected Long id = new Long(-1);
    protected Integer isDefault; // 是否为默认的    1 是  0否
    protected Integer isDelete; // 是否被删除	1、删除  0、没有删除
    protected boolean isUpdated; // 是否有过更新;
    protected Integer listOrder; // 排序

    public Base() {
    }

    public Base(int id) {
    }

    public void save() {
    }

    /**
     * 复制数据后的清理钩子, 子类按需覆盖
     */
    protected void reset() {
    }

    /**
     * 是否为新数据
     * 
     * @return
     */
    public boolean isNewData() {
        boolean result = false;
        try {
            // A null id makes this unboxing throw; the exception is swallowed, and the object then
            // counts as existing data.
            if (this.id <= 0) {
                result = true;
            }
        } catch (Exception ex) {
        }
        return result;
    }

    public boolean isItemExist(String strTableName) {
        boolean bExist = false;
        if (isNewData() == false) {
            // The table name is inserted as given, so it must name a real table with an id column.
            // New objects skip the query and report false.
            String strSQL = String.format("select * from %s where  id = %d", strTableName,
                    getId());
            Cursor c = null;
            try {
                c = Frame.getInstance().getDB().rawQuery(strSQL, null);
                if (c == null) {
                    return bExist;
                }

                if (c.moveToFirst()) {
                    bExist = true;
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return bExist;
    }

    /**
     * 获取库中最大的row id
     * 
     * @return 最大id, 若出错，则返回-1
     */
    public static long GetRowID(String tableName) {
        long nReturn = -1;
        if (tableName == null || tableName.length() <= 0) {
            return nReturn;
        }
        Cursor c = null;
        String strSQL = "select max(id) from " + tableName;
        try {
            c = Frame.getInstance().getDB().rawQuery(strSQL, null);
            if (c == null) {
                return -1;
            }

            // In SQLite, max(id) returns one row even when the table is empty, so only that single
            // row is read.
            if (c.moveToNext()) {
                nReturn = (int) c.getLong(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return nReturn;
    }

    /**
     * 通过添加转意字符防止SQL注入
     * 
     * @param strSrcString
     * @return
     */
    public static String safeSQLString(String strSrcString) {
        String strPrcSQL = "";
        if (strSrcString != null && strSrcString.length() > 0) {
            // Only single quotes are doubled, e.g. O'Neil becomes O''Neil. Null and empty input
            // both give an empty string.
            strPrcSQL = strSrcString.replace("'", "''");
        }
        return strPrcSQL;
    }

    /**
     * 对象转换成JSON，供子类实现
     * 
     * @return JSONObject
     */
    public JSONObject genJSON() {
        return null;
    }

    public long getId() {
        // The getters map null fields to defaults: -1 for the id and 0 for the flags and the
        // order.
        return id == null ? -1 : id.longValue();
    }

    public void setId(long id) {
        this.id = new Long(id);
    }

    public int getIsDefault() {
        return isDefault == null ? 0 : isDefault.intValue();
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = new Integer(isDefault);
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean isUpdate) {
        this.isUpdated = isUpdate;
    }

    public int getIsDelete() {
        return isDelete == null ? 0 : isDelete.intValue();
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = new Integer(isDelete);
    }

    public int getListOrder() {
        return listOrder == null ? 0 : listOrder.intValue();
    }

    public void setListOrder(int listOrder) {
        this.listOrder = new Integer(listOrder);
    }

    @Override
    public String toString() {
        return "Base [id=" + id + ", isDelete=" + isDelete + ", isDefault="
                + isDefault + ", isUpdated=" + isUpdated + ", listOrder="
                + listOrder + ", toString()=" + super.toString() + "]";
    }

    @Override
    public boolean equals(Object o) {
        // Objects with equal ids are equal whatever their subclass, so unsaved objects that still
        // hold -1 all compare equal and collapse into one entry of a hash set.
        return (o instanceof Base)
                && (id == null ? ((Base) o).id == null : id.equals(((Base) o).id));
    }

    @Override
    public int hashCode() {
        // Hashes the string form of the id so that a null id hashes too, consistent with equals
        // treating two null ids as equal.
        return String.valueOf(id).hashCode();
    }
}
