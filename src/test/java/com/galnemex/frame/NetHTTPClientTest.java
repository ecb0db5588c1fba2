package com.galnemex.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.galnemex.frame.dao.DbOpenCity;
import com.galnemex.frame.model.base.City;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.parser.CityResData;
import com.galnemex.frame.utils.MD5;
import com.galnemex.server.Backend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 经 NetHTTPClient 与替代后端 (stubs/server, 在 server_domain 的端口上) 往来
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetHTTPClientTest {
	private static Backend backend;
	private Application app;

	@AfterClass
	public static void stopBackend() {
		backend.stop();
		backend = null;
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		if (backend == null) {
			backend = new Backend().start(java.net.URI.create(app.getString(R.string.server_domain)).getPort());
		}
		Frame.getInstance().setAppContext(app);
		assertTrue(Frame.getInstance().init(app));
	}

	@After
	public void tearDown() {
		Frame.exit();
	}

	/** 回调结果; 等待时让主线程的消息跑起来 */
	private static class Result implements INetCallBack {
		ResponseData res;

		@Override
		public void onFinish(ResponseData response) {
			res = response;
		}

		ResponseData await() throws InterruptedException {
			for (int i = 0; i < 1000 && res == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertNotNull("no answer", res);
			return res;
		}
	}

	@Test
	public void openCitiesComeFromTheServer() throws Exception {
		Result r = new Result();
		NetHTTPClient.getInstance().getCityList(app, false, "", r);
		// 回调拿到的是本接口解析器的结果
		assertTrue(r.await() instanceof CityResData);
		assertTrue(r.res.isSuccess());

		ArrayList<String> names = new ArrayList<String>();
		for (DbOpenCity city : City.getOpenCityList()) {
			names.add(city.getCityName());
		}
		assertTrue(names.contains("深圳市"));
		assertFalse(names.contains("广州市"));
		assertTrue(GlobalInfo.getInstance().getCityListLastUpdateTime() > 0);
	}

	@Test
	public void wrongPasswordShowsItsTextAndStaleTokenLogsOut() throws Exception {
		Result wrong = new Result();
		NetHTTPClient.getInstance().doLogin(app, false, "", "13800000001", "654321", new User(), wrong);
		assertEquals("密码错误", wrong.await().getErrorText());
		assertFalse(GlobalInfo.getInstance().isLogin());

		Result login = new Result();
		NetHTTPClient.getInstance().doLogin(app, false, "", "13800000001", "123456", new User(), login);
		assertTrue(login.await().isSuccess());
		assertTrue(GlobalInfo.getInstance().isLogin());
		assertEquals("13800000001", GlobalInfo.getInstance().getUser().getPhone());

		// 同一账号在别处登录, 本机的 token 作废
		HttpURLConnection c = (HttpURLConnection) new URL(backend.base + "/member/login").openConnection();
		c.setDoOutput(true);
		OutputStream os = c.getOutputStream();
		os.write(("phone=13800000001&password=" + MD5.toMD5("123456")).getBytes("UTF-8"));
		os.close();
		assertEquals(200, c.getResponseCode());

		final boolean[] invalidated = new boolean[1];
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				invalidated[0] = true;
			}
		}, new IntentFilter("com.galnemex.shareCar.invalidate_token"));
		Result session = new Result();
		NetHTTPClient.getInstance().getUserInfo(app, false, "", new User(), session);
		assertEquals(1997, session.await().getStatus());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(invalidated[0]);
		assertFalse(GlobalInfo.getInstance().isLogin());
	}
}
