/*
 * Drives the staged deposit payment for an order. It loads the order's pre-authorization stages
 * into payPreAuth, renders each stage's status, and launches the UnionPay plugin with the current
 * stage's TN number. While the current stage cannot be paid yet, because it is already being paid
 * or has no TN, a 30-second poll keeps reloading the stages. The poll stops once payment can
 * continue or the page is destroyed. When every stage is paid or the order is cancelled, the page
 * either notifies the order list by local broadcast and RESULT_OK or opens the order detail page,
 * and then finishes.
 */
package com.galnemex.rentCar.ui.hirer.hiring;

import java.util.List;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnemex.frame.model.pay.OrderPayPreAuth;
import com.galnemex.frame.model.pay.OrderPreAuthInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.widget.CusProgressDialog;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.dialog.CustomAlertDialog;
import com.galnemex.rentCar.ui.hirer.order.HirerOrderInfoActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 分期付款支付流程界面
 */
public class PayingActivity extends BaseActivity {

	private TextView hireCarDeposit, violationDeposit, paying, payingMoney, payTimeout, payFinish;
	/**
	 * Shared between the request that loads the stages and every method that reads the current
	 * stage; it is created eagerly so it is never null.
	 */
	private OrderPayPreAuth payPreAuth = new OrderPayPreAuth();
	private long orderId;
	private boolean isFromOrderList = false;
	/**
	 * Set in onDestroy so that late network callbacks neither touch the views nor restart polling.
	 */
	private boolean isPageDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_non_pay);

		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();

		setTitle(R.string.title_paying);
		hireCarDeposit = (TextView) findViewById(R.id.tv_hire_car_deposit);
		violationDeposit = (TextView) findViewById(R.id.tv_violation_deposit);
		paying = (TextView) findViewById(R.id.tv_paying);
		payingMoney = (TextView) findViewById(R.id.tv_paying_money);
		payTimeout = (TextView) findViewById(R.id.tv_pay_timeout);
		payFinish = (TextView) findViewById(R.id.tv_pay_finish);
	}

	@Override
	protected void initData() {
		super.initData();
		isFromOrderList = getIntent().getBooleanExtra("isFromOrderList", false);
		// -1 marks a missing id, and no stages are loaded then; the cancel path also refuses ids
		// of 0 or below.
		orderId = getIntent().getLongExtra("id", -1);
		if (orderId > 0) {
			getPayPreAuthList(true);
		}
		
		findViewById(R.id.btn_pay_deposit).setOnClickListener(listener);
		findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The UnionPay plugin returns its outcome in the "pay_result" extra. Only SUCCESS is acted
		// on; FAIL and CANCEL leave the screen as it is.
		if (resultCode == RESULT_OK && data != null) {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("SUCCESS")) {
				
				// 结果为成功时，去商户后台查询一次再展示成功
				final CusProgressDialog cusProgressDialog = new CusProgressDialog(this, R.style.CustomDialog, "");
				cusProgressDialog.setCancelable(false);
				cusProgressDialog.show();

				// After 5 seconds the dialog closes and the stages reload with a visible progress
				// dialog; the render of that reload decides whether the order counts as paid.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (cusProgressDialog.isShowing()) {
							cusProgressDialog.dismiss();
						}
						getPayPreAuthList(true);
					}
				}, 5000);
				
			} else if (str.equalsIgnoreCase("FAIL")) {

				
			} else if (str.equalsIgnoreCase("CANCEL")) {
				
			}
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_pay_deposit:

				// The 30 seconds in the toast matches the poll interval in reGetPayPreAuthList,
				// after which a TN may have arrived or the paying flag may have cleared.
				if (!isCanContinuePay()) {
					showToast("支付出错，等待30秒再试");
					return;
				}
				doPayOrder();
				break;

			case R.id.btn_cancel:

				CustomAlertDialog dialog = CustomAlertDialog.newInstance(PayingActivity.this,
						new CustomAlertDialog.OnButtonClickListener() {
					@Override
					public void onButtonCilck(View view, boolean isOkButton) {
						if (isOkButton) {
							doCancelOrder(orderId);
						}
					}
				});
				dialog.setCustomeTitle(R.string.alert_title_cancel_order);
				dialog.setContent(getResources().getString(R.string.alert_content_cancel_order));
				dialog.show();

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Does nothing when there is no current stage. Without a TN it starts polling instead of
	 * paying. With a TN it hands it to the UnionPay plugin, whose result comes back through
	 * onActivityResult.
	 */
	private void doPayOrder() {
		OrderPreAuthInfo preInfo = payPreAuth.getCurrentPreAuth();
		if (preInfo != null) {
			if (TextUtils.isEmpty(preInfo.getTNNum())) {
				reGetPayPreAuthList(true);
			} else {
				UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, preInfo.getTNNum(), "00");
			}
		}
	}

	private void doCancelOrder(final long orderId) {
		if (Utility.isNetWorkOffAndNotify() || orderId <= 0) {
			return;
		}
		// Runs only after the user confirms in the dialog; on success it leaves the page the same
		// two ways a completed payment does.
		NetHTTPClient.getInstance().doCancelOrder(this, true, "", true, orderId,
				1, new INetCallBack() {
					@Override
					public void onFinish(ResponseData response) {
						if (response.isSuccess()) {
							if (isFromOrderList) {
								LocalBroadcastManager.getInstance(PayingActivity.this).sendBroadcast(
										new Intent("com.galnemex.rentCar.listview_update"));
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
							} else {
								Intent intent = new Intent(PayingActivity.this, HirerOrderInfoActivity.class);
								intent.putExtra("id", orderId);
								intent.putExtra("isHirerOrder", true);
								startActivity(intent);
							}
							ActivityStackManager.getInstance().finishActivity();
						} else {
							showToast(response.getErrorText());
						}
					}
				});
	}

	// 获得支付状态列表
	private void getPayPreAuthList(boolean isShowDialog) {
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		// After each successful load the UI is redrawn, and polling starts when payment cannot
		// continue or stops when it can. A failure only shows the error and leaves polling as it
		// was.
		NetHTTPClient.getInstance().getPayOrderPreAuthList(this, isShowDialog, "", orderId, payPreAuth, 
				new INetCallBack() {
					@Override
					public void onFinish(ResponseData response) {
						if (isPageDestroyed) {
							return;
						}
						if (response.isSuccess()) {
							showPreAuthPayStatusToUI();
							reGetPayPreAuthList(!isCanContinuePay());
						} else {
							showToast(response.getErrorText());
						}
					}
				});
	}

	private Handler handler = null;
	private Runnable runnable = null;
	/**
	 * Starts (true) or stops (false) the repeating reload. The null check keeps at most one
	 * poller, so the repeated calls from each poll's own callback do nothing. Stopping removes the
	 * pending post and clears both fields so a later call can start a fresh poller.
	 */
	private void reGetPayPreAuthList(boolean isNeedReLoadData) {
		if (isNeedReLoadData) {
			if (handler == null && runnable == null) {
				handler = new Handler();
				runnable = new Runnable() {
					@Override
					public void run() {
						getPayPreAuthList(false);
						// The runnable reposts itself, so the reload repeats every 30 seconds
						// until it is stopped.
						handler.postDelayed(runnable, 30 * 1000);
					}
				};
				handler.postDelayed(runnable, 30 * 1000);
			}
		} else {
			if (handler != null && runnable != null) {
				handler.removeCallbacks(runnable);
				runnable = null;
				handler = null;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// The flag is set before polling stops so that a request already in flight is ignored when
		// it returns.
		isPageDestroyed = true;
		reGetPayPreAuthList(false);
		super.onDestroy();
	}

	/**
	 * Stage 0 fills the rental-deposit row. Every other stage writes to the violation-deposit row,
	 * so with more than two stages the last one wins. A violation stage that is current and unpaid
	 * is shown as status 1 (paying), whatever the server reported.
	 */
	private void showPreAuthPayStatusToUI() {
		if (payPreAuth.getPreAuthList() == null || payPreAuth.getPreAuthList().isEmpty()) {
			return;
		}
		List<OrderPreAuthInfo> list = payPreAuth.getPreAuthList();
		for (OrderPreAuthInfo preInfo : list) {
			if (preInfo.getPayIndex() == 0) {
				hireCarDeposit.setText(preInfo.getUIPreAuthName() + " "
						+ Utility.formatDoubleToRMB(preInfo.getUIPreAuthMoney()));
				setPayStatus(hireCarDeposit, true, preInfo.getPayStatus());
			} else {
				violationDeposit.setText(preInfo.getUIPreAuthName() + " "
						+ Utility.formatDoubleToRMB(preInfo.getUIPreAuthMoney()));
				OrderPreAuthInfo doPayInfo = payPreAuth.getCurrentPreAuth();
				if (doPayInfo != null && doPayInfo.getPayIndex() == preInfo.getPayIndex() && !preInfo.isPaySuc()) {
					setPayStatus(violationDeposit, false, 1);
				} else {
					setPayStatus(violationDeposit, false, preInfo.getPayStatus());
				}
			}
		}

		// All stages are paid: the page shows the finish state and leaves through the same two
		// exits as cancellation.
		if (payPreAuth.isPaySuc()) {
			paying.setText("");
			payingMoney.setText("支付完成 正在跳转");
			payTimeout.setText("");
			
			Drawable pay_finish_drawable = getResources().getDrawable(R.drawable.ic_pay_suc);
			pay_finish_drawable.setBounds(0, 0, pay_finish_drawable.getMinimumWidth(), pay_finish_drawable.getMinimumHeight());
			payFinish.setCompoundDrawables(pay_finish_drawable, null, null, null);
			payFinish.setTextColor(getResources().getColor(R.color.color_pay_finish));
	
			if (isFromOrderList) {
				LocalBroadcastManager.getInstance(PayingActivity.this).sendBroadcast(
						new Intent("com.galnemex.rentCar.listview_update"));
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			} else {
				Intent intent = new Intent(this, HirerOrderInfoActivity.class);
				intent.putExtra("id", orderId);
				intent.putExtra("isHirerOrder", true);
				startActivity(intent);
			}
			
			ActivityStackManager.getInstance().finishActivity();
		} else {
			OrderPreAuthInfo payInfo = payPreAuth.getCurrentPreAuth();
			if (payInfo != null) {
				if (!payInfo.isPaySuc()) {
					paying.setText("正在支付  " + payInfo.getUIPreAuthName());
					payingMoney.setText(Utility.formatDoubleToRMB(payInfo.getUIPreAuthMoney()));
				}
				// Shown only when a current stage exists; the minutes come from payPreAuth.
				payTimeout.setText(String.format("未支付的订单将在%d分钟后超时", payPreAuth.getMinuteLeft()));
			}
		}
	}

	/**
	 * Maps status 0, 1 and 2 to an icon and a text colour. The flag selects the first row's icon
	 * set, which shows status 0 with the paying icon. Any other status returns without changing
	 * the view.
	 */
	private void setPayStatus(TextView txtView, boolean isHireCarDepistIng, int status) {
		Drawable pay_status_drawable;
		int color;
		switch (status) {
		case 0:
			pay_status_drawable = isHireCarDepistIng ? getResources().getDrawable(R.drawable.ic_pay_ing_2) : getResources().getDrawable(R.drawable.ic_pay_no_3);
			color = isHireCarDepistIng ? getResources().getColor(R.color.color_paying) : getResources().getColor(R.color.color_no_pay);
			break;

		case 1:
			pay_status_drawable = isHireCarDepistIng ? getResources().getDrawable(R.drawable.ic_pay_ing_2) : getResources().getDrawable(R.drawable.ic_pay_ing_3);
			color = getResources().getColor(R.color.color_paying);
			break;

		case 2:
			pay_status_drawable = getResources().getDrawable(R.drawable.ic_pay_suc);
			color = getResources().getColor(R.color.color_pay_finish);
			break;

		default:
			return;
		}

		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first; otherwise the empty default bounds would show nothing.
		pay_status_drawable.setBounds(0, 0, pay_status_drawable.getMinimumWidth(), pay_status_drawable.getMinimumHeight()); 
		txtView.setCompoundDrawables(pay_status_drawable, null, null, null);
		txtView.setTextColor(color);
	}

	// 是否允许再次进入支付界面
	private boolean isCanContinuePay() {
		// Payment may start only when the current stage is not already being paid and has a TN.
		// The pay button uses this as its gate, and the negated value is what triggers polling.
		OrderPreAuthInfo payInfo = payPreAuth.getCurrentPreAuth();
		return !payInfo.isDoPaying() && !TextUtils.isEmpty(payInfo.getTNNum());
	}
}
