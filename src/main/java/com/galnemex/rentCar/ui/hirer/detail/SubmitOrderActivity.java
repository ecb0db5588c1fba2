/*
 * Books the car passed in the intent: the user picks pickup and return times, a return mode and a
 * discount code, gets a price quote from the server, and then builds an order. onCreate runs
 * initUI and then initData, and onResume sets the pay button's text from login and auth state.
 * Picker choices go into rentCarStartTime and rentCarEndTime. Once both are set,
 * submitCalendarTime copies them into the shared orderInfo, checks the 6-hour to 7-day rule and
 * requests a quote. onActivityResult handles request codes 4112 (return mode) and 4114 (discount
 * code), and the pay button ends in buildOrder, which opens PayingActivity.
 */
package com.galnemex.rentCar.ui.hirer.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.DiscountCode;
import com.galnemex.frame.model.bean.OrderInfo;
import com.galnemex.frame.model.bean.RevertMode;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.parser.DiscountCodeCountResData;
import com.galnemex.frame.parser.OrderResData;
import com.galnemex.frame.types.AuthStatus;
import com.galnemex.frame.utils.DateTime;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.login.reg.RegisterFirstStepActivity;
import com.galnemex.rentCar.ui.common.profile.MyDiscountCodeActivity;
import com.galnemex.rentCar.ui.hirer.hiring.PayingActivity;
import com.galnemex.rentCar.ui.hirer.order.OrderPayDetailActivity;
import com.galnemex.rentCar.ui.setting.WebActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.widget.DateTimePickerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Six hours is 21,600,000 ms and seven days is 604,800,000 ms; the selectable window reaches
	 * 14 days ahead.
	 */
	private static final long MILLIS_ONE_HOUR = 60 * 60 * 1000;
	private static final long MILLIS_MIN_CAN_HIRE_TIME = 6 * MILLIS_ONE_HOUR;
	private static final long MILLIS_MAX_CAN_HIRE_TIME = 7 * 24 * MILLIS_ONE_HOUR;
	private static final long MILLS_MIN_SELECT_TIME = MILLIS_ONE_HOUR;
	private static final long MILLIS_ONE_DAY = 24 * MILLIS_ONE_HOUR;
	private static final long MILLIS_MAX_SELECT_TIME = 14 * MILLIS_ONE_DAY;

	private TextView obtainCarTime;
	private TextView revertCarTime;
	private TextView revertMode;
	private ImageView carPic;
	private TextView expectedCost;
	private TextView hireDay;
	private TextView payTotalMoney;
	private Button payDeposit;

	private CarInfo carInfo = new CarInfo();
	/**
	 * Mode 0 is used when the car has fixed hardware and 1 otherwise; it is replaced by the result
	 * from RevertCarModeActivity.
	 */
	private RevertMode mode = new RevertMode();

	/**
	 * Shared by both server calls and read back by setRentPriceValue after a successful quote, so
	 * it holds the last quoted times and prices.
	 */
	private final OrderInfo orderInfo = new OrderInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initUI looks up views, and initUI must run before
		// initData, which writes to revertMode, carPic and payDeposit.
		setContentView(R.layout.activity_submit_order);
		initUI();
		initData();
	}

	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle("预订");
		carPic = (ImageView) findViewById(R.id.image_car_pic);
		revertMode = (TextView) findViewById(R.id.tv_revert_mode);
		expectedCost = (TextView) findViewById(R.id.tv_expected_cost);
		hireDay = (TextView) findViewById(R.id.tv_hire_day);
		payTotalMoney = (TextView) findViewById(R.id.tv_pay_total_money);
		obtainCarTime = (TextView) findViewById(R.id.tv_obtain_car_time);
		revertCarTime = (TextView) findViewById(R.id.tv_revert_car_time);
		payDeposit = (Button) findViewById(R.id.btn_pay_deposit);
		discountCode = (TextView) findViewById(R.id.tv_discount_code);
	}

	protected void initData() {
		super.initData();
		// Precondition: the caller must put a CarInfo under "carInfo", because the next lines read
		// it without a null check.
		carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
		String url = getIntent().getStringExtra("url");
		orderInfo.setRevertCarMode(carInfo.isFixHardware());
		mode.setMode(carInfo.isFixHardware() ? 0 : 1);
		revertMode.setText(mode.getModeName());
		ImageLoader.getInstance().displayImage(url, carPic,
				Utility.getMainThumbOptions());

		findViewById(R.id.ll_revert_car_time).setOnClickListener(this);
		findViewById(R.id.ll_obtain_car_time).setOnClickListener(this);
		findViewById(R.id.ll_revert_mode).setOnClickListener(this);
		findViewById(R.id.tv_hire_protocol).setOnClickListener(this);
		payDeposit.setSelected(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from registration or auth screens refreshes the
		// button text.
		initBottomButton();
	}

	private void initBottomButton() {
		payDeposit.setOnClickListener(this);
		findViewById(R.id.ll_discount_code).setOnClickListener(this);
		payDeposit.setEnabled(true);

		if (!GlobalInfo.getInstance().isLogin()) {
			payDeposit.setText(R.string.tip_login_then_hire_car);

		} else {

			// The count stays at -1 until the server reports more than zero, so the request
			// repeats on each resume until then.
			if (discountCodeCount <= 0) {
				getDiscountCodeCount(carInfo.getId());
			}
			if (!GlobalInfo.getInstance().getUser().isDoHirerAuthSuc()) // 没有上传认证资料
			{
				payDeposit.setText(R.string.tip_auth_then_hire_car);
			} else {
				String text = getResources().getString(R.string.pay_preauth);
				SpannableStringBuilder ssb = new SpannableStringBuilder(text);
				// Only characters from index 5 to the end get the smaller size; the string must be
				// at least five characters long or setSpan throws.
				ssb.setSpan(
						new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
								R.dimen.txtSizeF13)), 5, text.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				payDeposit.setText(ssb);
			}
		}
	}

	/**
	 * Epoch milliseconds; 0 means not chosen yet, and only the picker callback sets them.
	 */
	private long rentCarStartTime;
	private long rentCarEndTime;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_deposit: {
			// 点击付款
			if (!GlobalInfo.getInstance().isLogin()) {
				Intent intent = new Intent(this, RegisterFirstStepActivity.class);
				intent.putExtra("isNeedToAuth", true);
				startActivity(intent);

			} else {
				// A null user means nothing further happens on this tap.
				User user = checkUserAuthStatus();
				if (user != null) {
					if (user.getHirerAuthStatus() == AuthStatus.eStatusHasSubmit) {
						showToast(R.string.tip_wite_auth_suc);
					} else {

						// 司机证 是否手动提车
						if (user.getDriverGearBoxType() == 2
								&& !carInfo.isAutoGearbox()) {
							showToast(R.string.tip_driver_licence_not_match);
							// Leaving the switch here skips buildOrder.
							break;
						}
						// 是否是自己车辆
						if (carInfo.isSelfCar()) {
							showToast(R.string.tip_can_not_hire_self_car);
							break;
						}
						buildOrder();
					}
				}
			}
			break;
		}

		case R.id.ll_discount_code:
			if (!GlobalInfo.getInstance().isLogin()) {
				showToast("请登录以查看优惠券");
			} else {
				Intent intent = new Intent(this, MyDiscountCodeActivity.class);
				intent.putExtra("isCanUseDiscountCode", true);
				intent.putExtra("id", discountCodeId);
				// The current discountCodeId is passed so the list screen knows the present
				// choice; the result comes back as request code 4114.
				startActivityForResult(intent, 4114);
			}
			break;

		case R.id.ll_obtain_car_time: {
			// The row stays disabled until the dialog is dismissed, so a double tap cannot open
			// two pickers.
			findViewById(R.id.ll_obtain_car_time).setEnabled(false);
			selectObtainRevertCarTime(true);
			break;

		}

		case R.id.ll_revert_car_time: {
			// The return picker's default and minimum are both derived from rentCarStartTime, so a
			// start time is required first.
			if (rentCarStartTime <= 0) {
				showToast("请先选择提车时间");
			} else {
				findViewById(R.id.ll_revert_car_time).setEnabled(false);
				selectObtainRevertCarTime(false);
			}
		}
			break;

		case R.id.ll_revert_mode: {
			Intent intent = new Intent(this, RevertCarModeActivity.class);
			intent.putExtra("billingMode", mode);
			intent.putExtra("isHasFixHardware", carInfo.isFixHardware());
			startActivityForResult(intent, 4112);
		}
			break;
		// This row only gets its listener in setRentPriceValue, so this case is reached only after
		// a quote.
		case R.id.ll_pay_detail: {
			Intent intent = new Intent(this, OrderPayDetailActivity.class);
			intent.putExtra("orderInfo", orderInfo);
			startActivity(intent);
		}
			break;
		case R.id.tv_hire_protocol: {
			Intent intent = new Intent(this, WebActivity.class );
			intent.putExtra("url", "http://rentcar.example/touch/about/detail/4");
			startActivity(intent);
		}
		default:
			break;
		}
	}

	private void selectObtainRevertCarTime(boolean isSetObtainTime) {
		// The earliest pickup is one hour from now.
		long currentTime = System.currentTimeMillis() + MILLIS_ONE_HOUR;
		long canSelectTime = 0;
		if (isSetObtainTime) {

			canSelectTime = rentCarStartTime != 0 ? rentCarStartTime : currentTime;

		} else {

			canSelectTime = rentCarEndTime;
			// Keeps an existing end only if it is more than 6 h after start, otherwise uses start
			// + 6 h, then caps it at start + 7 days. For example, start day 1 10:00 with no end
			// gives 16:00, and an end of day 9 10:00 is capped to day 8 10:00.
			if (!(rentCarEndTime > 0 && rentCarEndTime - rentCarStartTime > MILLIS_MIN_CAN_HIRE_TIME)) {
				canSelectTime = rentCarStartTime + MILLIS_MIN_CAN_HIRE_TIME;
			}

			if (canSelectTime - rentCarStartTime > MILLIS_MAX_CAN_HIRE_TIME) {
				canSelectTime = rentCarStartTime + MILLIS_MAX_CAN_HIRE_TIME;
			}
		}
		// DateTime months are 1-based, while the dialog takes and returns 0-based months, hence
		// the -1 here and the +1 in the callback.
		final DateTime dateTime = new DateTime(canSelectTime);

		DateTimePickerDialog dialog = DateTimePickerDialog.newInstance(this, new DateTimePickerDialog.OnDateDateTimeSetListener() {

			@Override
			public void onDateSet(DateTimePickerDialog view, int year, int monthOfYear, int dayOfMonth, int hour, int minute) {

				dateTime.year = year;
				dateTime.month = monthOfYear + 1;
				dateTime.day = dayOfMonth;
				dateTime.hour = hour;
				dateTime.minute = minute;
				dateTime.second = 0;

				if (isSetObtainTime) {
					rentCarStartTime = dateTime.toTime();
					obtainCarTime.setText(dateTime.getStringDate("yyyy/MM/dd HH:mm"));
				} else {
					rentCarEndTime = dateTime.toTime();
					revertCarTime.setText(dateTime.getStringDate("yyyy/MM/dd HH:mm"));
				}
				// The quote is requested only once both times exist; changing either one later
				// validates and quotes again.
				if (rentCarStartTime > 0 && rentCarEndTime > 0) {
					submitCalendarTime();
				}

			}
		}, dateTime.year, dateTime.month - 1, dateTime.day, dateTime.hour, dateTime.minute);

		// now + 1 h - 1 h + 14 d, so the latest selectable time is exactly 14 days from now.
		long maxSelectTime = currentTime - MILLS_MIN_SELECT_TIME + MILLIS_MAX_SELECT_TIME;
		if (isSetObtainTime) {
			dialog.setMinDate(currentTime);
		} else {
			// The return minimum is start + 6 h, unless start already lies at or past the 14-day
			// limit, in which case minimum and maximum are both that limit.
			dialog.setMinDate(rentCarStartTime >= maxSelectTime ? maxSelectTime : rentCarStartTime + MILLIS_MIN_CAN_HIRE_TIME);
		}
		dialog.setMaxDate(maxSelectTime);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// 记得设置可点
				findViewById(R.id.ll_revert_car_time)
						.setEnabled(true);
				// Both rows are re-enabled, whichever one opened the dialog.
				findViewById(R.id.ll_obtain_car_time).setEnabled(true);
			}
		});
		dialog.show();
	}

	/**
	 * Validates the times copied into orderInfo, not the picker fields, and shows a toast when
	 * they fail.
	 */
	public boolean isDataReady() {
		return checkHireTimeIsValid(orderInfo.getObtainCarTime(),
				orderInfo.getRevertCarTime());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results leave everything unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4112: {

				TextView revertMode = (TextView) findViewById(R.id.tv_revert_mode);
				mode = (RevertMode) data.getSerializableExtra("billingMode");
				if (mode != null) {
					revertMode.setText(mode.getModeName());
				}
				// The boolean overload gets true only for mode 0, matching initData's
				// fixed-hardware case.
				orderInfo.setRevertCarMode(mode.getMode() == 0);
			}
				break;
			case 4114:
				DiscountCode code = (DiscountCode) data.getSerializableExtra("discountCode");
				TextView discountCode = (TextView) findViewById(R.id.tv_discount_code);
				if (code != null) {
					discountCodeId = code.getId();
					discountCode.setText("惠" + Utility.formatDoubleToRMB(code.getDiscountPrice()));

				} else {
					// Clearing the code sets id 0, which is what both server calls receive when no
					// code is chosen.
					discountCodeId = 0;
					if (discountCodeCount > 0) {
						discountCode.setText(String.format("%s张可用", discountCodeCount));
					}
				}
				// Re-quotes with the new discount only when times were already copied into
				// orderInfo.
				if(orderInfo.getObtainCarTime() != 0 && orderInfo.getRevertCarTime() != 0){//已经选择了时间
					getRentPrice();
				}
				break;

			default:
				break;
			}
		}
	}

	private long discountCodeId = 0;
	TextView discountCode;
	/**
	 * -1 until a successful count above zero arrives.
	 */
	int discountCodeCount = -1;

	private void setRentPriceValue(OrderInfo data) {
		// The price-detail row becomes clickable only after the first successful quote.
		findViewById(R.id.ll_pay_detail).setOnClickListener(this);
		orderInfo.setObtainCarTime(rentCarStartTime);
		orderInfo.setRevertCarTime(rentCarEndTime);
		hireDay.setText(data.getTenancy());
		expectedCost.setText(Utility.formatDoubleToRMB(data.getUIExpectedCost()));
		// The trailing " >" marks the row as tappable for details.
		payTotalMoney.setText(Utility.formatDoubleToRMB(data.getUIAdvanceDeposit()) + " >");

	}

	private void getRentPrice() {
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		if (isDataReady()) {
			// orderInfo is passed as the object the request works on, and on success that same
			// object is shown by setRentPriceValue.
			NetHTTPClient.getInstance().doSubmitOrder(this, true, "", carInfo.getId(), orderInfo.getObtainCarTime(), orderInfo.getRevertCarTime(),
					discountCodeId, orderInfo, new INetCallBack() {

						@Override
						public void onFinish(ResponseData response) {
							if (response.isSuccess()) {
								setRentPriceValue(orderInfo);
							} else {
								showToast(response.getErrorText());
							}
						}
					});
		}
	}

	public void buildOrder() {
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		if (isDataReady()) {
			// The int overload stores the mode number just before the order is built, overriding
			// the boolean set earlier.
			orderInfo.setRevertCarMode(mode.getMode());
			// OrderId is an inner class, so an OrderResData instance is needed to create it; the
			// request fills it and the callback reads the id.
			final OrderResData.OrderId orderId = new OrderResData().new OrderId();
			NetHTTPClient.getInstance().doBuildOrder(this, true, "", carInfo.getId(), discountCodeId, orderInfo, orderId, new INetCallBack() {

				@Override
				public void onFinish(ResponseData response) {
					if (response.isSuccess()) {
						orderInfo.setId(orderId.getOrderId());
						Intent intent = new Intent(SubmitOrderActivity.this, PayingActivity.class);
						intent.putExtra("id", orderId.getOrderId());
						startActivity(intent);
						// Finishes this screen and CarInfoDetailActivity through the stack
						// manager, so going back from payment does not return to booking.
						ActivityStackManager.getInstance().finishActivity(SubmitOrderActivity.class, CarInfoDetailActivity.class);
					} else {
						showToast(response.getErrorText());
					}
				}
			});
		}
	}

	public void getDiscountCodeCount(long carId) {
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		final DiscountCodeCountResData data = new DiscountCodeCountResData();
		NetHTTPClient.getInstance().getDiscountCodeCount(this, true, "", carId, data, new INetCallBack() {
			@Override
			public void onFinish(ResponseData response) {
				if (response.isSuccess()) {
					int count = data.getDiscountCodeCount();
					// A count of zero keeps discountCodeCount at -1 and leaves the label
					// unchanged.
					if (count > 0) {
						discountCodeCount = count;
						discountCode.setText(String.format("%s张可用", count));
					}
				} else {
					showToast(response.getErrorText());
				}
			}
		});
	}

	/**
	 * Rules in order: both times unset gives the "choose time" toast; start at or after end gives
	 * the ordering toast; an interval below 6 h or above 7 d gives the length toast. Exactly 6 h
	 * passes, and 7 d + 1 ms fails. Start 0 with a positive end reaches the interval check.
	 */
	private boolean checkHireTimeIsValid(long rentCarStartTime, long rentCarEndTime) {
		boolean isValid = false;
		if (rentCarEndTime <= 0 && rentCarStartTime <= 0) {
			showToast("请选择用车时间");
		} else if (rentCarStartTime >= rentCarEndTime) {
			showToast("提车时间要在还车时间之前喔~");

		} else {
			long timeInterval = rentCarEndTime - rentCarStartTime;
			if (timeInterval < MILLIS_MIN_CAN_HIRE_TIME || timeInterval > MILLIS_MAX_CAN_HIRE_TIME) {
				showToast("亲，最短可租6小时，最长可租7天喔~");

			} else {
				isValid = true;
			}
		}
		return isValid;
	}

	private void submitCalendarTime() {
		// The times are copied before validation, so orderInfo can hold invalid times; isDataReady
		// checks them again before any request.
		orderInfo.setObtainCarTime(rentCarStartTime);
		orderInfo.setRevertCarTime(rentCarEndTime);
		if (checkHireTimeIsValid(rentCarStartTime, rentCarEndTime)) {
			getRentPrice();
		}
	}
}
