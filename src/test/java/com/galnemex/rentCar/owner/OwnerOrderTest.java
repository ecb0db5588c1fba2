/*
 * Runs the owner's side of the rental flow against the backend and its store. The app is logged in
 * as the owner and drives the order screens; the tenant's actions go straight to the backend as
 * HTTP requests through the base class's http helper. The test also reads order fields from
 * backend.store and moves its clock with advance. One order is followed from the home notice
 * through accepting, approving a delay, receiving the car, reviewing the tenant and viewing the
 * tenant's profile, and a second order is refused. open, state and text build the screens and the
 * polling conditions that waitFor checks after each asynchronous step.
 */
package com.galnemex.rentCar.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.AppraiseActivity;
import com.galnemex.rentCar.ui.hirer.profile.HirerInfoActivity;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.ui.renter.order.RenterOrderInfoActivity;
import com.galnemex.rentCar.ui.renter.order.RenterOrderListActivity;
import com.galnemex.server.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class OwnerOrderTest extends OwnerTestBase {

	/**
	 * Seeded members, all with the password that OwnerTestBase uses. OWNER needs at least two cars
	 * in the store, because each of the two orders uses a different car.
	 */
	private static final String OWNER = "13800000001", TENANT = "13800000002", TENANT2 = "13800000003";

	@Test
	public void ownerAcceptsAnswersDelayTakesCarBackReviewsAndRefusesAnother() throws Exception {
		login(OWNER);
		Store.Member owner = backend.store.memberByPhone(OWNER);
		// The loop keeps the owner's first two cars in the iteration order of the cars map. The n
		// < 2 check stops it after two, and any slot it does not fill stays 0.
		long[] cars = new long[2];
		int n = 0;
		for (Store.Car c : backend.store.cars.values()) {
			if (c.memberId.equals(owner.id) && n < 2) {
				cars[n++] = c.id;
			}
		}
		// The time is taken from the store's clock rather than the wall clock, because the test
		// later moves that clock with advance.
		long borrow = backend.store.now() + 2 * Store.HOUR;
		// paidOrder books six hours from borrow and sends a pay notification for each pre-auth the
		// store holds for the order, so the order is left waiting for the owner's answer.
		final Store.Order order = paidOrder(TENANT, cars[0], borrow);

		// 首页上方的通知: 点开即是这张订单
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The notice list loads asynchronously. This waits until its adapter exists and holds
		// exactly one entry, the order just paid.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView notices = (ListView) main.findViewById(R.id.listViewNotis);
				return notices != null && notices.getAdapter() != null && notices.getAdapter().getCount() == 1;
			}
		});
		ListView notices = (ListView) main.findViewById(R.id.listViewNotis);
		// Drains the activities that MainActivity started during setup, so that the next read
		// returns the intent started by the click below.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		notices.performItemClick(notices.getAdapter().getView(0, null, notices), 0, 0);
		Intent fromNotice = shadowOf(main).getNextStartedActivity();
		assertEquals(RenterOrderInfoActivity.class.getName(), fromNotice.getComponent().getClassName());
		open(fromNotice, "订单状态：等待您接受");

		// 车主订单列表 -> 订单
		final Activity list = fromDrawer(R.id.tv_carowner_order, RenterOrderListActivity.class);
		// The rows are taken from the ListView inside the pull-to-refresh wrapper, so that adapter
		// positions match what performItemClick expects.
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_listview)).getRefreshableView();
		// 下拉刷新列表自带头尾两行: 等到订单的行载入
		final int[] found = { -1 };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Every adapter position is scanned, and only items that are order beans with the
				// store order's id match. The matching index is an adapter position, header row
				// included, so it is passed unchanged to performItemClick.
				for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
					Object item = rows.getAdapter().getItem(i);
					if (item instanceof com.galnemex.frame.model.bean.Order
							&& ((com.galnemex.frame.model.bean.Order) item).getId() == order.id) {
						found[0] = i;
					}
				}
				return found[0] >= 0;
			}
		});
		int row = found[0];
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(RenterOrderInfoActivity.class.getName(), open.getComponent().getClassName());

		// The screen is rebuilt from the same intent for each phase of the test. Each new screen
		// reloads the order, so the status text reflects the backend's current state.
		final Activity info = open(open, "订单状态：等待您接受");
		// On an order that is waiting for the owner, the right button accepts it. The test then
		// polls until the store order reaches state 3.
		info.findViewById(R.id.bottom_right_button).performClick();
		waitFor(state(order, 3));

		// 租客取车并申请延时两小时, 车主同意
		backend.store.advance(7 * Store.HOUR);
		// The tenant asks for two extra hours with their own session, so the app learns of the
		// request only by reloading the order.
		http(TENANT, "PUT", "/order/renter/delayOrder", "id=" + order.id + "&orderUnion.delayHour=2");
		Activity renting = open(open, "订单状态：出租中");
		// While a delay request is pending, the right button offers approval. Clicking it should
		// move the order's delayState to 2.
		assertEquals("同意延时", text(renting, R.id.bottom_right_button));
		renting.findViewById(R.id.bottom_right_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return order.delayState == 2;
			}
		});

		// 租客还车, 车主确认收车, 评价租客
		http(TENANT, "PUT", "/order/renter/affirmReturnCar", "id=" + order.id);
		// After the tenant's return request, a fresh screen shows that the order is waiting for
		// the owner to take the car back. The right button then confirms receipt, and the order
		// moves to state 9.
		Activity back = open(open, "订单状态：等待收车");
		back.findViewById(R.id.bottom_right_button).performClick();
		waitFor(state(order, 9));
		// After the confirmation, the same button is relabelled for reviewing the tenant. The test
		// waits for that label before clicking again.
		waitFor(text(back, R.id.bottom_right_button, "评价租客"));
		back.findViewById(R.id.bottom_right_button).performClick();
		Intent appraise = shadowOf(back).getNextStartedActivity();
		assertEquals(AppraiseActivity.class.getName(), appraise.getComponent().getClassName());
		// AppraiseActivity is built from the intent that the button started. A 4-star rating and
		// text are filled in before submitting, and ownerIsCommented then flips to 1.
		Activity review = Robolectric.buildActivity(AppraiseActivity.class, appraise).setup().get();
		((RatingBar) review.findViewById(R.id.ratingbar)).setRating(4);
		((EditText) review.findViewById(R.id.et_appraise)).setText("准时还车, 车况良好");
		review.findViewById(R.id.btn_notarize_appraise).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return order.ownerIsCommented == 1;
			}
		});

		// 租客资料: 领证到明天满三年, 驾龄仍是两年
		Calendar licence = Calendar.getInstance();
		// The day is added before the years are subtracted, so the licence date falls one day
		// short of three full years. The screen must therefore show 2 years.
		licence.add(Calendar.DAY_OF_MONTH, 1);
		licence.add(Calendar.YEAR, -3);
		// The field is set on the store member before the profile screen is built, so the profile
		// request returns the edited date.
		backend.store.memberByPhone(TENANT).drvGetTime = licence.getTimeInMillis();
		back.findViewById(R.id.ll_use_info).performClick();
		Intent tenant = shadowOf(back).getNextStartedActivity();
		assertEquals(HirerInfoActivity.class.getName(), tenant.getComponent().getClassName());
		final Activity tenantInfo = Robolectric.buildActivity(HirerInfoActivity.class, tenant).setup().get();
		// Seeing the seeded surname at the start of the name field proves that the profile data
		// has loaded before the driving age is read.
		final String surname = backend.store.memberByPhone(TENANT).surname;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(tenantInfo, R.id.tv_brief_name).startsWith(surname);
			}
		});
		assertEquals("2年驾龄", text(tenantInfo, R.id.tv_driver_age));

		// 另一张订单: 拒绝, 选一个理由
		final Store.Order other = paidOrder(TENANT2, cars[1], backend.store.now() + 2 * Store.HOUR);
		// The order screen is opened directly with a long id extra; the list activity only serves
		// as the intent's context.
		Intent refuseIntent = new Intent(list, RenterOrderInfoActivity.class).putExtra("id", other.id.longValue());
		Activity refuse = open(refuseIntent, "订单状态：等待您接受");
		// On a waiting order, the left button refuses it and shows a dialog listing refusal
		// reasons. Picking row 0 stores the first entry of renter_refuse_reason as ownerOpinion
		// and sets the order's state to 7.
		refuse.findViewById(R.id.bottom_left_button).performClick();
		Dialog reasons = ShadowDialog.getLatestDialog();
		ListView reasonList = (ListView) reasons.findViewById(R.id.lv_dialog_list);
		reasonList.performItemClick(reasonList.getAdapter().getView(0, null, reasonList), 0, 0);
		waitFor(state(other, 7));
		assertEquals(refuse.getResources().getStringArray(R.array.renter_refuse_reason)[0], other.ownerOpinion);
		waitFor(text(refuse, R.id.tv_order_status, "订单状态：已拒绝"));
	}

	/**
	 * Builds the owner's order screen from intent and waits until the status line equals status
	 * exactly. The shared open intent can therefore be reused for each phase of the test.
	 */
	private Activity open(Intent intent, String status) throws Exception {
		Activity a = Robolectric.buildActivity(RenterOrderInfoActivity.class, intent).setup().get();
		waitFor(text(a, R.id.tv_order_status, status));
		return a;
	}

	/**
	 * Builds a condition for waitFor that compares the store order's orderStateId with s. Because
	 * it reads the live store object, it sees changes made by the backend.
	 */
	private Callable<Boolean> state(final Store.Order o, final int s) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return o.orderStateId == s;
			}
		};
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a condition for waitFor that compares the whole text of the view with the given id
	 * against expected.
	 */
	private static Callable<Boolean> text(final Activity a, final int id, final String expected) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(a, id));
			}
		};
	}
}
