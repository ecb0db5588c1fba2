/*
 * Lets the user rate either a car rental or a hirer for one order and sends the rating to the
 * server. The boolean extra read in initData chooses which of the two. initData reads the order
 * from the launching intent and fills the screen, and the confirm button is wired only when an
 * order was passed. On click, submitData validates the rating bar and the text through
 * isDataReady, then builds the car or hirer appraisal and posts it through NetHTTPClient. A
 * successful reply returns RESULT_OK to the caller and closes the screen; a failed one shows the
 * server's error text.
 */
package com.galnemex.rentCar.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnemex.frame.model.bean.AppraiseForCar;
import com.galnemex.frame.model.bean.AppraiseForHirer;
import com.galnemex.frame.model.bean.newbean.MyOrderInfo;
import com.galnemex.frame.model.bean.newbean.UserInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.DisplayOption;
import com.galnemex.rentCar.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppraiseActivity extends BaseActivity {
    private RatingBar appraiseGrade;
    private EditText appraiseContent;
    private MyOrderInfo orderInfo;
    private boolean isAppraiseForCar;

    /**
     * Single click handler for the screen; only the confirm button is routed to it, and only once
     * initData has found an order.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_notarize_appraise: // 确认评价
                    submitData();
                    break;
            }
        }
    };

    /**
     * initUI must run before initData, because initData sets hints and visibility on the views
     * that initUI looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setContentView(R.layout.activity_appraise);
        initUI();
        initData();
    }

    protected void initUI() {
        super.initUI();
        initActionBar();
        appraiseGrade = (RatingBar) findViewById(R.id.ratingbar);
        appraiseContent = (EditText) findViewById(R.id.et_appraise);
    }

    protected void initData() {
        super.initData();

        // Defaults to false, so a caller that omits the extra gets the hirer form.
        isAppraiseForCar = getIntent().getBooleanExtra("isAppraiseForCar", false);
        orderInfo = (MyOrderInfo) getIntent().getSerializableExtra("orderInfo");
        // Without an order nothing is filled in and the confirm button keeps no listener, so
        // pressing it does nothing; this also keeps submitData from reading a null order.
        if (orderInfo != null) {
            if (!isAppraiseForCar) {
                // 评价租客
                setTitle("评价租客");
                appraiseContent.setHint("输入您对本租客的评价");
                // The hirer's avatar and name block is shown only on this branch; the car branch
                // leaves it as laid out.
                findViewById(R.id.ll_user_info).setVisibility(View.VISIBLE);

                UserInfo user = orderInfo.getUserInfo();
                ImageView avatar = (ImageView) findViewById(R.id.avatar);
                TextView brifName = (TextView) findViewById(R.id.tv_brief_name);
                ImageLoader.getInstance().displayImage(user.getThumbAvatarUrl(), avatar,
                        DisplayOption.getAvatarThumbOption());
                brifName.setText(user.getFullName());

            } else {
                // 评价租车
                setTitle("租用" + orderInfo.getCar().getCarBrand());
                appraiseContent.setHint("输入您对此次租车的评价");
                findViewById(R.id.tv_appraise_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_look_over_detail).setVisibility(View.GONE);
            }

            findViewById(R.id.btn_notarize_appraise).setOnClickListener(listener);
        }
    }

    /**
     * The rating is checked first, so with neither a rating nor text only the rating hint is
     * shown. Text that is blank after trimming counts as empty, so a reply of only spaces is
     * refused.
     */
    private boolean isDataReady() {
        if (appraiseGrade.getRating() <= 0) {
            showToast(R.string.tip_select_rating);
        } else {
            if (TextUtils.isEmpty((appraiseContent.getText().toString().trim()))) {
                showToast(R.string.tip_input_appraise);
            } else {
                return true;
            }
        }
        return false;
    }

    private void submitData() {
        // Both checks must pass: isDataReady shows its own hint on failure, and the network helper
        // both tests and notifies when offline, so an offline tap sends nothing.
        if (isDataReady() && !Utility.isNetWorkOffAndNotify()) {

            if (isAppraiseForCar) {
                // 车辆评价
                AppraiseForCar appraise = new AppraiseForCar();
                appraise.setAppraiseContent(appraiseContent.getText().toString().trim());
                // The float rating is truncated toward zero: a bar at 3.5 is sent as 3, and if the
                // bar allows half steps, a rating of 0.5 passes isDataReady but is sent as 0.
                appraise.setAppraiseScore((int) appraiseGrade.getRating());
                // The car appraisal is keyed by both car and order, while the hirer branch below
                // uses the order and the hirer's user id.
                appraise.setCarId(orderInfo.getCar().getCarId());
                appraise.setOrderId(orderInfo.getOrder().getOrderId());

                NetHTTPClient.getInstance().addAppraiseForCar(this, true, "", appraise, new INetCallBack() {
                    @Override
                    public void onFinish(ResponseData resp) {
                        if (resp.isSuccess()) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            // The empty intent only carries RESULT_OK back to the caller; closing
                            // goes through the app's activity stack manager.
                            ActivityStackManager.getInstance().finishActivity();
                        } else {
                            showToast(resp.getErrorText());
                        }
                    }
                });

            } else {
                // 车主给租客评价
                AppraiseForHirer appraise = new AppraiseForHirer();
                appraise.setAppraiseContent(appraiseContent.getText().toString().trim());
                appraise.setAppraiseScore((int) appraiseGrade.getRating());
                appraise.setOrderId(orderInfo.getOrder().getOrderId());
                appraise.setHirerId(orderInfo.getUserInfo().getUserId());

                NetHTTPClient.getInstance().addAppraiseForHirer(this, true, "", appraise, new INetCallBack() {
                    @Override
                    public void onFinish(ResponseData resp) {
                        if (resp.isSuccess()) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            ActivityStackManager.getInstance().finishActivity();
                        } else {
                            showToast(resp.getErrorText());
                        }
                    }
                });
            }
        }
    }

}
