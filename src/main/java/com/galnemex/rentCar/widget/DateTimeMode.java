package com.galnemex.rentCar.widget;

/**
 * Which date and time fields a widget shows.
 */
enum DateTimeMode {
	full, // 全显示
	fullExceptYear, // 不显示年
	time, // 时间，时分。HH:mm
	date, // 日期，yyyy-MM-dd
	dateExceptDay // 日期，yyyy-MM
}
