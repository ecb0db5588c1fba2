/*
 * Shows two switch images for the car in the "carInfo" intent extra: one for whether it is offered
 * for rent, and one for not-rentable time. Each image carries a tag from ivtag, and ivstatus holds
 * the matching flag at the same index, so the shared click listener and showCheckedStatus route by
 * tag and read or write that array. Tapping the renting switch flips its flag and image, then
 * setIsRentMyCar sends the change. Success copies the value into the second flag and broadcasts a
 * my-car update, while offline or failure restores the old flag. initUI must run before initData,
 * which redraws the views and tags that initUI sets.
 */
package com.galnemex.rentCar.ui.renter.mycar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.UnRentTime;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class MyCarRentTimeSingle extends BaseActivity
{
    private TextView calendar_text;

    private ImageView iv_left, iv_right;

    private ImageView ivOnRenting, ivUnRentTime;

    private LinearLayout buyoPanel;

    private LinearLayout rentTimePanel;

    /**
     * 车辆信息
     */
    private CarInfo carInfo;

    private String[] tabTitle;

    /**
     * Tags set on the two switch images in initUI. Index 0 marks the renting switch and index 1
     * the not-rentable-time switch, matching the indexes of ivstatus.
     */
    private String[] ivtag = {"isRent", "unRentTime"};

    /**
     * On/off state per switch, parallel to ivtag. It stays null until initData, so getRenting,
     * getCannotRent and showCheckedStatus fail if called earlier.
     */
    private boolean[] ivstatus;

    private String currentTab = "";

    private int boundleft = 0;

    private int position = 0;

    private int maxUnRentDay = 21;

    private boolean hasSelectedDate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_car_time);
        initUI();
        initData();
    }


    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle(R.string.my_car_rent_time);

        View viewRentIng = findViewById(R.id.view_rent_ing);
        TextView tvBig1 = (TextView) viewRentIng.findViewById(R.id.tv_rent_big);
        TextView tvSmall1 = (TextView) viewRentIng.findViewById(R.id.tv_rent_small);
        ivOnRenting = (ImageView) viewRentIng.findViewById(R.id.iv_rent_status);
        tvBig1.setText(R.string.my_car_rent_ing);
        tvSmall1.setText(R.string.my_car_rent_ing_descripstion);
        ivOnRenting.setTag(ivtag[0]);

        View viewRentNo = findViewById(R.id.view_rent_time_no);
        TextView tvBig2 = (TextView) viewRentNo.findViewById(R.id.tv_rent_big);
        TextView tvSmall2 = (TextView) viewRentNo.findViewById(R.id.tv_rent_small);
        ivUnRentTime = (ImageView) viewRentNo.findViewById(R.id.iv_rent_status);
        tvBig2.setText(R.string.my_car_rent_time_no);
        tvSmall2.setText(R.string.my_car_rent_time_no_descripstion);
        ivUnRentTime.setTag(ivtag[1]);

        calendar_text = (TextView) findViewById(R.id.tv_calendar_text);

        // Four titles. Their count is how many buoy children switchBouy walks, so buyoPanel needs
        // at least that many tagged children.
        tabTitle = new String[]{
                getResources().getString(R.string.my_car_rent_time_work_day),
                getResources().getString(R.string.my_car_rent_time_week_day),
                getResources().getString(R.string.my_car_rent_time_work_finish),
                getResources().getString(R.string.my_car_rent_time_custom_day)
        };

        // panel
        buyoPanel = (LinearLayout) findViewById(R.id.linear_rent_buoy);
        rentTimePanel = (LinearLayout) findViewById(R.id.ll_calendar_view);

        // btn commit
        findViewById(R.id.btn_submit_unrent_time).setOnClickListener(submitTime);

        initCalendar();
    }


    @Override
    protected void initData()
    {
        super.initData();
        // carInfo must be present in the intent: it is dereferenced right away here, and its id is
        // sent with every update.
        carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        boolean carCanRent = carInfo.isCarRent();
        // The second switch starts on exactly when the car is rentable, so both flags begin equal:
        // a rentable car opens with {true, true}, any other with {false, false}.
        boolean carUnRentTime = false;
        if (carCanRent)
        {
            carUnRentTime = true;
        }

        ivstatus = new boolean[]{carCanRent, carUnRentTime};
        // Each call also attaches ivClickListener to the image, so the switches only respond to
        // taps after this point.
        showCheckedStatus(ivOnRenting);
        showCheckedStatus(ivUnRentTime);
    }


    /**
     * 初始化日历
     */
    private void initCalendar()
    {
    }


    /**
     * 获取2个时间内的所有日期列表
     */
    private Collection<Date> getDays(Long startTime, Long endTime)
    {
        ArrayList<Date> listDate = new ArrayList<Date>();
        // Milliseconds in 24 hours. The loop includes both ends: start 0 and end 172800000 give
        // three dates, at 0, 86400000 and 172800000. A start after the end gives an empty list.
        final int oneDay = 86400000;
        for (Long i = startTime; i <= endTime; i += oneDay)
        {
            Date date = new Date(i);
            listDate.add(date);
        }
        return listDate;
    }


    /**
     * 显示选中状态，是否出租、方式
     */
    private void showCheckedStatus(ImageView iv)
    {
        // The tag picks which flag drives the image: the renting tag reads ivstatus[0] and the
        // not-rentable tag reads ivstatus[1]. An image without a tag throws here.
        String tag = iv.getTag().toString();
        iv.setOnClickListener(ivClickListener);

        if (tag.equals(ivtag[0]))
        {
            if (getRenting())
            {
                iv.setImageResource(R.drawable.i_ico_rent_switch_yes);
            }
            else
            {
                iv.setImageResource(R.drawable.i_ico_rent_switch_no);
            }
        }
        else if (tag.equals(ivtag[1]))
        {
            if (getCannotRent())
            {
                iv.setImageResource(R.drawable.i_ico_rent_switch_yes);
            }
            else
            {
                iv.setImageResource(R.drawable.i_ico_rent_switch_no);
            }
        }
    }


    private void switchBouy(String type)
    {

        // Visits children 0 to 3 of buyoPanel, each of which must carry a tag and contain a
        // btn_buory_state button. The child whose tag equals type is shaded gray_8 and the rest go
        // white, then the content is switched for that type.
        for (int i = 0; i < tabTitle.length; i++)
        {
            View buyoView = buyoPanel.getChildAt(i);
            Button btn = (Button) buyoView.findViewById(R.id.btn_buory_state);
            if (buyoView.getTag().toString().equals(type))
            {
                btn.setBackgroundColor(getResources().getColor(R.color.gray_8));
            }
            else
            {
                btn.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        switchContent(type);
    }


    /**
     * 选择方式切换布局
     */
    private void switchContent(String type)
    {
    }


    private View.OnClickListener ivClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View iv)
        {
            String tag = iv.getTag().toString();
            if (tag.equals(ivtag[0]))
            {
                // The flag and image change before the server answers. setRenting then sends the
                // new value, and setIsRentMyCar sets ivstatus[0] back if the device is offline or
                // the call fails.
                if (ivstatus[0])
                {
                    ivstatus[0] = false;
                    ivOnRenting.setImageResource(R.drawable.i_ico_rent_switch_no);
                    setRenting(false);
                }
                else
                {
                    ivstatus[0] = true;
                    ivOnRenting.setImageResource(R.drawable.i_ico_rent_switch_yes);
                    setRenting(true);
                }
            }
            else if (tag.equals(ivtag[1]))
            {
                // The not-rentable switch updates its image through the clicked view itself rather
                // than a field. Only its flag and image change here before setCannotRent runs.
                if (ivstatus[1])
                {
                    ivstatus[1] = false;
                    ((ImageView) iv).setImageResource(R.drawable.i_ico_rent_switch_no);
                    setCannotRent(false);
                }
                else
                {
                    ivstatus[1] = true;
                    ((ImageView) iv).setImageResource(R.drawable.i_ico_rent_switch_yes);
                    setCannotRent(true);
                }

            }
        }
    };

    private View.OnClickListener leftRightClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
        }
    };

    private View.OnClickListener submitTime = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
        }
    };


    public boolean getRenting()
    {
        // Reads the renting flag kept in ivstatus[0]. It holds the value set on tap until a failed
        // or offline update reverts it.
        boolean isRenting = ivstatus[0];
        return isRenting;
    }


    /**
     * 是否出租
     */
    public void setRenting(boolean b)
    {
        setIsRentMyCar(b);
    }


    public boolean getCannotRent()
    {
        boolean isCanRent = ivstatus[1];
        return isCanRent;
    }


    /**
     * 设置不可出租时间
     */
    public void setCannotRent(boolean b)
    {
    }


    /**
     * 获取选择的日期
     */
    public ArrayList<Date> getSelectedDates()
    {
        ArrayList<Date> dates = new ArrayList<Date>();
        return dates;
    }


    /**
     * 更改是否出租车辆
     */
    private void setIsRentMyCar(final boolean isRent)
    {
        // When offline nothing is sent, and ivstatus and the switch go back to the previous value.
        if (Utility.isNetWorkOffAndNotify())
        {
            ivstatus[0] = !isRent;
            showCheckedStatus(ivOnRenting);
            return;
        }

        // 传值到后台
        NetHTTPClient.getInstance().doUpdateRentCarStatus(this, true, "", carInfo.getId(),
                isRent, new INetCallBack()
                {

                    @Override
                    public void onFinish(ResponseData response)
                    {
                        if (response.isSuccess())
                        {
                            // On success the not-rentable flag is set to the same value, so
                            // turning renting off also shows the second switch off, and turning it
                            // on shows it on.
                            ivstatus[1] = isRent;
                            showCheckedStatus(ivUnRentTime);
                            if (isRent)
                            {
                                showToast("打开成功");
                            }
                            else
                            {
                                showToast("关闭成功");
                            }

                            // 通知我的车列表更新
                            LocalBroadcastManager.getInstance(MyCarRentTimeSingle.this)
                                    .sendBroadcast(new Intent("com.galnemex.rentCar.mycar_update"));
                        }
                        else
                        {
                            // On failure a toast is shown; ivstatus[0] and the switch image go
                            // back to the previous value.
                            ivstatus[0] = !isRent;
                            showCheckedStatus(ivOnRenting);
                            showToast(response.getErrorText());
                        }
                    }
                });
    }


    /**
     * 设置不可出租时间
     */
    private void setUnRentTime(UnRentTime time)
    {
        if (Utility.isNetWorkOffAndNotify())
        {
            return;
        }

        // Unlike setIsRentMyCar, neither outcome changes any switch or flag; only a toast reports
        // whether the server saved the time. When offline, the method returns before any request.
        NetHTTPClient.getInstance().doUpdateRentNotTime(this, true, "", carInfo.getId(), time, new INetCallBack()
        {
            @Override
            public void onFinish(ResponseData responseData)
            {
                if (responseData.isSuccess())
                {
                    showToast("保存成功");
                }
                else
                {
                    showToast("保存失败");
                }
            }
        });
    }
}
