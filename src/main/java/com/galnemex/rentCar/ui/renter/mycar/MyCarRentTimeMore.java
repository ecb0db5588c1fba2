/*
 * Lets the user see and toggle two on/off switches and pick one of four time tabs for a car's
 * rental times. initUI must run before initData, because it finds the switch icons, builds the tab
 * titles from string resources and finds the tab panel, all of which initData uses. initData
 * starts both switches on, adds one button view per tab title to the panel and highlights the
 * first tab. The switch state lives only in the ivstatus array, and turning the second switch off
 * hides the calendar area while turning it on shows it again.
 */
package com.galnemex.rentCar.ui.renter.mycar;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;

/**
 * 车辆全部出租时间界面
 *
 */
public class MyCarRentTimeMore extends BaseActivity {
    private LinearLayout buyoPanel;
    private ImageView isRentView, isSetUnRentTime;
    private String[] tabTitle;
    /**
     * Tags stored on the two switch icons. Index 0 marks the renting switch and index 1 the
     * no-rent-time switch, matching the slots of ivstatus.
     */
    private String[] ivtag = new String[]{"isRent", "unRentTime"};
    /**
     * Current state of the two switches, indexed like ivtag.
     */
    private boolean[] ivstatus;
    /**
     * Title of the last tab the user tapped. It starts empty, and the default highlight set in
     * initData does not update it.
     */
    private String currentTab = "";
    private CarInfo carInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_car_time);
        initUI();
        initData();
    }

    @Override
    protected void initData() {
        super.initData();

        carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");

        // Must be set before showIvStatus, which reads these values to pick each icon, so both
        // switches start on and the calendar starts visible.
        ivstatus = new boolean[]{true, true};
        showIvStatus(isRentView);
        showIvStatus(isSetUnRentTime);
        findViewById(R.id.ll_calendar_view).setVisibility(View.VISIBLE);
        // Every tab view gets the same weight of 1, so the four tabs share the panel's space
        // evenly.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;

        for (int i = 0; i < tabTitle.length; i++) {

            final View buyoView = LayoutInflater.from(MyCarRentTimeMore.this).inflate(
                    R.layout.ow_mycar_rent_buory, null);
            Button btn = (Button) buyoView.findViewById(R.id.btn_buory_state);
            btn.setText(tabTitle[i]);
            // The tab's title is also its tag, which both the click handler and switchBouy use to
            // tell the tabs apart.
            buyoView.setTag(tabTitle[i]);
            buyoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View tab) {
                    String type = tab.getTag().toString();
                    // A repeat tap on the selected tab does nothing.
                    if (!currentTab.endsWith(type)) {
                        currentTab = type;
                        switchBouy(currentTab);
                    }
                }
            });
            buyoPanel.addView(buyoView, lp);
        }

        // 默认跳到第一个分页
        switchBouy(tabTitle[0]);
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle(R.string.my_car_rent_time);

        View viewRentIng = findViewById(R.id.view_rent_ing);
        TextView tvBig1 = (TextView) viewRentIng.findViewById(R.id.tv_rent_big);
        TextView tvSmall1 = (TextView) viewRentIng.findViewById(R.id.tv_rent_small);
        isRentView = (ImageView) viewRentIng.findViewById(R.id.iv_rent_status);
        tvBig1.setText(R.string.my_car_rent_ing);
        tvSmall1.setText(R.string.my_car_rent_ing_descripstion);
        isRentView.setTag(ivtag[0]);

        View viewRentNo = findViewById(R.id.view_rent_time_no);
        TextView tvBig2 = (TextView) viewRentNo.findViewById(R.id.tv_rent_big);
        TextView tvSmall2 = (TextView) viewRentNo.findViewById(R.id.tv_rent_small);
        isSetUnRentTime = (ImageView) viewRentNo.findViewById(R.id.iv_rent_status);
        tvBig2.setText(R.string.my_car_rent_time_no);
        tvSmall2.setText(R.string.my_car_rent_time_no_descripstion);
        isSetUnRentTime.setTag(ivtag[1]);

        tabTitle = new String[]{getResources().getString(R.string.my_car_rent_time_work_day), getResources().getString(R.string.my_car_rent_time_week_day),
                getResources().getString(R.string.my_car_rent_time_work_finish), getResources().getString(R.string.my_car_rent_time_custom_day)};
        buyoPanel = (LinearLayout) findViewById(R.id.linear_rent_buoy);
    }

    /**
     * Relies on the panel's children being exactly the tab views in tabTitle order, so child i is
     * tab i. The tab whose tag matches gets a gray background and the others white.
     */
    private void switchBouy(String type) {
        for (int i = 0; i < tabTitle.length; i++) {
            View buyoView = buyoPanel.getChildAt(i);
            Button btn = (Button) buyoView.findViewById(R.id.btn_buory_state);
            if (buyoView.getTag().toString().equals(type)) {
                btn.setBackgroundColor(getResources().getColor(R.color.gray_8));
            } else {
                btn.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        switchContent(type);
    }

    private void switchContent(String type) {
    }

    /**
     * Attaches the shared click listener and draws the icon from the state already stored in
     * ivstatus, choosing the slot by the icon's tag. An icon with any other tag gets the listener
     * but no icon change.
     */
    private void showIvStatus(ImageView iv) {
        String tag = iv.getTag().toString();
        iv.setOnClickListener(ivClickListener);
        if (tag.equals(ivtag[0])) {
            if (getRenting()) {
                iv.setImageResource(R.drawable.i_ico_rent_switch_yes);
                ivstatus[0] = true;
            } else {
                iv.setImageResource(R.drawable.i_ico_rent_switch_no);
                ivstatus[0] = false;
            }
        } else if (tag.equals(ivtag[1])) {
            if (getCannotRent()) {
                iv.setImageResource(R.drawable.i_ico_rent_switch_yes);
                ivstatus[1] = true;
            } else {
                iv.setImageResource(R.drawable.i_ico_rent_switch_no);
                ivstatus[1] = false;
            }
        }
    }

    /**
     * Flips the tapped switch's slot and its icon. The first branch redraws through the isRentView
     * field and the second through the tapped view, and only the second also shows or hides the
     * calendar area.
     */
    private View.OnClickListener ivClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageView iv = (ImageView) view;
            String tag = iv.getTag().toString();
            if (tag.equals(ivtag[0])){
                if (ivstatus[0]) {
                    ivstatus[0] = false;
                    setRenting(ivstatus[0]);
                    isRentView.setImageResource(R.drawable.i_ico_rent_switch_no);
                } else {
                    ivstatus[0] = true;
                    setRenting(ivstatus[0]);
                    isRentView.setImageResource(R.drawable.i_ico_rent_switch_yes);
                }
            }
            else if (tag.equals(ivtag[1])){
                if (ivstatus[1]) {
                    ivstatus[1] = false;
                    setCannotRent(false);
                    iv.setImageResource(R.drawable.i_ico_rent_switch_no);
                    findViewById(R.id.ll_calendar_view).setVisibility(View.GONE);
                } else {
                    ivstatus[1] = true;
                    setCannotRent(true);
                    iv.setImageResource(R.drawable.i_ico_rent_switch_yes);
                    findViewById(R.id.ll_calendar_view).setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Plain accessors over ivstatus, which must not be called before initData creates the array.
     */
    public boolean getRenting() {
        return ivstatus[0];
    }

    public void setRenting(boolean b) {
        ivstatus[0] = b;
    }

    public boolean getCannotRent() {
        return ivstatus[1];
    }

    public void setCannotRent(boolean b) {
        ivstatus[1] = b;
    }
}
