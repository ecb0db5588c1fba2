/*
 * Drives a set of NumberPicker wheels inside a supplied layout so the user can pick a year, month,
 * day, hour and minute, with minutes moving in fixed steps. initDateTimePicker builds the minute
 * labels, rounds the start time up to a step, finds the wheels by id, shows or hides the date and
 * time groups by DateTimeMode and fills the wheels. It must run before setMinDate, setMaxDate or
 * any wheel event, because those reach the wheels it assigns. Each wheel change is copied into
 * tmpDate, clamped into currentDate between minDate and maxDate, and then updateSpinner rebuilds
 * every wheel's range and value from currentDate. The listener is told the new fields last.
 */
package com.galnemex.rentCar.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galnemex.rentCar.R;

import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

/**
 *
 * DateTimePicker
 * <ul>
 * <strong>DateTimePicker</strong>
 * <li>DateTimePicker.java</li>
 * </ul>
 */
public class DateTimePicker {
	
	/**
	 * Wheels found by id in initDateTimePicker. The month wheel holds 0-based Calendar months, and
	 * the minute wheel holds a slot index into displayMinutes rather than a minute.
	 */
	private NumberPicker yearSpinner;
	private NumberPicker monthSpinner;
	private NumberPicker daySpinner;
	private NumberPicker hoursSpinner;
	private NumberPicker minsSpinner;
	
	// Input fields of the spinners
	private EditText yearSpinnerInput;
	/**
	 * Text fields inside each wheel, found by the library's input id; updateInputState checks
	 * these to drop focus and hide the keyboard.
	 */
	private EditText monthSpinnerInput;
	private EditText daySpinnerInput;
	private EditText hoursSpinnerInput;
	private EditText minsSpinnerInput;
	
	/**
	 * Bound the year wheel through minDate and maxDate until setMinDate or setMaxDate replace the
	 * bounds.
	 */
	private int START_YEAR = 1900;
	private int END_YEAR = 2100;
	
	/**
	 * Root layout holding the wheels and the date and time groups; every findViewById and the
	 * window token used to hide the keyboard come from it.
	 */
	private View view;
	private int numberOfMonths;
	/**
	 * Labels "01" to "12", indexed by the 0-based month, so the wheel shows familiar month numbers
	 * while its values stay Calendar months.
	 */
	private String[] displayMonths;
	private int numberOfDays;
	private String[] displayDays;
	private int numberOfMinutes;
	/**
	 * Label for each minute slot: slot i reads minuteInterval * i, so a step of 15 gives 00, 15,
	 * 30 and 45.
	 */
	private String[] displayMinutes;
	private int minuteInterval = 1;
	// Display mode
	private DateTimeMode mode;
	private OnDateTimeChangedListener listener;
	/**
	 * The selected value. updateSpinner reads only this when placing the wheels, and the listener
	 * reports it.
	 */
	private Calendar currentDate = Calendar.getInstance();
	/**
	 * Captured once at construction. In time mode setCalendarDate takes its year, month and day,
	 * so time-only values sit on the day the picker was made.
	 */
	private Calendar nowTime = Calendar.getInstance();
	/**
	 * Scratch calendar shared by the change listener and the isSame checks, each of which
	 * overwrites it, so nothing may be kept in it across those calls.
	 */
	private Calendar tmpDate = Calendar.getInstance();
	/**
	 * Limits that setDate clamps to. updateSpinner narrows the day and month wheels when
	 * currentDate equals one of them exactly.
	 */
	private Calendar minDate = Calendar.getInstance();
	private Calendar maxDate = Calendar.getInstance();

	public DateTimePicker(View view, OnDateTimeChangedListener listener,
			DateTimeMode mode) {
		// The private constructor runs first to build the label arrays and default bounds. Then
		// view and mode are stored, and initDateTimePicker needs both before it can find and
		// arrange the wheels.
		this();
		this.view = view;
		this.mode = mode;
		setView(view);
		this.listener = listener;
	}

	private DateTimePicker() {
		
		/*
		 * Current time
		 */
		nowTime.setTimeInMillis(System.currentTimeMillis());
		/*
		 * Default minimum and maximum dates
		 */
		minDate.set(START_YEAR, 1, 1, 0, 0);
		// initDateTimePicker sets both bounds again: minDate to 1 January 1900 at 00:00 and
		// maxDate to the last minute slot of 31 December 2100, which is 23:45 for a 15-minute
		// step.
		maxDate.set(END_YEAR, 11, 31, 59, 45);
		/*
		 * Month labels
		 */
		numberOfMonths = 12;
		displayMonths = new String[numberOfMonths];
		for (int i = 0; i < numberOfMonths; i++) {
			// Index 0 becomes "01", matching Calendar's January value of 0.
			displayMonths[i] = String.format("%02d", i+1);
		}
		/*
		 * Day labels
		 */
		numberOfDays = 31;
		displayDays = new String[numberOfDays];
		for (int i = 0; i < numberOfDays; i++) {
			displayDays[i] = String.format("%02d", i + 1);
		}
	}

	public void initDateTimePicker(int year, int month, int day) {
		// Starts at midnight of the given day; the next overload adds the 15-minute default step.
		initDateTimePicker(year, month, day, 0, 0);
	}

	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		// The default step of 15 minutes gives four minute slots per hour.
		initDateTimePicker(year, month, day, h, m, 15);
	}

	/**
	 * Initialise the DateTimePicker
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param h
	 * @param m
	 * @param minuteInterval
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m,
			int minuteInterval) {
		// Initialise with the interval minutes
		this.minuteInterval = minuteInterval;
		
		/*
		 * Set the list of minutes String[]
		 */
		numberOfMinutes = (currentDate.getActualMaximum(Calendar.MINUTE) + 1) / minuteInterval;
		// numberOfMinutes is the count of whole steps in an hour. getActualMaximum(MINUTE) is 59,
		// so a step of 15 gives 60 / 15 = 4 and a step of 1 gives 60. Integer division drops any
		// remainder, and a step of 0 throws ArithmeticException on the line above.
		displayMinutes = new String[numberOfMinutes];
		for (int i = 0; i < numberOfMinutes; i++) {
			displayMinutes[i] = String.format("%02d", minuteInterval * i);
		}
		
		/*
		 * Set the start time
		 */
		setCalendarDate(currentDate, year, month, day, h, m);
		// Rounds the start minute up to the next step in the full modes. With a step of 15, m = 7
		// gives off = 7, and adding 8 lands on :15. m = 50 gives off = 5, and adding 10 rolls into
		// the next hour at :00.
		int off = m % minuteInterval;
		if (off > 0) {
			currentDate.add(Calendar.MINUTE, minuteInterval - off);
		}
		
		/*
		 * Set the minimum date
		 */
		minDate.set(START_YEAR, 0, 1, 0, 0);
		/*
		 * Set the maximum date
		 */
		
		maxDate.set(END_YEAR, 11, 31, 23, (numberOfMinutes - 1) * minuteInterval);
		
		// Initialise all the spinners
		yearSpinner = (NumberPicker) view.findViewById(R.id.year);
		monthSpinner = (NumberPicker) view.findViewById(R.id.month);
		daySpinner = (NumberPicker) view.findViewById(R.id.day);
		// Formats dates and times correctly
		daySpinner.setFormatter(NumberPicker.getTwoDigitFormatter());
		
		// Show or hide the date and time parts
		View date = view.findViewById(R.id.date);
		// Date and time groups of the layout. The chain below shows the groups each mode edits,
		// and a null mode leaves the layout's own visibility as it is.
		View time = view.findViewById(R.id.time);
		
		if(mode == DateTimeMode.full){
			date.setVisibility(View.VISIBLE);
			time.setVisibility(View.VISIBLE);
		}else if (mode == DateTimeMode.fullExceptYear) {
			date.setVisibility(View.VISIBLE);
			time.setVisibility(View.VISIBLE);
			view.findViewById(R.id.date_year).setVisibility(View.GONE);
		}else if(mode == DateTimeMode.date){
			date.setVisibility(View.VISIBLE);
			time.setVisibility(View.GONE);
		}else if(mode == DateTimeMode.dateExceptDay){
			date.setVisibility(View.VISIBLE);
			time.setVisibility(View.GONE);
			view.findViewById(R.id.date_day).setVisibility(View.GONE);
		}else if(mode == DateTimeMode.time){
			date.setVisibility(View.GONE);
			time.setVisibility(View.VISIBLE);
		}
		
		// Time spinners
		hoursSpinner = (NumberPicker) view.findViewById(R.id.hour);
		hoursSpinner.setFormatter(NumberPicker.getTwoDigitFormatter());
		minsSpinner = (NumberPicker) view.findViewById(R.id.min);
		minsSpinner.setFormatter(NumberPicker.getTwoDigitFormatter());
		
		// Input fields of the spinners
		yearSpinnerInput = (EditText) yearSpinner.findViewById(R.id.np__numberpicker_input);
		monthSpinnerInput = (EditText) monthSpinner.findViewById(R.id.np__numberpicker_input);
		daySpinnerInput = (EditText) daySpinner.findViewById(R.id.np__numberpicker_input);
		hoursSpinnerInput = (EditText) hoursSpinner.findViewById(R.id.np__numberpicker_input);
		minsSpinnerInput = (EditText) minsSpinner.findViewById(R.id.np__numberpicker_input);
		
		// Set the value listeners
		yearSpinner.setOnValueChangedListener(valueChangeListener);
		// One listener serves all five wheels and tells them apart by reference.
		monthSpinner.setOnValueChangedListener(valueChangeListener);
		daySpinner.setOnValueChangedListener(valueChangeListener);
		hoursSpinner.setOnValueChangedListener(valueChangeListener);
		minsSpinner.setOnValueChangedListener(valueChangeListener);
		
		// Update the spinners (wheels)
		updateSpinner();
	}

	/**
	 *  Update the spinners and set the date given the wheels
	 */
	@SuppressWarnings("all")
	private void updateSpinner() {
		// If the at minimum date, then constrain via minimum date
		if (currentDate.equals(minDate)) {
			// min day of month
			daySpinner.setMinValue(currentDate.get(Calendar.DATE));
			// max day of month
			daySpinner.setMaxValue(currentDate.getActualMaximum(Calendar.DATE));
			// When currentDate equals minDate, the day wheel runs from the current day to the
			// month's end and stops wrapping, so it cannot step below the bound.
			daySpinner.setWrapSelectorWheel(false);
			// min month
			monthSpinner.setDisplayedValues(null);
			// Labels were dropped just above so the old month label array is never paired with the
			// new range. The month wheel then runs from the current month to December.
			monthSpinner.setMinValue(currentDate.get(Calendar.MONTH));
			// max month
			monthSpinner.setMaxValue(currentDate.getActualMaximum(Calendar.MONTH));
			monthSpinner.setWrapSelectorWheel(false);
			
			// min hour
			hoursSpinner.setMinValue(currentDate.getActualMinimum(Calendar.HOUR_OF_DAY));
			hoursSpinner.setMaxValue(currentDate.getActualMaximum(Calendar.HOUR_OF_DAY));
			hoursSpinner.setWrapSelectorWheel(false);
			// min minute
			minsSpinner.setMinValue(currentDate.getActualMinimum(Calendar.MINUTE));
			// Minute wheel values are slot indices from 0 to numberOfMinutes - 1, for example 0 to
			// 3 for a 15-minute step. This repeats the count from initDateTimePicker.
			minsSpinner.setMaxValue((currentDate.getActualMaximum(Calendar.MINUTE) + 1) / minuteInterval - 1);
			minsSpinner.setWrapSelectorWheel(false);
		} else if (currentDate.equals(maxDate)) {
			// min day of month
			daySpinner.setMinValue(currentDate.getActualMinimum(Calendar.DATE));
			// max day of month
			daySpinner.setMaxValue(currentDate.get(Calendar.DATE));
			// At maxDate the day and month wheels end at the current day and month instead of
			// starting there.
			daySpinner.setWrapSelectorWheel(false);
			// min month
			monthSpinner.setDisplayedValues(null);
			monthSpinner.setMinValue(currentDate
					.getActualMinimum(Calendar.MONTH));
			// max month
			monthSpinner.setMaxValue(currentDate.get(Calendar.MONTH));
			monthSpinner.setWrapSelectorWheel(false);

			// min hour
			hoursSpinner.setMinValue(currentDate
					.getActualMinimum(Calendar.HOUR_OF_DAY));
			// max hour
			hoursSpinner.setMaxValue(currentDate
					.getActualMaximum(Calendar.HOUR_OF_DAY));
			hoursSpinner.setWrapSelectorWheel(false);
			// min minute
			minsSpinner.setMinValue(currentDate
					.getActualMinimum(Calendar.MINUTE));
			// max minute
			minsSpinner.setMaxValue((currentDate
					.getActualMaximum(Calendar.MINUTE) + 1) / minuteInterval - 1);
			minsSpinner.setWrapSelectorWheel(false);
		} else {
			// day of month
			daySpinner.setMinValue(1);
			// Away from both bounds, the day wheel spans the whole month of currentDate (28 to 31
			// days), and every wheel wraps.
			daySpinner.setMaxValue(currentDate.getActualMaximum(Calendar.DATE));
			daySpinner.setWrapSelectorWheel(true);
			// month
			monthSpinner.setDisplayedValues(null);
			monthSpinner.setMinValue(0);
			monthSpinner.setMaxValue(11);
			monthSpinner.setWrapSelectorWheel(true);
			// hour
			hoursSpinner.setMinValue(currentDate
					.getActualMinimum(Calendar.HOUR_OF_DAY));
			hoursSpinner.setMaxValue(currentDate
					.getActualMaximum(Calendar.HOUR_OF_DAY));
			hoursSpinner.setWrapSelectorWheel(true);
			// minute
			minsSpinner.setMinValue(currentDate
					.getActualMinimum(Calendar.MINUTE));
			minsSpinner.setMaxValue((currentDate
					.getActualMaximum(Calendar.MINUTE) + 1) / minuteInterval - 1);
			minsSpinner.setWrapSelectorWheel(true);
		}

		// Set the spinner values
		String[] displayedMonValues = CVArrays.copyOfRange(displayMonths, monthSpinner.getMinValue(),
				monthSpinner.getMaxValue() + 1);
		// Month labels follow the wheel's current range. At minDate in March the wheel holds
		// values 2 to 11 and asks for labels "03" to "12".
		monthSpinner.setDisplayedValues(displayedMonValues);

		String[] displayedMintesValues = CVArrays.copyOfRange(displayMinutes,
				minsSpinner.getMinValue(), minsSpinner.getMaxValue() + 1);
		// Minute labels are cut to the slot range the same way, so label i always matches slot i.
		minsSpinner.setDisplayedValues(displayedMintesValues);

		// The year range always follows the bounds, so setMinDate or setMaxDate in another year
		// narrows or widens it. Years never wrap.
		yearSpinner.setMinValue(minDate.get(Calendar.YEAR));
		yearSpinner.setMaxValue(maxDate.get(Calendar.YEAR));
		yearSpinner.setWrapSelectorWheel(false);
		// Values are set only after ranges and labels, so each one lies within the range just
		// given.
		yearSpinner.setValue(currentDate.get(Calendar.YEAR)); // 获取当前年份
		monthSpinner.setValue(currentDate.get(Calendar.MONTH));
		daySpinner.setValue(currentDate.get(Calendar.DATE));
		hoursSpinner.setValue(currentDate.get(Calendar.HOUR_OF_DAY));
		// The minute is shown as its slot: 45 with a step of 15 gives slot 3.
		minsSpinner.setValue(currentDate.get(Calendar.MINUTE) / minuteInterval);
	}

	/**
	 * Listens for any change of the spinners
	 */
	NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Runs before anything is read, so focus leaves any text field that was being typed
			// into.
			updateInputState();
			// Starts from the current value so only the moved wheel's field changes.
			tmpDate.setTimeInMillis(currentDate.getTimeInMillis());
			// set the spinner values
			if (picker == yearSpinner) {
				tmpDate.set(Calendar.YEAR, newVal);
			} else if (picker == monthSpinner) {
				tmpDate.set(Calendar.MONTH, newVal);
				// In fullExceptYear the year column is hidden, so a wrap of the month wheel
				// carries the year. December to January adds one year, and January to December
				// takes one away.
				if(mode == DateTimeMode.fullExceptYear){
					if(newVal == 0 && oldVal == 11){
						tmpDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR)+1);
					}else if(newVal == 11 && oldVal == 0){
						tmpDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR)-1);
					}
				}
			} else if (picker == daySpinner) {
				tmpDate.set(Calendar.DATE, newVal);
			} else if (picker == hoursSpinner) {
				tmpDate.set(Calendar.HOUR_OF_DAY, newVal);
			} else if (picker == minsSpinner) {
				// Turns the slot back into minutes: slot 2 with a step of 15 sets :30.
				tmpDate.set(Calendar.MINUTE, newVal * minuteInterval);
			}
			// Reading back through tmpDate's getters gives normalized fields before setDate clamps
			// them to the bounds.
			setDate(tmpDate.get(Calendar.YEAR), tmpDate.get(Calendar.MONTH),
					tmpDate.get(Calendar.DATE), tmpDate.get(Calendar.HOUR_OF_DAY),
					tmpDate.get(Calendar.MINUTE));
			// update spinners
			updateSpinner();
			// inform any change
			notifyDateChanged();
		}
	};

	/**
	 * Clears the focus of the active spinner input and hides the soft keyboard
	 */
	private void updateInputState() {
		// Translate the focus away from the text field to make
		// it update correctly
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the first active field, in the order year, month, day, hour, minute, loses focus.
		// If none is active, nothing happens.
		if (imm != null) {
			if (imm.isActive(yearSpinnerInput)) {
				yearSpinnerInput.clearFocus();
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}else if (imm.isActive(monthSpinnerInput)) {
				monthSpinnerInput.clearFocus();
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}else if (imm.isActive(daySpinnerInput)) {
				daySpinnerInput.clearFocus();
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}else if (imm.isActive(hoursSpinnerInput)) {
				hoursSpinnerInput.clearFocus();
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}else if (imm.isActive(minsSpinnerInput)) {
				minsSpinnerInput.clearFocus();
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	public void setMinDate(long minDate) {
		// Skips everything when the new bound matches the old one in the fields this mode shows,
		// so the listener gets no change it could not see.
		if (!isSameCalendar(this.minDate, minDate)) {
			this.minDate.setTimeInMillis(minDate);
			// Make sure the minutes are set properly for the interval
			setCalendarDate(this.minDate, this.minDate.get(Calendar.YEAR),
					this.minDate.get(Calendar.MONTH),
					this.minDate.get(Calendar.DATE),
					this.minDate.get(Calendar.HOUR_OF_DAY),
					this.minDate.get(Calendar.MINUTE));
			// Rounds the bound up to the next step, as done for the start time, so it matches a
			// minute slot.
			int off = this.minDate.get(Calendar.MINUTE) % minuteInterval;
			if (off > 0) {
				this.minDate.add(Calendar.MINUTE, minuteInterval - off);
			}
			// Pulls the selection up to the new bound; updateSpinner then narrows the wheels
			// because currentDate now equals minDate.
			if (currentDate.before(this.minDate)) {
				currentDate.setTimeInMillis(this.minDate.getTimeInMillis());
			}
			// Update the spinners (wheels)
			updateSpinner();
			// inform any change
			notifyDateChanged();
		}
	}

	public void setMaxDate(long maxDate){
		if(!isSameCalendar(this.maxDate, maxDate)) {
			this.maxDate.setTimeInMillis(maxDate);
			setCalendarDate(this.maxDate, this.maxDate.get(Calendar.YEAR), this.maxDate.get(Calendar.MONTH), this.maxDate.get(Calendar.DATE), this.maxDate.get(Calendar.HOUR_OF_DAY), this.maxDate.get(Calendar.MINUTE));
			// The upper bound is also rounded up: with a step of 15, 10:50 becomes 11:00.
			int off = this.maxDate.get(Calendar.MINUTE) % minuteInterval;
			if(off > 0) {
				this.maxDate.add(Calendar.MINUTE, minuteInterval - off);
			}
			// Pulls the selection down when it now lies past the new upper bound.
			if(currentDate.after(this.maxDate)) {
				currentDate.setTimeInMillis(this.maxDate.getTimeInMillis());
			}
			updateSpinner();
			notifyDateChanged();
		}
	}
	
	private boolean isSameYearMonth(Calendar calendar, long timestamp) {
		// Overwrites tmpDate, as do isSameDate and isSameTime.
		tmpDate.setTimeInMillis(timestamp);
		if(tmpDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
				tmpDate.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)){
			return true;
		}
		return false;
	}
	
	private boolean isSameDate(Calendar calendar, long timestamp) {
		tmpDate.setTimeInMillis(timestamp);
		if(tmpDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
				tmpDate.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && 
				tmpDate.get(Calendar.DATE) == calendar.get(Calendar.DATE)){
			return true;
		}
		return false;
	}
	
	private boolean isSameTime(Calendar calendar, long timestamp) {
		tmpDate.setTimeInMillis(timestamp);
		if(tmpDate.get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY) &&
				tmpDate.get(Calendar.MINUTE) == calendar.get(Calendar.MINUTE)){
			return true;
		}
		return false;
	}

	private boolean isSameCalendar(Calendar calendar, long timestamp) {
		// Which fields count depends on the mode. The full modes compare date and time, date
		// compares the date, dateExceptDay compares year and month, and time compares hour and
		// minute. A null mode, or a mismatch in the full modes, returns false.
		if(mode == DateTimeMode.full || mode == DateTimeMode.fullExceptYear){
			if(isSameDate(calendar, timestamp) && isSameTime(calendar, timestamp)){
				return true;
			}
		}else if(mode == DateTimeMode.date){
			
			return isSameDate(calendar, timestamp);
		}else if(mode == DateTimeMode.dateExceptDay){
			return isSameYearMonth(calendar, timestamp);
		}else if(mode == DateTimeMode.time){
			return isSameTime(calendar, timestamp);
		}
		return false;
	}

	private boolean isNewDate(int year, int month, int day, int h, int m) {
		if (currentDate.get(Calendar.YEAR) != year
				|| currentDate.get(Calendar.MONTH) != day
				|| currentDate.get(Calendar.DATE) != month
				|| currentDate.get(Calendar.HOUR_OF_DAY) != h
				|| currentDate.get(Calendar.MINUTE) != m) {
			return true;
		}
		return false;
	}

	private void setCalendarDate(Calendar calendar, int year, int month, int day, int h, int m) {
		// Zeroes the fields the mode does not edit. Date mode uses midnight, dateExceptDay uses
		// the 1st at midnight, and time mode keeps nowTime's date. Seconds are 0 in every branch.
		if(mode == DateTimeMode.full || mode == DateTimeMode.fullExceptYear){
			calendar.set(year, month, day, h, m, 0);
		}else if(mode == DateTimeMode.date){
			calendar.set(year, month, day, 0, 0, 0);
		}else if(mode == DateTimeMode.dateExceptDay) {
			calendar.set(year, month, 1, 0, 0, 0);
		}else if(mode == DateTimeMode.time){
			calendar.set(nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH), nowTime.get(Calendar.DATE), h, m, 0);
		}else{
			calendar.set(year, month, day, h, m, 0);
		}
	}
	
	private void setDate(int year, int month, int day, int h, int m) {
		// Calendar normalizes overflowing fields here. The result is then clamped, so currentDate
		// always ends between minDate and maxDate.
		currentDate.set(year, month, day, h, m);
		if (currentDate.before(minDate)) {
			currentDate.setTimeInMillis(minDate.getTimeInMillis());
		} else if (currentDate.after(maxDate)) {
			currentDate.setTimeInMillis(maxDate.getTimeInMillis());
		}
	}
	
	private void notifyDateChanged(){
		// No listener means no call. The month passed on is Calendar's 0-based month.
		if(listener != null) {
			listener.onDateTimeChanged(this, currentDate.get(Calendar.YEAR), 
					currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE), 
					currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE));
		}
	}

	public Calendar getCurrentDate() {
		// Returns the live calendar, not a copy. A caller that changes it alters the picker's
		// state without moving the wheels or notifying the listener.
		return currentDate;
	}
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		// Replaces only the stored view. Wheels already found stay bound to the earlier layout
		// until initDateTimePicker runs again.
		this.view = view;
	}

	/**
	 * montOfYear is 0-based as in Calendar; the other fields match Calendar's day, 24-hour hour
	 * and minute.
	 */
	public interface OnDateTimeChangedListener {
		public void onDateTimeChanged(DateTimePicker mDateTimePicker, int year, int montOfYear,
				int dayOfMonth, int hourOfDay, int minute);
	}
	
	/**
	 * Pads numbers to two digits with the default locale's digits. The one-argument form appends a
	 * suffix to every result.
	 */
	private static class TwoDigitFormatter implements NumberPicker.Formatter {

		final StringBuilder mBuilder = new StringBuilder();
		
		String format = "%02d";

		Formatter mFmt;
		
		final Object[] mArgs = new Object[1];

		TwoDigitFormatter() {
			final Locale locale = Locale.getDefault();
			init(locale);
		}
		
		TwoDigitFormatter(String suffix) {
			format = format + suffix;
			final Locale locale = Locale.getDefault();
			init(locale);
		}
		
		private void init(Locale locale) {
			mFmt = createFormatter(locale);
			mZeroDigit = getZeroDigit(locale);
		}

		public String format(int value) {
			final Locale currentLocale = Locale.getDefault();
			// Rebuilds the Formatter when the default locale's zero digit has changed since the
			// last call, so digits follow a locale switch.
			if (mZeroDigit != getZeroDigit(currentLocale)) {
				init(currentLocale);
			}
			mArgs[0] = value;
			// The Formatter writes into mBuilder, so clearing it first leaves only this value in
			// the returned text.
			mBuilder.delete(0, mBuilder.length());
			mFmt.format(format, mArgs);
			return mFmt.toString();
		}

		private static char getZeroDigit(Locale locale) {
			return new DecimalFormatSymbols(locale).getZeroDigit();
		}

		private Formatter createFormatter(Locale locale) {
			return new Formatter(mBuilder, locale);
		}

		char mZeroDigit;
		
	}

}
