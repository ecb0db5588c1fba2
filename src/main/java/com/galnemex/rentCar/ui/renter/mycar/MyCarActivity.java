/*
 * Shows the signed-in owner's cars one at a time and routes edits of the shown car to other
 * screens. initData reads an optional car id from the intent and calls loadData. loadData fetches
 * the car list, picks the car to show and passes it to setValue, which fills the picture, status,
 * prices and counters. When there is more than one car, the title gains an arrow, and tapping it
 * opens a popup list over the same myCarInfos list to switch cars. A local broadcast only marks
 * the data stale, and the reload runs on the next onResume. Every action other than opening the
 * popup does nothing while currentMyCar is null.
 */
package com.galnemex.rentCar.ui.renter.mycar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.bean.CarDataInfo;
import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.CarPic;
import com.galnemex.frame.model.bean.InsuranceType;
import com.galnemex.frame.model.bean.MyCarInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.SimpleInputActivity;
import com.galnemex.rentCar.ui.common.dialog.CustomAlertDialog;
import com.galnemex.rentCar.ui.common.map.MapDetailActivity;
import com.galnemex.rentCar.ui.renter.adapter.MyCarListAdapter;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarFourStepActivity;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.DisplayOption;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.widget.PopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the cars from the last successful fetch. getInfoFromList and the popup adapter both
     * read this one list.
     */
    private ArrayList<MyCarInfo> myCarInfos;
    /**
     * Car id requested through the "id" extra, with 0 meaning none. loadData uses it only on the
     * first successful non-empty load and then resets it to 0, so later reloads keep whichever car
     * the user has switched to.
     */
    private long carId = 0L;

    private TextView carBrand, carTimeRentPrice, browerCount, followCount, carRentTip, rentCount, totalIncome;
    private PopWindow popwindow;
    private ImageView carPic, carRentStatus;
    /**
     * Set by the broadcast receiver and cleared by onResume, so an update that arrives while
     * another screen is on top causes one reload when this screen returns.
     */
    private boolean isRefresh = false;
    /**
     * The car whose data is on screen. It stays null until the first successful non-empty load,
     * and a reload sets it to null when the list no longer contains its id.
     */
    private MyCarInfo currentMyCar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_renting_car);
        // initUI must run first because loadData's callback writes into the views that initUI
        // finds.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle(R.string.title_my_car);
        carPic = (ImageView) findViewById(R.id.image_car_pic);
        carRentStatus = (ImageView) findViewById(R.id.image_rent_status);
        carRentTip = (TextView) findViewById(R.id.tv_car_rent_status);
        carBrand = (TextView) findViewById(R.id.tv_car_brand);
        carTimeRentPrice = (TextView) findViewById(R.id.tv_price);
        browerCount = (TextView) findViewById(R.id.tv_brower_count);
        followCount = (TextView) findViewById(R.id.tv_follow_count);
        rentCount = (TextView) findViewById(R.id.tv_rent_count);
        totalIncome = (TextView) findViewById(R.id.tv_total_income);

    }

    @Override
    protected void initData() {
        super.initData();
        carId = getIntent().getLongExtra("id", 0);
        myCarInfos = new ArrayList<MyCarInfo>();
        loadData();
        // Paired with the unregister call in onDestroy; senders must broadcast this exact action
        // string for the refresh flag to be set.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.galnemex.rentCar.mycar_update"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadData replaces the list contents in place only on success. Doing it in place also
        // keeps the popup adapter, which holds this same list, in step.
        if (isRefresh) {
            isRefresh = false;
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Called only when loadData finds more than one car. Adds a 32x32 down arrow to the right of
     * the title text and makes the title clickable, and onClick routes that click to
     * createTitlePopup.
     */
    private void showMyCarPopList() {
        TextView actionBarTitle = (TextView) findViewById(R.id.title);
        Drawable img = getResources().getDrawable(R.drawable.ic_down);
        img.setBounds(0, 0, 32, 32);
        actionBarTitle.setCompoundDrawables(null, null, img, null);
        actionBarTitle.setOnClickListener(this);
    }

    /**
     * Builds the popup on first use and reuses it afterwards; its adapter receives myCarInfos
     * itself, so contents refreshed in place appear on the next show without rebuilding.
     */
    private void createTitlePopup() {

        if (popwindow == null) {
            if (myCarInfos == null) {
                return;
            }
            View layout = LayoutInflater.from(this).inflate(R.layout.popwindow_list_view, null);
            popwindow = PopWindow.createListViewPopWindow(this, layout, new MyCarListAdapter(this, myCarInfos), new PopWindow.OnPopItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position) {
                            // Compares by car id rather than by object, since a reload fills the
                            // list with new MyCarInfo objects; choosing the car already shown only
                            // resets the title and skips rebinding the views.
                            MyCarInfo carInfo = (MyCarInfo) parent.getAdapter().getItem(position);
                            boolean isSetValue = false;
                            if (currentMyCar == null || carInfo.getCar().getId() != currentMyCar.getCar().getId()) {
                                currentMyCar = carInfo;
                                isSetValue = true;
                            }
                            setTitle(currentMyCar.getCar().getMyCarPlate());
                            if (isSetValue) {
                                setValue(currentMyCar);
                            }
                        }
                    }
            );
        }
        popwindow.setIsShowShadows(false);
        popwindow.show(findViewById(R.id.title_view), 0, 0);
    }

    /**
     * Fills the detail views from one car, and a null argument leaves the screen unchanged. The
     * picture, car and summary sections are each skipped on their own when their part is null, so
     * that section keeps its previous values.
     */
    private void setValue(MyCarInfo carInfo) {

        if (carInfo != null) {

            ArrayList<CarPic> carPicList = carInfo.getCarImageList();
            String url = null;
            if (null != carPicList) {
                // Takes the first picture whose image type is 0, and url stays null if none
                // matches. The loop variable hides the carPic ImageView field only inside the
                // loop, so the display call after it targets the view.
                for (CarPic carPic : carPicList) {
                    if (carPic.getImageType() == 0) {
                        url = carPic.getThumbCarPic_640x360();
                        break;
                    }
                }

                ImageLoader.getInstance().displayImage(url, carPic, DisplayOption.getFullMainOption());
            }
            final CarInfo carInfoA = carInfo.getCar();

            if (null != carInfoA) {
                // The airport plan row is wired and shown only when the current user allows
                // airport rentals; its click listener is attached here instead of in loadData.
                if (GlobalInfo.getInstance().getUser().isAllowAirportRent()) {
                    findViewById(R.id.ll_airport_rent_plan).setOnClickListener(this);
                    findViewById(R.id.ll_airport_rent_plan).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_airport_rent_plan).setVisibility(View.GONE);
                }
                // The status label and switch icon follow the car's rent flag, and onClick reads
                // the same flag to decide which way a tap toggles.
                if (carInfoA.isCarRent()) {
                    carRentTip.setText("出租中");
                    carRentStatus.setImageResource(R.drawable.i_ico_rent_switch_yes);
                } else {
                    carRentTip.setText("下架中");
                    carRentStatus.setImageResource(R.drawable.i_ico_rent_switch_no);
                }

                carBrand.setText(carInfoA.getBrand() + " " + carInfoA.getModel());
                // If the three getters return 30, 200 and 1200, the label reads ¥30/时  ¥200/日
                // ¥1200/周.
                carTimeRentPrice.setText("¥" + carInfoA.getUITimePrice()
                        + "/时" + "  ¥" + carInfoA.getUIDayPrice() + "/日 ¥" + carInfoA.getUIWeekPrice() + "/周");
            }

            CarDataInfo carDataInfo = carInfo.getCarSummaryInfo();
            if (carDataInfo != null) {
                browerCount.setText(String.valueOf(carDataInfo.getBrowerCount()));
                followCount.setText(String.valueOf(carDataInfo.getCollectCount()));
                rentCount.setText(String.valueOf(carDataInfo.getRentConut()));
                totalIncome.setText(Utility.formatDouble(carDataInfo.getTotalIncom()));
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                createTitlePopup();
                break;
            case R.id.ll_edit_car:
                // 编辑我的车信息
                if (currentMyCar != null) {
                    Intent intentEditCarInfo = new Intent(MyCarActivity.this, EditMyCarFirstActivity.class);
                    intentEditCarInfo.putExtra("myCarInfo", currentMyCar);
                    intentEditCarInfo.putExtra("isModify", true);
                    startActivity(intentEditCarInfo);
                }
                break;
            case R.id.image_rent_status:// 设置出租状态
                if (currentMyCar != null) {
                    // isRented is the requested new state. Turning a car on is sent at once, while
                    // taking it off first asks for confirmation, and only the right-hand dialog
                    // button sends that request.
                    boolean isRented = !currentMyCar.getCar().isCarRent();
                    if (isRented) {
                        setIsRentMyCar(true);
                    } else {
                        final CustomAlertDialog dialog = CustomAlertDialog.newInstance(MyCarActivity.this, new CustomAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonCilck(View view, boolean isRight) {
                                if (isRight) {
                                    setIsRentMyCar(false);
                                }
                            }
                        });
                        dialog.setContent("确认下架车辆？");
                        dialog.setNotarizeText("下架");
                        dialog.show();
                    }

                }

                break;
            case R.id.ll_reset_price:// 重新定价
                if (currentMyCar != null) {
                    Intent intentRentCarPrice = new Intent(MyCarActivity.this, ResetRentCarPriceActivity.class);
                    intentRentCarPrice.putExtra("carInfo", currentMyCar.getCar());
                    startActivity(intentRentCarPrice);
                }
                break;
            case R.id.ll_reset_revert_car_place:// 修改租车时间和地址
                if (currentMyCar != null) {
                    Intent intentRentTime = new Intent(MyCarActivity.this, RentCarFourStepActivity.class);
                    intentRentTime.putExtra("isModify", true);
                    intentRentTime.putExtra("carInfo", currentMyCar.getCar());
                    startActivity(intentRentTime);
                }

                break;
            case R.id.ll_car_desc:// 车辆描述
                if (currentMyCar != null) {
                    Intent intentCarDesc = new Intent(MyCarActivity.this, SimpleInputActivity.class);
                    intentCarDesc.putExtra("carInfo", currentMyCar.getCar());
                    intentCarDesc.putExtra("intputType", 2);
                    startActivity(intentCarDesc);
                }
                break;
            case R.id.ll_airport_rent_plan://送机服务
                if (currentMyCar != null) {
                    Intent intent = new Intent(MyCarActivity.this,
                            AirportRentPlanSetActivity.class);
                    intent.putExtra("id", currentMyCar.getCar().getId());
                    intent.putExtra("isFromMyCar", true);
                    startActivity(intent);
                }
                break;
            case R.id.ll_car_insurance:// 全险设置
                if (currentMyCar != null) {
                    Intent intentInsurance = new Intent(MyCarActivity.this, SetInsuranceActivity.class);
                    intentInsurance.putExtra("id", currentMyCar.getCar().getId());
                    // The insurance setting is wrapped in an InsuranceType object for the extra,
                    // while the car id is passed as a plain long.
                    InsuranceType type = new InsuranceType();
                    type.setType(currentMyCar.getCar().getInsuranceType());
                    intentInsurance.putExtra("insuranceType", type);
                    startActivity(intentInsurance);
                }
                break;
            case R.id.ll_car_location:
                if (currentMyCar != null) {
                    // The location map opens only for cars with fitted hardware; other cars get a
                    // prompt offering a call to customer service instead.
                    if (currentMyCar.getCar().isFixHardware()) {
                        Intent intentMap = new Intent(MyCarActivity.this, MapDetailActivity.class);
                        intentMap.putExtra("object", currentMyCar.getCar());
                        intentMap.putExtra("isFromMyCar", true);
                        startActivity(intentMap);
                    } else {
                        callPhone("", "安装了示例盒子才能监控车辆位置，请联系客服电话400-000-0000申领", "400-000-0000");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when offline, after the user is notified, or when not logged in. Results fill a
     * temporary list and replace the list only on success, so a failed request leaves the shown data
     * as it was.
     */
    public void loadData() {
        if (!Utility.isNetWorkOffAndNotify()) {
            if (GlobalInfo.getInstance().isLogin()) {
                // The client fills this temporary list, so myCarInfos is untouched until the
                // response is known to be a success.
                final ArrayList<MyCarInfo> tmpList = new ArrayList<MyCarInfo>();
                NetHTTPClient.getInstance().getMyCarList(this, true, "", tmpList, new INetCallBack() {
                    @Override
                    public void onFinish(ResponseData data) {
                        if (data.isSuccess()) {
                            myCarInfos.clear();
                            myCarInfos.addAll(tmpList);
                            if (!myCarInfos.isEmpty()) {
                                // Selection order is the intent's car id on the first load, then
                                // the car already shown, then the first car. Example: opened with
                                // id 42, the first load shows car 42 and clears carId; after the
                                // user switches to car 7, a later reload keeps car 7.
                                if (carId > 0) {
                                    currentMyCar = getInfoFromList(carId);
                                    carId = 0L;
                                } else {
                                    if (currentMyCar != null) {
                                        currentMyCar = getInfoFromList(currentMyCar.getCar().getId());
                                    } else {
                                        currentMyCar = myCarInfos.get(0);
                                    }
                                }
                                // setValue ignores null, which is what getInfoFromList returns
                                // when the wanted id is missing from the new list.
                                setValue(currentMyCar);
                                // The action rows become clickable only once there is a car to act
                                // on, so an empty result leaves them without listeners;
                                // registering again on later loads just replaces the same
                                // listener.
                                findViewById(R.id.ll_reset_price).setOnClickListener(MyCarActivity.this);
                                findViewById(R.id.ll_reset_revert_car_place).setOnClickListener(MyCarActivity.this);
                                findViewById(R.id.ll_car_desc).setOnClickListener(MyCarActivity.this);
                                findViewById(R.id.ll_edit_car).setOnClickListener(MyCarActivity.this);
                                findViewById(R.id.ll_car_location).setOnClickListener(MyCarActivity.this);
                                findViewById(R.id.ll_car_insurance).setOnClickListener(MyCarActivity.this);
                                findViewById(R.id.image_rent_status).setOnClickListener(MyCarActivity.this);
                            }
                            //判断是否多辆车，则显示切换车辆的箭头
                            if (myCarInfos.size() > 1) {
                                showMyCarPopList();
                            }
                        } else {
                            showToast(data.getErrorText());
                        }
                    }
                });
            }
        }
    }

    /**
     * Only sets the flag; the reload itself is deferred to onResume.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isRefresh = true;
        }
    };

    /**
     * Linear search by car id over myCarInfos, returning null for an empty list or no match. The
     * parameter hides the carId field of the same name.
     */
    private MyCarInfo getInfoFromList(long carId) {
        if (!myCarInfos.isEmpty()) {
            for (MyCarInfo myCarInfo : myCarInfos) {
                if (carId == myCarInfo.getCar().getId()) {
                    return myCarInfo;
                }
            }
        }
        return null;
    }

    /**
     * Sends the new rent flag for the current car. The local model and the switch icon change only
     * after the server reports success, so a failed request leaves both as they were.
     */
    private void setIsRentMyCar(final boolean isRent) {
        if (!Utility.isNetWorkOffAndNotify()) {
            if (currentMyCar != null) {
                NetHTTPClient.getInstance().doUpdateRentCarStatus(MyCarActivity.this, true,
                        "", currentMyCar.getCar().getId(),
                        isRent, new INetCallBack() {
                            @Override
                            public void onFinish(ResponseData responseData) {
                                if (responseData.isSuccess()) {
                                    // Updating the model here keeps the direction of the next tap
                                    // in onClick correct.
                                    currentMyCar.getCar().setIsCarRent(isRent);
                                    if (isRent) {
                                        carRentStatus.setImageResource(R.drawable.i_ico_rent_switch_yes);
                                        showToast("打开成功");
                                    } else {
                                        carRentStatus.setImageResource(R.drawable.i_ico_rent_switch_no);
                                        showToast("关闭成功");
                                    }
                                } else {
                                    showToast(responseData.getErrorText());
                                }

                            }
                        }
                );
            }
        }
    }
}
