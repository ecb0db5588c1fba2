package com.galnemex.rentCar.tenant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import com.galnemex.rentCar.ui.hirer.detail.CarInfoDetailActivity;
import com.galnemex.rentCar.ui.hirer.detail.ShowRentDateActivity;
import com.galnemex.server.Store;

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

	// ---------------- helpers ----------------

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
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CarInfoDetailActivity.class);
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
