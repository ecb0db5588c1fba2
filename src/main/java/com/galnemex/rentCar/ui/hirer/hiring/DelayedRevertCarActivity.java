/*
 * Lets a hirer pick a delay of 1 to 8 hours for returning the rented car, previews the extra rent,
 * the insurance share and the new return time, and then submits the request. The order arrives as
 * the serializable "orderInfo" extra. The +/- buttons change duration, which drives updateDelayUI.
 * applyDelayRevertCar reads the hour count back from the displayed text, recomputes the amounts in
 * hundredths, sends them, and on success returns RESULT_OK and closes.
 */
package com.galnemex.rentCar.ui.hirer.hiring;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnemex.frame.model.bean.newbean.MyOrderInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.utils.DateTime;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

/**
 * 租客申请延迟还车页面
 */
public class DelayedRevertCarActivity extends BaseActivity {

	private TextView orginalReverttime, delayCost, insuranceCost, delayRevertTime, delayDuration;
	private MyOrderInfo order;
	/**
	 * Selected delay in hours, kept between 1 and 8 by the click handler; it starts at 1 to match
	 * the initial updateDelayUI(1) call.
	 */
	private int duration = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delayed_revert_car);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle(R.string.title_delayped_revert);
		orginalReverttime = (TextView) findViewById(R.id.tv_orginal_revert_time);
		delayCost = (TextView) findViewById(R.id.tv_delay_cost);
		insuranceCost = (TextView) findViewById(R.id.tv_delay_insurance_cost);
		delayRevertTime = (TextView) findViewById(R.id.tv_delay_revert_time);
		delayDuration = (TextView) findViewById(R.id.tv_delay_duration);
	}

	@Override
	protected void initData() {
		super.initData();
		// Every later step dereferences order, so the launching intent must supply this extra.
		order = (MyOrderInfo) getIntent().getSerializableExtra("orderInfo");
		
		orginalReverttime.setText(order.getOrder().getUIRevertCarTime());
		updateDelayUI(1);
		findViewById(R.id.bottom_left_button).setOnClickListener(listener);
		findViewById(R.id.bottom_right_button).setOnClickListener(listener);
		findViewById(R.id.btn_increase).setOnClickListener(listener);
		findViewById(R.id.btn_decrease).setOnClickListener(listener);
	}
	
	/**
	 * Recomputes every preview from the hourly price. For price 30 and 3 hours, the delay cost is
	 * 90, insurance is 13.5 (15%) when the hirer bought insurance and 0 otherwise, and the new
	 * return time is the original plus 3 × 3,600,000 ms.
	 */
	private void updateDelayUI(int delayHour) {
		delayDuration.setText(String.valueOf(delayHour));
		double delay = order.getTimeRentPrice() * delayHour;
		delayCost.setText(Utility.formatDoubleToRMB(delay));
		if (!order.isHirerBuyInsurance()) {
			insuranceCost.setText(Utility.formatDoubleToRMB(0));
		} else {
			insuranceCost.setText(Utility.formatDoubleToRMB(delay * 0.15));
		}
		long revertCarMills = order.getOrder().getRevertCarTime();
		// The 1000L makes the product a long before it is added to the millisecond timestamp.
		DateTime dateTime = new DateTime(revertCarMills + delayHour * 3600 * 1000L);
		delayRevertTime.setText(dateTime.getStringDate("yyyy/MM/dd HH:mm"));
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bottom_left_button:
				ActivityStackManager.getInstance().finishActivity();
				break;
			
			case R.id.bottom_right_button:
				applyDelayRevertCar();
				break;
				
			case R.id.btn_increase:
				// 延迟1到8小时
				duration = duration + 1;
				if (duration >= 8) {
					duration = 8;
				}
				updateDelayUI(duration);
				break;
				
			case R.id.btn_decrease:
				duration = duration - 1;
				if (duration <= 1) {
					duration = 1;
				}
				updateDelayUI(duration);
				
			default:
				break;
			}
		}
	};
	
	private void applyDelayRevertCar() {
		if (Utility.isNetWorkOffAndNotify()) return;
		
		// The hour count is taken from the shown text, so the request always uses the value the
		// user last saw.
		int delay = Integer.valueOf(delayDuration.getText().toString());
		if (delay <= 0 || delay > 8) {
			showToast("请选择延时时长");
			return;
		}
		
		// Amounts are sent in hundredths. Price 35.5 for 3 hours gives round(10650.0) = 10650.
		// Insurance then truncates 10650 × 0.15 = 1597.5 to 1597, while the screen showed 15.975
		// formatted.
		int delayCast = (int) Math.round(order.getTimeRentPrice() * delay * 100);
		int insuranceCast = 0;
		if (order.isHirerBuyInsurance()) {
			insuranceCast = (int) (delayCast * 0.15);
		}
		NetHTTPClient.getInstance().doApplyDelayRevertCar(this, true, "", order.getOrder().getOrderId(), 
				delay, delayCast, insuranceCast, 
				new INetCallBack() {
			@Override
			public void onFinish(ResponseData response) {
				if (response.isSuccess()) {
					Intent data = new Intent();
					setResult(RESULT_OK, data);
					ActivityStackManager.getInstance().finishActivity();
				} else {
					showToast(response.getErrorText());
				}
			}
		});
	}
}
