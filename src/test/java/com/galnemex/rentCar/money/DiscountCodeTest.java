/*
 * Tests the discount-code list in its two modes. With the extra isCanUseDiscountCode set to false
 * the list is view-only, and with it set to true the user picks a code that is returned as the
 * activity result. Codes are added by typing them on the screen, and their state is then changed
 * directly in backend.store. Rows are counted after the list's header views, so the positions
 * clicked and checked are offset by getHeaderViewsCount.
 */
package com.galnemex.rentCar.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galnemex.frame.model.bean.DiscountCode;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.profile.MyDiscountCodeActivity;
import com.galnemex.server.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * 我的优惠码: 按码添加, 列出; 已使用的不能点选
 */
public class DiscountCodeTest extends MoneyTestBase {

	private MyDiscountCodeActivity open() {
		// 个人中心以查看方式打开 (不是下单时选用)
		Intent i = new Intent(app(), MyDiscountCodeActivity.class).putExtra("isCanUseDiscountCode", false);
		return Robolectric.buildActivity(MyDiscountCodeActivity.class, i).setup().get();
	}

	private static ListView list(MyDiscountCodeActivity d) {
		return ((PullToRefreshListView) d.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static void add(MyDiscountCodeActivity d, String code) {
		type(d, R.id.et_discount_code, code);
		d.findViewById(R.id.btn_add_discount_code).performClick();
	}

	@Test
	public void addCodesAndSeeTheirStatus() throws Exception {
		login("13800000002");
		MyDiscountCodeActivity d = fromProfile(R.id.tv_discount_code, MyDiscountCodeActivity.class);
		waitForText(d, R.id.tv_discount_code_tip, "暂无");

		add(d, "SZWELCOME00002");
		waitForRows(list(d), 1);
		// A code that is saved successfully clears the input and replaces the empty-list tip.
		assertEquals("", text(d, R.id.et_discount_code));
		assertEquals(app().getString(R.string.had_save_discount_code), text(d, R.id.tv_discount_code_tip));
		// Each row shows the amount and the expiry time, in the form yyyy/MM/dd HH:mm.
		assertTrue(rows(list(d)).get(0), rows(list(d)).get(0).matches("50元 \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d 到期"));
		add(d, "SZWELCOME00001");
		waitForRows(list(d), 2);

		// 一张用于下单, 然后过了 91 天, 另一张也过期了
		for (Store.Coupon c : backend.store.coupons) {
			if ("SZWELCOME00001".equals(c.promotionCode)) {
				// A coupon status of 1 is what this test uses to mark a code as already used for
				// an order.
				c.status = 1;
			}
		}
		// Moving the clock 91 days means the remaining code has expired too. The screen is then
		// reopened so that it loads the list again.
		backend.store.advance(91 * Store.DAY);
		d = open();
		waitForRows(list(d), 2);
		// 已使用的一行不能点选
		assertFalse(list(d).getAdapter().isEnabled(list(d).getHeaderViewsCount()));
		assertTrue(list(d).getAdapter().isEnabled(list(d).getHeaderViewsCount() + 1));
	}

	@Test
	public void aCodeOfTheWrongLengthOrUnknownIsRefused() throws Exception {
		login("13800000002");
		MyDiscountCodeActivity d = open();
		waitForText(d, R.id.tv_discount_code_tip, "暂无");
		// Thirteen characters are refused on the client with the input tip and no request; the
		// accepted codes have fourteen.
		add(d, "SZWELCOME0000");
		assertEquals(app().getString(R.string.tip_input_discount_code), ShadowToast.getTextOfLatestToast());
		// A well-formed but unknown code reaches the server. The input is kept so the user can
		// correct it, and nothing is added to the list.
		add(d, "SZWELCOME00009");
		waitForToast(app().getString(R.string.discount_code_not_exists));
		assertEquals("SZWELCOME00009", text(d, R.id.et_discount_code));
		assertTrue(rows(list(d)).isEmpty());
	}

	@Test
	public void whenBookingOnlyAnUnusedCodeInTimeIsReturned() throws Exception {
		login("13800000002");
		MyDiscountCodeActivity d = open();
		add(d, "SZWELCOME00001");
		waitForRows(list(d), 1);
		add(d, "SZWELCOME00002");
		waitForRows(list(d), 2);
		for (Store.Coupon c : backend.store.coupons) {
			if ("SZWELCOME00001".equals(c.promotionCode)) {
				// Sets the expiry one millisecond before now, so this code has just expired.
				c.expires = backend.store.now() - 1;
			}
		}

		// 下单页以选用方式打开; 默认选中第一张
		Intent i = new Intent(app(), MyDiscountCodeActivity.class).putExtra("isCanUseDiscountCode", true);
		final MyDiscountCodeActivity pick = Robolectric.buildActivity(MyDiscountCodeActivity.class, i).setup().get();
		final ListView lv = list(pick);
		waitForRows(lv, 2);
		// The default selection here is the first row, the expired code, so confirming is refused
		// and the screen stays open.
		pick.findViewById(R.id.btn_notarize_use_discount_code).performClick();
		waitForToast(app().getString(R.string.tip_discount_code_not_avail));
		assertFalse(pick.isFinishing());

		// The second data row is the unexpired code. Once it is selected, confirming finishes the
		// screen with RESULT_OK.
		shadowOf(lv).performItemClick(lv.getHeaderViewsCount() + 1);
		pick.findViewById(R.id.btn_notarize_use_discount_code).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pick.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// The chosen code comes back as a Serializable extra with the key discountCode.
		DiscountCode code = (DiscountCode) shadowOf(pick).getResultIntent().getSerializableExtra("discountCode");
		assertEquals(50, code.getDiscountPrice());
	}
}
