/*
 * Resolves the app's storage directory, preferring the app-specific external files directory and
 * falling back to internal storage. Named subdirectories under it are created on each request.
 * Small helpers check the external storage state, create directories, test for and delete files,
 * and copy one file into another.
 */
package com.galnemex.frame.utils;

import android.content.Context;
import android.os.Environment;

import com.galnemex.frame.Frame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具: 应用目录在外部存储的应用目录下 (没有外部存储时在内部存储)
 */
public final class FileUtil {

	private static String getAppDir() {
		Context context = Frame.getInstance().getAppContext();
		// getExternalFilesDir returns null when external storage is unavailable, and that is what
		// triggers the internal fallback.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	private static String getAppSubDir(String name) {
		String path = getAppDir() + File.separator + name;
		// Runs on every lookup, so a deleted subdirectory is recreated; a failed creation is
		// ignored and the path is still returned.
		createDir(path);
		return path;
	}

	public static String getSDCardAppImagePath() {
		return getAppSubDir("image");
	}

	public static String getSDCardAppAudioPath() {
		return getAppSubDir("audio");
	}

	public static String getTmpDir() {
		return getAppSubDir("tmp");
	}

	/**
	 * @return true 外部存储不可用
	 */
	public static boolean isCheckSDCardWarning() {
		return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * @return 目录已存在或创建成功
	 */
	public static boolean createDir(String path) {
		File dir = new File(path);
		// Checking isDirectory first keeps an existing directory a success, since mkdirs returns
		// false when it created nothing.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean deleteFile(String path) {
		File f = new File(path);
		return f.exists() && f.delete();
	}

	public static boolean fileCopy(String src, String dst) {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(src);
			os = new FileOutputStream(dst);
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
