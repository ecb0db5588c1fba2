package com.galnemex.rentCar.owner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.CityType;
import com.galnemex.frame.utils.MD5;
import com.galnemex.rentCar.AppTestBase;
import com.galnemex.rentCar.app.AppContext;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.server.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Owner job tests: the app's user logs in through NetHTTPClient; the other party talks to the backend over HTTP. */
public abstract class OwnerTestBase extends AppTestBase {

	/** Each test is a fresh start: close every screen and clear the session kept in static singletons. */
	@After
	public void exitApp() {
		ActivityStackManager.getInstance().finishAllActivity();
		AppContext.exit();
	}

	/** The app logs in as a seeded user (password 123456). */
	protected void login(String phone) throws Exception {
		final boolean[] done = new boolean[1];
		NetHTTPClient.getInstance().doLogin(RuntimeEnvironment.getApplication(), false, "", phone, "123456",
				new User(), new INetCallBack() {
					@Override
					public void onFinish(ResponseData response) {
						done[0] = response.isSuccess();
					}
				});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0] && GlobalInfo.getInstance().getUser() != null;
			}
		});
	}

	/**
	 * Starts the app from its launcher (the user is logged in), waits until the home screen knows the
	 * located city and the user's flags, taps the drawer entry and follows it to the expected screen.
	 */
	protected Activity fromDrawer(final int entry, Class<? extends Activity> expected) throws Exception {
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = ctl.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !TextUtils.isEmpty(GlobalInfo.getInstance().getGpsInfo().getCity());
			}
		});
		// 回到首页时刷新用户信息 (带上定位城市)
		ctl.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				User u = GlobalInfo.getInstance().getUser();
				return u.getCityType() != CityType.eCityTypeNotOpen && main.findViewById(entry).getVisibility() == View.VISIBLE;
			}
		});
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(entry).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** A request of another client (the tenant): logs in as phone and sends form params. */
	protected JsonObject http(String phone, String method, String path, String form) throws Exception {
		String token = null;
		if (phone != null) {
			token = http(null, "POST", "/member/login", "phone=" + phone + "&password=" + MD5.toMD5("123456"))
					.getAsJsonObject("sessionInfo").get("sessionId").getAsString();
		}
		return send(token, method, path, form);
	}

	/** A request with the app's own session (what another screen of the app would read). */
	protected JsonObject appHttp(String method, String path) throws Exception {
		return send(GlobalInfo.getInstance().getToken(), method, path, null);
	}

	private JsonObject send(String token, String method, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.base + path).openConnection();
		c.setRequestMethod(method);
		if (token != null) {
			c.setRequestProperty("Token", token);
		}
		if (form != null) {
			c.setDoOutput(true);
			OutputStream os = c.getOutputStream();
			os.write(form.getBytes("UTF-8"));
			os.close();
		}
		JsonObject res = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
		int code = res.getAsJsonObject("status").get("code").getAsInt();
		if (code != 10000) {
			throw new AssertionError(path + " -> " + code);
		}
		return res;
	}

	/** The tenant books the car from borrow for six hours and pays both pre-auths: the order waits for the owner. */
	protected Store.Order paidOrder(String tenantPhone, long carId, long borrow) throws Exception {
		long id = http(tenantPhone, "POST", "/order/renter/generateOrder", "carId=" + carId + "&borrowCarDate=" + borrow
				+ "&returnCarDate=" + (borrow + 6 * Store.HOUR)).get("orderId").getAsLong();
		for (Store.PreAuth p : backend.store.preAuths) {
			if (p.orderId == id) {
				http(null, "POST", "/pay/notify", "tn=" + p.tn);
			}
		}
		return backend.store.order(id);
	}
}
