/*
 * Shows a map for the vehicle's hand-over place and lets the owner set that place either from
 * current GPS or from a location search. The place is written into the CarInfo passed in, checked,
 * and then sent to the server. Afterwards the screen either closes and broadcasts a car update
 * (when only changing the place) or opens the photo step, passing the car id and, on resubmission,
 * the audit record.
 */
package com.galnemex.rentCar.ui.renter.rentcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.dao.DbGPSInfo;
import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.MyOnAuditCarInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.app.AppContext;
import com.galnemex.rentCar.ui.common.map.MapFragment;
import com.galnemex.rentCar.ui.common.search.SearchLocationActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.vendor.lbs.LocationPointUtil;

/***
 * 共享车辆信息--第四部,车辆取还地址
 */
public class RentCarFourStepActivity extends BaseActivity {
    //设置收取地点
    private TextView revertCarPlace;
    //车辆信息描述
    private CarInfo carInfo;
    /**
     * On recreation this is the fragment the system restored, found by its tag, rather than a new
     * one.
     */
    private MapFragment fragment;
    //是否重新设置交车地点
    private boolean isReserPlace;
    //车辆信息未通过审核时重新提交时为true
    private boolean isRecovery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_car_four_step);

        //初始化UI
        initUI();

        // A new map fragment is added only on first creation, because after recreation the
        // fragment manager restores it by tag, so adding one again would duplicate it.
        if (null == savedInstanceState) {
            fragment = new MapFragment();
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_map_panel, fragment, MapFragment.class.getName()).commit();
        } else {
            fragment = (MapFragment) this.getSupportFragmentManager().findFragmentByTag(MapFragment.class.getName());
        }
        //初始化数据
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();

        initActionBar();
        revertCarPlace = (TextView) findViewById(R.id.tv_revert_car_addrs);

        AppContext.getInstance().addLocation(null);
    }

    @Override
    protected void initData() {
        super.initData();
        // "isModify" marks a plain change of the hand-over place; on success the screen then
        // closes instead of moving on to the photo step.
        isReserPlace = getIntent().getBooleanExtra("isModify", false);
        isRecovery = getIntent().getBooleanExtra("isRecovery", false);

        if (isReserPlace) {
            setTitle("重设交车地点");
        } else {
            setTitle(R.string.title_rent_set_revert_place);
        }
        carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        findViewById(R.id.btn_next_step).setOnClickListener(listener);
        findViewById(R.id.rl_revert_car_addr).setOnClickListener(listener);
        // initData runs after the fragment is set up, so that this flag reaches the map on both
        // the fresh and the restored path.
        if (fragment != null) {
            fragment.setIsShowCurrentLoaction(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A latitude or longitude of 0 counts as unset, and then the last global GPS fix is used.
        // After a search result the coordinates are set, because onActivityResult runs before
        // onResume.
        if (carInfo != null && carInfo.getLatitude() != 0 && carInfo.getLongitude() != 0) {
            if (fragment != null) {
                fragment.showCarLocation(carInfo.getLatitude(), carInfo.getLongitude());
            }
            revertCarPlace.setText("交车地点：" + carInfo.getRevertCarAddrs());
        } else {
            DbGPSInfo gpsInfo = GlobalInfo.getInstance().getGpsInfo();
            setRevertGpsInfo(gpsInfo);
        }
    }

    //设置交车地址
    public void setRevertGpsInfo(DbGPSInfo gpsInfo) {
        if (gpsInfo != null) {
            // Degrees are scaled to integer microdegrees for GeoPoint; for example, 39.9 becomes
            // 39900000, and the converted point is stored on carInfo.
            LatLonPoint point = LocationPointUtil.getLocation(new GeoPoint((int)(gpsInfo.getLatitude() * 1E6), (int)(gpsInfo.getLongitude() * 1E6)));
            carInfo.setLatitude(point.getLatitude());
            carInfo.setLongitude(point.getLongitude());
            // The saved address joins city, district and street with no separators, while the
            // label shows only the street part.
            carInfo.setRevertCarAddrs(new StringBuilder(String.valueOf(gpsInfo.getCity())).append(gpsInfo.getDistrict())
                    .append(gpsInfo.getAddr()).toString());
            carInfo.setCityName(gpsInfo.getCity());
            revertCarPlace.setText("交车地点:" + gpsInfo.getAddr());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4115 matches the request code used when the search screen is opened, and a canceled
        // search changes nothing.
        if (resultCode == Activity.RESULT_OK && 4115 == requestCode) {
            DbGPSInfo gpsInfo = (DbGPSInfo) data.getSerializableExtra("gpsInfo");
            setRevertGpsInfo(gpsInfo);
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_next_step:
                    setRevertCarPlace();
                    break;
                case R.id.rl_revert_car_addr:
                    Intent mapIntent = new Intent(RentCarFourStepActivity.this, SearchLocationActivity.class);
                    startActivityForResult(mapIntent, 4115);
                    break;
            }
        }

    };

    /***
     * 检测数据是否正确
     */
    public boolean isDataReady() {
        boolean isReady = true;
        // A zero coordinate or an empty address blocks submission with a toast.
        if (carInfo.getLatitude() == 0 || carInfo.getLongitude() == 0 || TextUtils.isEmpty(carInfo.getRevertCarAddrs())) {
            isReady = false;
            showToast("请输入交车详细地点");
            return isReady;
        }
        return isReady;
    }

    /***
     * 设置车辆交车地点
     */
    private void setRevertCarPlace() {
        if (Utility.isNetWorkOffAndNotify()) {
            return;
        }

        if (!isDataReady()) {
            return;
        }

        NetHTTPClient.getInstance().doSetRevertCarPlace(RentCarFourStepActivity.this, true, "", carInfo, new INetCallBack() {
            @Override
            public void onFinish(ResponseData responseData) {
                if (responseData.isSuccess()) {
                    // When only the place is being changed, listeners get a local broadcast to
                    // refresh, and this screen is finished.
                    if (isReserPlace) {  //重新设置
                        LocalBroadcastManager.getInstance(RentCarFourStepActivity.this).sendBroadcast(new Intent("com.galnemex.rentCar.mycar_update"));
                        ActivityStackManager.getInstance().finishActivity();
                    } else {
                        Intent mapIntent = new Intent(RentCarFourStepActivity.this, RentCarFiveStepNewActivity.class);
                        // Only a resubmission after a failed review forwards the audit record,
                        // which the photo step uses to hide slots that are already approved.
                        if (isRecovery) {  //车辆资料未通过审核，重新提交
                            MyOnAuditCarInfo auditCarInfo = (MyOnAuditCarInfo) getIntent().getSerializableExtra("myOnAuditCarInfo");
                            mapIntent.putExtra("isRecovery", isRecovery);
                            mapIntent.putExtra("myOnAuditCarInfo", auditCarInfo);
                        }
                        mapIntent.putExtra("id", carInfo.getId());
                        startActivity(mapIntent);
                    }
                } else {
                    showToast(responseData.getErrorText());
                }
            }
        });
    }
}
