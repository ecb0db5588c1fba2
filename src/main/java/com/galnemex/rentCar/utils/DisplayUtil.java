/*
 * Converts between dp and px with the application context's screen density, read fresh on each
 * call.
 */
package com.galnemex.rentCar.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.galnemex.frame.Frame;

/**
 * dp/px 转换, 使用应用的屏幕密度
 */
public final class DisplayUtil {

	private DisplayUtil() {
	}

	private static float getDensity() {
		return Frame.getInstance().getAppContext().getResources().getDisplayMetrics().density;
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 7dp at density 1.5 is 10.5, plus 0.5 is 11.0,
		// which gives 11.
		return (int) (dpValue * getDensity() + 0.5f);
	}

	/**
	 * px 转 dp
	 */
	public static int px2dip(float pxValue) {
		// For example, 10px at density 3 is 3.33, and rounding gives 3.
		return (int) (pxValue / getDensity() + 0.5f);
	}

	/**
	 * 屏幕高度(px)
	 */
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
