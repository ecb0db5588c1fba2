package com.galnemex.rentCar.tenant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.AppTestBase;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.AppraiseListActivity;
import com.galnemex.rentCar.ui.common.profile.MyFollowActivity;
import com.galnemex.rentCar.ui.hirer.detail.CarInfoDetailActivity;
import com.galnemex.rentCar.ui.hirer.detail.RevertCarModeActivity;
import com.galnemex.rentCar.ui.hirer.detail.SubmitOrderActivity;
import com.galnemex.rentCar.ui.hirer.hiring.PayingActivity;
import com.galnemex.rentCar.ui.hirer.order.HirerOrderListActivity;
import com.galnemex.rentCar.ui.hirer.detail.ShowRentDateActivity;
import com.galnemex.server.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 租客的各项工作: 车辆详情、关注、预订、支付、订单 (对着进程内的替身后台)。
 */
public class TenantJobsTest extends AppTestBase {
	/** 后台预置的账号 (密码 123456): 车主张 (朗逸的车主), 租客王 (已通过租客认证) */
	static final String OWNER = "13800000001", TENANT = "13800000003";

	@Test
	public void carDetailShowsPriceOwnerRatesReviewsAndCalendar() throws Exception {
		Store.Car car = car("粤B10001");
		Store.Comment c = new Store.Comment();
		c.id = backend.store.newId();
		c.carId = car.id;
		c.memberId = backend.store.memberByPhone(TENANT).id;
		c.surname = "王";
		c.forCar = true;
		c.score = 4;
		c.content = "车很干净";
		c.createDate = c.commentDate = backend.store.now();
		backend.store.comments.add(c);

		final CarInfoDetailActivity detail = openCar(car);
		assertEquals("¥ 180/日", text(detail, R.id.tv_day_price));
		assertEquals("¥ 18/时 ¥ 1080/周", text(detail, R.id.tv_time_and_week));
		assertEquals("张先生", text(detail, R.id.tv_brief_name));
		assertEquals("评价(1)", text(detail, R.id.tv_appraise));
		assertEquals(4, ((RatingBar) detail.findViewById(R.id.ratingbar)).getProgress());

		ListView reviews = (ListView) detail.findViewById(R.id.listview);
		shadowOf(reviews).performItemClick(0);
		final Activity list = follow(detail, AppraiseListActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shows(list, "车很干净");
			}
		});

		assertTrue(clickFirst(detail.findViewById(R.id.ll_one_week)));
		final Activity dates = follow(detail, ShowRentDateActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dates.findViewById(R.id.calendar_view) != null;
			}
		});
	}

	@Test
	public void followCarSeeItInMyFollowsThenUnfollow() throws Exception {
		login(TENANT);
		Store.Car car = car("粤B10002");
		final long me = GlobalInfo.getInstance().getUserId();
		final CarInfoDetailActivity detail = openCar(car);
		detail.findViewById(R.id.btn_next).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "收藏成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(backend.store.follows.contains(me + ":" + car.id));

		Intent intent = new Intent(detail, MyFollowActivity.class); // 个人资料页的"我的关注"
		final MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shows(follows, "丰田卡罗拉");
			}
		});
		ListView list = ((PullToRefreshListView) follows.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		final CarInfoDetailActivity again = follow(follows, CarInfoDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return again.findViewById(R.id.fl_content).getVisibility() == View.VISIBLE;
			}
		});
		again.findViewById(R.id.btn_next).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(backend.store.follows.contains(me + ":" + car.id));
	}

	@Test
	public void bookCarSeeQuoteAndOrderWaitingForPayment() throws Exception {
		login(TENANT);
		Store.Car car = car("粤B10001");
		car.isFixHardware = 1;
		CarInfoDetailActivity detail = openCar(car);
		detail.findViewById(R.id.ll_reserve).performClick();
		final SubmitOrderActivity submit = follow(detail, SubmitOrderActivity.class);

		submit.findViewById(R.id.ll_revert_mode).performClick();
		RevertCarModeActivity modes = follow(submit, RevertCarModeActivity.class);
		ListView rows = (ListView) modes.findViewById(R.id.listview);
		shadowOf(rows).performItemClick(1); // 模式 0
		returnResult(modes, submit);
		assertEquals("按实际里程付油费", text(submit, R.id.tv_revert_mode));

		submit.findViewById(R.id.ll_obtain_car_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		spin(picker, R.id.hour, 1); // 提车: 两小时后
		ok(picker);
		submit.findViewById(R.id.ll_revert_car_time).performClick();
		picker = ShadowDialog.getLatestDialog();
		ok(picker); // 还车: 六小时后
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(submit, R.id.tv_expected_cost).length() > 0;
			}
		});
		// 6 小时: 时租 18 × 6 = 108, 保险 15% = 16.2; 另加车损押金 1000 与违章押金 2000
		assertEquals("0天6小时", text(submit, R.id.tv_hire_day));
		assertEquals("¥124.20", text(submit, R.id.tv_expected_cost));
		assertEquals("¥3124.20 >", text(submit, R.id.tv_pay_total_money));

		submit.findViewById(R.id.btn_pay_deposit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(submit).peekNextStartedActivity() != null;
			}
		});
		assertEquals(PayingActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, backend.store.orders.size());
		assertEquals(1, backend.store.orders.get(0).orderStateId);

		final HirerOrderListActivity orders = Robolectric.buildActivity(HirerOrderListActivity.class,
				new Intent(submit, HirerOrderListActivity.class)).setup().get(); // 侧栏"我的订单"
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shows(orders, "大众 朗逸");
			}
		});
		assertTrue(shows(orders, "等待支付"));
	}

	@Test
	public void bookingTooFarAheadIsRefused() throws Exception {
		login(TENANT);
		CarInfoDetailActivity detail = openCar(car("粤B10001"));
		detail.findViewById(R.id.ll_reserve).performClick();
		final SubmitOrderActivity submit = follow(detail, SubmitOrderActivity.class);
		submit.findViewById(R.id.ll_obtain_car_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		type(picker, R.id.month, String.format("%02d", next.get(Calendar.MONTH) + 1)); // 下个月: 停在 14 天后
		ok(picker);
		submit.findViewById(R.id.ll_revert_car_time).performClick();
		ok(ShadowDialog.getLatestDialog());
		// 还车时间被钉在 14 天的上限: 不足 6 小时 (或年末跨年时算出的跨度超过 7 天)
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.equals("亲，最短可租6小时，最长可租7天喔~") || toast.equals("提车时间要在还车时间之前喔~"));
		assertEquals("", text(submit, R.id.tv_expected_cost));
		assertTrue(backend.store.orders.isEmpty());
	}

	// ---------------- helpers ----------------

	/** 在时间选择框的一个转轮上输入它的值加 n */
	private static void spin(Dialog dialog, int wheel, int n) {
		NumberPicker p = (NumberPicker) dialog.findViewById(wheel);
		type(dialog, wheel, String.format("%02d", (p.getValue() + n) % 24));
	}

	/** 在时间选择框的一个转轮上输入一个值 */
	private static void type(Dialog dialog, int wheel, String value) {
		EditText input = (EditText) dialog.findViewById(wheel).findViewById(R.id.np__numberpicker_input);
		input.requestFocus();
		input.setText(value);
		input.clearFocus();
	}

	/** 点选择框的"设置" */
	private static void ok(Dialog picker) {
		((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 子界面 child 结束时把它的结果交回 parent */
	private static void returnResult(Activity child, Activity parent) {
		assertTrue(child.isFinishing());
		Intent started = shadowOf(parent).peekNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** 以后台预置的账号登录 (登录界面做的同一个请求) */
	private void login(String phone) throws Exception {
		final ResponseData[] result = new ResponseData[1];
		NetHTTPClient.getInstance().doLogin(RuntimeEnvironment.getApplication(), false, "", phone, "123456", new User(),
				new INetCallBack() {
					public void onFinish(ResponseData response) {
						result[0] = response;
					}
				});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		assertTrue(GlobalInfo.getInstance().isLogin());
	}

	private Store.Car car(String plate) {
		for (Store.Car c : backend.store.cars.values()) {
			if (plate.equals(c.licenseNum)) {
				return c;
			}
		}
		throw new AssertionError(plate);
	}

	/** 车辆列表点一辆车时发出的 Intent (CarInfoListFragment) */
	private CarInfoDetailActivity openCar(Store.Car car) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarInfoDetailActivity.class);
		intent.putExtra("id", car.id.longValue());
		intent.putExtra("mileage", 0.3);
		final CarInfoDetailActivity a = Robolectric.buildActivity(CarInfoDetailActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.fl_content).getVisibility() == View.VISIBLE;
			}
		});
		return a;
	}

	/** 跟随 from 启动的下一个界面 */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** 界面上 (含列表的行) 有这段文字 */
	static boolean shows(Activity a, String s) {
		return find(a.getWindow().getDecorView(), s) != null;
	}

	static TextView find(View v, String s) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(s)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), s);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** 点 v 之内第一个可点的控件 */
	private static boolean clickFirst(View v) {
		if (v.hasOnClickListeners()) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickFirst(((ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
