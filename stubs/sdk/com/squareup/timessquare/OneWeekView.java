/*
 * 替身(stand-in): times-square 日历库改版中的 OneWeekView。
 * 从今天起的七天: 一行星期标题, 一行日期格; 点击日期格交给 CalendarRowView.Listener。
 * 视图在代码中生成, 不读任何布局。
 */
package com.squareup.timessquare;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class OneWeekView extends LinearLayout {
	private Calendar today;
	private CalendarRowView.Listener listener;
	private CalendarRowView titleRow;
	private CalendarRowView dayRow;

	private OneWeekView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * @param weekdayNameFormat 星期标题的格式
	 * @param today 第一天
	 */
	public static OneWeekView create(Context context, LayoutInflater inflater, DateFormat weekdayNameFormat,
			CalendarRowView.Listener listener, Calendar today) {
		OneWeekView view = new OneWeekView(context);
		view.today = (Calendar) today.clone();
		view.listener = listener;
		view.titleRow = new CalendarRowView(context);
		view.dayRow = new CalendarRowView(context);
		view.addView(view.titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		view.addView(view.dayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Calendar cal = (Calendar) today.clone();
		for (int i = 0; i < 7; i++) {
			view.titleRow.addTextCell(weekdayNameFormat.format(cal.getTime()), 0xFF212121);
			cal.add(Calendar.DATE, 1);
		}
		return view;
	}

	public void setTitleTextColor(int color) {
		for (int i = 0; i < titleRow.getChildCount(); i++) {
			((TextView) titleRow.getChildAt(i)).setTextColor(color);
		}
	}

	/**
	 * 填入七天的日期格: 列表中有的那天用列表里的格子, 没有的那天不可选。
	 *
	 * @param clickable 为 true 时点击日期格交给 Listener
	 */
	public void init(List<MonthCellDescriptor> cells, boolean clickable) {
		dayRow.removeAllViews();
		dayRow.setListener(listener);
		Calendar cal = (Calendar) today.clone();
		for (int i = 0; i < 7; i++) {
			MonthCellDescriptor cell = CalendarPickerView.findCell(cells, cal.getTime());
			if (cell == null) {
				cell = new MonthCellDescriptor(cal.getTime(), false, true, true, i == 0, false, false, false,
						false, false, false, cal.get(Calendar.DAY_OF_MONTH), "", MonthCellDescriptor.RangeState.NONE);
			}
			dayRow.addDayCell(cell, clickable);
			cal.add(Calendar.DATE, 1);
		}
	}
}
