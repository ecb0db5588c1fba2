/*
 * Exercises the home screen from MainActivity against the in-process backend: located city and car
 * order, the first-run guide, no network, picking a city, paging the list, map mode, maps closed
 * before a location fix, banners and specials, the drawer, owner notices and back-to-exit. Helpers
 * read the list adapter, keeping only Car and CarSpecial items as rows, and imitate fingers with
 * hand-built MotionEvents. Tests that need more data add it to backend.store before the screen is
 * built. Map taps rely on pixelOf reproducing the map's projection to hit car markers and popups.
 */
package com.galnemex.rentCar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.bean.Car;
import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.CarSpecial;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.widget.CusProgressDialog;
import com.galnemex.frame.utils.RegKeys;
import com.galnemex.frame.utils.RegUtils;
import com.galnemex.rentCar.AppTestBase;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.app.AppContext;
import com.galnemex.rentCar.ui.common.map.MapDetailActivity;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarFourStepActivity;
import com.galnemex.rentCar.ui.hirer.detail.CarInfoDetailActivity;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.ui.main.MapModeActivity;
import com.galnemex.rentCar.ui.main.SpecialListActivity;
import com.galnemex.rentCar.ui.setting.WebActivity;
import com.galnemex.rentCar.uiframe.IntroduceActivity;
import com.galnemex.rentCar.utils.DisplayUtil;
import com.galnemex.server.Store;

/**
 * 首页的工作: 从启动界面起, 像用户那样点击, 对着进程内的替身后台。
 */
public class HomeJobsTest extends AppTestBase {

	/** 首次启动: 定位尚未返回时就建好首页, 等到列表出现车辆 */
	private MainActivity startMain() throws Exception {
		// setup() runs create through resume; waitForRows then polls until at least one Car row is
		// listed.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForRows(main);
		return main;
	}

	private ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/** 列表里的数据行 (车辆 Car 与专题 CarSpecial) */
	private List<Object> rows(Activity a) {
		ListAdapter adapter = list(a).getAdapter();
		List<Object> out = new ArrayList<Object>();
		// A null adapter, before the list is filled, gives an empty list; any other items, such as
		// header data, are dropped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			if (o instanceof Car || o instanceof CarSpecial) {
				out.add(o);
			}
		}
		return out;
	}

	private List<String> carModels(Activity a) {
		List<String> out = new ArrayList<String>();
		for (Object o : rows(a)) {
			if (o instanceof Car) {
				out.add(((Car) o).getCarModel());
			}
		}
		return out;
	}

	private void waitForRows(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !carModels(a).isEmpty();
			}
		});
	}

	private void clickRow(Activity a, Object row) {
		ListView lv = list(a);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Compares by identity, so row must come from this adapter; the index is an adapter
			// position, headers included, and no match ends in an AssertionError.
			if (lv.getAdapter().getItem(i) == row) {
				shadowOf(lv).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no row " + row);
	}

	/** 手指在列表上向上划 */
	private void swipeUp(View v) {
		long t = SystemClock.uptimeMillis();
		// Starts in the middle, 10 px above the bottom edge, and moves up 30 px every 100 ms, ten
		// moves, 300 px in all.
		float x = v.getWidth() / 2f, y = v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
		}
		// 停住再抬起: 不甩动, 列表随即停下
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, y - 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, x, y - 300, 0));
		// idle runs the scroll and any page load it set off.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted(Activity a) {
		// getNextStartedActivity consumes the intent, so each start can be taken only once.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	private String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void startShowsTheLocatedCityCarsNearestFirst() throws Exception {
		MainActivity main = startMain();

		assertEquals("深圳市", title(main));
		// 深圳市的六辆车, 由近及远 (定位点在福田区); 杭州市的车不在其中
		assertEquals(6, carModels(main).size());
		assertEquals("朗逸", carModels(main).get(0));
		assertFalse(carModels(main).contains("速腾"));
		// 专题行在车辆之前
		assertTrue(rows(main).get(0) instanceof CarSpecial);
	}

	@Test
	public void firstStartShowsTheGuideThenHome() throws Exception {
		RegUtils.putLong(RegKeys.KEY_IS_FIRST_INSTALL, 1); // 新装的应用
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = nextStarted(main);
		assertEquals(IntroduceActivity.class.getName(), intent.getComponent().getClassName());
		IntroduceActivity guide = Robolectric.buildActivity(IntroduceActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		// 划到第三页, 在这最后一页再向左划: 引导结束, 回到首页
		for (int i = 0; i < 3; i++) {
			// The guide stays open before each swipe; only after the third, from the last page, is
			// it finishing.
			assertFalse(guide.isFinishing());
			swipeLeft(pager);
		}
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		waitForRows(main);

		// 再次启动: 直接是首页
		assertNull(shadowOf(startMain()).getNextStartedActivity());
	}

	@Test
	public void firstStartWithTheNetworkOffLeavesNoSpinner() throws Exception {
		// 尚无定位城市, 网络未连: 首页等定位时转的进度框, 定位返回后随即关掉, 提示网络不可用
		Context app = RuntimeEnvironment.getApplication();
		// A null active network is how the shadow reports no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// idle runs the pending start-up work; the latest dialog must then be the progress
		// spinner, already dismissed.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof CusProgressDialog);
		assertFalse(spinner.isShowing());
		assertEquals(main.getString(R.string.tip_network_off), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickAnotherOpenCityFromTheTitle() throws Exception {
		final MainActivity main = startMain();

		main.findViewById(R.id.title).performClick();
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView cities = (ListView) popup.getContentView().findViewById(R.id.listview);
		int hz = -1;
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			// Builds each row's view to read its label; hz keeps the last matching position.
			View row = cities.getAdapter().getView(i, null, cities);
			if ("杭州市".equals(((TextView) row.findViewById(R.id.tv_item_text)).getText().toString())) {
				hz = i;
			}
		}
		assertEquals(2, cities.getAdapter().getCount());
		shadowOf(cities).performItemClick(hz);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return carModels(main).contains("速腾");
			}
		});

		assertEquals("杭州市", title(main));
		assertEquals(1, carModels(main).size());

		// 地图模式: 不定位, 以杭州市为中心, 给出杭州市的车
		main.findViewById(R.id.btn_next).performClick();
		MapModeActivity map = Robolectric.buildActivity(MapModeActivity.class, nextStarted(main)).setup().get();
		GeoPoint car = mapCars(map).getItem(0).getPoint();
		assertEquals(1, mapCars(map).size());
		// E6 coordinates divided by 1e6 give degrees; the car must be within 0.01 of latitude
		// 30.26.
		assertEquals(30.26, car.getLatitudeE6() / 1e6, 0.01);
	}

	/** 深圳市再添十辆车 (别克英朗), 列表一页十辆: 共两页, 10 + 6 辆 */
	private void addTenShenzhenCars() {
		for (int i = 0; i < 10; i++) {
			Store.Car c = new Store.Car();
			c.id = backend.store.newId();
			c.memberId = 0L;
			c.brand = "别克";
			c.model = "英朗" + i;
			c.dayRent = 15000;
			c.stateId = 1;
			c.isRent = 1;
			c.cityName = "深圳市";
			// Longitudes step 0.01 from 114.20 to 114.29 at latitude 22.6, so every added car lies
			// at a different distance.
			c.longitude = 114.2 + i * 0.01;
			c.latitude = 22.6;
			// Each added car gets one picture entry under key 0, with a distinct imageName per
			// car.
			c.pics.put(0, Collections.<String, Object>singletonMap("imageName", "/seed/extra" + i + ".png"));
			backend.store.cars.put(c.id, c);
		}
	}

	@Test
	public void browseTheListByPagesAndOpenACar() throws Exception {
		addTenShenzhenCars();
		final MainActivity main = startMain();
		// The first page holds 10 cars; the 16 in all come from the 6 seeded plus the 10 added.
		assertEquals(10, carModels(main).size());

		// 上拉到底: 停在最后一行可见时加载下一页 (每划一次, 等已发出的请求回来)
		ListView lv = list(main);
		// At most ten swipes, stopping once all 16 cars are listed; each is followed by a 300 ms
		// wall-clock wait so replies already requested can arrive.
		for (int i = 0; i < 10 && carModels(main).size() < 16; i++) {
			swipeUp(lv);
			final long until = System.currentTimeMillis() + 300;
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return System.currentTimeMillis() > until;
				}
			});
		}
		assertEquals(16, carModels(main).size());

		Car car = null;
		for (Object o : rows(main)) {
			if (o instanceof Car && "思域".equals(((Car) o).getCarModel())) {
				car = (Car) o;
			}
		}
		clickRow(main, car);
		Intent intent = nextStarted(main);
		assertEquals(CarInfoDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The detail screen gets the car's id as the long extra "id".
		assertEquals(car.getId(), intent.getLongExtra("id", 0));
	}

	@Test
	public void scrollingToTheEndAgainWhileThePageLoadsAddsItOnce() throws Exception {
		addTenShenzhenCars();
		final MainActivity main = startMain();
		// 网络慢: 划到底 (倒数第二行露出即加载下一页), 第二页未回时又划到底一次; 替身后台等两次都划完才答复
		ListView lv = list(main);
		// Holding the store's lock keeps the second-page reply back until both swipes are done.
		synchronized (backend.store) {
			// Swipes until the second-to-last row is visible, at most ten times; the extra swipe
			// below sets off the end-of-list load once more.
			for (int i = 0; i < 10 && lv.getLastVisiblePosition() < lv.getCount() - 2; i++) {
				swipeUp(lv);
			}
			swipeUp(lv);
		}
		waitForRequests();
		List<Long> ids = new ArrayList<Long>();
		for (Object o : rows(main)) {
			if (o instanceof Car) {
				ids.add(((Car) o).getId());
			}
		}
		assertEquals(16, ids.size());
		// A HashSet of the ids also has 16 entries, so no car was added twice.
		assertEquals(16, new HashSet<Long>(ids).size());
	}

	@Test
	public void mapModeShowsNearbyCarsAndOpensATappedOne() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.btn_next).performClick();
		Intent intent = nextStarted(main);
		assertEquals(MapModeActivity.class.getName(), intent.getComponent().getClassName());
		final MapModeActivity map = Robolectric.buildActivity(MapModeActivity.class, intent).setup().get();
		final MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// 地图上的车标: 定位点 10 公里内的深圳市车辆 (南山区的两辆在外)
		ItemizedOverlay<?> cars = mapCars(map);
		assertEquals(4, cars.size());
		assertTrue(((TextView) map.findViewById(R.id.tv_location)).getText().toString().contains("福田"));

		// 点最近那辆车 (朗逸) 的车标, 等弹出框出来 (图片取回后), 再点弹出框打开这辆车的详情
		Point p = pixelOf(mapView, cars.getItem(0).getPoint());
		tap(mapView, p.x, p.y - 2);
		// 弹出框在车标上方 map_y_offset 处
		final int popupBottom = p.y - DisplayUtil.dip2px((int) map.getResources().getDimension(R.dimen.map_y_offset));
		final int x = p.x;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The tap is repeated on each poll, since a tap before the popup shows opens
				// nothing.
				tap(mapView, x, popupBottom - 2);
				// peek leaves the intent in place for nextStarted below.
				return shadowOf(map).peekNextStartedActivity() != null;
			}
		});
		intent = nextStarted(map);
		assertEquals(CarInfoDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(carId("朗逸"), intent.getLongExtra("id", 0));
	}

	@Test
	public void mapsClosedBeforeTheFirstFixStayWhereTheyWere() throws Exception {
		// 尚无位置时打开地图详情, 在它要的定位结果回来前关掉: 结果不再移动关掉的地图
		ActivityController<MapDetailActivity> detail = Robolectric.buildActivity(MapDetailActivity.class);
		// Clears the position after the controller is built and before create, so the screen
		// starts with no known point.
		noPositionYet();
		detail.create().start().resume();
		View model = detail.get().findViewById(R.id.btn_change_model);
		// Runs main-looper tasks one at a time only until the button has a listener, so the setup
		// is done but later tasks, such as the fix, are still pending.
		while (!model.hasOnClickListeners()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// 0 means the late fix did not move the closed map's centre.
		assertEquals(0, centreAfterTheFix(detail));

		// 设交车地点的地图 (地图碎片) 和地图模式也一样
		Intent place = new Intent().putExtra("carInfo", new CarInfo());
		ActivityController<RentCarFourStepActivity> four = Robolectric.buildActivity(RentCarFourStepActivity.class, place);
		noPositionYet();
		four.create().start().resume();
		assertEquals(0, centreAfterTheFix(four));
		ActivityController<MapModeActivity> mode = Robolectric.buildActivity(MapModeActivity.class);
		noPositionYet();
		mode.create().start().resume();
		assertEquals(0, centreAfterTheFix(mode));
	}

	private void noPositionYet() {
		// Idles first so pending work from earlier screens cannot set a point afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		AppContext.getInstance().setPoint(null);
		GlobalInfo.getInstance().setGPSPoint(0, 0);
	}

	/** 关掉地图, 等定位结果回来, 返回关掉的地图的中心纬度 */
	private int centreAfterTheFix(ActivityController<? extends Activity> c) {
		// The MapView is kept before destroy so its centre can still be read; idle then delivers
		// the pending fix.
		MapView mapView = (MapView) c.get().findViewById(R.id.bmapView);
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		return mapView.getMapCenter().getLatitudeE6();
	}

	/** 等地图上出现车标, 返回车标的图层 */
	private ItemizedOverlay<?> mapCars(MapModeActivity map) throws Exception {
		final MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// A one-element array lets the anonymous Callable hand the overlay back; the last
		// non-empty ItemizedOverlay found wins.
		final ItemizedOverlay<?>[] cars = new ItemizedOverlay<?>[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Object o : mapView.getOverlays()) {
					if (o instanceof ItemizedOverlay && ((ItemizedOverlay<?>) o).size() > 0) {
						cars[0] = (ItemizedOverlay<?>) o;
					}
				}
				return cars[0] != null;
			}
		});
		return cars[0];
	}

	private long carId(String model) {
		// Returns the backend id of the first car with this model in the map's iteration order, or
		// throws AssertionError if none has it.
		for (Store.Car c : backend.store.cars.values()) {
			if (model.equals(c.model)) {
				return c.id;
			}
		}
		throw new AssertionError(model);
	}

	@Test
	public void openABannerAndASpecial() throws Exception {
		// 定位先于首页返回 (以后每次启动, 城市已存下): 首页取该城市的广告
		shadowOf(Looper.getMainLooper()).idle();
		final MainActivity main = startMain();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the banner image view is in the tree.
				return main.findViewById(R.id.image) != null;
			}
		});
		// 广告是 120dp 高的一条, 不遮住列表: 首行露在广告之上
		shadowOf(Looper.getMainLooper()).idle();
		View banner = main.findViewById(R.id.frament_banner);
		assertEquals(DisplayUtil.dip2px(120), banner.getHeight());
		ListView lv = list(main);
		// The child index of the first data row is header count minus first visible position: with
		// one header and position 0 visible, child 1.
		View first = lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
		assertTrue(rows(main).contains(lv.getItemAtPosition(lv.getPositionForView(first))));
		int[] bannerAt = new int[2], firstAt = new int[2];
		banner.getLocationOnScreen(bannerAt);
		first.getLocationOnScreen(firstAt);
		assertTrue(firstAt[1] + first.getHeight() <= bannerAt[1]);
		main.findViewById(R.id.image).performClick();
		Intent intent = nextStarted(main);
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(main.getString(R.string.server_domain) + "/web/activity"));
		// Unlike the about page, a banner page keeps the title bar's right button visible.
		assertEquals(View.VISIBLE, web.findViewById(R.id.btn_next).getVisibility());

		// 车系专题 "大众专区": 只列大众的车
		CarSpecial special = null;
		for (Object o : rows(main)) {
			if (o instanceof CarSpecial && "大众专区".equals(((CarSpecial) o).getTitleName())) {
				special = (CarSpecial) o;
			}
		}
		clickRow(main, special);
		intent = nextStarted(main);
		assertEquals(SpecialListActivity.class.getName(), intent.getComponent().getClassName());
		SpecialListActivity specialList = Robolectric.buildActivity(SpecialListActivity.class, intent).setup().get();
		// 10 ms of looper time lets the screen's first posted work run before polling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		waitForRows(specialList);
		assertEquals("大众专区", title(specialList));
		List<String> models = carModels(specialList);
		// Sorted, so the order the special list uses does not matter.
		Collections.sort(models);
		assertEquals(Arrays.asList("帕萨特", "朗逸"), models);
	}

	@Test
	public void drawerAboutOpensTheAboutPage() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.tv_about).performClick();
		// 抽屉合上后 (300 ms) 才打开
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent intent = nextStarted(main);
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("http://rentcar.example/touch/about",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// 不可分享: 标题栏右侧没有按钮
		assertEquals(View.GONE, web.findViewById(R.id.btn_next).getVisibility());
	}

	@Test
	public void unopenedCityIsRefusedAndTheFallbackCityShown() throws Exception {
		// 用户在广州市 (上次定位存下的城市), 该城市未开通
		shadowOf(Looper.getMainLooper()).idle();
		// Saves Guangzhou as the last known address before the screen is built, so the home screen
		// starts on a city that is not open.
		GlobalInfo.getInstance().setGPSAddressInfo("广州市", "天河区", "天河路");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing();
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.alert_content_unopen, "广州市"),
				((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
		assertTrue(carModels(main).isEmpty());

		// Confirming switches to the other open city, Hangzhou, whose car 速腾 then appears.
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return carModels(main).contains("速腾");
			}
		});
		assertEquals("杭州市", title(main));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void loggedInDrawerShowsTheUserAndTheOwnersNotices() throws Exception {
		// 车主张 (上次登录留下的会话) 的朗逸被人预订并已付款, 等他确认
		Store.Member owner = backend.store.memberByPhone("13800000001");
		// Plants a session without any login screen: the token is registered in the store and the
		// same token is logged in locally.
		backend.store.tokens.put("token-home", owner.id);
		Store.Order order = new Store.Order();
		order.id = backend.store.newId();
		order.carId = carId("朗逸");
		order.ownerId = owner.id;
		order.renterId = backend.store.memberByPhone("13800000002").id;
		order.orderStateId = 2;
		order.paidTime = backend.store.now();
		// Borrowing is one day and returning two days after payment, 86400000 ms per day.
		order.borrowCarDate = order.paidTime + 86400000L;
		order.returnCarDate = order.paidTime + 2 * 86400000L;
		backend.store.orders.add(order);
		User user = new User();
		user.setId(owner.id);
		GlobalInfo.getInstance().login(user, "token-home");

		final MainActivity main = startMain();
		final TextView name = (TextView) main.findViewById(R.id.tv_login_info);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "张先生".equals(name.getText().toString());
			}
		});
		// 身份已认证: 不再显示实名认证, 有已认证的车: 显示我的车
		assertEquals(View.GONE, main.findViewById(R.id.tv_real_name_auth).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_my_car).getVisibility());

		// 首页上方的通知: 一条预订通知
		final TextView count = (TextView) main.findViewById(R.id.tv_car_noti_number);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView notices = (ListView) main.findViewById(R.id.listViewNotis);
				// The notice list may not be in the tree yet, hence the null check.
				return notices != null && notices.getAdapter().getCount() == 1;
			}
		});
		// The counter text must be the format string filled with 1.
		assertEquals(main.getString(R.string.foramnt_notification_numbers, 1), count.getText().toString());
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception {
		MainActivity main = startMain();
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** 替身地图的投影: 以地图中心为视图中心, 每度 256*2^zoom/360 像素 */
	private Point pixelOf(MapView v, GeoPoint g) {
		// Pixels per degree: at zoom 10 it is 256*1024/360 ≈ 728.2, so a point 0.01 degrees east
		// of centre lands about 7 px right of the middle; latitude is subtracted because screen y
		// grows downward.
		double ppd = 256d * Math.pow(2d, v.getZoomLevel()) / 360d;
		GeoPoint c = v.getMapCenter();
		return new Point((int) Math.round(v.getWidth() / 2d + (g.getLongitudeE6() - c.getLongitudeE6()) / 1e6 * ppd),
				(int) Math.round(v.getHeight() / 2d - (g.getLatitudeE6() - c.getLatitudeE6()) / 1e6 * ppd));
	}

	private void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// DOWN then UP 50 ms later at the same point, short enough to count as a tap; nothing
		// idles here, so callers must let the looper run.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
