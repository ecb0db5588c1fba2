/*
 * Shows and adjusts the daily rent price of the car passed in the arguments; CarInfo derives the
 * hourly and weekly prices from it. onViewCreated reads the mode flags and the car, then requests
 * a suggested price that fills the shared suggestPrice bean. The request's callback either applies
 * the suggestion or shows the car's existing prices. Holding the plus or minus button repeats a
 * one-step change, and setRentCarPrice sends the car and then moves on or closes, depending on the
 * mode.
 */
package com.galnemex.rentCar.ui.renter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnemex.frame.Logger;
import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.MyOnAuditCarInfo;
import com.galnemex.frame.model.bean.SuggestPrice;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarFourStepActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseFragment;
import com.galnemex.rentCar.utils.Utility;

public class SetRentCarPriceFragment extends BaseFragment {

    private TextView price;
    private TextView timePrice;
    private TextView weekPrice;

    private CarInfo carInfo;

    /**
     * Filled in place by the suggestion request. setTipPriceValue and the bound checks pass its UI
     * price to CarInfo, so before the response arrives they see the bean's initial value.
     */
    private final SuggestPrice suggestPrice = new SuggestPrice();

    /**
     * Taken from the isResetPrice argument, not from isModify.
     */
    private boolean isModify;

    private boolean isRecovery;

    public SetRentCarPriceFragment() {
        super();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_rent_car_price, null);
        initUI(view);
        initData(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            isModify = bundle.getBoolean("isResetPrice", false);
            isRecovery = bundle.getBoolean("isRecovery", false);
        }

        carInfo = (CarInfo) bundle.getSerializable("carInfo");

        // Without a car, no suggestion is requested and the price rows stay as inflated.
        if (carInfo != null)
            getSuggestPrice(carInfo.getId());
    }

    private void initUI(View view) {
        this.price = (TextView) view.findViewById(R.id.tv_price);
        this.timePrice = (TextView) view.findViewById(R.id.tv_price_time);
        this.weekPrice = (TextView) view.findViewById(R.id.tv_price_week);
    }

    /**
     * 出租价格
     */
    private void setTipPriceValue(int dayPrice) {
        // Stores the day price through CarInfo, which also receives the suggested price. It then
        // shows the day, hour and week values read back from carInfo, not the argument itself.
        carInfo.setDayRentPrice(dayPrice, suggestPrice.getUIPrice());

        price.setText(String.valueOf(carInfo.getUIDayPrice()));
        timePrice.setText(String.format("%d", carInfo.getUITimePrice()));
        weekPrice.setText(String.format("%d", carInfo.getUIWeekPrice()));
    }

    private void initData(View view) {
        view.findViewById(R.id.btn_increase).setOnTouchListener(touchListener);
        view.findViewById(R.id.btn_decrease).setOnTouchListener(touchListener);
    }


    /**
     * Press-and-hold repeater: ACTION_DOWN starts it and UP or CANCEL stops it. The first step
     * runs 10 ms after the press, the second 1010 ms after that, then one step every 10 ms; for
     * example, holding for 2 s gives about 100 steps.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        private long startTime;
        private static final int interval = 10;// 按住加减按钮间隔
        private boolean first = false;
        private Handler handler;
        Runnable runnable = null;
        boolean increase;
        // Set when a bound is reached in either direction. The step that sets it still applies its
        // price, then the repeat stops.
        private boolean isReachMaxPrice = false;

        private void start() {
            Logger.i("start");
            // Cancels a repeat that is still running, so one press never drives two runnables.
            if (handler != null) {
                stop();
            }
            first = true;
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (increase) {
                        int i = carInfo.getUIDayPrice();
                        i++;


                        // The bound is tested on the price before the step; the toast appears and
                        // the stepped price is still set.
                        if (carInfo.isReachMaxPrice(suggestPrice.getUIPrice())) {
                            isReachMaxPrice = true;
                            showToast(R.string.tip_than_max_price);
                        }

                        setTipPriceValue(i);

                    } else {
                        int i = carInfo.getUIDayPrice();
                        i--;

                        if (carInfo.isReachMinPrice(suggestPrice.getUIPrice())) {
                            isReachMaxPrice = true;
                            showToast(R.string.tip_than_min_price);
                        }
                        setTipPriceValue(i);
                    }

                    // The step after the first waits an extra second, so a tap held longer than 10
                    // ms but under about a second changes the price by exactly one.
                    if (first) {
                        Logger.i("first true");
                        handler.postDelayed(this, interval + 1000);
                    } else {
                        Logger.i("first false");
                        handler.postDelayed(this, interval);
                    }
                    first = false;

                    if (isReachMaxPrice) {
                        stop();
                    }
                }
            };

            startTime = System.currentTimeMillis();
            handler.postDelayed(runnable, interval);
        }

        private void stop() {
            Logger.i("stop");
            if (handler != null) {
                handler.removeCallbacks(runnable);
                runnable = null;
            }
            first = false;
            isReachMaxPrice = false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Logger.i("onTouch");
            // The direction is taken again from the touched view on every event.
            increase = v.getId() == R.id.btn_increase;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    start();
                    Logger.i("ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.i("ACTION_UP");
                    stop();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Logger.i("ACTION_CANCEL");
                    stop();
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the UP and CANCEL events coming to this listener, so the
            // repeat can be stopped.
            return true;

        }
    };


    /**
     * 获取建议价格
     *
     * @param carId 车辆ID
     */
    private void getSuggestPrice(long carId) {
        // Only cars with a positive id are queried. When offline it returns after the network
        // notice.
        if (carId > 0) {

            if (Utility.isNetWorkOffAndNotify()) {
                return;
            }

            NetHTTPClient.getInstance().getSuggestCarPrice(getActivity(), true, "",
                    carId, suggestPrice, new INetCallBack() {

                        @Override
                        public void onFinish(ResponseData response) {
                            if (response.isSuccess()) {
                                // A new listing, or a car with no positive day price, takes the
                                // suggestion as its day price. In modify or recovery mode an
                                // existing price is only displayed, unchanged.
                                if (!(isModify || isRecovery) || carInfo.getUIDayPrice() <= 0)
                                    setTipPriceValue(suggestPrice.getUIPrice());
                                else {
                                    price.setText(String.valueOf(carInfo.getUIDayPrice()));
                                    timePrice.setText(String.format("%d", carInfo.getUITimePrice()));
                                    weekPrice.setText(String.format("%d", carInfo.getUIWeekPrice()));

                                }
                            } else
                                showToast(response.getErrorText());
                        }
                    });
        }
    }

    /**
     * Sends carInfo with its current prices. In modify mode it broadcasts the car-update action
     * and closes the top activity. Otherwise it opens the fourth step with the car, adding the
     * audit wrapper from the arguments in recovery mode.
     */
    public void setRentCarPrice() {
        if (Utility.isNetWorkOffAndNotify()) {
            return;
        }

        NetHTTPClient.getInstance().doSetRentCarPrice(getActivity(), true, "", carInfo, new INetCallBack() {

            @Override
            public void onFinish(ResponseData response) {
                if (response.isSuccess()) {
                    if (isModify) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                                new Intent("com.galnemex.rentCar.mycar_update"));
                        ActivityStackManager.getInstance().finishActivity();
                    } else {
                        Intent intent = new Intent(getActivity(), RentCarFourStepActivity.class);
                        intent.putExtra("carInfo", carInfo);
                        if (isRecovery) {
                            MyOnAuditCarInfo myOnAuditCarInfo = (MyOnAuditCarInfo) getArguments().getSerializable("myOnAuditCarInfo");
                            intent.putExtra("myOnAuditCarInfo", myOnAuditCarInfo);
                            intent.putExtra("isRecovery", true);
                        }
                        startActivity(intent);
                    }
                } else {
                    showToast(response.getErrorText());
                }
            }
        });
    }



}
