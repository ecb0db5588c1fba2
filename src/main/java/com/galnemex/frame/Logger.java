/*
 * Thin wrapper over android.util.Log with one fixed tag. Each level writes only while the mutable
 * DEBUG flag is true, and String.valueOf turns a null message into the text "null".
 */
package com.galnemex.frame;

import android.util.Log;

/**
 * 日志输出 (固定 TAG)
 */
public final class Logger {
	private static final String TAG = "rentCar";
	/** 是否输出日志 */
	public static boolean DEBUG = true;

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
