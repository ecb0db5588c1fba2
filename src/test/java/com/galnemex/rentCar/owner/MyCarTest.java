/*
 * Exercises My Car for an owner with two cars: taking the car off the shelf and back, and changing
 * description, insurance, daily price and handover place, each confirmed by polling fields of the
 * matching Store.Car. A second test checks that the car switcher still lists both cars when a
 * reload finds no network. openMyCar logs in and keeps the screen in myCar; next and started click
 * a row on it and build the screen it launched. openMyCar must run before next or started.
 */
package com.galnemex.rentCar.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.SimpleInputActivity;
import com.galnemex.rentCar.ui.common.search.SearchLocationActivity;
import com.galnemex.rentCar.ui.renter.mycar.MyCarActivity;
import com.galnemex.rentCar.ui.renter.mycar.ResetRentCarPriceActivity;
import com.galnemex.rentCar.ui.renter.mycar.SetInsuranceActivity;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarFourStepActivity;
import com.galnemex.server.Store;

public class MyCarTest extends OwnerTestBase {

	private Activity myCar;

	@Test
	public void ownerChangesPricePlaceDescriptionInsuranceAndShelf() throws Exception {
		openMyCar();
		// The title shows brand and model separated by a space; the loop keeps the last car
		// matching both.
		String[] brand = text(myCar, R.id.tv_car_brand).split(" ");
		Store.Car found = null;
		for (Store.Car c : backend.store.cars.values()) {
			if (c.brand.equals(brand[0]) && c.model.equals(brand[1])) {
				found = c;
			}
		}
		final Store.Car car = found;

		// 下架 (确认) 再上架
		myCar.findViewById(R.id.image_rent_status).performClick();
		// Going off the shelf needs the confirm dialog; going back on below needs no dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return car.isRent == 0 && "关闭成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		myCar.findViewById(R.id.image_rent_status).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return car.isRent == 1;
			}
		});

		// 车辆描述
		Activity desc = next(R.id.ll_car_desc, SimpleInputActivity.class);
		((EditText) desc.findViewById(R.id.et_suggestion_feedback)).setText("新描述: 车内禁烟");
		desc.findViewById(R.id.btn_save).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "新描述: 车内禁烟".equals(car.desc);
			}
		});

		// 保险: 选另一种
		final int insurance = car.insuranceType;
		Activity ins = next(R.id.ll_car_insurance, SetInsuranceActivity.class);
		ListView modes = (ListView) ins.findViewById(R.id.listview);
		// Picks whichever mode is not current: 0 gives 1, anything else gives 0.
		int pick = insurance == 0 ? 1 : 0;
		modes.performItemClick(modes.getAdapter().getView(pick, null, modes), pick, pick);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return car.insuranceType != insurance;
			}
		});

		// 价格: 界面重建 (如转屏) 后仍显示原价; 按住加价一下 (建议价来自后台)
		final int day = car.dayRent;
		ActivityController<ResetRentCarPriceActivity> priceCtl = Robolectric.buildActivity(ResetRentCarPriceActivity.class,
				started(R.id.ll_reset_price, ResetRentCarPriceActivity.class)).setup();
		waitForRequests();
		// Recreating after requests finish checks that the rebuilt screen still shows the stored
		// price.
		priceCtl.recreate();
		Activity price = priceCtl.get();
		final TextView dayPrice = (TextView) price.findViewById(R.id.tv_price);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dayPrice.getText().toString().equals(String.valueOf(day / 100));
			}
		});
		View plus = price.findViewById(R.id.btn_increase);
		// Down, 20 ms of looper time, then up makes a short press.
		plus.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		plus.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		// 一步加一元, 但不超过建议价的两倍
		final int shown = Integer.parseInt(dayPrice.getText().toString());
		// Accepts one step above the old price, such as 250 to 251, or any value below it.
		assertTrue(shown == day / 100 + 1 || shown < day / 100);
		price.findViewById(R.id.btn_submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Saved in hundredths, so 251 is stored as 25100.
				return car.dayRent == shown * 100;
			}
		});

		// 交车地点: 搜索一个地名
		Activity place = next(R.id.ll_reset_revert_car_place, RentCarFourStepActivity.class);
		place.findViewById(R.id.rl_revert_car_addr).performClick();
		Intent searchIntent = shadowOf(place).getNextStartedActivityForResult().intent;
		final Activity search = Robolectric.buildActivity(SearchLocationActivity.class, searchIntent).setup().get();
		((EditText) search.findViewById(R.id.autoet_search)).setText("世界之窗");
		final ListView found2 = (ListView) search.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return found2.getAdapter().getCount() > 0;
			}
		});
		found2.performItemClick(found2.getAdapter().getView(0, null, found2), 0, 0);
		shadowOf(place).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		place.findViewById(R.id.btn_next_step).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The searched place is expected to set the car's district.
				return "南山区".equals(car.city);
			}
		});
		assertTrue(car.dealAddr.contains("世界之窗"));

		// 我的车重新读取后显示新价格
		// 回到我的车
		new Instrumentation().callActivityOnResume(myCar);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(myCar, R.id.tv_price).contains("¥" + shown + "/日");
			}
		});
	}

	@Test
	public void carSwitcherKeepsBothCarsWhenReloadFindsNoNetwork() throws Exception {
		openMyCar();
		// 改了描述 (我的车回到前台时要重新读取), 回到我的车时断了网
		Activity desc = next(R.id.ll_car_desc, SimpleInputActivity.class);
		((EditText) desc.findViewById(R.id.et_suggestion_feedback)).setText("车内禁烟");
		desc.findViewById(R.id.btn_save).performClick();
		// Waiting lets the save finish before the network is cut.
		waitForRequests();
		ConnectivityManager cm = (ConnectivityManager) myCar.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		new Instrumentation().callActivityOnResume(myCar);
		assertEquals(myCar.getString(R.string.tip_network_off), ShadowToast.getTextOfLatestToast());

		// 标题的下拉里仍是车主的两辆车
		myCar.findViewById(R.id.title).performClick();
		PopupWindow pop = shadowOf(myCar.getApplication()).getLatestPopupWindow();
		// Both cars stay in the title dropdown despite the failed reload.
		assertEquals(2, ((ListView) pop.getContentView().findViewById(R.id.listview)).getAdapter().getCount());
	}

	/** 车主 13800000003 (两辆车) 从侧栏打开我的车, 等到车显示出来 */
	private void openMyCar() throws Exception {
		login("13800000003");
		myCar = fromDrawer(R.id.tv_my_car, MyCarActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(myCar, R.id.tv_car_brand).length() > 0;
			}
		});
	}

	private Activity next(int row, Class<? extends Activity> screen) {
		// Builds the screen from the intent the row click started.
		return Robolectric.buildActivity(screen, started(row, screen)).setup().get();
	}

	/** 在我的车上点一行, 它启动的界面 */
	private Intent started(int row, Class<? extends Activity> screen) {
		myCar.findViewById(row).performClick();
		// Reads the intent the click started and checks it targets the expected screen.
		Intent intent = shadowOf(myCar).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
