/*
 * Holds static app and device details that loadFromContext fills in and that CrashManager reads
 * when it writes a crash file.
 */
package com.galnemex.rentCar.app.crashmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * 崩溃日志用到的设备和应用信息, 由 loadFromContext 填写
 */
public class CrashManagerConstants {

	/** 崩溃日志保存目录 */
	public static String FILES_PATH = null;
	/** 应用包名 */
	public static String APP_PACKAGE = null;
	/** 应用版本号 */
	public static String APP_VERSION = null;
	/** 应用版本名 */
	public static String APP_VERSION_NAME = null;
	/** Android 版本 */
	public static String ANDROID_VERSION = null;
	/** 手机型号 */
	public static String PHONE_MODEL = null;
	/** 手机厂商 */
	public static String PHONE_MANUFACTURER = null;

	public static void loadFromContext(Context context) {
		ANDROID_VERSION = Build.VERSION.RELEASE;
		PHONE_MODEL = Build.MODEL;
		PHONE_MANUFACTURER = Build.MANUFACTURER;
		APP_PACKAGE = context.getPackageName();
		File dir = context.getFilesDir();
		// FILES_PATH is left null when there is no files directory, which makes CrashManager skip
		// the crash file.
		if (dir != null) {
			FILES_PATH = dir.getAbsolutePath();
		}
		try {
			// If this lookup fails, both version fields stay null, and the crash file prints null
			// for them.
			PackageInfo info = context.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
			APP_VERSION = String.valueOf(info.versionCode);
			APP_VERSION_NAME = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
