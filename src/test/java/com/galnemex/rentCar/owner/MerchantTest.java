/*
 * Checks merchant sign-up in a city whose open type is set to 2: the drawer's rent entry opens the
 * merchant form, an incomplete form is refused by toast, a submit while the city is set to 3 is
 * refused by the backend, and a successful submit starts the completion screen. The city type is
 * changed on backend.store between submits, so each submit meets the setting in force at that
 * moment.
 */
package com.galnemex.rentCar.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.types.CityType;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.renter.mycar.AddMerchantActivity;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarCompleteActivity;

public class MerchantTest extends OwnerTestBase {

	@Test
	public void merchantSignsUpInAMerchantOnlyCity() throws Exception {
		backend.store.setCityOpenType("深圳市", 2);
		login("13800000003");
		// 抽屉的"出租车辆"在只开通商户的城市打开商户登记
		Activity a = fromDrawer(R.id.tv_rent_my_car, AddMerchantActivity.class);
		// The logged-in user's city type reflects the open type set before login.
		assertEquals(CityType.eCityType2B, GlobalInfo.getInstance().getUser().getCityType());
		a.findViewById(R.id.btn_decrease).performClick();
		a.findViewById(R.id.btn_increase).performClick();
		// One decrease then one increase must bring the count back to 4.
		assertEquals("4", ((TextView) a.findViewById(R.id.tv_car_num)).getText().toString());
		((EditText) a.findViewById(R.id.et_user_name)).setText("王先生");
		a.findViewById(R.id.btn_submit).performClick();
		// A name alone is refused; the merchant name is still empty.
		assertEquals("请填写全部信息", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.et_merchant_name)).setText("深圳车行");
		// 城市未开通时后台不收
		backend.store.setCityOpenType("深圳市", 3);
		a.findViewById(R.id.btn_submit).performClick();
		// A different toast means the backend answered; no screen may have started after it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !"请填写全部信息".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(shadowOf(a).getNextStartedActivity());

		backend.store.setCityOpenType("深圳市", 2);
		a.findViewById(R.id.btn_submit).performClick();
		// One-element array so the Callable can hand back the intent it finds.
		final Intent next[] = new Intent[1];
		final Activity host = a;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(host).getNextStartedActivity();
				return next[0] != null;
			}
		});
		// The completion screen is expected once the city is set back to 2.
		assertEquals(RentCarCompleteActivity.class.getName(), next[0].getComponent().getClassName());
	}
}
