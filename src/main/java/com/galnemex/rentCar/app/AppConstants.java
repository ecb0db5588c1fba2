/*
 * Fixed web page addresses for the agreement, safety, rental-advantage, airport-transfer and about
 * pages.
 */
package com.galnemex.rentCar.app;

/**
 * Holds only static String constants, so callers read them without an instance; the detail pages
 * differ only in their trailing number.
 */
public final class AppConstants {
	/** 租车协议 */
	public static final String PROTOCOL_RENT_CAR = "http://carhire.example/touch/about/detail/4";
	/** 商业保险协议 */
	public static final String PROTOCOL_RENT_CAR_INSURANCE = "http://carhire.example/touch/about/detail/3";
	/** 用户注册协议 */
	public static final String PROTOCOL_REGISTER = "http://carhire.example/touch/about/detail/4";

	/** 平台安全保障 */
	public static final String RENT_MY_IS_SAFE = "http://carhire.example/touch/about/detail/5";
	/** 为什么要租车 */
	public static final String HIRE_CAR_ADVANTAGE = "http://carhire.example/touch/about/detail/6";
	/** 什么是机场接送 */
	public static final String WHAT_IS_AIRPORTLAN = "http://carhire.example/touch/about/detail/11";

	/** 关于我们 */
	public static final String MAIN_ABOUT_US = "http://carhire.example/touch/about";
}
