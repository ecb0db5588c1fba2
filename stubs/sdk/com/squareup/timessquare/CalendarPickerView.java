/*
 * 替身(stand-in): times-square 日历库改版中的 CalendarPickerView。
 * 一个 ListView, 每个月一项: 月份标题、星期标题和按周排列的日期格。
 * init 给出可选的日期范围 [minDate, maxDate), withSpecialDates 用给定的格子替换同一天的格子,
 * 点击范围内的日期交给 OnDateSelectedListener。视图在代码中生成, 不读任何布局。
 */
package com.squareup.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CalendarPickerView extends ListView implements CalendarRowView.Listener {
	public enum SelectionMode {
		MULTIPLE
	}

	public interface OnDateSelectedListener {
		void onDateSelected(MonthCellDescriptor date);

		void onDateUnselected(MonthCellDescriptor date);
	}

	private final DateFormat monthNameFormat = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
	private final DateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
	private final MonthAdapter adapter = new MonthAdapter();
	/** 每个月的第一天 */
	private final List<Calendar> months = new ArrayList<Calendar>();
	/** 以当天零点为键 */
	private final Map<Long, MonthCellDescriptor> specialCells = new HashMap<Long, MonthCellDescriptor>();
	private final Set<Long> selectedDays = new HashSet<Long>();
	private long minDay;
	private long maxDay;
	private long selectedDay;
	private OnDateSelectedListener listener;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param minDate 第一天(含)
	 * @param selectedDate 显示为选中并滚动到的一天
	 * @param maxDate 最后一天(不含)
	 */
	public FluentInitializer init(Date minDate, Date selectedDate, Date maxDate) {
		minDay = dayStart(minDate);
		maxDay = dayStart(maxDate);
		selectedDay = dayStart(selectedDate);
		specialCells.clear();
		selectedDays.clear();

		months.clear();
		Calendar month = monthStart(minDay);
		// 最后一天所在的月, 范围为空时只有第一个月
		Calendar last = monthStart(Math.max(minDay, maxDay - 1));
		while (!month.after(last)) {
			months.add((Calendar) month.clone());
			month.add(Calendar.MONTH, 1);
		}
		setAdapter(adapter);
		for (int i = 0; i < months.size(); i++) {
			if (monthStart(selectedDay).equals(months.get(i))) {
				setSelection(i);
			}
		}
		return new FluentInitializer();
	}

	public class FluentInitializer {
		/**
		 * The mode is ignored in this stub, unlike times-square, where inMode sets the selection
		 * mode. Here handleClick always toggles days as in MULTIPLE.
		 */
		public FluentInitializer inMode(SelectionMode mode) {
			return this;
		}

		/**
		 * 用给定的格子替换同一天的格子。
		 */
		public FluentInitializer withSpecialDates(Collection<MonthCellDescriptor> dates) {
			for (MonthCellDescriptor cell : dates) {
				specialCells.put(dayStart(cell.getDate()), cell);
			}
			adapter.notifyDataSetChanged();
			return this;
		}
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 点击一天: 选中; 再点已选的一天为取消 (MULTIPLE 模式)。
	 */
	@Override
	public void handleClick(MonthCellDescriptor cell) {
		long day = dayStart(cell.getDate());
		if (day < minDay || day >= maxDay) {
			return;
		}
		if (selectedDays.remove(day)) {
			if (listener != null) {
				listener.onDateUnselected(cell);
			}
			return;
		}
		selectedDays.add(day);
		if (listener != null) {
			listener.onDateSelected(cell);
		}
	}

	static long dayStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	private static Calendar monthStart(long day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(day);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal;
	}

	/**
	 * 列表中与 date 同一天的格子, 没有时为 null。
	 */
	static MonthCellDescriptor findCell(Collection<MonthCellDescriptor> cells, Date date) {
		long day = dayStart(date);
		for (MonthCellDescriptor cell : cells) {
			if (dayStart(cell.getDate()) == day) {
				return cell;
			}
		}
		return null;
	}

	private MonthCellDescriptor cellOf(Calendar cal, Calendar month) {
		long day = cal.getTimeInMillis();
		boolean isCurrentMonth = cal.get(Calendar.MONTH) == month.get(Calendar.MONTH);
		MonthCellDescriptor special = specialCells.get(day);
		if (isCurrentMonth && special != null) {
			return special;
		}
		return new MonthCellDescriptor(cal.getTime(), day == selectedDay, isCurrentMonth, day < minDay || day >= maxDay,
				day == dayStart(new Date()), false, false, false, false, false, false, cal.get(Calendar.DAY_OF_MONTH), "",
				MonthCellDescriptor.RangeState.NONE);
	}

	private class MonthAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			Calendar month = months.get(position);
			LinearLayout view = new LinearLayout(context);
			view.setOrientation(LinearLayout.VERTICAL);

			TextView title = new TextView(context);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			title.setTextColor(0xFF212121);
			title.setPadding(0, 16, 0, 16);
			title.setText(monthNameFormat.format(month.getTime()));
			view.addView(title);

			// 从本月第一天所在周的第一天排起
			Calendar cal = (Calendar) month.clone();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			int offset = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
			cal.add(Calendar.DATE, -offset);

			CalendarRowView header = new CalendarRowView(context);
			Calendar weekday = (Calendar) cal.clone();
			for (int i = 0; i < 7; i++) {
				header.addTextCell(weekdayNameFormat.format(weekday.getTime()), 0xFF757575);
				weekday.add(Calendar.DATE, 1);
			}
			view.addView(header);

			Calendar next = (Calendar) month.clone();
			next.add(Calendar.MONTH, 1);
			while (cal.before(next)) {
				CalendarRowView row = new CalendarRowView(context);
				row.setListener(CalendarPickerView.this);
				for (int i = 0; i < 7; i++) {
					row.addDayCell(cellOf(cal, month), true);
					cal.add(Calendar.DATE, 1);
				}
				view.addView(row);
			}
			return view;
		}
	}
}
