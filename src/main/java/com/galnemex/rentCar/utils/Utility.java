/*
 * Static helpers used across the app: a network check with a toast, money formatting, image option
 * shortcuts, channel metadata, SIM and API-level checks, and input validation. Each helper that
 * needs a Context takes the application context from Frame.
 */
package com.galnemex.rentCar.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.galnemex.frame.Frame;
import com.galnemex.rentCar.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public final class Utility {

	private Utility() {
	}

	/**
	 * The application context makes these helpers usable without an activity.
	 */
	private static Context getContext() {
		return Frame.getInstance().getAppContext();
	}

	/**
	 * 没有可用网络时提示并返回true
	 */
	public static boolean isNetWorkOffAndNotify() {
		Context context = getContext();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return false;
		}
		// Callers only need the return value to stop, because the user has already been told.
		Toast.makeText(context, R.string.tip_network_off, Toast.LENGTH_SHORT).show();
		return true;
	}

	/**
	 * 金额保留两位小数, 如 12.5 -> "12.50"
	 */
	public static String formatDouble(double value) {
		// Always prints two decimals and at least one integer digit: 0.5 becomes "0.50". The
		// default locale's symbols are used.
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * 金额加人民币符号, 如 12.5 -> "¥12.50"
	 */
	public static String formatDoubleToRMB(double value) {
		return "¥" + formatDouble(value);
	}

	/**
	 * This method and getMainAvatarThumbOptions return the same options.
	 */
	public static DisplayImageOptions getAvatarThumbOptions() {
		return DisplayOption.getAvatarThumbOption();
	}

	public static DisplayImageOptions getMainAvatarThumbOptions() {
		return DisplayOption.getAvatarThumbOption();
	}

	public static DisplayImageOptions getMainThumbOptions() {
		return DisplayOption.getThumbCarOption();
	}

	/**
	 * 渠道号, 取自 AndroidManifest 的 UMENG_CHANNEL, 没有时返回null
	 */
	public static String getChannelCode() {
		Context context = getContext();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// With no meta-data block, null is returned.
			if (info.metaData != null) {
				Object channel = info.metaData.get("UMENG_CHANNEL");
				// String.valueOf covers values stored as numbers: an integer 1001 becomes "1001".
				return channel == null ? null : String.valueOf(channel);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isHoneyComb() {
		// HONEYCOMB is API level 11.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * 是否装有可用的SIM卡
	 */
	public static boolean isInstallSimCard() {
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; an absent, locked or unknown SIM gives false.
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * 手机号: 1开头的11位数字
	 */
	public static boolean isMobileNO(String mobile) {
		// "12345678901" matches; "1234567890", which has 10 digits, does not.
		return mobile != null && mobile.matches("^1\\d{10}$");
	}

	/**
	 * 短信验证码: 6位数字
	 */
	public static boolean isVerCheckCode(String code) {
		return code != null && code.matches("^\\d{6}$");
	}

	/**
	 * 文字长度, null为0
	 */
	public static int textLength(String text) {
		return text == null ? 0 : text.length();
	}

	/**
	 * 内容是否完全匹配正则
	 */
	public static boolean verifyContent(String regex, String content) {
		// Pattern.matches needs the whole string to match, so "abc" with regex "a" is false.
		return content != null && Pattern.matches(regex, content);
	}
}
