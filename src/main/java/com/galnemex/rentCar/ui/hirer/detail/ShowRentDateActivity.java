/*
 * Loads the rentable-day calendar for one car from the server and shows it in a multi-select
 * CalendarPickerView. initData reads the car id from the Intent, and getRentDateCell sends the
 * request only for ids of 1 or more while the network check passes. The callback reads the cells
 * from the same DayCellResData object passed into the request. It then inflates the calendar stub,
 * sets the range from the server's date and marks the returned cells as special dates. A failed
 * response shows its error text as a toast instead.
 */
package com.galnemex.rentCar.ui.hirer.detail;

import android.os.Bundle;
import android.view.ViewStub;

import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.parser.DayCellResData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.MonthCellDescriptor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 展示车辆可租日期的页面
 */
public class ShowRentDateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_rent_date);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle("可租日期");
    }

    @Override
    protected void initData() {
        super.initData();
        // 0 is the default when no id is passed, and getRentDateCell treats it as no car and skips
        // the request.
        long carId = getIntent().getLongExtra("id", 0L);
        getRentDateCell(carId);
    }

    private void getRentDateCell(long carId) {
        if(carId >= 1 && !Utility.isNetWorkOffAndNotify()){
            // NetHTTPClient fills this object during the request, and it is final so the callback
            // can read the parsed cells.
            final DayCellResData data = new DayCellResData();
            NetHTTPClient.getInstance().getRentDateCell(this, true, "", carId, data, new INetCallBack() {
                @Override
                public void onFinish(ResponseData responseData) {
                    if(responseData.isSuccess()){

                        ViewStub stub = (ViewStub)findViewById(R.id.vs_calendar);
                        // After the first inflate the stub leaves the view tree, so findViewById
                        // returns null on a later response and the calendar is not inflated again.
                        if(stub != null){
                            stub.inflate();
                        }


                        final ArrayList<MonthCellDescriptor> dates= data.getCarRentCalender();

                        // "Today" comes from the server's clock, not the device's.
                        Date toDay =  new Date(data.getServerDate());

                        // the calendar range spans as many days as the server returned cells
                        Calendar nextYear = Calendar.getInstance();
                        nextYear.setTime(toDay);
                        nextYear.add(Calendar.DATE, dates == null ? 0 : dates.size());

                        Calendar lastYear = Calendar.getInstance();
                        // This stays at today, so the earliest date and the selected date are both
                        // today. For example, 30 cells give a range from today to 30 days later.
                        lastYear.setTime(toDay);

                        CalendarPickerView  calendarPickerView = (CalendarPickerView) findViewById(R.id.calendar_view);
                        // The footer is added with no data and is not selectable.
                        calendarPickerView.addFooterView(getLayoutInflater().inflate(R.layout.view_calender_desc, null),null, false);

                        CalendarPickerView.FluentInitializer  initializer = calendarPickerView.init(lastYear.getTime(), toDay, nextYear.getTime())
                                .inMode(CalendarPickerView.SelectionMode.MULTIPLE);

                        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                            @Override
                            public void onDateUnselected(MonthCellDescriptor date) {

                            }

                            @Override
                            public void onDateSelected(MonthCellDescriptor date) {
                                // Each cell carries its own toast text, so tapping a date shows
                                // that day's message.
                                showToast(date.getToastText());
                            }
                        });

                        // Special dates are applied only when cells exist; a null or empty list
                        // leaves a plain calendar.
                        if(dates!= null && !dates.isEmpty()){
                        initializer.withSpecialDates(dates);
                        }

                    }else{
                        showToast(responseData.getErrorText());
                    }
                }
            });
        }
    }
}
