/*
 * Tests the owner's account screens against the in-process backend: a returned order is settled
 * only after a full day, the profile and account pages then show the owner's share, and the
 * account list can be filtered by flow type. Each test seeds an order or flow in backend.store,
 * moves the store clock with advance, and then drives the screens. The withdrawal tests pick a
 * bank through BankListActivity, fill the form, and confirm in a dialog. They check both the
 * client's messages and the flow the backend records.
 */
package com.galnemex.rentCar.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.profile.BankListActivity;
import com.galnemex.rentCar.ui.common.profile.MyAccountActivity;
import com.galnemex.rentCar.ui.common.profile.MyEnchashmentActivity;
import com.galnemex.rentCar.ui.common.profile.UserProfileActivity;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.server.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * 我的账户: 余额与流水 (按类型筛选), 提现到从列表选的银行, 提现的拒绝
 */
public class AccountTest extends MoneyTestBase {

	/** 一笔 23 小时前已还车的订单: 还车满一天时后端自动结算给车主 */
	private void returnedOrder(Store.Member owner, int rentPay) {
		// Amounts are in cents. For example, rentPay 36000 is 360.00 yuan, and the owner's 90%
		// share is 32400, shown as 324.00.
		Store s = backend.store;
		Store.Order o = new Store.Order();
		o.id = s.newId();
		o.ownerId = owner.id;
		// If the owner has several cars, the last one found in the map wins; if none match, carId
		// stays unset.
		for (Store.Car c : s.cars.values()) {
			if (owner.id.equals(c.memberId)) {
				o.carId = c.id;
			}
		}
		// The renter is always the second seed user, so the order never has the owner renting
		// their own car.
		o.renterId = s.memberByPhone("13800000002").id;
		o.rentPay = rentPay;
		// With rentPay 36000 this gives an hourly rent of 3600.
		o.hourRent = rentPay / 10;
		o.borrowCarDate = s.now() - 2 * Store.DAY;
		// Returned at now - 24h + 1h, that is 23 hours ago. One advance(Store.HOUR) later the
		// order has been back a full day and is due for settlement.
		o.returnCarDate = o.revertTime = s.now() - Store.DAY + Store.HOUR;
		o.orderStateId = 8;
		s.orders.add(o);
	}

	/**
	 * Clicking the title opens the type filter as a PopupWindow. Position 0 shows all flows, 1
	 * income and 2 expenditure, as the titles asserted in the tests show.
	 */
	private void pickType(MyAccountActivity a, int position) {
		a.findViewById(R.id.title).performClick();
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		ListView lv = (ListView) pop.getContentView().findViewById(R.id.listview);
		shadowOf(lv).performItemClick(position);
	}

	@Test
	public void balanceAndFlowsOfASettledOrderFilteredByType() throws Exception {
		Store.Member owner = login(OWNER);
		returnedOrder(owner, 36000);
		Activity profile = fromDrawer(R.id.ll_user_info, UserProfileActivity.class);
		// Before the extra hour passes, nothing is settled, so the balance is still zero.
		waitForText(profile, R.id.tv_my_account, "¥0.00");
		// 一小时后 (不重新登录) 回首页再进个人中心: 余额含自动结算的租金, 车主得租金的 90%: 324.00
		backend.store.advance(Store.HOUR);
		Activity main = ActivityStackManager.getInstance().getActivity(MainActivity.class);
		main.findViewById(R.id.ll_user_info).performClick();
		profile = follow(main, UserProfileActivity.class);
		waitForText(profile, R.id.tv_my_account, "¥324.00");
		// Adds a withdrawal flow of 10000 (100.00) straight in the backend. The balance becomes
		// 324.00 - 100.00 = 224.00, while total income stays 324.00.
		backend.store.flow(owner, 2, "提现", 10000);

		profile.findViewById(R.id.ll_my_account).performClick();
		MyAccountActivity a = (MyAccountActivity) follow(profile, MyAccountActivity.class);
		final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Two rows are expected: the settlement income and the injected withdrawal.
		waitForRows(lv, 2);
		assertEquals("224.00", text(a, R.id.tv_account_balance));
		assertEquals("324.00", text(a, R.id.tv_total_income));

		pickType(a, 1);
		waitForRows(lv, 1);
		assertEquals("收入", text(a, R.id.title));
		assertTrue(rows(lv).get(0), rows(lv).get(0).matches("租金收入 .* \\+324\\.00 余额:324\\.00"));

		pickType(a, 2);
		waitForText(a, R.id.title, "支出");
		// The title changes before the list reloads, so the test waits for the withdrawal row to
		// replace the income row instead of reading the rows at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv).get(0).startsWith("提现");
			}
		});
		assertEquals(1, rows(lv).size());
		assertTrue(rows(lv).get(0).endsWith("-100.00 余额:224.00"));
	}

	/** 填写提现表单: 开户人, 支行, 卡号 */
	private static void fill(Activity e, String name, String branch, String card) {
		type(e, R.id.ed_account_account_name, name);
		type(e, R.id.ed_acctount_bank, branch);
		type(e, R.id.ed_acctount_bank_id, card);
	}

	/** 点开户银行, 在银行列表中选第 position 个 */
	private static void chooseBank(Activity e, int position) {
		e.findViewById(R.id.ll_bank).performClick();
		// The bank list is opened for a result; the test starts it by hand with the same intent
		// and then hands its result back.
		ShadowActivity.IntentForResult pick = shadowOf(e).getNextStartedActivityForResult();
		BankListActivity b = Robolectric.buildActivity(BankListActivity.class, pick.intent).setup().get();
		shadowOf((ListView) b.findViewById(R.id.listview)).performItemClick(position);
		assertTrue(b.isFinishing());
		// Passing the original intent lets the shadow match the result to the pending request, so
		// the form's bank field is filled in.
		shadowOf(e).receiveResult(pick.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
	}

	/** 点"申请提现", 在确认框中点确定 */
	private static void submit(Activity e) {
		// The submit button only opens a confirmation dialog; the request is sent when OK is
		// clicked.
		e.findViewById(R.id.btn_account_submit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_dialog_ok).performClick();
	}

	@Test
	public void withdrawTheBalanceToABankChosenFromTheList() throws Exception {
		Store.Member owner = login(OWNER);
		returnedOrder(owner, 36000);
		MyAccountActivity a = fromProfile(R.id.ll_my_account, MyAccountActivity.class);
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// waitForText matches a substring, and "0.00" does not occur in "324.00", so this waits
		// for the unsettled state.
		waitForText(a, R.id.tv_account_balance, "0.00");
		// 一小时后再看全部流水: 后端已自动结算, 余额 324.00
		backend.store.advance(Store.HOUR);
		pickType(a, 0);
		waitForRows(lv, 1);
		assertEquals("324.00", text(a, R.id.tv_account_balance));

		a.findViewById(R.id.btn_enchashment).performClick();
		final MyEnchashmentActivity e = Robolectric.buildActivity(MyEnchashmentActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// The withdrawal form shows the balance passed from the account page, with a yuan suffix.
		assertEquals("324.00元", text(e, R.id.tv_account_yuer));

		chooseBank(e, 5);
		assertEquals("招商银行", text(e, R.id.ed_acctount_bank_name));

		fill(e, "张三", "深圳分行", "6225880112345678");
		submit(e);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return e.isFinishing();
			}
		});
		assertEquals(app().getString(R.string.acctount_account_carsh_out_ok), ShadowToast.getTextOfLatestToast());
		// The whole balance was withdrawn: 32400 out, so the recorded balance after the flow is
		// 32400 - 32400 = 0.
		Store.Flow f = backend.store.flows.get(0);
		assertEquals("提现", f.flowName);
		assertEquals(2, (int) f.flowType);
		assertEquals(32400L, (long) f.amount);
		assertEquals(0L, (long) f.usrBalance);
		// 回到账户页时按提现后的余额刷新
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		waitForRows(lv, 2);
		assertEquals("0.00", text(a, R.id.tv_account_balance));
	}

	@Test
	public void withdrawIsRefusedWithoutBalanceWithAnEmptyFieldOrBeyondTheBalance() throws Exception {
		Store.Member owner = login(OWNER);
		MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		waitForText(a, R.id.tv_account_balance, "0.00");
		a.findViewById(R.id.btn_enchashment).performClick();
		// With a zero balance, no screen is started and only a toast is shown.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("余额不足,无法提现", ShadowToast.getTextOfLatestToast());

		// 账户页显示的余额比后端的多 (如另一台手机已提走一部分)
		backend.store.flow(owner, 1, "租金收入", 20000);
		// The form is told the balance is 32400 while the backend holds only 20000, so the server
		// must refuse the request.
		Intent i = new Intent(app(), MyEnchashmentActivity.class).putExtra("enchashment", 32400L);
		final MyEnchashmentActivity e = Robolectric.buildActivity(MyEnchashmentActivity.class, i).setup().get();
		chooseBank(e, 2);
		fill(e, "", "深圳分行", "6225880112345678");
		e.findViewById(R.id.btn_account_submit).performClick();
		// An empty account name is caught on the client: no confirmation dialog appears. This
		// check relies on no dialog having been shown earlier in this test.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(app().getString(R.string.acctount_format_empty_error), ShadowToast.getTextOfLatestToast());

		fill(e, "张三", "深圳分行", "6225880112345678");
		submit(e);
		// The refused request leaves the form open, and the backend balance stays at 20000.
		waitForToast(app().getString(R.string.pay_fail));
		assertFalse(e.isFinishing());
		assertEquals(20000L, backend.store.flows.get(0).usrBalance.longValue());
	}
}
