/*
 * Shows the details of one rented car, identified by the "id" extra: photos, prices, specs, owner,
 * location map, reviews and a one-week availability strip. initData reads the id and calls
 * loadData, which fetches into a temporary CarInfoDetail. On success, loadData copies it into
 * infoDetail, wires the click handlers and calls setValue to fill the views. onClick later reads
 * infoDetail to start ordering, map, airport-special and appraise screens, to cycle the price
 * unit, or to open the hidden phone dialog. follow toggles the favourite state through the network
 * client and keeps isFollow in step.
 */
package com.galnemex.rentCar.ui.hirer.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.bean.AppraiseForCar;
import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.CarInfoDetail;
import com.galnemex.frame.model.bean.CarPic;
import com.galnemex.frame.model.bean.CarSpecial;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.adapter.ImagePageAdapter;
import com.galnemex.rentCar.ui.common.AppraiseListActivity;
import com.galnemex.rentCar.ui.common.adapter.AppraiseAdapter;
import com.galnemex.rentCar.ui.common.dialog.PhotoPreviewDialog;
import com.galnemex.rentCar.ui.common.map.MapDetailActivity;
import com.galnemex.rentCar.ui.common.map.MapFragment;
import com.galnemex.rentCar.ui.main.SpecialListActivity;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.DisplayOption;
import com.galnemex.rentCar.utils.DisplayUtil;
import com.galnemex.rentCar.utils.UIHelp;
import com.galnemex.rentCar.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.timessquare.CalendarRowView;
import com.squareup.timessquare.MonthCellDescriptor;
import com.squareup.timessquare.OneWeekView;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CarInfoDetailActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private AppraiseAdapter adapter;
	private TextView price;
	private TextView distance;
	private TextView mileage;
	private TextView seats;
	private TextView carBrand;
	private TextView carAge;
	private TextView carPlate;
	private TextView carOutVolume;
	private TextView carAttachment;
	private TextView carDescribe;
	private TextView appraise;
	private RatingBar ratingbar;
	private boolean isFollow;
	private ImageView avatar;
	private TextView briefName;
	private TextView age;
	private TextView registerDate;
	private TextView city;
	private long carId; // 车辆ID
	private MapFragment fragment;
	/**
	 * Counts consecutive taps on the hidden phone label; a posted runnable clears it after two
	 * idle seconds.
	 */
	private int fiveCheckPhoneCount = 0;
	private String phoneNum;
	private Handler handler;
	private Runnable runnable;
	/**
	 * Grows by one per price toggle and is read modulo 3: 0 is daily, 1 is hourly, 2 is weekly.
	 */
	private int priceMode = 0;
	/**
	 * Holds the last successfully loaded detail; onClick and the price methods read it, so it
	 * starts empty rather than null.
	 */
	private CarInfoDetail infoDetail = new CarInfoDetail();
	/**
	 * Thumbnail of the last picture whose image type is 0, passed to the order screen; it stays
	 * null when no such picture exists.
	 */
	private String firstCarPicUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_carinfo_detail_ant);
		initUI();
		initData();
		// On a fresh start a new map fragment is added under its class name as tag; after
		// recreation the fragment manager has already restored it, so it is looked up by that tag
		// instead of being added twice.
		if (savedInstanceState == null) {
			fragment = new MapFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_map_panel, fragment, MapFragment.class.getName()).commit();
		} else {
			fragment = (MapFragment) getSupportFragmentManager().findFragmentByTag(MapFragment.class.getName());
		}
	}

	protected void initUI() {
		super.initUI();
		initActionBar();
		carBrand = (TextView) findViewById(R.id.tv_car_brand);
		distance = (TextView) findViewById(R.id.tv_distance);
		price = (TextView) findViewById(R.id.tv_price);
		mileage = (TextView) findViewById(R.id.tv_mileage);
		seats = (TextView) findViewById(R.id.tv_seats);
		carAge = (TextView) findViewById(R.id.tv_car_age);
		carPlate = (TextView) findViewById(R.id.tv_car_plate);
		carOutVolume = (TextView) findViewById(R.id.tv_output_volume);
		carAttachment = (TextView) findViewById(R.id.tv_car_attachment);
		carDescribe = (TextView) findViewById(R.id.tv_car_describe);
		appraise = (TextView) findViewById(R.id.tv_appraise);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		listView = (ListView) findViewById(R.id.listview);
		avatar = (ImageView) findViewById(R.id.avatar);
		briefName = (TextView) findViewById(R.id.tv_brief_name);
		age = (TextView) findViewById(R.id.tv_age);
		registerDate = (TextView) findViewById(R.id.tv_date_register);
		city = (TextView) findViewById(R.id.tv_city);

		// Any review row opens the full review list for this car, whatever position was tapped.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CarInfoDetailActivity.this, AppraiseListActivity.class);
				intent.putExtra("isAppraiseForCar", true);
				intent.putExtra("id", carId);
				startActivity(intent);
			}
		});
	}

	protected void initData() {
		super.initData();
		// An id of 0 or less means the extra was missing, so nothing is loaded and the page keeps
		// its empty layout.
		carId = getIntent().getLongExtra("id", 0);
		if (carId > 0) {
			double dis = getIntent().getDoubleExtra("mileage", 0);
			// A distance of 3.46 shows "3.5km"; anything up to and including 1 shows "<1.0km".
			if (dis > 1)
				distance.setText(String.format("%.1fkm", dis));
			else
				distance.setText("<1.0km");
			loadData(carId);
		}
	}

	private void setFollowButton() {
		// The follow action is only offered to logged-in users; initActionBar is run again so the
		// action bar picks up the new nextListener.
		if (GlobalInfo.getInstance().isLogin()) {
			nextListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					follow(carId);
				}
			};
			initActionBar();
		}
	}

	/**
	 * 设置主要数据
	 *
	 * @param data
	 */
	private void setValue(CarInfoDetail data) {
		// Called from loadData with infoDetail, so the price lines that read infoDetail directly
		// see the same data as the data argument.
		if (data != null) {
			if (GlobalInfo.getInstance().isShouldTip()) {
				findViewById(R.id.image_price_change).setVisibility(View.VISIBLE);
			}
			ArrayList<CarPic> carPics = data.getCarPicList();
			if (carPics != null && carPics.size() > 0) {
				ArrayList<String> urlList = new ArrayList<String>();
				// Every picture goes into the pager, and firstCarPicUrl is overwritten on each
				// type-0 picture, so the last one wins.
				for (CarPic carPic : carPics) {
					if (carPic.getImageType() == 0) {
						firstCarPicUrl = carPic.getThumbCarPic_640x360();
					}
					urlList.add(carPic.getThumbCarPic_640x360());
				}
				ViewPager pager = (ViewPager) findViewById(R.id.pager);
				pager.setAdapter(new ImagePageAdapter(getSupportFragmentManager(), true, urlList));
				CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
				indicator.setViewPager(pager);
			}

			CarInfo carInfo = data.getCarInfo();
			if (carInfo != null) {
				setTitle(carInfo.getBrand() + carInfo.getModel());
				isFollow = carInfo.isHasFollowed();
				if (!isFollow) {
					setNextTitleBackground(R.drawable.btn_follow);
				} else {
					setNextTitleBackground(R.drawable.btn_followed);
				}
				LinearLayout button = (LinearLayout) findViewById(R.id.ll_reserve);
				// The reserve button is shown in every case, but it is only selected and clickable
				// when the car is rentable.
				button.setSelected(carInfo.isCarRent());
				button.setClickable(carInfo.isCarRent());
				button.setVisibility(View.VISIBLE);

				setFollowButton();
				String text = carInfo.getBrand() + " " + carInfo.getModel() + " " + carInfo.getUIGearbox();
				carBrand.setText(UIHelp.getCarBrandSpannable(this, text, carInfo.getUIGearbox()));
				String priceText = String.format(Locale.getDefault(),
						"¥ %d/日", infoDetail.getCarInfo().getUIDayPrice());
				TextView day = (TextView) findViewById(R.id.tv_day_price);
				day.setText(priceText);
				TextView week = (TextView) findViewById(R.id.tv_time_and_week);
				week.setText(String.format(Locale.getDefault(),
						"¥ %d/时 ¥ %d/周",
						infoDetail.getCarInfo().getUITimePrice(),
						infoDetail.getCarInfo().getUIWeekPrice()));

				// The price shown first is the daily one, which matches priceMode 0 in
				// switchPriceShow.
				changeLastCharactor(priceText);
				mileage.setText(String.valueOf(carInfo.getUIMileage()));
				seats.setText(String.format("%d座", carInfo.getSeatCount()));
				carAge.setText(carInfo.getCarAge());
				carPlate.setText(carInfo.getCarPlate());
				carOutVolume.setText(carInfo.getUIOutputVolume());
				carAttachment.setText(TextUtils.isEmpty(carInfo.getUIAttachment()) ? "无" : carInfo.getUIAttachment());
				carDescribe.setText(TextUtils.isEmpty(carInfo.getCarDesc()) ? "尚无描述" : carInfo.getCarDesc());
				city.setText(String.format("本车仅限%s使用", carInfo.getCityName()));
				// Relies on fragment having been assigned in onCreate before the network response
				// arrives.
				fragment.showCarLocation(carInfo.getLatitude(), carInfo.getLongitude());
				TextView addrs = (TextView) findViewById(R.id.tv_obtain_car_addrs);
				addrs.setText(carInfo.getRevertCarAddrs());
			}

			User user = data.getUserInfo();
			if (user != null) {
				ImageLoader.getInstance().displayImage(user.getThumbAvatarUrl(), avatar,
						DisplayOption.getAvatarThumbOption());
				briefName.setText(user.getUIBriefName());
				// Ages outside 1 to 79 are treated as unusable, so the age view is hidden.
				if (user.getUserAge() > 0 && user.getUserAge() < 80)
					age.setText(String.format("%d岁", user.getUserAge()));
				else
					age.setVisibility(View.GONE);
				registerDate.setText(String.format("注册时间：%s", user.getUIRegisterTime()));
				phoneNum = user.getMobile();
			}

			// 若支持机场价格则显示入口
			if (carInfo != null && carInfo.isHadAirportPlan()) {
				findViewById(R.id.ll_specical).setVisibility(View.VISIBLE);
				LinearLayout layout = (LinearLayout) findViewById(R.id.ll_call_center);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT);
				params.leftMargin = DisplayUtil.dip2px(6);
				params.rightMargin = DisplayUtil.dip2px(10);
				params.weight = 1f;
				layout.setLayoutParams(params);
			}

			int appraiseCount = data.getAppraiseCount();
			if (appraiseCount > 0) {
				findViewById(R.id.ll_appraise).setVisibility(View.VISIBLE);
				appraise.setText(new StringBuilder("评价(").append(appraiseCount).append(")").toString());
				// Integer division of total score by review count; a score of 23 over 5 reviews
				// gives progress 4.
				ratingbar.setProgress(appraiseCount == 0 ? 0 : data.getAppraiseScore() / appraiseCount);
				ArrayList<AppraiseForCar> appraises = data.getAppraiseList();
				if (appraises != null && appraises.size() > 0) {
					adapter = new AppraiseAdapter(this, appraises);
					listView.setAdapter(adapter);
				}
			}

			dealRentDateCalendar(data.getServerTime(), data.getMonthCell());
		}
	}

	private void dealRentDateCalendar(long serverTime, ArrayList<MonthCellDescriptor> list) {
		// The strip starts from the server's time rather than the device clock; an empty or null
		// cell list leaves the layout unchanged.
		if (list != null && !list.isEmpty()) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.ll_one_week);
			Calendar cal1 = Calendar.getInstance();
			cal1.setTimeInMillis(serverTime);

			OneWeekView oneWeekView = OneWeekView.create(this,
					getLayoutInflater(),
					new SimpleDateFormat(getString(R.string.day_name_format), Locale.getDefault()),
					new CalendarRowView.Listener() {
						@Override
						public void handleClick(MonthCellDescriptor cell) {
							Intent intent = new Intent(CarInfoDetailActivity.this, ShowRentDateActivity.class);
							intent.putExtra("id", carId);
							startActivity(intent);
						}
					}, cal1);
			oneWeekView.setTitleTextColor(getResources().getColor(R.color.top_title));
			oneWeekView.init(list, true);
			layout.addView(oneWeekView);
		}
	}

	/**
	 * 收藏或取消收藏车辆
	 *
	 * @param carId 车辆id
	 */
	private void follow(final long carId) {
		// The request direction comes from isFollow, and isFollow only changes when the server
		// reports success, so a failed call leaves the button and state as they were.
		if (carId > 0 && !Utility.isNetWorkOffAndNotify()) {
			if (!isFollow) {
				NetHTTPClient.getInstance().doFollowCar(this, true, "", carId, new INetCallBack() {
					@Override
					public void onFinish(ResponseData response) {
						if (response.isSuccess()) {
							showToast("收藏成功！");
							setNextTitleBackground(R.drawable.btn_followed);
							isFollow = true;
						} else {
							showToast(response.getErrorText());
						}
					}
				});
			} else {
				NetHTTPClient.getInstance().doCancelFollowCar(this, true, "", carId,
						new INetCallBack() {
							@Override
							public void onFinish(ResponseData response) {
								if (response.isSuccess()) {
									showToast("取消收藏成功！");
									setNextTitleBackground(R.drawable.btn_follow);
									isFollow = false;

									// 通知列表刷新
									LocalBroadcastManager.getInstance(CarInfoDetailActivity.this)
											.sendBroadcast(
													new Intent("com.galnemex.rentCar.listview_update"));

								} else {
									showToast(response.getErrorText());
								}
							}
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_reserve:
				// Passes the loaded car and firstCarPicUrl; the URL is null when no type-0 picture
				// was loaded.
				Intent intent = new Intent(this, SubmitOrderActivity.class);
				intent.putExtra("carInfo", infoDetail.getCarInfo());
				intent.putExtra("url", firstCarPicUrl);
				startActivity(intent);
				break;
			case R.id.ll_price_switch:
			case R.id.image_price_change:
				switchPriceShow();
				// The price-change hint is shown until the first toggle, then the global flag is
				// cleared so later screens skip it too.
				if (GlobalInfo.getInstance().isShouldTip()) {
					findViewById(R.id.image_price_change).setVisibility(View.GONE);
					GlobalInfo.getInstance().setShouldTip(false);
				}
				break;
			case R.id.fl_map:
				final Intent mapIntent = new Intent(this, MapDetailActivity.class);
				mapIntent.putExtra("object", infoDetail.getCarInfo());
				startActivity(mapIntent);
				break;
			case R.id.tv_five_check_phone:
				// Each tap cancels the pending reset, so five taps count only if none is more than
				// two seconds after the previous one.
				if (handler != null && runnable != null) {
					handler.removeCallbacks(runnable);
					runnable = null;
				}
				fiveCheckPhoneCount++;
				if (fiveCheckPhoneCount == 5) {
					fiveCheckPhoneCount = 0;
					// Only 11-character numbers are accepted; spaces are added after the third and
					// seventh characters, so "abcdefghijk" becomes "abc defg hijk", 13 characters.
					if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < phoneNum.length(); i++) {
							sb.append(phoneNum.charAt(i));
							if (i == 2) {
								sb.append(" ");
							}
							if (i == 6) {
								sb.append(" ");
							}
						}
						String text = String.format(Locale.getDefault(), "内部功能，电话是：\n%s\n(点击确认直接拨打电话)", sb.toString());
						SpannableStringBuilder spannable = new SpannableStringBuilder(text);
						// The text before the number is ten characters, ending in the line break
						// at offset 9. Offsets 9 to 23 therefore cover that break plus the
						// 13-character number in red, and the size span runs one character further
						// into the next break.
						spannable.setSpan(new ForegroundColorSpan(Color.RED), 9, 23,
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

						spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.size20)),
								9, 24, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

						callPhone("注意", spannable, sb.toString());
					} else {
						showToast("获取电话号码失败！！");
					}
				} else {
					// Otherwise a reset is posted two seconds out; the handler and runnable are
					// created lazily and reused for later taps.
					if (handler == null) {
						handler = new Handler();
					}
					if (runnable == null) {
						runnable = new Runnable() {
							@Override
							public void run() {
								fiveCheckPhoneCount = 0;
							}
						};
					}
					if (handler != null && runnable != null) {
						handler.postDelayed(runnable, 2000);
					}
				}
				break;
			case R.id.avatar:
				User user = infoDetail.getUserInfo();
				if (user != null) {
					PhotoPreviewDialog.newInstance(this, user.getOriginalAvatarUrl());
				}
				break;
			case R.id.ll_call_center:
				callCallCenter();
				break;
			case R.id.ll_specical:
				// Without an airport car or with a series id of 0 or less, the tap is ignored.
				if (infoDetail.getAirportCar() == null || infoDetail.getAirportCar().getSeriesId() <= 0)
					break;
				Intent intent1 = new Intent(this, SpecialListActivity.class);
				intent1.putExtra("carSpecial", new CarSpecial(infoDetail.getAirportCar().getSeriesId(),
						infoDetail.getAirportCar().getAirportName()));
				startActivity(intent1);
				break;
			default:
				break;
		}
	}

	private void switchPriceShow() {
		// The counter is incremented before use, so the first tap shows the hourly price, the
		// second the weekly price and the third the daily price again.
		priceMode++;
		String text;
		switch (priceMode % 3) {
			case 0:
				text = String.format(Locale.getDefault(),
						"¥ %d/日", infoDetail.getCarInfo().getUIDayPrice());
				break;
			case 1:
				text = String.format(Locale.getDefault(),
						"¥ %d/时", infoDetail.getCarInfo().getUITimePrice());
				break;
			default:
				// Built by concatenation, but gives the same "¥ n/周" shape as the other two cases,
				// so the last-two-character styling still fits.
				text = "¥ " + infoDetail.getCarInfo().getUIWeekPrice() + "/周";
				break;
		}
		changeLastCharactor(text);
	}

	private void changeLastCharactor(String text) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		// The last two characters, the unit such as "/日", are set to the smaller size16 text; a
		// text of "¥ 300/日" keeps "¥ 300" at the view's size. The text must have at least two
		// characters, which all three price formats ensure.
		spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.size16)), text.length() - 2,
				text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		price.setText(spannable);
	}

	@Override
	public void onReloadData(View v) {
		super.onReloadData(v);
		// Retries with the id stored by initData.
		loadData(carId);
	}

	@Override
	protected void showSucLayout(int layoutResID, int viewId) {
		super.showSucLayout(layoutResID, viewId);
	}

	public void loadData(final long carId) {
		// When the network is off, the utility has already notified the user, and the page is left
		// as it is.
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}

		// The response is parsed into a separate object, so infoDetail only changes on success and
		// a failed request keeps the previous data.
		final CarInfoDetail tmp = new CarInfoDetail();
		NetHTTPClient.getInstance().getCarInfoDetail(this, true, "", carId,
				tmp,
				new INetCallBack() {
					@Override
					public void onFinish(ResponseData responseData) {
						if (responseData.isSuccess()) {
							// Click handlers are attached only after a successful load, so before
							// that the reserve, price, map, avatar, phone, call-centre and special
							// views do not reach onClick, which would read infoDetail.
							findViewById(R.id.ll_reserve).setOnClickListener(CarInfoDetailActivity.this);
							findViewById(R.id.ll_price_switch).setOnClickListener(CarInfoDetailActivity.this);
							findViewById(R.id.fl_map).setOnClickListener(CarInfoDetailActivity.this);
							findViewById(R.id.image_price_change).setOnClickListener(CarInfoDetailActivity.this);
							findViewById(R.id.avatar).setOnClickListener(CarInfoDetailActivity.this);
							findViewById(R.id.tv_five_check_phone).setOnClickListener(CarInfoDetailActivity.this);
							findViewById(R.id.ll_call_center).setOnClickListener(CarInfoDetailActivity.this);
							findViewById(R.id.ll_specical).setOnClickListener(CarInfoDetailActivity.this);
							findViewById(R.id.fl_content).setVisibility(View.VISIBLE);

							// The copy goes into the existing infoDetail so the handlers set above
							// see the fresh data.
							infoDetail.copyFullFrom(tmp);
							setValue(infoDetail);
						} else {
							showToast(responseData.getErrorText());
						}
					}
				});
	}
}
