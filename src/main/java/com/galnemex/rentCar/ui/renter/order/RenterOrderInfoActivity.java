/*
 * Lets the car owner view one order and act on it. initData reads the order id and calls the
 * inherited loadData, and the loaded order ends up in setValue, which sets the texts and button
 * labels from the order's RenterOrderStatus. The click listener reads the same status again and
 * picks the matching action, so the two switches must stay in step. Server actions share
 * updateCallBack, which reloads the order and tells list pages to refresh. Screens opened with
 * request 4117 also reload the order when they return RESULT_OK. The orderId and orderInfo fields
 * come from the base class and are shared by all of these paths.
 */
package com.galnemex.rentCar.ui.renter.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galnemex.frame.model.bean.newbean.MyOrderInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.DelayStatus;
import com.galnemex.frame.types.RenterOrderStatus;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.AppraiseActivity;
import com.galnemex.rentCar.ui.common.ExplainTreatyActivity;
import com.galnemex.rentCar.ui.common.dialog.CusListDialog;
import com.galnemex.rentCar.ui.common.order.BaseOrderInfoActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.utils.Utility;

/**
 * 车主的订单页 (租客一侧为 HirerOrderInfoActivity). 按订单的 RenterOrderStatus 显示状态文字,
 * 两个底部按钮做车主的操作: 接受或拒绝订单, 处理延时还车申请, 确认收车, 违约取消, 评价租客.
 * 启动参数: "id" 订单 id; 打开时删除该订单的通知.
 */
public class RenterOrderInfoActivity extends BaseOrderInfoActivity {

    /**
     * Headline line that starts with the order status.
     */
    private TextView orderStatus;
    private TextView orderInfoTip;//订单状态有关的数值，比如倒计时
    private TextView orderExplain;//订单提示语
    /**
     * Secondary hint line; several states clear it to an empty string rather than hiding it.
     */
    private TextView orderTip;
    /**
     * setValue changes the text, visibility and clickability of both bottom buttons on every
     * reload.
     */
    private Button leftBtn;
    private Button rightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout resource carries the hirer-side name; it must still contain every id that
        // initUI looks up.
        setContentView(R.layout.activity_hirer_order_info);

        // initUI must run first, because initData can lead to setValue, which writes into the
        // views initUI looks up.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Set before initActionBar is called; the title bar's next button gets the call-center
        // background a few lines below.
        nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCallCenter();
            }
        };

        initActionBar();
        setTitle(R.string.title_order);
        setNextTitleBackground(R.drawable.btn_call_center);
        orderStatus = (TextView) findViewById(R.id.tv_order_status);
        orderInfoTip = (TextView) findViewById(R.id.tv_info_tip);
        orderExplain = (TextView) findViewById(R.id.tv_explain_order);
        orderTip = (TextView) findViewById(R.id.tv_order_tip);
        leftBtn = (Button) findViewById(R.id.bottom_left_button);
        rightBtn = (Button) findViewById(R.id.bottom_right_button);
        // Both buttons share one listener, which branches on the view id and then on the current
        // status.
        leftBtn.setOnClickListener(listener);
        rightBtn.setOnClickListener(listener);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing or zero id means no order is loaded and no notification is cleared, so the
        // page stays empty.
        orderId = getIntent().getLongExtra("id", 0);
        if (orderId > 0) {
            loadData(orderId);
            // 已经看过的订单, 通知中心不再提醒
            NetHTTPClient.getInstance().doUpdateNotifyNotificationBar(this, false, "", orderId, new INetCallBack() {
                @Override
                public void onFinish(ResponseData response) {
                }
            });
        }
    }

    @Override
    protected boolean setValue(final MyOrderInfo orderInfo) {
        // When the base class rejects the order, the views keep whatever they showed before.
        if (!super.setValue(orderInfo)) {
            return false;
        }
        // These resets are needed because setValue runs again after each reload, and earlier
        // states may have hidden the info line or the left button or made the left button
        // unclickable.
        orderInfoTip.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setClickable(true);
        // The same status drives the action chosen in the click listener.
        final RenterOrderStatus status = orderInfo.getRenterOrderStatus();
        switch (status) {
            case eStatusWaitAccept:
                orderStatus.setText("订单状态：等待您接受");
                // The UI date time here is the time left before the unaccepted order is cancelled.
                orderInfoTip.setText(orderInfo.getUIDateTime() + "后超时取消");
                orderExplain.setText("接受订单后请按时交车");
                orderTip.setText("取车时间:" + orderInfo.getOrder().getUIObtainCarTime());
                leftBtn.setText("拒绝");
                rightBtn.setText("接受");
                break;
            case eStatusWaitOfferCar:
                orderStatus.setText("订单状态：等待交车");
                orderInfoTip.setText("交车时间:" + orderInfo.getOrder().getUIObtainCarTime());
                orderExplain.setText("请与租客当面确认车况，有问题请拍照存证");
                orderTip.setText("租客确认提车后开始用车");
                leftBtn.setText("取消订单");
                rightBtn.setText("联系租客");
                break;
            case eStatusRenting:
            // Renting and overdue share the delay handling; only the headline and the info line
            // differ.
            case eStatusOutTime:
                if (status == RenterOrderStatus.eStatusRenting) {
                    orderStatus.setText("订单状态：出租中");
                    orderInfoTip.setText(orderInfo.getUIDateTime() + "后到期");
                } else {
                    orderStatus.setText("订单状态：租客超时用车");
                    orderInfoTip.setText("超时" + orderInfo.getOrderTimeOut());
                }
                orderExplain.setText("『交车地点』可以查看车辆位置与交接地点");
                orderTip.setText("");
                final DelayStatus delayStatus = orderInfo.getDelayStatus();
                // 只有租客申请了延时还车, 左右按钮才是拒绝与同意
                if (delayStatus == DelayStatus.eStatusApplying) {
                    orderTip.setText("租客申请延时还车" + orderInfo.getUIDelayTimeDuration() + "，收入"
                            + Utility.formatDoubleToRMB(orderInfo.getDelayCostOrIncome()));
                    leftBtn.setText("拒绝延时");
                    rightBtn.setText("同意延时");
                } else {
                    // With no pending request, the left button becomes a label that shows the
                    // delay outcome; the next setValue makes it clickable again.
                    leftBtn.setClickable(false);
                    leftBtn.setText(delayStatus == DelayStatus.eStatusAccepted ? "已同意延时"
                            : delayStatus == DelayStatus.eStatusRefused ? "已拒绝延时" : "未申请延时");
                    // When the order is overdue, the listener sends the right button to
                    // doRetrieveCar; when it is renting, the button calls the renter.
                    rightBtn.setText(status == RenterOrderStatus.eStatusOutTime ? "确认收车" : "联系租客");
                }
                break;
            case eStatusRetrieveCar:
                orderStatus.setText("订单状态：等待收车");
                orderInfoTip.setText(orderInfo.getUIDateTime() + "后将自动确认");
                orderExplain.setText("请与租客当面确认车况与费用，避免不必要的纠纷");
                orderTip.setText("租客已还车，请确认收车");
                leftBtn.setText("联系租客");
                rightBtn.setText("确认收车");
                break;
            case eStatusTradeDone:
                orderStatus.setText("订单状态：交易完成");
                orderInfoTip.setText("收入:" + Utility.formatDoubleToRMB(orderInfo.getUIOrderMoney()));
                orderExplain.setText("可以在『订单详情』里查看本次交易明细");
                orderTip.setText("");
                leftBtn.setVisibility(View.GONE);
                // The listener opens the appraisal screen only if the renter has not been
                // appraised yet; otherwise it closes the page.
                rightBtn.setText(orderInfo.isRenterAppraised() ? "返回" : "评价租客");
                break;
            case eStatusRefuse:
                orderStatus.setText("订单状态：已拒绝");
                orderInfoTip.setVisibility(View.GONE);
                orderExplain.setText("拒绝理由：" + orderInfo.getRefuseReason());
                orderTip.setText("");
                leftBtn.setVisibility(View.GONE);
                rightBtn.setText("返回");
                break;
            default:// 已取消, 已冻结
                // The status value indexes the string array, so the array needs an entry at every
                // value this default branch can receive, or the lookup throws
                // ArrayIndexOutOfBoundsException.
                orderStatus.setText("订单状态：" + getResources().getStringArray(R.array.renter_order_status)[status.getValue()]);
                orderInfoTip.setVisibility(View.GONE);
                orderExplain.setText("");
                orderTip.setText("");
                leftBtn.setVisibility(View.GONE);
                rightBtn.setText("返回");
                break;
        }
        return true;
    }

    /**
     * 按钮的动作按当前状态决定, 与 setValue 里同一状态的按钮文字一致.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the order at click time, so the action follows the last order that was loaded.
            final RenterOrderStatus status = orderInfo.getRenterOrderStatus();
            final boolean delayApplying = orderInfo.getDelayStatus() == DelayStatus.eStatusApplying;
            final String phoneNum = orderInfo.getPhoneNum();
            switch (v.getId()) {
                // Branch order matters. An overdue order with a pending delay request goes to
                // doDealDelay first; without one it falls through to doRetrieveCar.
                case R.id.bottom_right_button:
                    if (status == RenterOrderStatus.eStatusWaitAccept) {
                        doAgreeOrRefuse(true, "");
                    } else if ((status == RenterOrderStatus.eStatusRenting || status == RenterOrderStatus.eStatusOutTime)
                            && delayApplying) {
                        doDealDelay(true);
                    } else if (status == RenterOrderStatus.eStatusRetrieveCar
                            || status == RenterOrderStatus.eStatusOutTime) {
                        doRetrieveCar();
                    } else if (status == RenterOrderStatus.eStatusWaitOfferCar
                            || status == RenterOrderStatus.eStatusRenting) {
                        callPhone("", "确认呼叫" + phoneNum + "?", phoneNum);
                    } else if (status == RenterOrderStatus.eStatusTradeDone && !orderInfo.isRenterAppraised()) {
                        final Intent intent = new Intent(RenterOrderInfoActivity.this, AppraiseActivity.class);
                        // false selects appraising the renter rather than the car; a RESULT_OK
                        // return reloads the order through request 4117.
                        intent.putExtra("isAppraiseForCar", false);
                        intent.putExtra("orderInfo", orderInfo);
                        startActivityForResult(intent, 4117);
                    } else {
                        // Covers refused, cancelled and already-appraised orders. It finishes
                        // whatever activity is on top of ActivityStackManager's stack, which is
                        // this page while it is in front.
                        ActivityStackManager.getInstance().finishActivity();
                    }
                    break;
                case R.id.bottom_left_button:
                    if (status == RenterOrderStatus.eStatusWaitAccept) {
                        // The refusal request is sent only after a reason is chosen from the
                        // dialog.
                        chooseRefuseReason();
                    } else if (status == RenterOrderStatus.eStatusWaitOfferCar) {
                        // 车主违约取消: 支付违约金后取消订单
                        final Intent intent = new Intent(RenterOrderInfoActivity.this, ExplainTreatyActivity.class);
                        intent.putExtra("orderInfo", orderInfo);
                        // false tells the screen that the owner, not the hirer, is cancelling.
                        intent.putExtra("isHirerOrder", false);
                        startActivityForResult(intent, 4117);
                    } else if ((status == RenterOrderStatus.eStatusRenting || status == RenterOrderStatus.eStatusOutTime)
                            && delayApplying) {
                        // A renting order with no pending delay request falls past every branch,
                        // so its label-only left button does nothing.
                        doDealDelay(false);
                    } else if (status == RenterOrderStatus.eStatusRetrieveCar) {
                        callPhone("", "确认呼叫" + phoneNum + "?", phoneNum);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the appraisal and the cancellation screens use 4117, so a successful return from
        // either one reloads the order.
        if (Activity.RESULT_OK == resultCode && 4117 == requestCode) {
            loadData(orderId);
        }
    }

    private void chooseRefuseReason() {
        // The chosen string is sent to the server word for word as the refusal reason.
        final String[] reasons = getResources().getStringArray(R.array.renter_refuse_reason);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.listitem_car_model, R.id.tv_car_name, reasons);
        CusListDialog.newInstance(this, adapter, new CusListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position) {
                // Picking an item sends the refusal right away, with no further confirmation.
                doAgreeOrRefuse(false, reasons[position]);
            }
        });
    }

    private void doAgreeOrRefuse(boolean isAgree, String reason) {
        // Each of the three action methods has this guard: with no network it shows a toast and
        // sends nothing.
        if (Utility.isNetWorkOffAndNotify()) {
            return;
        }
        // Accepting passes an empty reason.
        NetHTTPClient.getInstance().doRenterAgreeOrRefuse(this, true, "", orderId, isAgree, reason, updateCallBack);
    }

    private void doDealDelay(boolean isAgree) {
        if (Utility.isNetWorkOffAndNotify()) {
            return;
        }
        // isAgree picks accepting or rejecting the renter's delay request.
        NetHTTPClient.getInstance().doRenterDealDelayRevertCarApply(this, true, "", orderId, isAgree, updateCallBack);
    }

    private void doRetrieveCar() {
        if (Utility.isNetWorkOffAndNotify()) {
            return;
        }
        NetHTTPClient.getInstance().doRenterRetrieveCar(this, true, "", orderId, updateCallBack);
    }

    /** 操作成功后重新读取订单, 并通知订单列表刷新 */
    private final INetCallBack updateCallBack = new INetCallBack() {
        @Override
        public void onFinish(ResponseData response) {
            if (response.isSuccess()) {
                loadData(orderId);
                // List pages that want the refresh must register for this exact action string with
                // LocalBroadcastManager.
                LocalBroadcastManager.getInstance(RenterOrderInfoActivity.this).sendBroadcast(new Intent("com.galnemex.rentCar.listview_update"));
            } else {
                // On failure the order is not reloaded, so the page keeps its current state and
                // only shows the error text.
                showToast(response.getErrorText());
            }
        }
    };
}
