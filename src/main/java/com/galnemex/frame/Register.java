package com.galnemex.frame;

import com.galnemex.frame.utils.RegUtils;

/**
 * 旧版本的注册表读取 (兼容), 数据在 RegUtils 的同一张表里
 */
public final class Register {

	/**
	 * @return 没有时返回 null
	 */
	public static String getRegister(String key) {
		return RegUtils.getString(key);
	}

	public static long getRegister(String key, long defaultValue) {
		return RegUtils.getLong(key, defaultValue);
	}
}
