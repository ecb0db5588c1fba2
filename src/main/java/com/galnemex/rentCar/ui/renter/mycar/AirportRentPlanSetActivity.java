/*
 * Lets the owner create, edit or delete the airport rental plan of one car: a start time, an end
 * time and an airport drop-off point. initData reads the car id and loads any saved plan, and that
 * callback then loads the airports the car may use. The date pickers and the airport chooser write
 * into shared fields (planStartTime, planEndTime, airportId, id), and the save and delete requests
 * send those fields. When a request succeeds, the screen either returns to the garage or opens
 * MyCarActivity, depending on the isFromMyCar extra.
 */
package com.galnemex.rentCar.ui.renter.mycar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnemex.frame.model.bean.Airport;
import com.galnemex.frame.model.bean.AirportCar;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.utils.DateTime;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.dialog.CustomAlertDialog;
import com.galnemex.rentCar.ui.renter.AirportListActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.widget.DateTimePickerDialog;

import java.util.ArrayList;

/**
 * 机场租车设置计划
 * 
 */

public class AirportRentPlanSetActivity extends BaseActivity {
	
	/**
	 * Plan length limits in milliseconds. The int factors fit in an int before the final long
	 * factor widens the product, so 2 years comes to 63,072,000,000 ms.
	 */
	private static final long MILLIS_PLAN_MIN_ONE_DAY = 24 * 60 * 60 * 1000L;
	private static final long MILLIS_PLAN_MAX_ONE_YEAR = 365 * 24 * 60 * 60 * 1000L;
	private static final long MILLIS_PLAN_MAX_TWO_YEAR = 2 * 365 * 24 * 60 * 60 * 1000L;
// UI
	private TextView startTime;
	private TextView endTime;
	private TextView airportAddrs;
	
// 界面入参参数
/** 是否从我的车库跳转 */
	private boolean isFromMyCar;
/** 出租车辆的id */
	private long carId;
	
/** 是否已经设置过计划 */
	private boolean isHadPlan = false;
	/**
	 * Plan bounds in epoch milliseconds, where 0 means not chosen yet. They are filled from a
	 * loaded plan or from the pickers.
	 */
	private long planStartTime ,planEndTime;
	/**
	 * Airports returned for this car. The list is also passed to AirportListActivity so the user
	 * can pick from it.
	 */
	private ArrayList<Airport> list;
	/**
	 * Server id of the existing plan, set only when a valid plan is loaded. The delete request
	 * sends this id, not carId.
	 */
	private int id;
	private int airportId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airport_rent_plan_set);
		initUI();
		initData();		
	}

	@Override
	protected void initUI() {
		super.initUI();
		// The action bar "delete" button asks for confirmation first. If no plan was loaded there
		// is nothing to delete on the server, so it only navigates away as after a save; otherwise
		// it sends the delete request.
		nextListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(
						AirportRentPlanSetActivity.this, new CustomAlertDialog.OnButtonClickListener() {
							@Override
							public void onButtonCilck(View view, boolean isPositive) {
								if (isPositive) {
									if (!isHadPlan) {
										if (!isFromMyCar) {
												Intent i = new Intent(AirportRentPlanSetActivity.this, MyCarActivity.class);
												 startActivity(i);
												 ActivityStackManager.getInstance().finishActivity(AirportRentPlanActivity.class, AirportRentPlanSetActivity.class);
										}else {
											ActivityStackManager.getInstance().finishActivity();
										}
									}else {
										doDeleteAirportRentPlan();
									}
								}
							}
						});
				alertDialog.setContent("确认删除出租计划？");
				alertDialog.show();
			}
		};
			
		initActionBar(); 	
		setTitle("机场出租计划");
		setNextTitle(R.string.delete);
		
		startTime = (TextView) findViewById(R.id.tv_plan_start_time);
		endTime = (TextView) findViewById(R.id.tv_plan_end_time);
		airportAddrs = (TextView) findViewById(R.id.tv_plan_addrs);
	}
	

	@Override
	protected void initData() {
		super.initData();
		isFromMyCar = getIntent().getBooleanExtra("isFromMyCar", false);
		carId = getIntent().getLongExtra("id", 0);
		// The save button is wired here and again after the airport list loads, so it works even
		// if that list fails to load.
		findViewById(R.id.ll_plan_start_time).setOnClickListener(listener);
		findViewById(R.id.ll_plan_end_time).setOnClickListener(listener);
		findViewById(R.id.btn_save).setOnClickListener(listener);
		//获取设置的计划时间
		loadData(carId);
	}
	
	private void loadData(final long carId) {
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		
		if (carId < 0) {
			return;
		}

		final AirportCar airportCar = new AirportCar();
		NetHTTPClient.getInstance().getAirportRentPlan(this, true, "", carId,
				airportCar, new INetCallBack() {

					/**
					 * 回调函数。
					 * 
					 * @param response
					 *            : 回调结果。
					 */
					@Override
					public void onFinish(final ResponseData response) {
				    	// The airport list is requested whatever the plan result was. Because it
				    	// runs first, the plan's address is already shown when the list arrives
				    	// and is not overwritten.
				    	getAirportList(carId);
				    	
				    	if (response.isSuccess()) {				    		
				    		// A successful response may still carry no plan; isHadPlan stays false
				    		// in that case, and the delete button then only leaves the screen.
				    		if (airportCar.isValid()) {
				    			isHadPlan = true;
				    			planStartTime = airportCar.getStartTime();
				    			planEndTime = airportCar.getEndTime();
				    			airportId = airportCar.getAirportId();
				    			id = airportCar.getId();
				    			startTime.setText(airportCar.getUiYMDStartTime());
				    			endTime.setText(airportCar.getUiYMDEndTime());
				    			airportAddrs.setText(airportCar.getParkAddr());
				    		}
						}else {
							showToast(response.getErrorText());
						}
					}
				});
	}
	
	private void getAirportList(final long carId) {
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		
		if(carId < 0){
			return;
		}
		
		list = new ArrayList<Airport>();
		NetHTTPClient.getInstance().getAirportList(this, false, "", carId, list,new INetCallBack() {
			@Override
			public void onFinish(final ResponseData response) {
					if (response.isSuccess()) {
						// An empty list leaves the address blank, so isDataReady later blocks
						// saving.
						if (list.isEmpty()) {
							return;
						}
						
						Airport airport = list.get(0);
						
						// The first airport becomes the default only when no saved plan address is
						// displayed, so an existing plan keeps its airport.
						if (TextUtils.isEmpty(airportAddrs.getText().toString())) {
							airportId = airport.getId();
							airportAddrs.setText(airport.getParkAddr());
						}
						
						findViewById(R.id.btn_save).setOnClickListener(listener);
						// The airport row opens a chooser only when there is more than one option,
						// and tv_right is shown as the sign that it can be tapped.
						if (list.size() > 1) {
							findViewById(R.id.ll_airport).setOnClickListener(listener);
							findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
						}
					}else {
						showToast(response.getErrorText());
					}
				}
			});
			
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// This request code must match the one used when AirportListActivity is started from
			// the airport row.
			case 0x1017:
				Airport airport = (Airport) data.getSerializableExtra("airport");
				airportAddrs.setText(airport.getParkAddr());
				airportId = airport.getId();
				break;

			default:
				break;
			}
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_plan_start_time://选择起始时间
				selectAirportPlanTime(true);
				break;
				
			case R.id.ll_plan_end_time://选择结束时间
				// The end picker's bounds are computed from the start time, so a start time is
				// required first.
				if (planStartTime > 0) {				
					selectAirportPlanTime(false);
				}else {
					showToast("请先选择开始时间");
				}
				break;

			case R.id.ll_airport:
				Intent intent = new Intent(AirportRentPlanSetActivity.this,AirportListActivity.class);
				intent.putExtra("airportList", list);
		    	startActivityForResult(intent, 0x1017);
				break;
				
			case R.id.btn_save:
				doSetAirportRentPlan();
				break;
				
            default:
                break;
			}
		}
	};
	
	private void selectAirportPlanTime(final boolean isStartTime){
		long rightNowTime = System.currentTimeMillis();
		long canSelectTime;
		if (isStartTime) {
			canSelectTime = planStartTime;
			// The start picker opens at the chosen start time, or at the current time if none is
			// set or it has already passed.
			if (canSelectTime == 0 || canSelectTime <= rightNowTime) {
				canSelectTime = rightNowTime;
			}
		}else {//不可小于一天，不能大于开始时间的一年
			canSelectTime = planEndTime;
			if (canSelectTime <=  rightNowTime) {
				canSelectTime = rightNowTime;
			}
			
			// The end picker's initial value is pushed into the range from start + 1 day to start
			// + 1 year. For example, with start = now + 2 h and no end set, canSelectTime becomes
			// now, now − start is negative and so ≤ 1 day, and the picker opens at now + 26 h.
			if (canSelectTime <=0 || canSelectTime - planStartTime <= MILLIS_PLAN_MIN_ONE_DAY) {
				canSelectTime = planStartTime + MILLIS_PLAN_MIN_ONE_DAY;
			}
			
			if (canSelectTime - planStartTime > MILLIS_PLAN_MAX_ONE_YEAR) {
				canSelectTime = planStartTime + MILLIS_PLAN_MAX_ONE_YEAR;
			}
		}
		final DateTime dateTime = new DateTime(canSelectTime);
		DateTimePickerDialog dlg = DateTimePickerDialog.newInstance(this,
				new DateTimePickerDialog.OnDateDateTimeSetListener() {
					public void onDateSet(DateTimePickerDialog view, int selectedYear, int selectedMonth, int selectedDay, int hourOfDay,
							int minute) {
						dateTime.year = selectedYear;
						// The picker reports 0-based months while DateTime holds 1-based months,
						// so 1 is added here and subtracted when the dialog is opened.
						dateTime.month = selectedMonth + 1;
						dateTime.day = selectedDay;
						dateTime.hour = hourOfDay;
						dateTime.minute = minute;
						dateTime.second = 0;
						if (isStartTime) {
							planStartTime = dateTime.toTime();
							startTime.setText(dateTime.getStringDate("yyyy/MM/dd HH:mm"));
						}else {
							planEndTime = dateTime.toTime();
							endTime.setText(dateTime.getStringDate("yyyy/MM/dd HH:mm"));	
						}
						if (planStartTime > 0 && planEndTime > 0) {
							// Here the check only shows a warning toast and its result is ignored;
							// an invalid pair stays in the fields until save rejects it.
							checkHireTimeIsValid(planStartTime, planEndTime);
						}
					}
				}, dateTime.year, dateTime.month - 1, dateTime.day, dateTime.hour, dateTime.minute);
		// Start may be chosen from now to one year ahead. End may be chosen from one day after the
		// start to two years from now.
		dlg.setMinDate(isStartTime? rightNowTime : planStartTime + MILLIS_PLAN_MIN_ONE_DAY);
		dlg.setMaxDate(isStartTime? rightNowTime + MILLIS_PLAN_MAX_ONE_YEAR : rightNowTime + MILLIS_PLAN_MAX_TWO_YEAR);
		dlg.show();
	}
	
	private boolean checkHireTimeIsValid(final long planStartTime, final long planEndTime) {
		
		// Both bounds must be unset to get this message; a single missing bound is caught by the
		// later checks instead.
		if (planEndTime<=0 && planStartTime<=0) {
			showToast("请选择用车时间");
			return false;
		}
		
		if (planStartTime >= planEndTime) {
			showToast("开始时间要在结束时间之前喔~");
			return false;
		}
		// For example, start 10:00 and end 09:00 the next day gives 23 h, which is under
		// MILLIS_PLAN_MIN_ONE_DAY and is rejected.
		if (planEndTime - planStartTime < MILLIS_PLAN_MIN_ONE_DAY) {
			showToast("亲，最短设置1天喔~");
			return false;
		}

		return true;
	}
	
	
	/**
	 * Checks the displayed text, not the numeric fields; for a loaded plan both are filled
	 * together.
	 */
	private boolean isDataReady() {
		if (TextUtils.isEmpty(startTime.getText().toString())) {
			showToast("请选择计划开始时间");
			return false;
		}
		
		if (TextUtils.isEmpty(endTime.getText().toString())) {
			showToast("请选择计划结束时间");
			return false;
		}
		
		if (TextUtils.isEmpty(airportAddrs.getText().toString())) {
			showToast("请选择计划交车地点");
			return false;
		}

		return true;
	}

	private void doSetAirportRentPlan() {
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		
		if (!isDataReady() || !checkHireTimeIsValid(planStartTime, planEndTime)) {
			return;
		}
		
		// airportId is either the loaded plan's airport, the first airport in the list, or the
		// chooser's result, whichever was set last.
		NetHTTPClient.getInstance().doSetAirportRentPlan(this, true, "", carId, planStartTime, planEndTime, airportId, new INetCallBack() {
			@Override
			public void onFinish(final ResponseData response) {
					if (response.isSuccess()) {
						// When the screen was not opened from the garage, it starts MyCarActivity
						// for this car and closes both plan screens; otherwise it just closes
						// itself and goes back.
						if (!isFromMyCar) {
							Intent i = new Intent(AirportRentPlanSetActivity.this, MyCarActivity.class);
							i.putExtra("id", carId);
							startActivity(i);
							ActivityStackManager.getInstance().finishActivity(AirportRentPlanActivity.class, AirportRentPlanSetActivity.class);
						}else {
							ActivityStackManager.getInstance().finishActivity();
						}
					}else {
						showToast(response.getErrorText());
					}
				}
			});
			
	}
	
	private void doDeleteAirportRentPlan() {
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		
		// Navigation on success matches the save path.
		NetHTTPClient.getInstance().doDeleteAirportRentPlan(this, true, "", id, new INetCallBack() {
			@Override
			public void onFinish(final ResponseData response) {
					if (response.isSuccess()) {
						if (!isFromMyCar) {
							Intent i = new Intent(AirportRentPlanSetActivity.this, MyCarActivity.class);
							i.putExtra("id", carId);
							startActivity(i);
							ActivityStackManager.getInstance().finishActivity(AirportRentPlanActivity.class, AirportRentPlanSetActivity.class);
						}else {
							ActivityStackManager.getInstance().finishActivity();
						}
					}else {
						showToast(response.getErrorText());
					}
				}
			});
			
	}
	
}
