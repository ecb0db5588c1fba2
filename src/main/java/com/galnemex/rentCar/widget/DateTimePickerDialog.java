/*
 * Builds an AlertDialog around a DateTimePicker that is inflated from the datetime_picker layout,
 * and keeps the dialog title in step with the picker. Static factories choose a DateTimeMode and
 * fill in any fields that mode does not use. The picker calls onDateTimeChanged on each change,
 * which rewrites the title. Pressing the positive button reads the picker's current Calendar and
 * passes it to the OnDateDateTimeSetListener. Limits can be set with setMinDate and setMaxDate
 * after construction.
 */
package com.galnemex.rentCar.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.utils.Utility;

import java.util.Calendar;

public class DateTimePickerDialog extends AlertDialog implements DateTimePicker.OnDateTimeChangedListener,
		DialogInterface.OnClickListener {

	public interface OnDateDateTimeSetListener {
		public void onDateSet(DateTimePickerDialog dialog, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
	}

	private OnDateDateTimeSetListener callback;

	private DateTimePicker picker;

	private DateTimeMode mode;

	/**
	 * Shared by every factory. The mode decides both what the picker shows and which title format
	 * updateTitle uses.
	 */
	private DateTimePickerDialog(Context context, int theme, OnDateDateTimeSetListener callBack, DateTimeMode mode, int year, int month, int day, int h, int m,
			int minuteInterval) {
		super(context, theme);
		callback = callBack;
		this.mode = mode;

		// The inflater is cloned with an AppBaseTheme wrapper, so the picker layout is styled by
		// that theme whatever dialog theme was passed in.
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.AppBaseTheme);
		View view = LayoutInflater.from(context).cloneInContext(contextThemeWrapper).inflate(R.layout.datetime_picker, null);
		setView(view);
		// Both buttons name this dialog as their listener, so taps arrive in onClick below.
		setButton(DialogInterface.BUTTON_POSITIVE, "设置", this);
		setButton(DialogInterface.BUTTON_NEGATIVE, "取消", this);

		picker = new DateTimePicker(view, this, mode);
		picker.initDateTimePicker(year, month, day, h, m, minuteInterval);

		// The first title is built from the picker's own current date rather than the arguments,
		// so it matches what the picker holds.
		Calendar cal = picker.getCurrentDate();
		updateTitle(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
	}

	public static DateTimePickerDialog newInstance(Context context, OnDateDateTimeSetListener callBack, int year, int month, int day, int hour, int minute) {
		int theme = 0;
		// When Utility.isHoneyComb() is true the holo light theme is used; otherwise 0 leaves the
		// default theme.
		if (Utility.isHoneyComb()) {
			theme = THEME_HOLO_LIGHT;
		}

		DateTimePickerDialog dialog = new DateTimePickerDialog(context, theme, callBack, DateTimeMode.fullExceptYear, year, month, day, hour, minute, 15);
		return dialog;
	}

	public static DateTimePickerDialog newInstanceTime(Context context, OnDateDateTimeSetListener callBack, int hour, int minute) {
		int theme = 0;
		if (Utility.isHoneyComb()) {
			theme = THEME_HOLO_LIGHT;
		}

		// A time-only picker still receives a full date, taken from the system clock, so the
		// callback reports today's date with the chosen time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		DateTimePickerDialog dialog = new DateTimePickerDialog(context, theme, callBack, DateTimeMode.time, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), hour, minute, 15);
		return dialog;
	}

	public static DateTimePickerDialog newInstanceTime(Context context, OnDateDateTimeSetListener callBack, int hour, int minute, int minuteInterval) {
		int theme = 0;
		if (Utility.isHoneyComb()) {
			theme = THEME_HOLO_LIGHT;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		DateTimePickerDialog dialog = new DateTimePickerDialog(context, theme, callBack, DateTimeMode.time, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), hour, minute, minuteInterval);
		return dialog;
	}

	public static DateTimePickerDialog newInstanceDate(Context context, OnDateDateTimeSetListener callBack, int year, int month, int day) {
		int theme = 0;
		if (Utility.isHoneyComb()) {
			theme = THEME_HOLO_LIGHT;
		}
		DateTimePickerDialog dialog = new DateTimePickerDialog(context, theme, callBack, DateTimeMode.date, year, month, day, 0, 0, 15);
		return dialog;
	}

	public static DateTimePickerDialog newInstanceDate(Context context, OnDateDateTimeSetListener callBack, int year, int month) {
		int theme = 0;
		if (Utility.isHoneyComb()) {
			theme = THEME_HOLO_LIGHT;
		}
		// Month-only selection fixes the day at 1 and the time at 00:00.
		DateTimePickerDialog dialog = new DateTimePickerDialog(context, theme, callBack, DateTimeMode.dateExceptDay, year, month, 1, 0, 0, 15);
		return dialog;
	}

	/**
	 * Returns the epoch millis of local midnight on the 1st of the current month, fullYear years
	 * back; a fullYear of 0 or less returns 0. For example, fullYear 18 moves the year back by 18
	 * and sets the day to 1.
	 */
	public static long getFullYearTime(int fullYear) {
		if (fullYear <= 0) {
			return 0;
		} else {
			Calendar now = Calendar.getInstance();
			now.setTimeInMillis(System.currentTimeMillis());
			int year = now.get(Calendar.YEAR);
			int month = now.get(Calendar.MONTH);
			// clear() resets the hour, minute and second, so set() yields midnight rather than
			// keeping the current time of day.
			now.clear();
			now.set(year - fullYear, month, 1);
			return now.getTimeInMillis();
		}
	}

	public void setMinDate(long time) {
		if (picker != null) {
			picker.setMinDate(time);
		}
	}

	public void setMaxDate(long time) {
		if (picker != null) {
			picker.setMaxDate(time);
		}
	}

	/**
	 * Calendar months start at 0, hence month + 1: month 0 and day 5 in date mode give "…1月5日".
	 * The %02d fields pad the time, so 9 and 5 become "09:05". A mode not listed keeps the default
	 * title.
	 */
	private void updateTitle(int year, int month, int day, int h, int minute) {
		String title = "设置时间";
		if (mode == DateTimeMode.full || mode == DateTimeMode.fullExceptYear) {
			title = String.format("%d年%d月%d日 %02d:%02d", year, month + 1, day, h, minute);
		} else if (mode == DateTimeMode.date) {
			title = String.format("%d年%d月%d日", year, month + 1, day);
		} else if (mode == DateTimeMode.dateExceptDay) {
			title = String.format("%d年%d月", year, month + 1);
		} else if (mode == DateTimeMode.time) {
			title = String.format("%02d:%02d", h, minute);
		}
		setTitle(title);
	}

	@Override
	public void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
		updateTitle(year, monthOfYear, dayOfMonth, hour, minute);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button reports a value. The negative button does nothing here beyond
		// the dialog's own closing.
		if (which == BUTTON_POSITIVE && callback != null) {
			Calendar calendar = picker.getCurrentDate();
			callback.onDateSet(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE));
		}
	}
}
