/*
 * Tests the customer-service call button on the register screen, which the drawer's user-info
 * entry opens when no user is logged in. The call is placed only after OK is clicked in the
 * confirmation dialog, and only when the shadowed TelephonyManager reports a ready SIM.
 * Cancelling, or an absent SIM, starts no activity.
 */
package com.galnemex.rentCar.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.login.reg.RegisterFirstStepActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * 呼叫客服: 确认后拨打客服电话; 没有可用的 SIM 卡或取消时不拨
 */
public class CallServiceTest extends MoneyTestBase {

	private static void simState(Activity a, int state) {
		// Sets the SIM state on Robolectric's shadow TelephonyManager, which the screen checks
		// before dialing.
		shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(state);
	}

	/** 点标题栏右边的客服按钮, 在确认框中点 ok 或取消 */
	private static void call(Activity a, boolean ok) {
		// The button opens a confirmation dialog that shows the service number; the dialog is
		// checked before either button is clicked.
		a.findViewById(R.id.btn_next).performClick();
		assertEquals("确认呼叫400-000-0000?",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(ok ? R.id.btn_dialog_ok : R.id.btn_dialog_cancel).performClick();
	}

	@Test
	public void callCustomerServiceDials() throws Exception {
		// No login happens here, so the user-info entry opens the register screen and not the
		// profile.
		Activity reg = fromDrawer(R.id.ll_user_info, RegisterFirstStepActivity.class);
		simState(reg, TelephonyManager.SIM_STATE_READY);
		call(reg, true);
		Intent dial = shadowOf(reg).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void noCallWhenCancelledOrWithoutASimCard() throws Exception {
		Activity reg = fromDrawer(R.id.ll_user_info, RegisterFirstStepActivity.class);
		simState(reg, TelephonyManager.SIM_STATE_READY);
		call(reg, false);
		assertNull(shadowOf(reg).getNextStartedActivity());
		// The SIM state is switched on the same activity, so the second call uses the same screen
		// and only the SIM state differs.
		simState(reg, TelephonyManager.SIM_STATE_ABSENT);
		call(reg, true);
		assertNull(shadowOf(reg).getNextStartedActivity());
	}
}
