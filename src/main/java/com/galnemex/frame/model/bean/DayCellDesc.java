/*
 * Holds one day of a car's rent calendar, as sent by the server, and turns it into a times-square
 * MonthCellDescriptor. Each flag is a nullable integer, and only the value 1 counts as true.
 * toMonthCell decides which rent, airport or today state a cell shows, so that overlapping states
 * are not drawn twice.
 */
package com.galnemex.frame.model.bean;

import android.text.TextUtils;

import com.squareup.timessquare.MonthCellDescriptor;

import java.util.Calendar;
import java.util.Date;

public class DayCellDesc {
    private long date;
    private Integer isRent;
    private Integer haveRentPlan;
    private Integer allDayRentOut;
    private String dealAddr;
    private String tip;

    public Date getDayDate() {
        return new Date(this.date);
    }

    public boolean isHasRented() {
        return isRent != null && isRent == 1;
    }

    public boolean isHasAirportPlan() {
        return haveRentPlan != null && haveRentPlan == 1;
    }

    public boolean isAllDayRent() {
        return allDayRentOut != null && allDayRentOut == 1;
    }

    public String getTip() {
        return TextUtils.isEmpty(tip) ? "" : tip;
    }

    /**
     * Example: a day that is rented all day and has an airport plan ends with only
     * isAllDayAndAirport set. A day that is only partly rented ends with isRentOutPartDay set.
     */
    public MonthCellDescriptor toMonthCell(long serverTime) {
        Date day = getDayDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);

        //today
        Calendar todayCal = Calendar.getInstance();
        // "Today" comes from the server time passed in, using the device calendar's time zone. Two
        // dates match when year and day of year are equal.
        todayCal.setTimeInMillis(serverTime);
        boolean isToday = (todayCal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && todayCal.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR));

        boolean isRentOutAllDay = isHasRented() && isAllDayRent();//day cell
        boolean isRentOutPartDay = isHasRented() && !isAllDayRent();//partial cell
        boolean isHasAirport = isHasAirportPlan();

        //机场和部分
        boolean isPartialAirport = (isHasAirport && isRentOutPartDay);
        //机场和全天
        boolean isAllDayAndAirport = isHasAirport && isRentOutAllDay;

        //过滤重复的cell
        if (isAllDayAndAirport || isPartialAirport) {
            // The combined flags were computed before this reset, so they survive while the single
            // flags are cleared.
            isRentOutAllDay = isHasAirport = isRentOutPartDay = false;
        }
        //过滤重复的cell
        if (isToday && (isPartialAirport || isAllDayAndAirport || isHasAirport || isRentOutAllDay || isRentOutPartDay)) {
            // The today marker is dropped when any rent or airport state is shown. For example,
            // today with a partial rent shows only the partial state.
            isToday = false;
        }

        // Every cell is built as selected, in the current month, enabled and with no range state.
        // Its value is the day of the month.
        return new MonthCellDescriptor(
                day,
                true/*isSelected*/,
                true/*isCurrentMonth*/,
                false/*isDisabled*/,
                isToday/*isToday*/,
                false/*isHighlighted*/,
                isRentOutAllDay/*isRentOutAllDay*/,
                isRentOutPartDay/*isRentOutPartDay*/,
                isHasAirport/*isHasAirport*/,
                isPartialAirport/*isPartialAirport*/,
                isAllDayAndAirport/*isAllDayAndAirport*/,
                calendar.get(Calendar.DAY_OF_MONTH)/*value*/,
                getTip() /*tip*/,
                MonthCellDescriptor.RangeState.NONE/*RangeState*/);
    }
}
