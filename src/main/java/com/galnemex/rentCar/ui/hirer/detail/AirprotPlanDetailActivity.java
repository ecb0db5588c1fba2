/*
 * Shows an airport rental plan from values passed in the launching Intent: an optional car model
 * for the title, a picture URL and a serialized AirportCar. onCreate sets the layout, then initUI
 * sets up the action bar and initData fills the views. City, parking address, time range and the
 * special-offer click target are bound only when the AirportCar extra is present, while the
 * call-center row is always clickable. One shared click listener dispatches on the view id to dial
 * support or open the special-offer list.
 */
package com.galnemex.rentCar.ui.hirer.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnemex.frame.model.bean.AirportCar;
import com.galnemex.frame.model.bean.CarSpecial;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.main.SpecialListActivity;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.DisplayOption;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 机场出租计划详情
 *
 */
@Deprecated
public class AirprotPlanDetailActivity extends BaseActivity {
    /**
     * Set only in initData from the Intent extra and may stay null, in which case the
     * special-offer row gets no listener.
     */
    private AirportCar airportCar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airprot_plan_detail);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
    }

    @Override
    protected void initData() {
        super.initData();
        String carModel = getIntent().getStringExtra("carModel");
        // Without a carModel extra the title is just the fixed suffix text.
        setTitle(carModel != null ? new StringBuilder(carModel).append("机场出租计划").toString() : "机场出租计划");

        String CarPicUrl = getIntent().getStringExtra("url");
        // The picture is loaded only for a non-empty URL; otherwise the image view keeps its
        // layout default.
        if (!TextUtils.isEmpty(CarPicUrl)) {
            ImageView carPic = (ImageView) findViewById(R.id.image_car_pic);
            ImageLoader.getInstance().displayImage(CarPicUrl, carPic, DisplayOption.getFullCarOption());
        }
        airportCar = (AirportCar) getIntent().getSerializableExtra("airportCar");
        if (airportCar != null) {
            TextView cityName = (TextView) findViewById(R.id.tv_plan_city);
            TextView parkAddrs = (TextView) findViewById(R.id.tv_plan_addrs);
            TextView time = (TextView) findViewById(R.id.tv_plan_time);

            cityName.setText(airportCar.getCityName());
            parkAddrs.setText(airportCar.getParkAddr());
            // Renders the range as start~end; String.valueOf turns a null start into the text
            // "null".
            time.setText(new StringBuilder(String.valueOf(airportCar.getUiStartTime()))
                    .append("~").append(airportCar.getUiEndTime()).toString());
            // Attached only inside this null check, so the ll_specical branch of the listener
            // never runs with a null airportCar.
            findViewById(R.id.ll_specical).setOnClickListener(listener);
        }
        findViewById(R.id.ll_call_center).setOnClickListener(listener);
    }

    /**
     * As a field initializer this runs before onCreate, so the listener already exists when
     * initData attaches it.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_call_center:
                    callPhone("", "呼叫客服400-555-0100？", "400-555-0100");
                    break;

                case R.id.ll_specical:

                    /**
                     * 专车特价
                     */
                    Intent intent = new Intent(AirprotPlanDetailActivity.this, SpecialListActivity.class);
                    // Passes the plan's series id and airport name to the special list as a
                    // CarSpecial extra.
                    intent.putExtra("carSpecial", new CarSpecial(airportCar.getSeriesId(), airportCar.getAirportName()));
                    startActivity(intent);
                    break;
            }
        }
    };


}
