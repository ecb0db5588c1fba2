package com.galnemex.rentCar.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.AppTestBase;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.app.AppContext;
import com.galnemex.rentCar.ui.common.profile.UserProfileActivity;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.server.Store;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * 账户、优惠码、分享的测试: 以某个种子用户的身份登录应用, 另一个客户端直接向替代后端发请求
 */
abstract class MoneyTestBase extends AppTestBase {
	static final String OWNER = "13800000001";

	/** 每个测试后关掉应用的各界面并退出应用, 下一个测试从头开始 */
	@After
	public void exitApp() {
		ActivityStackManager.getInstance().finishAllActivity();
		AppContext.exit();
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 应用以 phone 登录 (密码 123456), 返回后端中的这个用户 */
	protected Store.Member login(String phone) throws Exception {
		final ResponseData[] res = new ResponseData[1];
		NetHTTPClient.getInstance().doLogin(app(), false, "", phone, "123456", new User(), new INetCallBack() {
			public void onFinish(ResponseData response) {
				res[0] = response;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return res[0] != null;
			}
		});
		assertTrue(GlobalInfo.getInstance().isLogin());
		return backend.store.memberByPhone(phone);
	}

	/** 从启动界面开始: 点侧栏中的 id, 返回它打开的界面 */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T fromDrawer(int id, Class<T> expected) {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		main.pause().resume();
		main.get().findViewById(id).performClick();
		return (T) follow(main.get(), expected);
	}

	/** 从启动界面开始: 点侧栏的用户信息进个人中心, 再点其中的 id, 返回它打开的界面 */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T fromProfile(int id, Class<T> expected) {
		Activity profile = fromDrawer(R.id.ll_user_info, UserProfileActivity.class);
		profile.findViewById(id).performClick();
		return (T) follow(profile, expected);
	}

	/** 跟随 from 启动的下一个界面 */
	protected Activity follow(Activity from, Class<? extends Activity> expected) {
		settle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	protected static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	protected void waitForText(final Activity a, final int id, final String part) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, id).contains(part);
			}
		});
	}

	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 列表各行的文字 (一行的各个 TextView 以空格相连) */
	protected static List<String> rows(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		if (ad instanceof HeaderViewListAdapter) {
			ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		}
		List<String> rows = new ArrayList<String>();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			StringBuilder sb = new StringBuilder();
			collect(ad.getView(i, null, lv), sb);
			rows.add(sb.toString().trim());
		}
		return rows;
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	protected void waitForRows(final ListView lv, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv).size() == n;
			}
		});
	}

	/** 另一个客户端 (如好友的手机) 的请求: 表单或 multipart 的一个文件, 返回应答的 JSON 文本 */
	protected String send(String method, String path, String token, String form, byte[] file) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.base + path).openConnection();
		c.setRequestMethod(method);
		c.setDoOutput(true);
		if (token != null) {
			c.setRequestProperty("Token", token);
		}
		byte[] body;
		if (file != null) {
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XB");
			String head = "--XB\r\nContent-Disposition: form-data; name=\"image\"; filename=\"a.jpg\"\r\n\r\n";
			byte[] h = head.getBytes("UTF-8"), t = "\r\n--XB--\r\n".getBytes("UTF-8");
			body = new byte[h.length + file.length + t.length];
			System.arraycopy(h, 0, body, 0, h.length);
			System.arraycopy(file, 0, body, h.length, file.length);
			System.arraycopy(t, 0, body, h.length + file.length, t.length);
		} else {
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			body = form.getBytes("UTF-8");
		}
		OutputStream out = c.getOutputStream();
		out.write(body);
		out.close();
		InputStream in = c.getInputStream();
		String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return s;
	}
}
