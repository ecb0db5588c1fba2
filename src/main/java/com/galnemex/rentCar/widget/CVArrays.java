package com.galnemex.rentCar.widget;

import java.util.Arrays;

/**
 * 数组工具
 */
public final class CVArrays {

	private CVArrays() {
	}

	/**
	 * 复制 original 中 [from, to) 的元素
	 */
	public static String[] copyOfRange(String[] original, int from, int to) {
		return Arrays.copyOfRange(original, from, to);
	}
}
