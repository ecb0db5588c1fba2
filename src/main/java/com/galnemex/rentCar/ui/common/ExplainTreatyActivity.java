/*
 * Explains the penalty for breaking an order and lets the user act on it, with the role chosen by
 * the intent's isHirerOrder flag. initData fetches the penalty amount for that role into the
 * violation field and labels the single button. For one role, a click gets a payment transaction
 * number from the server and starts the UnionPay plugin, whose result arrives in onActivityResult.
 * For the other role, a confirm dialog showing the penalty leads to an order cancel request.
 * Either success ends in finishActiviy, which returns RESULT_OK, sends a local broadcast and
 * closes the screen.
 */
package com.galnemex.rentCar.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.galnemex.frame.model.bean.newbean.MyOrderInfo;
import com.galnemex.frame.model.pay.ViolationPay;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.parser.TNResData;
import com.galnemex.frame.widget.CusProgressDialog;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.dialog.CustomAlertDialog;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class ExplainTreatyActivity extends BaseActivity implements View.OnClickListener {
	private boolean isHirerOrder;
	private MyOrderInfo orderInfo;
	/**
	 * Written only by the two account callbacks; until one succeeds it keeps its default 0.0,
	 * which is what the cancel dialog then shows.
	 */
	private double violation;     // 违约费用

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setContentView(R.layout.activity_explain_treaty);
		initUI();
		initData();
	}

	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle(R.string.title_explain_treaty);
	}

	protected void initData() {
		super.initData();
		orderInfo = (MyOrderInfo) getIntent().getSerializableExtra("orderInfo");
		isHirerOrder = getIntent().getBooleanExtra("isHirerOrder", false);

		// Both requests store into the same violation field; which one runs depends only on the
		// flag, which defaults to false when absent.
		if (!isHirerOrder) { // 租车人
			getRenterAccount(orderInfo.getOrder().getOrderId());
		} else {             // 租客
			getHirerAccount(orderInfo.getOrder().getOrderId());
		}

		Button button = (Button) findViewById(R.id.btn_union_pay);
		button.setText(!isHirerOrder ? "前往银联支付" : "取消订单");
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_union_pay:
				if (!isHirerOrder) { // 租车人
					doRenterUnionViolationPay();
				} else {             // 租客
					doHirerCancelOrder();
				}
				break;
		}
	}

	private void doHirerCancelOrder() {
		CustomAlertDialog dialog = CustomAlertDialog.newInstance(this, new CustomAlertDialog.OnButtonClickListener() {
			@Override
			public void onButtonCilck(View view, boolean isPositiveClick) {
				if (isPositiveClick) {
					doCancelOrder(orderInfo.getOrder().getOrderId());
				}
			}
		});
		dialog.setCustomeTitle(R.string.alert);
		// The amount goes through String.valueOf, so a double such as 50 appears as 50.0 in the
		// resource's format slot.
		String s = String.format(getResources().getString(R.string.alert_treaty), String.valueOf(violation));
		dialog.setContent(s);
		dialog.show();
	}

	private void doRenterUnionViolationPay() {
		if (!Utility.isNetWorkOffAndNotify()) {

			// TNData is an inner class, so it needs an enclosing TNResData instance; the request
			// fills it and the callback reads the transaction number back from it.
			final TNResData.TNData data = (new TNResData()).new TNData();
			NetHTTPClient.getInstance().doHirerOrRenterPayViolationAndCancelOrder(this, false, "", this.orderInfo.getOrder().getOrderId(), data, new INetCallBack() {
				@Override
				public void onFinish(ResponseData resp) {
					if (resp.isSuccess()) {
						// A successful reply without a transaction number cannot start the
						// payment, so it is reported as a failure.
						if (!TextUtils.isEmpty(data.getTn())) {
							// The plugin reports back through onActivityResult on this activity.
							UPPayAssistEx.startPayByJAR(ExplainTreatyActivity.this, PayActivity.class, null, null, data.getTn(), "00");
						} else {
							showToast("操作失败，请稍后重试");
						}
					} else {
						showToast(resp.getErrorText());
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*************************************************
		 * 处理银联手机支付控件返回的支付结果
		 ************************************************/
		if (resultCode == RESULT_OK && data != null) {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("SUCCESS")) {
				// A confirmed payment closes the screen at once; passing true skips the waiting
				// dialog.
				doFinishActivity(true);
			} else if (str.equalsIgnoreCase("FAIL")) {
				showToast("支付失败,请重新尝试");
			} else if (str.equalsIgnoreCase("CANCEL")) {
				showToast("支付已取消");
			}
		}
	}

	/*
	 * 获取租客账户余额 用来提示租客要扣除的违约费用
	 */
	private void getHirerAccount(long orderId) {
		// Skipped when offline or when the order id is not positive; violation then keeps its
		// previous value.
		if (!Utility.isNetWorkOffAndNotify() && orderId > 0) {
			final ViolationPay violationPay = new ViolationPay();

			NetHTTPClient.getInstance().getHirerViolationCost(this, true, "", orderId, violationPay, new INetCallBack() {
				@Override
				public void onFinish(ResponseData resp) {
					if (resp.isSuccess()) {
						violation = violationPay.getUIViolationPay();
					} else {
						showToast(resp.getErrorText());
					}
				}
			});
		}
	}

	// 获取租车人账户余额 用来显示要支付的违约金
	private void getRenterAccount(long orderId) {
		if (!Utility.isNetWorkOffAndNotify() && orderId > 0) {
			final ViolationPay violationPay = new ViolationPay();

			NetHTTPClient.getInstance().getRenterAccountRemainingSum(this, true, "", orderId, violationPay, new INetCallBack() {
				@Override
				public void onFinish(ResponseData resp) {
					if (resp.isSuccess()) {
						violation = violationPay.getUIViolationPay();
					} else {
						showToast(resp.getErrorText());
					}
				}
			});
		}
	}

	private void finishActiviy() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		// Sent before closing, so any receiver registered locally for this action can refresh its
		// list.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.galnemex.rentCar.listview_update"));
		ActivityStackManager.getInstance().finishActivity();
	}

	/**
	 * true closes at once; false shows a non-cancelable progress dialog for 7000 ms, then closes
	 * whether or not the dialog is still up.
	 */
	private void doFinishActivity(boolean flag) {
		if (flag) {
			finishActiviy();
		} else {
			final CusProgressDialog cusProgressDialog = new CusProgressDialog(this,
					R.style.CustomDialog, "支付确认中");
			cusProgressDialog.setCancelable(false);
			cusProgressDialog.show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (cusProgressDialog.isShowing()) {
						cusProgressDialog.dismiss();
					}
					finishActiviy();
				}
			}, 7000);
		}
	}

	private void doCancelOrder(long ordeId) {
		if (!Utility.isNetWorkOffAndNotify() && ordeId > 0) {
			// The server request carries the role and the order's current status along with the
			// id.
			NetHTTPClient.getInstance().doCancelOrder(this, true, "", isHirerOrder, ordeId, orderInfo.getOrderStatus(), new INetCallBack() {
				@Override
				public void onFinish(ResponseData resp) {
					if (resp.isSuccess()) {
						// This path is reached only from the hirer button, so isHirerOrder is true
						// here and the screen closes at once.
						doFinishActivity(isHirerOrder);
					} else {
						showToast(resp.getErrorText());
					}
				}
			});
		}
	}

}
