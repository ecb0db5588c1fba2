/*
 * Shows one rental order from the hirer's side. The order id comes from the launching intent and
 * is handed to loadData. Given a loaded order, setValue maps its hirer status, and its delay
 * status while the car is in use, onto a status line, two tip texts, an explanation and the two
 * bottom buttons. The shared click listener reads the same status again to decide what each button
 * does, so the labels set in setValue and the branches in onClick must be changed together. Child
 * screens report back through onActivityResult, which reloads the order on success; confirming
 * pickup reloads directly and broadcasts a list-refresh intent.
 */
package com.galnemex.rentCar.ui.hirer.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnemex.frame.model.bean.OrderInfo;
import com.galnemex.frame.model.bean.newbean.MyOrderInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.DelayStatus;
import com.galnemex.frame.types.HirerOrderStatus;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.AppraiseActivity;
import com.galnemex.rentCar.ui.common.ExplainTreatyActivity;
import com.galnemex.rentCar.ui.common.order.BaseOrderInfoActivity;
import com.galnemex.rentCar.ui.hirer.hiring.DelayedRevertCarActivity;
import com.galnemex.rentCar.ui.hirer.hiring.PayingActivity;
import com.galnemex.rentCar.ui.hirer.hiring.RevertCarActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.utils.Utility;

/**
 * Relies on BaseOrderInfoActivity for orderId, orderInfo, nextListener, loadData, callPhone,
 * doCancelOrder and showToast, none of which are declared here.
 */
public class HirerOrderInfoActivity extends BaseOrderInfoActivity {


    private TextView orderStatus;
    private TextView orderInfoTip;//订单状态有关的数值，比如倒计时
    private TextView orderExplain;//订单提示语
    private TextView orderTip;
    /**
     * Both buttons are looked up and wired inside setValue, not in onCreate, so these fields stay
     * null until the first setValue call gets past the base check.
     */
    private Button leftBtn;
    private Button rightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hirer_order_info);

        // setContentView has to come first, because views in this layout are looked up later by
        // id.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Replaces the inherited action-bar action with a call to the fixed number written in the
        // strings, passing an empty first argument, a confirmation prompt and the number to dial.
        nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone("", "确认呼叫" + "400-000-0000" + "?", "400-000-0000");
            }
        };

        initActionBar();
        setTitle(R.string.title_order);
        setNextTitleBackground(R.drawable.btn_call_center);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra yields 0, and the positive check below then skips loading, so no order
        // details are shown; a negative id is skipped the same way.
        orderId = getIntent().getLongExtra("id", 0);
        if (orderId > 0) {
            loadData(orderId);
        }
    }

    @Override
    protected boolean setValue(final MyOrderInfo orderInfo) {
        // When the base class rejects the order, this returns before any view is touched, so the
        // screen keeps whatever it showed before.
        if (!super.setValue(orderInfo)) {
            return false;
        }

        orderStatus = (TextView) findViewById(R.id.tv_order_status);
        orderInfoTip = (TextView) findViewById(R.id.tv_info_tip);
        orderExplain = (TextView) findViewById(R.id.tv_explain_order);
        orderTip = (TextView) findViewById(R.id.tv_order_tip);
        leftBtn = (Button) findViewById(R.id.bottom_left_button);
        rightBtn = (Button) findViewById(R.id.bottom_right_button);
        // Attaching the listener again on each reload just replaces the earlier one; in Android
        // this also makes the button clickable again.
        leftBtn.setOnClickListener(listener);
        rightBtn.setOnClickListener(listener);
        // Visibility is reset on every call because a reload can move from a state that hid these
        // views, such as waiting for payment, to one that shows them.
        leftBtn.setVisibility(View.VISIBLE);
        orderInfoTip.setVisibility(View.VISIBLE);

        final HirerOrderStatus status = orderInfo.getHirerOrderStatus();
        // A status without a case below leaves every text and button as it was before this call.
        switch (status) {
            case eStatusWaitPay:
                orderStatus.setText("订单状态：等待支付");
                orderInfoTip.setText("尚需支付：" + Utility.formatDoubleToRMB(orderInfo.getUIOrderMoney()));
                orderExplain.setText("由于银联预授权规则，需要将租车押金单独拆分支付");
                // In this state the value from getUIDateTime is followed by the word for minutes,
                // so here it is shown as a count of minutes.
                orderTip.setText("请在" + orderInfo.getUIDateTime() + "分钟内支付完成，否则订单将自动取消\n支付完成后车主会收到你的租车请求");
                leftBtn.setVisibility(View.GONE);
                rightBtn.setText("去支付");
                break;
            case eStatusWaitResponse:
                orderStatus.setText("订单状态：等待车主接受");
                orderInfoTip.setText(orderInfo.getUIDateTime() + "后超时取消");
                orderExplain.setText("可以电话联系车主处理订单~");
                orderTip.setText(orderInfo.getUIDateTime() + "内车主未响应则自动取消订单及预授权。");
                leftBtn.setText("取消订单");
                rightBtn.setText("联系车主");
                break;
            case eStatusWaitObtainCar:
                orderStatus.setText("订单状态：等待提车");
                orderInfoTip.setText("提车时间:" + orderInfo.getOrder().getUIObtainCarTime());
                orderExplain.setText("请确保车辆安全整洁、油量够用，有问题请拍照存证");
                orderTip.setText("携带身份证、驾驶证与本手机准时提车\n确认提车开始用车，或行程开始后45分钟自动确认");
                leftBtn.setText("取消订单");
                rightBtn.setText("确认提车");
                break;
            case eStatusUsing:
                orderStatus.setText("订单状态：正在用车");
                orderInfoTip.setText(orderInfo.getUIDateTime() + "后到期");
                orderExplain.setText("『交车地点』可以查看车辆位置与交接地点");
                orderTip.setText("");
                // The left button only shows the delay state by default; the case for no delay
                // request is the only one that makes it clickable again. The click handler for the
                // in-use state can therefore only start a delay request when none exists.
                leftBtn.setClickable(false);
                final DelayStatus delayStatus = orderInfo.getDelayStatus();
                switch (delayStatus) {
                    case eStatusNotApply:
                        leftBtn.setText(("申请延时还车"));
                        leftBtn.setClickable(true);
                        leftBtn.setBackgroundColor(this.getResources().getColor(R.color.button_left));
                        break;
                    case eStatusApplying:
                        leftBtn.setText(("等待车主处理"));
                        leftBtn.setBackgroundColor(this.getResources().getColor(R.color.button_left));
                        break;
                    case eStatusAccepted:
                        leftBtn.setText(("车主同意延迟"));
                        leftBtn.setBackgroundColor(this.getResources().getColor(R.color.button_left));
                        break;
                    case eStatusRefused:
                        leftBtn.setText(("车主拒绝延迟"));
                        // A refused delay gets a different background colour from the other three
                        // delay states.
                        leftBtn.setBackgroundColor(this.getResources().getColor(R.color.orange_red));
                        break;
                    default:
                        break;
                }
                rightBtn.setText("还车");
                break;
            case eStatusCancel:
                orderStatus.setText("订单状态：订单已取消");
                // Checked in order: a system auto-cancel hides the amount line, then a penalty
                // case splits on who cancelled (self pays the shown amount, otherwise it is
                // received), and any other cancel hides the amount too.
                if (orderInfo.isSystemAutoCancel()) {
                    orderInfoTip.setVisibility(View.GONE);
                    orderExplain.setText("下单后一小时内未支付完成，订单自动取消");
                    orderTip.setText("租车押金与违章押金将即时解除预授权");
                } else if (orderInfo.isHasViolation()) {
                    if (orderInfo.isSelfCancelOrder()) {
                        orderInfoTip.setText("支付违约金：" + Utility.formatDoubleToRMB(orderInfo.getUIOrderMoney()));
                        orderExplain.setText("合理的时间规划可以避免违约损失哦~");
                        orderTip.setText("租车押金余额与违章押金将即时解除预授权");
                    } else {
                        orderInfoTip.setText("收入违约金:" + Utility.formatDoubleToRMB(orderInfo.getUIOrderMoney()));
                        orderExplain.setText("对方已支付违约金，您可以再租一辆车~");
                        orderTip.setText("租车押金与违章押金将即时解除预授权");
                    }
                } else {
                    orderInfoTip.setVisibility(View.GONE);
                    orderExplain.setText("下单后电话联系车主有助于提高租车的成功率");
                    orderTip.setText("已取消订单，车主将不再收到请求\n租车及违章预授权即时解除");
                }
                leftBtn.setVisibility(View.GONE);
                rightBtn.setText("返回");
                break;
            case eStatusRefuse:
                orderStatus.setText("订单状态：求租被拒绝");
                orderInfoTip.setVisibility(View.GONE);
                orderExplain.setText("下单后电话联系车主有助于提高租车的成功率");
                final String fullName = orderInfo.getUserInfo().getFullName();
                final String refuseReason = orderInfo.getRefuseReason();
                // The owner's name and refusal reason are put into the message by position: the
                // first %s takes the name, the second the reason.
                final String format = String.format("车主%s拒绝了你的订单，理由是 :\n%s", fullName, refuseReason);
                orderTip.setText(format);
                leftBtn.setVisibility(View.GONE);
                rightBtn.setText("返回");
                break;
            case eStatusTradeDone:
                orderStatus.setText("订单状态：交易完成");
                orderInfoTip.setText("花费:" + Utility.formatDoubleToRMB(orderInfo.getUIOrderMoney()));
                orderExplain.setText("租车预授权将在车主确认后返还，违章押金将在确认无违章后返还");
                orderTip.setText("可以在『订单详情』里查看本次交易明细");
                leftBtn.setVisibility(View.GONE);
                // This label must match the TradeDone branch of the right button: an order already
                // rated finishes the screen, otherwise the rating screen opens.
                rightBtn.setText(orderInfo.isHirerAppraised() ? "返回" : "前往评价");
                break;
            case eStatusRevertCar:
                orderStatus.setText("订单状态：等待车主收车");
                orderInfoTip.setText(orderInfo.getUIDateTime() + "后将自动确认");
                orderExplain.setText("请与车主当面确认车况与费用，避免不必要的纠纷");
                orderTip.setText("已还车，等待车主收车");
                leftBtn.setVisibility(View.GONE);
                rightBtn.setText("联系车主");
                break;
            case eStatusOutTime:
                orderStatus.setText("订单状态：超时用车");
                orderInfoTip.setText("超时" + orderInfo.getOrderTimeOut());
                orderExplain.setText("超时用车将支付双倍租金");
                orderTip.setText("您已超时用车，请尽快还车，减少损失");
                leftBtn.setText("联系车主");
                rightBtn.setText("还车");
                break;
        }
        return true;
    }

    /**
     * Each button branches on the current status, not on its label, so the branches below must
     * match the texts set in setValue.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bottom_right_button: {
                    // Right button: waiting to pay opens payment; waiting for a response or for
                    // the owner to take the car back calls the owner; waiting for pickup confirms
                    // pickup; in use or overdue opens the return screen; a finished trade rates or
                    // closes; every other state, such as cancelled or refused, closes the screen.
                    if (orderInfo.getHirerOrderStatus() == HirerOrderStatus.eStatusWaitPay) {
                        final Intent intent = new Intent(HirerOrderInfoActivity.this, PayingActivity.class);
                        intent.putExtra("id", orderId);
                        // The payment screen is told it was opened from an existing order and gets
                        // the stored order id.
                        intent.putExtra("isFromOrderList", true);
                        startActivityForResult(intent, 4117);
                    } else if (orderInfo.getHirerOrderStatus() == HirerOrderStatus.eStatusWaitResponse
                            || orderInfo.getHirerOrderStatus() == HirerOrderStatus.eStatusRevertCar) {
                        final String phoneNum = orderInfo.getPhoneNum();
                        callPhone("", "确认呼叫" + phoneNum + "?", phoneNum);
                    } else if (orderInfo.getHirerOrderStatus() == HirerOrderStatus.eStatusWaitObtainCar) {
                        doObtainCar();

                    } else if (orderInfo.getHirerOrderStatus() == HirerOrderStatus.eStatusUsing
                            || orderInfo.getHirerOrderStatus() == HirerOrderStatus.eStatusOutTime) {
                        final Intent intent = new Intent(HirerOrderInfoActivity.this, RevertCarActivity.class);
                        // The return screen gets the id from the nested order object rather than
                        // from the orderId field.
                        intent.putExtra("id", orderInfo.getOrder().getOrderId());
                        startActivityForResult(intent, 4117);
                    } else if (orderInfo.getHirerOrderStatus() == HirerOrderStatus.eStatusTradeDone) {
                        if (orderInfo.isHirerAppraised()) {
                            ActivityStackManager.getInstance().finishActivity();
                        } else {
                            final Intent intent = new Intent(HirerOrderInfoActivity.this, AppraiseActivity.class);
                            intent.putExtra("isAppraiseForCar", true);
                            intent.putExtra("orderInfo", orderInfo);
                            startActivityForResult(intent, 4117);
                        }
                    } else {
                        // Cancelled and refused orders end up here, which fits their label meaning
                        // go back.
                        ActivityStackManager.getInstance().finishActivity();
                    }
                    break;
                }
                case R.id.bottom_left_button: {
                    // Left button: a pending request is cancelled directly, but in the
                    // waiting-for-pickup state the cancel label opens the terms screen with the
                    // order. The in-use state opens the delay request and the overdue state calls
                    // the owner. No other state acts, and in those the button is hidden.
                    if (orderInfo.getHirerOrderStatus() == HirerOrderStatus.eStatusWaitResponse) {
                        doCancelOrder(true);
                    } else if (orderInfo.getHirerOrderStatus() == HirerOrderStatus.eStatusWaitObtainCar) {
                        final Intent intent = new Intent(HirerOrderInfoActivity.this, ExplainTreatyActivity.class);
                        intent.putExtra("orderInfo", orderInfo);
                        intent.putExtra("isHirerOrder", true);
                        startActivityForResult(intent, 4117);
                    } else if (orderInfo.getHirerOrderStatus() == HirerOrderStatus.eStatusUsing) {
                        final Intent intent = new Intent(HirerOrderInfoActivity.this, DelayedRevertCarActivity.class);
                        intent.putExtra("orderInfo", orderInfo);
                        // This request uses its own code, but onActivityResult treats both codes
                        // the same way.
                        startActivityForResult(intent, 4116);
                    } else if (orderInfo.getHirerOrderStatus() == HirerOrderStatus.eStatusOutTime) {
                        final String phoneNum = orderInfo.getPhoneNum();
                        callPhone("", "确认呼叫" + phoneNum + "?", phoneNum);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child screens that end with any other result, such as the back key, leave the shown
        // order as it is.
        if (Activity.RESULT_OK == resultCode) {
            // Both request codes lead to a full reload of the order, so the status, texts and
            // buttons are rebuilt from fresh data.
            if (4117 == requestCode || 4116 == requestCode) {
                loadData(orderId);
            }
        }
    }

    private void doObtainCar() {
        // When the check reports no network, no request is sent and the screen stays as it is.
        if (Utility.isNetWorkOffAndNotify()) {
            return;
        }
        // An empty holder is passed to the client call; it is not read again in this method.
        final OrderInfo outInfo = new OrderInfo();
        NetHTTPClient.getInstance().doHirerObtainCar(this, true, "", orderId, outInfo, new INetCallBack() {
            @Override
            public void onFinish(ResponseData response) {
                if (response.isSuccess()) {
                    // After a successful pickup confirmation the order is reloaded so the screen
                    // moves to its next state, and the broadcast lets list screens listening for
                    // that action refresh too.
                    loadData(orderId);
                    LocalBroadcastManager.getInstance(HirerOrderInfoActivity.this).sendBroadcast(new Intent("com.galnemex.rentCar.listview_update"));
                } else {
                    // On failure the order is not reloaded; only the error text from the response
                    // is shown.
                    showToast(response.getErrorText());
                }
            }
        });
    }

}
