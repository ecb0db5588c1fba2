/*
 * Asks the hirer to confirm returning the car: one button just closes the page, and the other
 * opens a password dialog. The password is checked locally (not empty, and at least 6 by
 * Utility.textLength), then verified by the server. Only a successful verification calls
 * doRevertCar, which submits the return for the order id from the intent. On success it sets
 * RESULT_OK, broadcasts the order-list update action and finishes.
 */
package com.galnemex.rentCar.ui.hirer.hiring;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.dialog.CusAlertDialog;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

/**
 * 租客提交还车页面
 */
public class RevertCarActivity extends BaseActivity {

	private long orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revert_car);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle(R.string.title_revert_car);
	}

	@Override
	protected void initData() {
		super.initData();
		// Defaults to 0 when the extra is absent.
		orderId = getIntent().getLongExtra("id", 0);
		findViewById(R.id.btn_continue_hire_car).setOnClickListener(listener);
		findViewById(R.id.btn_submit_revert_car).setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_continue_hire_car:
				ActivityStackManager.getInstance().finishActivity();
				break;

			case R.id.btn_submit_revert_car:
				CusAlertDialog.newInstance(RevertCarActivity.this, new CusAlertDialog.OnButtonClickListener() {
					@Override
					public void onButtonCilck(View view, String inputStr) {
						// Receives whatever the user typed in the dialog; all validation happens
						// in checkPassword.
						checkPassword(inputStr);
					}
				});
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Each step gates the next. No network, empty input or short input stops here with a toast,
	 * and the return request is sent only from the verification callback.
	 */
	private void checkPassword(String pwd) {
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			showToast("请输入密码");
		} else if (Utility.textLength(pwd) < 6) {
			showToast(R.string.tip_password_lowest_6);
		} else {
			NetHTTPClient.getInstance().doVerificationPassword(this, true, "", pwd, new INetCallBack() {
				@Override
				public void onFinish(ResponseData response) {
					if (response.isSuccess()) {
						doRevertCar();
					} else {
						showToast(response.getErrorText());
					}
				}
			});

		}
	}

	public void doRevertCar() {
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		NetHTTPClient.getInstance().doHirerRevertCar(this, true, "", orderId, new INetCallBack() {
			@Override
			public void onFinish(ResponseData response) {
				if (response.isSuccess()) {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);

					// Broadcast so that listeners of the order-list update action can refresh
					// after the return.
					LocalBroadcastManager.getInstance(RevertCarActivity.this)
						.sendBroadcast(new Intent("com.galnemex.rentCar.listview_update"));
					ActivityStackManager.getInstance().finishActivity();
				} else {
					showToast(response.getErrorText());
				}
			}
		});
	}
}
