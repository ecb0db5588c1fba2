/*
 * Opens screens directly with hand-built intents and checks what each screen's own code does with
 * the extras it reads. The checks cover the picture the album starts on, the screen that comes
 * next, which field has focus, attached fragments, titles, tab counts and working-hour labels.
 * open checks that the manifest declares the target class, builds the activity through its full
 * setup and idles the main looper before any assertion. The one fragment with no screen of its own
 * is placed in a bare FragmentActivity.
 */
package com.galnemex.rentCar.rest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.galnemex.frame.model.bean.AirportCar;
import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.rentCar.AppTestBase;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.PhotoAlbumActivity;
import com.galnemex.rentCar.ui.common.login.reg.RegisterFinish;
import com.galnemex.rentCar.ui.common.login.resetpwd.ResetPasswordSecondStepActivity;
import com.galnemex.rentCar.ui.common.profile.authstatus.HirerAuthActivity;
import com.galnemex.rentCar.ui.hirer.detail.AirprotPlanDetailActivity;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.ui.main.SpecialListActivity;
import com.galnemex.rentCar.ui.renter.fragment.CarRentDatePickTime;
import com.galnemex.rentCar.ui.renter.mycar.MyCarRentTimeMore;
import com.galnemex.rentCar.ui.renter.mycar.MyCarRentTimeSingle;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarFiveStepActivity;
import com.google.gson.Gson;

/**
 * 其他版本的界面与无入口的界面: 带上它读取的 extras 启动, 查看界面自己的代码做的事。
 */
public class OtherScreensTest extends AppTestBase {

	/**
	 * setClass replaces any component already on the intent, so callers pass bare intents that
	 * carry only extras.
	 */
	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		// 宿主只启动清单里声明的界面
		assertNotNull(cls.getName(), intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0));
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Idling the main looper runs work posted during setup, such as pager and focus changes,
		// before the test reads the views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** 后台的种子图片 */
	private String seed() {
		// The URLs are built from the app's own server_domain resource, so they point at the host
		// that the app itself loads from.
		return RuntimeEnvironment.getApplication().getString(R.string.server_domain) + "/seed/";
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void photoAlbumOpensAtTheTappedPicture() {
		String host = seed();
		Intent intent = new Intent().putExtra("urls", new ArrayList<String>(Arrays.asList(host + "a.png", host + "b.png")))
				.putExtra("clickPosition", 1);
		PhotoAlbumActivity a = open(PhotoAlbumActivity.class, intent);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void registerFinishGoesOnToTheMainScreen() {
		// Pressing back on RegisterFinish does not simply close it: the test expects it to start
		// MainActivity.
		RegisterFinish a = open(RegisterFinish.class, new Intent());
		a.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resetPasswordSecondStepFocusesThePassword() {
		ResetPasswordSecondStepActivity a = open(ResetPasswordSecondStepActivity.class, new Intent());
		assertTrue(a.findViewById(R.id.et_password).hasFocus());
	}

	@Test
	public void hirerAuthShowsBothPictureSections() {
		HirerAuthActivity a = open(HirerAuthActivity.class, new Intent());
		assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_idcard_front).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_driver_front_back).getVisibility());
		assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.fragment_idcard_front));
		assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.fragment_driver_front_back));
	}

	@Test
	public void airportPlanDetailShowsThePlanAndOpensTheSpecials() {
		// Gson fills the bean straight from JSON, so no setters are needed. The bean is then
		// passed as the airportCar extra together with a car model name.
		AirportCar plan = new Gson().fromJson("{\"cityName\":\"深圳市\",\"parkAddr\":\"宝安机场停车场\",\"airportName\":\"深圳宝安国际机场\","
				+ "\"seriesId\":3,\"beginDate\":1800000000000,\"endDate\":1800086400000}", AirportCar.class);
		Intent intent = new Intent().putExtra("carModel", "大众朗逸").putExtra("airportCar", plan);
		AirprotPlanDetailActivity a = open(AirprotPlanDetailActivity.class, intent);
		// The title is the carModel extra followed by a fixed suffix, as the expected string
		// shows.
		assertEquals("大众朗逸机场出租计划", text(a, R.id.title));
		assertEquals("深圳市", text(a, R.id.tv_plan_city));
		assertEquals("宝安机场停车场", text(a, R.id.tv_plan_addrs));
		// Tapping the specials row must start SpecialListActivity.
		a.findViewById(R.id.ll_specical).performClick();
		assertEquals(SpecialListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The only field set is the rent flag. Both rent-time screens read this carInfo extra.
	 */
	private Intent rentableCar() {
		CarInfo car = new CarInfo();
		car.setIsCarRent(true);
		return new Intent().putExtra("carInfo", car);
	}

	@Test
	public void rentTimeSingleOpensForACar() {
		MyCarRentTimeSingle a = open(MyCarRentTimeSingle.class, rentableCar());
		assertEquals(a.getString(R.string.my_car_rent_time), text(a, R.id.title));
	}

	@Test
	public void rentTimeMoreShowsItsFourTabs() {
		MyCarRentTimeMore a = open(MyCarRentTimeMore.class, rentableCar());
		// The tab strip is checked by counting the direct children of linear_rent_buoy.
		assertEquals(4, ((ViewGroup) a.findViewById(R.id.linear_rent_buoy)).getChildCount());
	}

	@Test
	public void rentCarFiveStepShowsTheThreePictureSections() {
		// The id is passed as a long (7L), so a screen that reads a long extra finds it.
		RentCarFiveStepActivity a = open(RentCarFiveStepActivity.class, new Intent().putExtra("id", 7L));
		assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_idcard_front).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_car_front_back).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_traffic_insurance).getVisibility());
		assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.fragment_traffic_insurance));
	}

	@Test
	public void rentDatePickTimeShowsTheWorkHoursAndLeavesOnSubmit() {
		// 无宿主界面的片段: 放进一个空界面里打开
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// android.R.id.content is the host's root view. executePendingTransactions runs the commit
		// at once, so the fragment's views exist before they are read.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CarRentDatePickTime()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		assertEquals("6:00", text(host, R.id.tv_rent_time_work_on_left));
		assertEquals("21:00", text(host, R.id.tv_rent_time_work_off_right));
		// 0 到 12 点; 下班一栏加 12 小时
		((RangeBar) host.findViewById(R.id.rangebarright)).setThumbIndices(0, 12);
		assertEquals("12:00", text(host, R.id.tv_rent_time_work_off_left));
		assertEquals("24:00", text(host, R.id.tv_rent_time_work_off_right));
		// Submitting from the fragment finishes the activity that hosts it.
		host.findViewById(R.id.btn_rent_car_time_submit).performClick();
		assertTrue(host.isFinishing());
	}
}
