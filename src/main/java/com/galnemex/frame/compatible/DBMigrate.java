/*
 * Makes sure the bundled SQLite database exists under the app's databases directory before the
 * framework opens it, and separately offers a read-write handle to a database file kept directly
 * in the app data directory. run copies the asset data.db into place only when the target file is
 * missing and then calls Frame.initDb. Directory lookups go through PackageManager and are cached
 * in db_path and db_old_path after the first success. getDB lazily opens and caches that second
 * database, and closeOldDb releases it.
 */
package com.galnemex.frame.compatible;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.galnemex.frame.Frame;
import com.galnemex.frame.Logger;
import com.galnemex.frame.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 兼容旧版本数据库
 * 
 * 
 */
public final class DBMigrate {
	private static final String DB_FILE_NAME = "data.db";
	private SQLiteDatabase db = null;
	private Context context;
	private String db_path;
	private String db_old_path;

	public void run() {
		if (!isDbExists()) {
			generateDBFile();
		}
		Frame.getInstance().initDb();
	}

	public static void CopyDb() {
		// Copies a data.db from the temporary directory over the file backing the helper's
		// database; the target path comes from the helper's readable database.
		String sourceFile = FileUtil.getTmpDir() + File.separator + DB_FILE_NAME;
		String targetFile = Frame.getInstance().getDbHelp().getReadableDatabase().getPath();
		FileUtil.fileCopy(sourceFile, targetFile);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private class UpgradeTask extends AsyncTask<Void, Void, String> {

		private SQLiteDatabase db;
		private int oldVersion;
		private int newVersion;

		public UpgradeTask(SQLiteDatabase db, int oldVersion, int newVersion) {
			this.db = db;
			this.oldVersion = oldVersion;
			this.newVersion = newVersion;
		}

		@Override
		protected String doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}

	private void closeOldDb() {
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
	}

	public DBMigrate(Context c) {
		this.context = c;
	}

	private String getOldDataPath(Context c) {
		// A cached path skips the PackageManager lookup; a null context falls back to the
		// application context.
		if (db_old_path != null) {
			return db_old_path;
		}
		Context context1 = c;
		if (context1 == null) {
			context1 = Frame.getInstance().getAppContext();
		}
		PackageManager pm = context1.getPackageManager();
		String strPackName = context1.getPackageName();
		try {
			PackageInfo p = pm.getPackageInfo(strPackName, 0);
			db_old_path = p.applicationInfo.dataDir;
			return db_old_path;
		} catch (PackageManager.NameNotFoundException e) {
			if (e.getMessage() != null) {
				Logger.e("getDataPath exception: " + e.getMessage());
			}
		}
		return null;
	}

	private String getDataPath(Context c) {
		if (db_path != null) {
			return db_path;
		}
		Context context1 = c;
		if (context1 == null) {
			context1 = Frame.getInstance().getAppContext();
		}
		PackageManager pm = context1.getPackageManager();
		String strPackName = context1.getPackageName();
		try {
			PackageInfo p = pm.getPackageInfo(strPackName, 0);
			// Example: with dataDir D the directory is D/databases, and getDbFullPath gives
			// D/databases/data.db.
			db_path = p.applicationInfo.dataDir + File.separator + "databases";
			return db_path;
		} catch (PackageManager.NameNotFoundException e) {
			if (e.getMessage() != null) {
				Logger.e("getDataPath exception: " + e.getMessage());
			}
		}
		return null;
	}

	private String getOldDbFullPath() {
		return getOldDataPath(context) + File.separator + DB_FILE_NAME;
	}

	private String getDbFullPath() {
		return getDataPath(context) + File.separator + DB_FILE_NAME;
	}

	/**
	 * 如果存在旧库，返回true
	 */
	private boolean isOldDbExists() {
		File dbFile = new File(getOldDbFullPath());
		return dbFile.exists();
	}

	private boolean isDbExists() {
		File dbFile = new File(getDbFullPath());
		return dbFile.exists();
	}

	private boolean generateDBFile() {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			String strDBPath = getDbFullPath();
			File f = new File(strDBPath);
			// An existing file is deleted and a missing one is created along with its parent
			// directories; the FileOutputStream below creates or truncates the file either way.
			if (f.exists()) {
				f.delete();
			} else {
				File dir = f.getParentFile();
				if (!dir.exists()) {
					dir.mkdirs();
				}
				f.createNewFile();
			}

			// 首先读取db文件
			is = context.getAssets().open("data.db");

			fos = new FileOutputStream(strDBPath);

			byte[] buf = new byte[1024];
			int libs = 0;
			// read returns -1 at end of stream, which ends the loop, and a 0-byte read writes
			// nothing. Example: a 2500-byte asset is written as 1024, 1024 and 452 bytes.
			while (libs != -1) {
				libs = is.read(buf, 0, 1024);
				if (libs > 0) {
					fos.write(buf, 0, libs);
				}
			}
			return true;

		} catch (Exception e) {
			if (e.getMessage() != null) {
				Logger.e("GenerateDB e=" + e.getMessage());
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 以读写方式打开旧库
	 */
	private SQLiteDatabase openDB() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(getOldDbFullPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		return db;
	}

	/**
	 * 对于外部需要调用DB时，使用这个方法获得可用的DB
	 */
	public synchronized SQLiteDatabase getDB() {
		// Synchronized so concurrent callers share one handle; if opening throws, the error is
		// logged, null is returned, and the next call tries again.
		if (db == null || !db.isOpen()) {
			try {
				db = openDB();
			} catch (Exception e) {
				if (e.getMessage() != null) {
					Logger.e("Frame Open DB: error = " + e.getMessage());
				}
			}
		}
		return db;
	}

}
