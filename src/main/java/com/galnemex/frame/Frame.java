/*
 * Process-wide holder of the application Context and the SQLite helper for data.db. init runs
 * DBMigrate before opening the writable database once, initDb lazily builds a
 * DaoMaster.DevOpenHelper, and getDB needs that helper to exist. exit closes the helper, drops the
 * singleton and clears GlobalInfo, so both are rebuilt on the next getInstance.
 */
package com.galnemex.frame;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnemex.frame.compatible.DBMigrate;
import com.galnemex.frame.dao.DaoMaster;

/**
 * 框架: 应用上下文与数据库
 */
public class Frame {
	private static final String DB_NAME = "data.db";
	private static Frame instance = null;

	private Context appContext;
	private SQLiteOpenHelper dbHelp;

	public static synchronized Frame getInstance() {
		if (instance == null) {
			instance = new Frame();
		}
		return instance;
	}

	public void setAppContext(Context context) {
		this.appContext = context;
	}

	public Context getAppContext() {
		return appContext;
	}

	/**
	 * 初始化: 准备数据库 (旧库迁移后打开)
	 * 
	 * @return 成功返回 true
	 */
	public boolean init(Context context) {
		if (appContext == null) {
			// Only the first Context is kept, and it is the application context rather than the
			// Activity or Service that was passed in.
			appContext = context.getApplicationContext();
		}
		try {
			// Migration runs before the first open so the helper sees the migrated file; an
			// exception from either step is logged and init returns false.
			new DBMigrate(context).run();
			// 打开一次, 确保表已建好
			getDB();
			return true;
		} catch (Exception e) {
			Logger.e("Frame init failed: " + e.getMessage());
			return false;
		}
	}

	/**
	 * 打开数据库 (data.db); 缺少的表由 DaoMaster 建立
	 */
	public void initDb() {
		if (dbHelp == null) {
			dbHelp = new DaoMaster.DevOpenHelper(appContext, DB_NAME, null);
		}
	}

	public SQLiteOpenHelper getDbHelp() {
		return dbHelp;
	}

	public SQLiteDatabase getDB() {
		// The first call triggers the helper's onCreate or onUpgrade; dbHelp must already be set
		// by initDb, or this throws NullPointerException.
		return dbHelp.getWritableDatabase();
	}

	/**
	 * 退出: 关闭数据库, 清除实例
	 */
	public static synchronized void exit() {
		if (instance != null) {
			if (instance.dbHelp != null) {
				instance.dbHelp.close();
			}
			instance = null;
		}
		GlobalInfo.clear();
	}
}
