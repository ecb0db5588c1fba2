/*
 * 替身(stand-in): times-square 日历库的改版(fork)中的 MonthCellDescriptor。
 * 没有可用的发布版本带有这些成员, 这里按调用方(DayCellDesc, ShowRentDateActivity)重写。
 */
package com.squareup.timessquare;

import java.util.Date;

/**
 * 日历中的一天: 日期、数字、状态和点击时提示的文字。
 */
public class MonthCellDescriptor {
	/**
	 * Only NONE exists in this stub, unlike the times-square library, whose RangeState also has
	 * FIRST, MIDDLE and LAST for marking a selected range of days.
	 */
	public enum RangeState {
		NONE
	}

	private final Date date;
	private final int value;
	private final boolean isCurrentMonth;
	private final boolean isToday;
	private final boolean isDisabled;
	private final boolean isHighlighted;
	private final boolean isRentOutAllDay;
	private final boolean isRentOutPartDay;
	private final boolean isHasAirport;
	private final boolean isPartialAirport;
	private final boolean isAllDayAndAirport;
	private final String tip;

	/**
	 * isSelected 与 rangeState 不保存: 选中的日期由 CalendarPickerView 记录, 日期段不显示。
	 */
	public MonthCellDescriptor(Date date, boolean isSelected, boolean isCurrentMonth, boolean isDisabled,
			boolean isToday, boolean isHighlighted, boolean isRentOutAllDay, boolean isRentOutPartDay,
			boolean isHasAirport, boolean isPartialAirport, boolean isAllDayAndAirport, int value,
			String tip, RangeState rangeState) {
		this.date = date;
		this.isCurrentMonth = isCurrentMonth;
		this.isDisabled = isDisabled;
		this.isToday = isToday;
		this.isHighlighted = isHighlighted;
		this.isRentOutAllDay = isRentOutAllDay;
		this.isRentOutPartDay = isRentOutPartDay;
		this.isHasAirport = isHasAirport;
		this.isPartialAirport = isPartialAirport;
		this.isAllDayAndAirport = isAllDayAndAirport;
		this.value = value;
		this.tip = tip;
	}

	/**
	 * 点击这一天时提示的文字: 有 tip 时就是 tip, 否则按状态给出一句说明。
	 */
	public String getToastText() {
		if (tip != null && tip.length() > 0) {
			return tip;
		}
		if (isAllDayAndAirport) {
			return "全天已租出, 有机场计划";
		}
		if (isPartialAirport) {
			return "部分时段已租出, 有机场计划";
		}
		if (isRentOutAllDay) {
			return "全天已租出";
		}
		if (isRentOutPartDay) {
			return "部分时段已租出";
		}
		if (isHasAirport) {
			return "有机场计划";
		}
		return "可租";
	}

	Date getDate() {
		return date;
	}

	int getValue() {
		return value;
	}

	boolean isCurrentMonth() {
		return isCurrentMonth;
	}

	/**
	 * Derived here from the current-month and disabled flags, unlike the times-square library,
	 * whose descriptor keeps a selectable flag passed to its constructor.
	 */
	boolean isSelectable() {
		return isCurrentMonth && !isDisabled;
	}

	/**
	 * 格子的背景色, 每种状态一种颜色; 普通的一天为白色。
	 */
	int getBackgroundColor() {
		if (isAllDayAndAirport) {
			return 0xFF546E7A;
		}
		if (isPartialAirport) {
			return 0xFFBA68C8;
		}
		if (isRentOutAllDay) {
			return 0xFF9E9E9E;
		}
		if (isRentOutPartDay) {
			return 0xFFFFB74D;
		}
		if (isHasAirport) {
			return 0xFF64B5F6;
		}
		if (isToday) {
			return 0xFF81C784;
		}
		if (isHighlighted) {
			return 0xFFFFF59D;
		}
		return 0xFFFFFFFF;
	}

	/**
	 * 文字颜色: 不可选的一天为浅灰, 深色背景上为白色, 其余为黑色。
	 */
	int getTextColor() {
		if (!isSelectable()) {
			return 0xFFBDBDBD;
		}
		if (isAllDayAndAirport || isRentOutAllDay) {
			return 0xFFFFFFFF;
		}
		return 0xFF212121;
	}
}
