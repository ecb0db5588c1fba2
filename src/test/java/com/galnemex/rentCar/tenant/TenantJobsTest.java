/*
 * Exercises the tenant's work in the app against the backend and its store: car details, following
 * cars, booking with a quote, paying deposits and the order's later states. Tests that need a user
 * log in through NetHTTPClient as the app does. The owner's replies and the payment gateway's
 * notifications are sent by call over HTTP. Store fields are edited directly to set up cases and
 * read back to check results. Navigation follows started intents: follow builds the screen that a
 * parent started, returnResult hands a finished child's result back, and waitFor polls finishing
 * and showing conditions until asynchronous requests land.
 */
package com.galnemex.rentCar.tenant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
import com.galnemex.frame.model.bean.Car;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.utils.MD5;
import com.galnemex.rentCar.AppTestBase;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.AppraiseActivity;
import com.galnemex.rentCar.ui.common.AppraiseListActivity;
import com.galnemex.rentCar.ui.common.ExplainTreatyActivity;
import com.galnemex.rentCar.ui.common.login.reg.RegisterFirstStepActivity;
import com.galnemex.rentCar.ui.common.profile.MyDiscountCodeActivity;
import com.galnemex.rentCar.ui.common.profile.MyFollowActivity;
import com.galnemex.rentCar.ui.common.profile.UserProfileActivity;
import com.galnemex.rentCar.ui.common.profile.authstatus.HirerNewAuthActivity;
import com.galnemex.rentCar.ui.hirer.detail.CarInfoDetailActivity;
import com.galnemex.rentCar.ui.hirer.detail.RevertCarModeActivity;
import com.galnemex.rentCar.ui.hirer.detail.ShowRentDateActivity;
import com.galnemex.rentCar.ui.hirer.detail.SubmitOrderActivity;
import com.galnemex.rentCar.ui.hirer.hiring.DelayedRevertCarActivity;
import com.galnemex.rentCar.ui.hirer.hiring.PayingActivity;
import com.galnemex.rentCar.ui.hirer.hiring.RevertCarActivity;
import com.galnemex.rentCar.ui.hirer.order.HirerOrderInfoActivity;
import com.galnemex.rentCar.ui.hirer.order.HirerOrderListActivity;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.server.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unionpay.uppay.PayActivity;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 租客的各项工作: 车辆详情、关注、预订、支付、订单 (对着进程内的替身后台)。
 */
public class TenantJobsTest extends AppTestBase {
	/** 后台预置的账号 (密码 123456): 车主张 (朗逸的车主), 租客王 (已通过租客认证) */
	static final String OWNER = "13800000001", TENANT = "13800000003";

	/**
	 * Caches one MainActivity across openCar calls through main(). openFromDrawer resets it to
	 * null so that a fresh home screen is built.
	 */
	private ActivityController<MainActivity> mainCtl;

	@Test
	public void carDetailShowsPriceOwnerRatesReviewsAndCalendar() throws Exception {
		Store.Car car = car("粤B10001");
		// Registration one month ago must show as a car age of 1 month. The end of the test sets
		// it to now and expects 0 months.
		Calendar registered = Calendar.getInstance();
		registered.add(Calendar.MONTH, -1);
		car.drvRegDate = registered.getTimeInMillis(); // 上个月上的牌
		// The review is added directly to the store's comments with a fresh id from newId. The
		// detail screen should count it and show its score of 4 on the rating bar.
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
		// This order gives the date calendar a booked slot on the borrow day.
		Store.Order booked = newOrder(TENANT, "粤B10001");

		final CarInfoDetailActivity detail = openCar(car);
		assertEquals("¥ 180/日", text(detail, R.id.tv_day_price));
		assertEquals("¥ 18/时 ¥ 1080/周", text(detail, R.id.tv_time_and_week));
		assertEquals("1个月", text(detail, R.id.tv_car_age));
		assertEquals("张先生", text(detail, R.id.tv_brief_name));
		assertEquals("评价(1)", text(detail, R.id.tv_appraise));
		assertEquals(4, ((RatingBar) detail.findViewById(R.id.ratingbar)).getProgress());

		ListView reviews = (ListView) detail.findViewById(R.id.listview);
		// Tapping a review row opens the full review list, and the test waits for the inserted
		// text to appear there.
		shadowOf(reviews).performItemClick(0);
		final Activity list = follow(detail, AppraiseListActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shows(list, "车很干净");
			}
		});

		// clickFirst clicks the first view under the week row that has a click listener, searching
		// depth first, and reports whether it found one.
		assertTrue(clickFirst(detail.findViewById(R.id.ll_one_week)));
		final Activity dates = follow(detail, ShowRentDateActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dates.findViewById(R.id.calendar_view) != null;
			}
		});
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(booked.borrowCarDate);
		// With clickableDay set, only a shown TextView whose text is exactly the day number and
		// which has a click listener matches. This means "1" inside "12", or a plain header cell,
		// is skipped.
		assertTrue(clickFirst(find(dates.getWindow().getDecorView(), "" + day.get(Calendar.DAY_OF_MONTH), true)));
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm"), ymd = new SimpleDateFormat("yyyyMMdd");
		Date back = new Date(booked.returnCarDate);
		// The toast ends at the return time when the return falls on the same day, and at 24:00
		// otherwise. For example, a borrow at 20:00 returns at 02:00 the next day and gives
		// "20:00-24:00"; a borrow at 10:00 gives "10:00-16:00".
		String end = ymd.format(back).equals(ymd.format(day.getTime())) ? hm.format(back) : "24:00";
		assertEquals(hm.format(day.getTime()) + "-" + end + " 已被预订", ShadowToast.getTextOfLatestToast());

		car.drvRegDate = System.currentTimeMillis(); // 这个月才上牌
		// openCar reuses the cached home screen, and the detail screen rebuilds from the edited
		// store car.
		assertEquals("0个月", text(openCar(car), R.id.tv_car_age));
	}

	@Test
	public void followCarSeeItInMyFollowsThenUnfollow() throws Exception {
		login(TENANT);
		Store.Car car = car("粤B10002");
		// The store keeps follows as "userId:carId" strings, so the user id is needed to build the
		// key checked after each toggle.
		final long me = GlobalInfo.getInstance().getUserId();
		final CarInfoDetailActivity detail = openCar(car);
		detail.findViewById(R.id.btn_next).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "收藏成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(backend.store.follows.contains(me + ":" + car.id));

		UserProfileActivity profile = openFromDrawer(R.id.ll_user_info, UserProfileActivity.class);
		profile.findViewById(R.id.tv_my_follow).performClick();
		final MyFollowActivity follows = follow(profile, MyFollowActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shows(follows, "丰田卡罗拉");
			}
		});
		ListView list = ((PullToRefreshListView) follows.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// getHeaderViewsCount is the adapter position of the first data row, which sits after the
		// pull-to-refresh header.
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
		Store.Car car = car("粤B10001"); // 装了车载设备: 可选按实际里程付油费
		call("PUT", "/promotion/owner", TENANT, "promotionCode", "SZWELCOME00002"); // 租客领了一张 50 元的优惠码
		CarInfoDetailActivity detail = openCar(car);
		detail.findViewById(R.id.ll_reserve).performClick();
		final SubmitOrderActivity submit = follow(detail, SubmitOrderActivity.class);
		waitForRequests(); // 可用优惠券数的请求

		submit.findViewById(R.id.ll_revert_mode).performClick();
		RevertCarModeActivity modes = follow(submit, RevertCarModeActivity.class);
		ListView rows = (ListView) modes.findViewById(R.id.listview);
		shadowOf(rows).performItemClick(1); // 模式 0
		// RevertCarModeActivity finishes with its choice, and returnResult delivers that choice to
		// the booking screen's result handler.
		returnResult(modes, submit);
		assertEquals("按实际里程付油费", text(submit, R.id.tv_revert_mode));

		// The count of usable discounts comes from the request that waitForRequests waited on,
		// after the code was claimed with the PUT above.
		assertEquals("1张可用", text(submit, R.id.tv_discount_code));
		submit.findViewById(R.id.ll_discount_code).performClick();
		final MyDiscountCodeActivity codes = follow(submit, MyDiscountCodeActivity.class);
		waitFor(showing(codes, "50元"));
		codes.findViewById(R.id.btn_notarize_use_discount_code).performClick(); // 用第一张 (已选中)
		waitFor(finishing(codes));
		returnResult(codes, submit);
		// After the discount screen finishes, its result replaces the count with the amount taken
		// off.
		assertEquals("惠¥50.00", text(submit, R.id.tv_discount_code));

		submit.findViewById(R.id.ll_obtain_car_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// spin types the hour wheel's current value plus one, so the pickup time moves one hour
		// later than the picker's default.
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
		// 6 小时: 时租 18 × 6 = 108, 保险 15% = 16.2, 优惠 50; 另加车损押金 1000 与违章押金 2000
		assertEquals("0天6小时", text(submit, R.id.tv_hire_day));
		// Trace: 18 × 6 = 108, plus 16.20 of insurance, minus the discount of 50, gives 74.20.
		assertEquals("¥74.20", text(submit, R.id.tv_expected_cost));
		// Trace: 74.20 + 1000 + 2000 = 3074.20, the cost plus both deposits.
		assertEquals("¥3074.20 >", text(submit, R.id.tv_pay_total_money));

		submit.findViewById(R.id.btn_pay_deposit).performClick();
		// Submitting creates the order on the backend before the payment screen starts. The test
		// polls with peek, which leaves the intent queued for the next line to consume.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(submit).peekNextStartedActivity() != null;
			}
		});
		assertEquals(PayingActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, backend.store.orders.size());
		// A booking that is submitted but not yet paid is the store's single order, in state 1.
		// The order list shows it as waiting for payment.
		assertEquals(1, backend.store.orders.get(0).orderStateId);

		final HirerOrderListActivity orders = openFromDrawer(R.id.tv_hirer_order, HirerOrderListActivity.class);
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
		waitForRequests(); // 可用优惠券数的请求
		submit.findViewById(R.id.ll_obtain_car_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// 选择框停在最早提车时间时, 月份转不过年底: 先把日转到月底, 再转到下个月, 停在 14 天后
		Calendar next = Calendar.getInstance();
		next.add(Calendar.HOUR_OF_DAY, 1);
		// The day wheel is set to the last day of the month one hour from now. The month wheel is
		// then typed as a two-digit, 1-based month, hence + 1 because Calendar.MONTH is 0-based.
		type(picker, R.id.day, String.valueOf(next.getActualMaximum(Calendar.DAY_OF_MONTH)));
		next.add(Calendar.MONTH, 1);
		type(picker, R.id.month, String.format("%02d", next.get(Calendar.MONTH) + 1));
		ok(picker);
		submit.findViewById(R.id.ll_revert_car_time).performClick();
		// The return picker is confirmed without changes. The checks below show that the return
		// time equals the pickup time, with no cost and no order.
		ok(ShadowDialog.getLatestDialog());
		// 还车时间被钉在 14 天的上限, 与提车时间相同
		assertEquals("提车时间要在还车时间之前喔~", ShadowToast.getTextOfLatestToast());
		assertEquals(text(submit, R.id.tv_obtain_car_time), text(submit, R.id.tv_revert_car_time));
		assertEquals("", text(submit, R.id.tv_expected_cost));
		assertTrue(backend.store.orders.isEmpty());
	}

	@Test
	public void bookingGatesLoginAuthLicenceAndOwnCar() throws Exception {
		CarInfoDetailActivity detail = openCar(car("粤B10003")); // 李的手动挡思域
		detail.findViewById(R.id.ll_reserve).performClick();
		SubmitOrderActivity submit = follow(detail, SubmitOrderActivity.class);
		View pay = submit.findViewById(R.id.btn_pay_deposit);
		// With nobody logged in, pay starts registration with isNeedToAuth set, so authentication
		// follows registration.
		pay.performClick(); // 未登录: 去注册, 注册后去认证
		Intent reg = shadowOf(submit).getNextStartedActivity();
		assertEquals(RegisterFirstStepActivity.class.getName(), reg.getComponent().getClassName());
		assertTrue(reg.getBooleanExtra("isNeedToAuth", false));

		// Logging in as the owner of this car triggers the own-car refusal toast.
		login("13800000002"); // 车主李自己
		pay.performClick();
		assertEquals(submit.getString(R.string.tip_can_not_hire_self_car), ShadowToast.getTextOfLatestToast());

		Store.Member tenant = backend.store.memberByPhone(TENANT);
		tenant.drvType = 2; // 只能开自动挡
		// Each store edit is followed by a new login, so the app's user reflects the edited member
		// before pay is clicked again.
		login(TENANT);
		pay.performClick();
		assertEquals(submit.getString(R.string.tip_driver_licence_not_match), ShadowToast.getTextOfLatestToast());

		tenant.renterCert = 1; // 认证资料审核中
		login(TENANT);
		pay.performClick();
		assertEquals(submit.getString(R.string.tip_wite_auth_suc), ShadowToast.getTextOfLatestToast());

		tenant.renterCert = 0; // 未交认证资料: 去认证, 关掉预订界面
		login(TENANT);
		pay.performClick();
		// Without authentication data, pay starts the authentication screen and closes the booking
		// screen. No gate in this test creates an order.
		assertEquals(HirerNewAuthActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
		assertTrue(submit.isFinishing());
		assertTrue(backend.store.orders.isEmpty());
	}

	@Test
	public void payDepositsUnpaidThenPaid() throws Exception {
		login(TENANT);
		final Store.Order order = newOrder(TENANT, "粤B10001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayingActivity.class);
		intent.putExtra("id", order.id.longValue()); // 提交订单后的支付界面
		// PayingActivity is opened with the order id as a long extra, as the booking screen would
		// open it.
		final PayingActivity paying = Robolectric.buildActivity(PayingActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(paying, R.id.tv_hire_car_deposit).startsWith("租车押金");
			}
		});
		assertEquals("正在支付  租车押金", text(paying, R.id.tv_paying));

		// 银联替身答复未支付: 订单仍待支付
		paying.findViewById(R.id.btn_pay_deposit).performClick();
		// peek leaves the for-result intent queued, which is why the loop first consumes it before
		// reading the new one.
		Intent toPay = shadowOf(paying).peekNextStartedActivityForResult().intent;
		Activity plugin = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
		returnResult(plugin, paying);
		// Six seconds of main-looper time let delayed callbacks after the payment result run. The
		// order still stays in state 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(1, order.orderStateId);

		// 测试把它换成已支付: 网关通知后台这个流水号已付, 控件答复成功; 两笔预授权依次支付
		for (int i = 0; i < 2; i++) {
			// There are two pre-auths. After the first one the label moves on to the violation
			// deposit; after the second the screen finishes.
			final boolean last = i == 1;
			shadowOf(paying).getNextStartedActivityForResult();
			paying.findViewById(R.id.btn_pay_deposit).performClick();
			toPay = shadowOf(paying).getNextStartedActivityForResult().intent;
			// The gateway notification uses the serial number carried in the plugin intent's tn
			// extra. The backend therefore marks that pre-auth as paid before the success result
			// arrives.
			call("POST", "/pay/notify", null, "tn", toPay.getStringExtra("tn"));
			shadowOf(paying).receiveResult(toPay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return last ? paying.isFinishing() : text(paying, R.id.tv_paying).contains("违章押金");
				}
			});
		}
		assertEquals(HirerOrderInfoActivity.class.getName(), shadowOf(paying).getNextStartedActivity().getComponent().getClassName());
		// Once both pre-auths are paid, the payment screen opens the order screen and the store
		// order is in state 2.
		assertEquals(2, order.orderStateId);
	}

	@Test
	public void pickUpDelayReturnAndReviewTheCar() throws Exception {
		login(TENANT);
		final Store.Order order = paidOrder();
		// The owner accepts with opState 1 through the owner's own session.
		call("PUT", "/order/owner/ownerProcessOrder", OWNER, "id", "" + order.id, "orderUnion.opState", "1"); // 车主接受
		// Advances the store clock to 10 minutes (600000 ms) before the borrow time: delta =
		// borrow − 600000 − now.
		backend.store.advance(order.borrowCarDate - 10 * 60000 - backend.store.now()); // 到了取车时间

		final HirerOrderInfoActivity info = openFromMyOrders("等待提车");
		click(info, R.id.bottom_right_button, "订单状态：正在用车"); // 确认提车
		// Confirming pickup moves the store order to state 4.
		assertEquals(4, order.orderStateId);

		// Moves the clock to one hour before the return time, while the rental is running.
		backend.store.advance(order.returnCarDate - Store.HOUR - backend.store.now()); // 还车前一小时
		info.findViewById(R.id.bottom_left_button).performClick(); // 申请延时还车
		Activity delay = follow(info, DelayedRevertCarActivity.class);
		// One press of increase gives a 2-hour delay, which matches the delayHour of 2 checked
		// below.
		delay.findViewById(R.id.btn_increase).performClick();
		assertEquals("¥36.00", text(delay, R.id.tv_delay_cost)); // 时租 18 × 2
		// A null expect makes click wait until the delay screen finishes, so returnResult can hand
		// its result back.
		click(delay, R.id.bottom_right_button, null);
		returnResult(delay, info);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(info, R.id.bottom_left_button).equals("等待车主处理");
			}
		});
		assertEquals(2, order.delayHour);

		info.findViewById(R.id.bottom_right_button).performClick(); // 还车
		Activity revert = follow(info, RevertCarActivity.class);
		revert.findViewById(R.id.btn_submit_revert_car).performClick();
		Dialog password = ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.et_dialog_input)).setText("123456");
		password.findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(finishing(revert));
		returnResult(revert, info);
		waitFor(showing(info, "订单状态：等待车主收车"));

		call("PUT", "/order/owner/ownerProcessRecoverCar/" + order.id, OWNER); // 车主收车
		// Completed orders are listed under the completed tab, which openFromMyOrders selects for
		// this status.
		final HirerOrderInfoActivity done = openFromMyOrders("交易完成");
		assertEquals("前往评价", text(done, R.id.bottom_right_button));
		done.findViewById(R.id.bottom_right_button).performClick();
		Activity appraise = follow(done, AppraiseActivity.class);
		((RatingBar) appraise.findViewById(R.id.ratingbar)).setRating(5);
		((EditText) appraise.findViewById(R.id.et_appraise)).setText("准时交车, 车况好");
		appraise.findViewById(R.id.btn_notarize_appraise).performClick();
		waitFor(finishing(appraise));
		returnResult(appraise, done);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(done, R.id.bottom_right_button).equals("返回");
			}
		});
		// After the review, the order is in state 9, and the review text shows on the car's detail
		// screen.
		assertEquals(9, order.orderStateId);
		CarInfoDetailActivity detail = openCar(car("粤B10001"));
		assertTrue(shows(detail, "准时交车, 车况好"));
	}

	@Test
	public void cancelUnpaidOrderThenAcceptedOrderWithPenalty() throws Exception {
		login(TENANT);
		Store.Order unpaid = newOrder(TENANT, "粤B10001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayingActivity.class);
		intent.putExtra("id", unpaid.id.longValue());
		PayingActivity paying = Robolectric.buildActivity(PayingActivity.class, intent).setup().get();
		paying.findViewById(R.id.btn_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(finishing(paying));
		// Cancelling an unpaid order needs no penalty. It moves straight to state 5, and the
		// payment screen opens the order screen.
		assertEquals(5, unpaid.orderStateId);
		HirerOrderInfoActivity cancelled = follow(paying, HirerOrderInfoActivity.class);
		waitFor(showing(cancelled, "订单状态：订单已取消"));

		Store.Order order = paidOrder();
		call("PUT", "/order/owner/ownerProcessOrder", OWNER, "id", "" + order.id, "orderUnion.opState", "1");
		final HirerOrderInfoActivity info = openFromMyOrders("等待提车");
		info.findViewById(R.id.bottom_left_button).performClick(); // 取消订单
		Activity treaty = follow(info, ExplainTreatyActivity.class);
		waitForRequests(); // 违约金的请求
		treaty.findViewById(R.id.btn_union_pay).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// 违约金 = 租金 108 的五分之一
		assertEquals("取消订单将扣除违约金21.6元，确定取消吗？", ((TextView) confirm.findViewById(R.id.tv_dialog_content)).getText().toString());
		confirm.findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(finishing(treaty));
		returnResult(treaty, info);
		waitFor(showing(info, "订单状态：订单已取消"));
		assertEquals(5, order.orderStateId);
		assertTrue(shows(info, "支付违约金：¥21.60"));
	}

	// ---------------- helpers ----------------

	/** 已付清押金的订单 (网关通知后台两笔预授权都已付) */
	private Store.Order paidOrder() throws Exception {
		// The order is created directly through the backend, and each pre-auth whose orderId
		// matches is then notified as paid.
		Store.Order order = newOrder(TENANT, "粤B10001");
		for (Store.PreAuth p : backend.store.preAuths) {
			if (p.orderId.equals(order.id)) {
				call("POST", "/pay/notify", null, "tn", p.tn);
			}
		}
		// The assertion follows the notify calls directly, with no polling, because call returns
		// only after it has read the whole response.
		assertEquals(2, order.orderStateId);
		return order;
	}

	/** 我的订单里点那张订单 (交易完成的在"已完成"页), 等订单界面显示 status */
	private HirerOrderInfoActivity openFromMyOrders(String status) throws Exception {
		final HirerOrderListActivity orders = openFromDrawer(R.id.tv_hirer_order, HirerOrderListActivity.class);
		// Orders in this status are only listed on the completed tab, so that tab is clicked
		// before the row is searched.
		if (status.equals("交易完成")) {
			find(orders.getWindow().getDecorView(), "已完成").performClick();
		}
		waitFor(showing(orders, "大众 朗逸"));
		View row = find(orders.getWindow().getDecorView(), "大众 朗逸");
		// Climbs from the matched text to the row view that is a direct child of the ListView,
		// because getPositionForView needs that child. The first row showing the car's name is
		// used.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		shadowOf(list).performItemClick(list.getPositionForView(row));
		HirerOrderInfoActivity info = follow(orders, HirerOrderInfoActivity.class);
		waitFor(showing(info, "订单状态：" + status));
		return info;
	}

	/** 以 phone 的身份向后台下一张 2 小时后取车、租 6 小时的订单 (提交订单界面发的同一个请求) */
	private Store.Order newOrder(String phone, String plate) throws Exception {
		// Rounds the wall clock down to a quarter hour and adds nine quarters, so pickup is on a
		// quarter-hour mark more than 2h and at most 2h15m ahead. For example, 10:07 rounds to
		// 10:00 and gives 12:15.
		long borrow = (System.currentTimeMillis() / 900000 + 9) * 900000;
		call("POST", "/order/renter/generateOrder", phone, "carId", String.valueOf(car(plate).id), "borrowCarDate",
				String.valueOf(borrow), "returnCarDate", String.valueOf(borrow + 6 * Store.HOUR), "orderUnion.cheapId", "0");
		// The order just created is taken as the last entry in the store's list.
		return backend.store.orders.get(backend.store.orders.size() - 1);
	}

	/** 作为 phone 的客户端 (null 为无登录) 向后台发一个请求, 要求成功 */
	private void call(String method, String path, String phone, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		// params are name/value pairs, so their count must be even. Values are URL-encoded, and
		// each pair after the first is joined with &.
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		// For GET the form goes in the query string; for every other method it is sent as the
		// request body.
		HttpURLConnection c = (HttpURLConnection) new URL(backend.base + path + ("GET".equals(method) ? "?" + body : ""))
				.openConnection();
		c.setRequestMethod(method);
		if (phone != null) {
			Store.Member m = backend.store.memberByPhone(phone);
			// Logs in over HTTP only when no stored token maps to the member, which reuses an
			// existing session.
			if (!backend.store.tokens.containsValue(m.id)) {
				call("POST", "/member/login", null, "phone", phone, "password", MD5.toMD5("123456"));
			}
			// Each token mapped to the member is set in turn, and setRequestProperty keeps only
			// the last one.
			for (Map.Entry<String, Long> t : backend.store.tokens.entrySet()) {
				if (t.getValue().equals(m.id)) {
					c.setRequestProperty("Token", t.getKey());
				}
			}
			c.setRequestProperty("MemberId", String.valueOf(m.id));
		}
		if (!"GET".equals(method)) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
		}
		// The \A delimiter makes Scanner return the whole response. Success is checked by a
		// substring match, and the body is used as the failure message.
		String answer = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(answer, answer.contains("\"code\":10000"));
	}

	/** 在时间选择框的一个转轮上输入它的值加 n */
	private static void spin(Dialog dialog, int wheel, int n) {
		NumberPicker p = (NumberPicker) dialog.findViewById(wheel);
		// The hour wraps modulo 24 and is typed as two digits, so 23 + 1 becomes "00".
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
		// Idling after the positive button lets the booking screen handle the chosen time before
		// the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 子界面 child 结束时把它的结果交回 parent */
	private static void returnResult(Activity child, Activity parent) {
		// The child must already be finishing. peek reads the parent's latest for-result intent
		// without consuming it, and the child's result code and data are delivered against it.
		assertTrue(child.isFinishing());
		Intent started = shadowOf(parent).peekNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** 以后台预置的账号登录 (登录界面做的同一个请求), 等到登录的回复处理完 */
	private void login(String phone) throws Exception {
		// Logging out first means the isLogin check reflects only this login attempt.
		GlobalInfo.getInstance().logOut();
		NetHTTPClient.getInstance().doLogin(RuntimeEnvironment.getApplication(), false, "", phone, "123456", new User(),
				new INetCallBack() {
					public void onFinish(ResponseData response) {
					}
				});
		waitForRequests();
		assertTrue(GlobalInfo.getInstance().isLogin());
	}

	private Store.Car car(String plate) {
		for (Store.Car c : backend.store.cars.values()) {
			if (plate.equals(c.licenseNum)) {
				return c;
			}
		}
		// An unknown plate fails the test with the plate as the message.
		throw new AssertionError(plate);
	}

	/** 启动应用, 在首页的车辆列表里点这辆车 */
	private CarInfoDetailActivity openCar(final Store.Car car) throws Exception {
		final MainActivity main = main();
		final ListView list = (ListView) main.findViewById(android.R.id.list);
		final int[] row = { -1 };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Scans every adapter item for a Car with the store car's id. The home list loads
				// asynchronously, so this is polled.
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					Object o = list.getAdapter().getItem(i);
					if (o instanceof Car && ((Car) o).getId() == car.id) {
						row[0] = i;
					}
				}
				return row[0] >= 0;
			}
		});
		shadowOf(list).performItemClick(row[0]);
		final CarInfoDetailActivity a = follow(main, CarInfoDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// fl_content becoming visible marks that the detail screen's data has loaded.
				return a.findViewById(R.id.fl_content).getVisibility() == View.VISIBLE;
			}
		});
		return a;
	}

	private MainActivity main() {
		if (mainCtl == null) {
			mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		}
		return mainCtl.get();
	}

	/** 在首页的侧栏点一项, 跟到它 (延时) 打开的界面 */
	private <T extends Activity> T openFromDrawer(int id, Class<T> cls) {
		// Dropping the cache builds a fresh home screen with the current login before the drawer
		// entry is clicked.
		mainCtl = null;
		main().findViewById(id).performClick();
		// The drawer entry starts its screen after a delay, so one second of looper time is run
		// before follow reads the intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return follow(main(), cls);
	}

	/** 跟随 from 启动的下一个界面 */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the intent, so each started screen can be followed only
		// once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** 点一个按钮, 等界面显示 expect (null: 等界面结束) */
	private void click(Activity a, int id, String expect) throws Exception {
		a.findViewById(id).performClick();
		waitFor(expect == null ? finishing(a) : showing(a, expect));
	}

	private static Callable<Boolean> finishing(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	private static Callable<Boolean> showing(final Activity a, final String s) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return shows(a, s);
			}
		};
	}

	/** 界面上 (含列表的行) 有这段文字 */
	static boolean shows(Activity a, String s) {
		return find(a.getWindow().getDecorView(), s) != null;
	}

	static TextView find(View v, String s) {
		return find(v, s, false);
	}

	/** v 之内第一个显示这段文字的控件 (clickableDay: 文字恰为 s 且可点的日期格) */
	static TextView find(View v, String s, boolean clickableDay) {
		// Only shown views match. The default mode matches a substring of the text; clickableDay
		// mode needs exact text and a click listener.
		if (v instanceof TextView && v.isShown() && (clickableDay
				? ((TextView) v).getText().toString().equals(s) && v.hasOnClickListeners()
				: ((TextView) v).getText().toString().contains(s))) {
			return (TextView) v;
		}
		// Children are searched depth first in child order, and the first match wins.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), s, clickableDay);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** 点 v 之内第一个可点的控件 */
	private static boolean clickFirst(View v) {
		// A view with its own click listener is clicked without searching its children, and the
		// result of performClick is returned.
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
