/*
 * Holds a local-time date split into public fields. It can be built from milliseconds, a Date or
 * parsed text, and toTime and getStringDate rebuild it into milliseconds or formatted text.
 */
package com.galnemex.frame.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间 (本地时区), 字段可直接修改; month 从 1 开始
 */
public class DateTime {
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;

	public DateTime(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		year = c.get(Calendar.YEAR);
		// Calendar months start at 0, so January is stored here as 1, and toTime subtracts the 1
		// again.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
	}

	public DateTime(Date date) {
		this(date.getTime());
	}

	/**
	 * 按格式解析文本, 解析失败时为当前时间
	 */
	public DateTime(String text, String pattern) {
		this(parse(text, pattern));
	}

	private static long parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			return System.currentTimeMillis();
		}
	}

	/** 毫秒数 */
	public long toTime() {
		Calendar c = Calendar.getInstance();
		// clear resets the milliseconds to zero, so the result is whole seconds; without it, the
		// current time's millisecond value would stay in the result.
		c.clear();
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTimeInMillis();
	}

	public String getStringDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(toTime()));
	}
}
