/*
 * Takes an owner through creating, editing and deleting an airport drop-off plan for the car shown
 * in My Car, checking each step in backend.store.plans. A second airport is added to the store
 * first so the airport list has two rows. open reaches the plan screen from My Car each time and
 * records carId from the launch intent, which the waitFor checks then use as the plan key;
 * chooseAirport and pick drive the airport list and the time dialogs. myCar must be set before the
 * first call to open.
 */
package com.galnemex.rentCar.owner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.renter.AirportListActivity;
import com.galnemex.rentCar.ui.renter.mycar.AirportRentPlanSetActivity;
import com.galnemex.rentCar.ui.renter.mycar.MyCarActivity;
import com.galnemex.server.Store;

public class AirportPlanTest extends OwnerTestBase {

	@Test
	public void ownerCreatesEditsAndDeletesAnAirportPlan() throws Exception {
		login("13800000001");
		// 城市里的第二个机场, 让用户从列表里选
		Store.Airport second = new Store.Airport();
		second.id = 2L;
		second.cityName = "深圳市";
		second.airportName = "深圳南头直升机场";
		second.parkAddr = "南头直升机场停车场";
		second.longitude = 113.9160;
		second.latitude = 22.5400;
		// With this airport added, row 1 of the list is expected to be it and row 0 the airport
		// with id 1, which the later dealAddrId check relies on.
		backend.store.airports.add(second);
		// 我的车 -> 送机服务
		myCar = fromDrawer(R.id.tv_my_car, MyCarActivity.class);
		final Activity set = open();
		set.findViewById(R.id.ll_plan_end_time).performClick();
		// Choosing an end time before a start time only shows this toast.
		assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
		pick(set, R.id.ll_plan_start_time);
		pick(set, R.id.ll_plan_end_time);
		chooseAirport(set, 1);
		assertEquals("南头直升机场停车场", ((TextView) set.findViewById(R.id.tv_plan_addrs)).getText().toString());
		set.findViewById(R.id.btn_save).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backend.store.plans.containsKey(carId);
			}
		});
		// The end date is kept so the edit can be shown to change only the airport.
		final long end = backend.store.plans.get(carId).endDate;

		// 再打开: 读回计划, 换成另一个机场
		final Activity edit = open();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A non-empty end time means the saved plan has been read back into the form
				// before it is edited.
				return ((TextView) edit.findViewById(R.id.tv_plan_end_time)).getText().length() > 0;
			}
		});
		chooseAirport(edit, 0);
		edit.findViewById(R.id.btn_save).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backend.store.plans.get(carId).dealAddrId == 1;
			}
		});
		assertEquals(end, backend.store.plans.get(carId).endDate.longValue());

		// 删除
		final Activity del = open();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) del.findViewById(R.id.tv_plan_end_time)).getText().length() > 0;
			}
		});
		// On an existing plan btn_next deletes, after the OK button of the confirm dialog.
		del.findViewById(R.id.btn_next).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !backend.store.plans.containsKey(carId);
			}
		});
	}

	/**
	 * The My Car screen open clicks through; the test sets it before the first open.
	 */
	private Activity myCar;
	/** 我的车当前显示的车 */
	private long carId;

	private Activity open() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The plan row is waited on because it becomes visible and clickable only after My
				// Car loads a car.
				View row = myCar.findViewById(R.id.ll_airport_rent_plan);
				return row.getVisibility() == View.VISIBLE && row.hasOnClickListeners();
			}
		});
		// Drains intents started earlier so the one read after the click is the one the click
		// started.
		while (shadowOf(myCar).getNextStartedActivity() != null) {
		}
		myCar.findViewById(R.id.ll_airport_rent_plan).performClick();
		Intent intent = shadowOf(myCar).getNextStartedActivity();
		assertEquals(AirportRentPlanSetActivity.class.getName(), intent.getComponent().getClassName());
		// The car id travels as extra "id"; 0 is returned if it is absent.
		carId = intent.getLongExtra("id", 0);
		final Activity a = Robolectric.buildActivity(AirportRentPlanSetActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The airport row gets its listener once the screen has loaded, so the test waits
				// for it before clicking.
				return a.findViewById(R.id.ll_airport).hasOnClickListeners();
			}
		});
		return a;
	}

	private static void chooseAirport(Activity a, int index) {
		// Drained for the same reason as in open.
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
		a.findViewById(R.id.ll_airport).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		Activity airports = Robolectric.buildActivity(AirportListActivity.class, started).setup().get();
		ListView list = (ListView) airports.findViewById(R.id.listview);
		// Taps the row through its adapter view, then hands the list's result intent back to the
		// plan screen as an OK result on the intent that started the list.
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(airports).getResultIntent());
	}

	private static void pick(Activity a, int row) {
		// Opens the time dialog for the row and accepts its preset value with the positive button.
		a.findViewById(row).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the updates posted by the dialog reach the screen before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
