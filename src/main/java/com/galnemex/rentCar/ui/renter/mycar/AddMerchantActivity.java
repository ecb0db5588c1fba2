/*
 * Registers a merchant: it collects a contact name, a merchant name and a car count, then sends
 * them through the shared HTTP client. On success it opens the completion screen and finishes
 * itself. The order in onCreate matters: initUI binds the views before initData writes the tip
 * text into them and wires the three buttons to onClick. The "isCurrentCityOpen" intent extra only
 * chooses which of two tip texts is shown.
 */
package com.galnemex.rentCar.ui.renter.mycar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarCompleteActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

/**
 * 商户注册
 */
public class AddMerchantActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Car count sent with the registration; onClick keeps it between 3 and 99, and it starts at
	 * the lower bound.
	 */
	private int carNum = 3;
	private boolean isCurrentCityOpen;

	private TextView tip;
	private TextView tvCarNum;
	private EditText userName;
	private EditText merchantName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_merchant);
		initUI();
		initData();
	}

	@Override
	protected void initUI()
	{
		super.initUI();

		initActionBar();
		this.setTitle("出租车辆");

		tip = (TextView) findViewById(R.id.tv_tip);
		tvCarNum = (TextView) findViewById(R.id.tv_car_num);
		userName = (EditText) findViewById(R.id.et_user_name);
		merchantName = (EditText) findViewById(R.id.et_merchant_name);
	}

	@Override
	protected void initData()
	{
		super.initData();
		isCurrentCityOpen = getIntent().getBooleanExtra("isCurrentCityOpen", false);
		if (isCurrentCityOpen)
			tip.setText("如果您是商户，登记信息，会有专人联系您");
		else
			tip.setText("您所在的城市尚未开通个人出租业务\n如果您是商户，登记信息，会有专人联系您");

		findViewById(R.id.btn_increase).setOnClickListener(this);
		findViewById(R.id.btn_decrease).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_increase:
				// Increment first, then clamp: at 99, pressing increase gives 100, which is reset
				// to 99.
				if(++carNum >= 99)
					carNum = 99;
				tvCarNum.setText(""+carNum);
				break;
			case R.id.btn_decrease:
				// Same clamp at the bottom: from 3, decrease gives 2, which is reset to 3.
				if(--carNum <= 3)
					carNum = 3;
				tvCarNum.setText(""+carNum);
				break;
			case R.id.btn_submit:
				submit();
				break;
		}
	}

	private void submit() {
		// Nothing is sent when Utility.isNetWorkOffAndNotify returns true.
		if (!Utility.isNetWorkOffAndNotify())
		{
			String name = userName.getText().toString().trim();
			String merchant = merchantName.getText().toString().trim();
			// Both fields are trimmed first, so whitespace-only input counts as empty and leads to
			// the fill-in toast instead of a request.
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(merchant))
			{
				NetHTTPClient.getInstance().addMerchant(AddMerchantActivity.this, true, "", merchant, name, carNum, new INetCallBack() {
					@Override
					public void onFinish(ResponseData data) {
						if(data.isSuccess())
						{
							Intent intent = new Intent(AddMerchantActivity.this, RentCarCompleteActivity.class);
							// The completion screen always gets true here, whatever value this
							// screen was opened with.
							intent.putExtra("isCurrentCityOpen", true);
							startActivity(intent);
							ActivityStackManager.getInstance().finishActivity();
						}
						else {
							showToast(data.getErrorText());
						}
					}
				});
			}
			else
				showToast("请填写全部信息");

		}
	}
}
