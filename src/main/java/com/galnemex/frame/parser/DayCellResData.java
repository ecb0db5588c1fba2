/*
 * Holds calendar day entries and a server time, and turns each entry into a MonthCellDescriptor
 * for the times-square calendar view, using that server time. copyJsonFileds moves both fields
 * from another instance into this one.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.DayCellDesc;
import com.galnemex.frame.netapi.ResponseData;
import com.squareup.timessquare.MonthCellDescriptor;

import java.util.ArrayList;
import java.util.ListIterator;

public class DayCellResData extends ResponseData {

    private ArrayList<DayCellDesc> carRentCalendar;

    private long serverDate;
    
    public ArrayList<MonthCellDescriptor> getCarRentCalender() {
        
        ArrayList<MonthCellDescriptor> txList = new ArrayList<MonthCellDescriptor>();
        // A null or empty list yields a new empty list rather than null, so callers can iterate
        // the result directly.
        if (carRentCalendar == null || carRentCalendar.isEmpty()) {
            return txList;
        }
        
        ListIterator<DayCellDesc> iterator;
        for (iterator = carRentCalendar.listIterator(); iterator.hasNext();) {
            DayCellDesc tDayCell = iterator.next();
            // getServerDate is called once for each entry, so when serverDate is unset each call
            // reads the device clock again.
            txList.add(tDayCell.toMonthCell(getServerDate()));
        }
        
        return txList;
    }
    
    public long getServerDate() {
        // A zero or negative serverDate counts as unset and falls back to the device clock in
        // milliseconds.
        return serverDate > 0 ? serverDate : System.currentTimeMillis();
    }
    
    /**
     * 复制当前类的JSON下载的字段属性.
     * 
     * @param data 要复制属性的目标类.
     * @throws NullPointerException if <tt>data</tt> is null.
     */
    public void copyJsonFileds(DayCellResData data) throws NullPointerException {
        
        if (data == null) {
            throw new NullPointerException();
        }
        
        // Only the list reference is assigned, so both objects share one list and a later change
        // to it shows in both.
        this.carRentCalendar = data.carRentCalendar;
        this.serverDate = data.serverDate;
    }
}
