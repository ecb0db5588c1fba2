/*
 * Robolectric tests of the framework's local storage. Before each test Frame is initialised with
 * the test application, as at app startup, and afterwards Frame.exit closes it. restart exits and
 * initialises again, so only data written to storage survives it. The tests cover the login
 * session and flags in GlobalInfo, saving and reloading a User by id, the open city list, the GPS
 * search history, and the brand and series data bundled with the app.
 */
package com.galnemex.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galnemex.frame.dao.DbCarBrand;
import com.galnemex.frame.dao.DbCarSer;
import com.galnemex.frame.dao.DbGPSInfo;
import com.galnemex.frame.dao.DbOpenCity;
import com.galnemex.frame.model.base.CarBrand;
import com.galnemex.frame.model.base.City;
import com.galnemex.frame.model.base.GPSInfo;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.parser.CityResData;
import com.galnemex.frame.parser.UserResData;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 框架的本地存储: 如 AppContext 那样初始化 Frame, 经由各 model 类读写 data.db
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameDbTest {

	private static void start() {
		Application app = RuntimeEnvironment.getApplication();
		Frame.getInstance().setAppContext(app);
		// init must report success, or the later reads would run against an uninitialised store.
		assertTrue(Frame.getInstance().init(app));
	}

	@Before
	public void setUp() {
		start();
	}

	@After
	public void tearDown() {
		Frame.exit();
	}

	/** 重启应用: 关闭数据库, 丢掉内存中的状态, 再初始化 */
	private static void restart() {
		Frame.exit();
		start();
	}

	@Test
	public void loginSessionAndFlagsSurviveRestartUntilLogout() {
		GlobalInfo info = GlobalInfo.getInstance();
		assertFalse(info.isLogin());
		assertNull(info.getUser());
		// These checks expect each test to begin with no login, no user and no GPS fix stored.
		assertFalse(info.getGpsInfo().isHasLanAndLon());

		// 登录应答, 如 NetHTTPClient 的 UserParser 那样处理
		String json = "{\"status\":{\"code\":10000,\"message\":\"ok\"},\"sessionInfo\":{\"id\":7,"
				+ "\"phone\":\"13800000000\",\"surname\":\"张\",\"renterCert\":2,\"sessionId\":\"tok-7\"}}";
		User user = new User();
		// The session JSON goes through Gson into UserResData and is copied into a User, the same
		// path a login response takes.
		user.copyJsonFileds(new Gson().fromJson(json, UserResData.class).getSessionInfo());
		info.login(user, user.getRefreshToken());
		info.setIsFirstOpenSlidMenu(false);
		info.setShouldTip(false);
		info.setIsHireShow(false);
		info.setCityListLastUpdateTime(1234L);
		info.setGPSPoint(114.0579, 22.5431);
		info.setGPSAddressInfo("深圳市", "福田区", "福中三路");

		restart();
		info = GlobalInfo.getInstance();
		assertTrue(info.isLogin());
		assertEquals("tok-7", info.getToken());
		assertEquals(7L, info.getUserId());
		assertEquals("13800000000", info.getUser().getPhone());
		// renterCert 2 in the session is expected to read back as a successful hirer
		// authentication.
		assertTrue(info.getUser().isDoHirerAuthSuc());
		assertFalse(info.isFirstOpenSlidMenu());
		assertFalse(info.isShouldTip());
		assertFalse(info.isHireShow());
		assertEquals(1234L, info.getCityListLastUpdateTime());
		DbGPSInfo gps = info.getGpsInfo();
		assertEquals(114.0579, gps.getLongitude(), 1e-9);
		assertEquals(22.5431, gps.getLatitude(), 1e-9);
		assertEquals("深圳市", gps.getCity());
		assertEquals("福田区", gps.getDistrict());

		// After logout and another restart the session is gone: user id 0, an empty token and no
		// user.
		info.logOut();
		restart();
		info = GlobalInfo.getInstance();
		assertFalse(info.isLogin());
		assertEquals(0L, info.getUserId());
		assertEquals("", info.getToken());
		assertNull(info.getUser());
	}

	@Test
	public void savedUserLoadsBackById() {
		User user = new User();
		user.setId(42L);
		user.setPhone("13900000000");
		user.setSurname("李");
		user.setOwnerCert(1);
		user.save();
		// Saving the same id again must update the stored row; the reload sees the second surname,
		// not the first.
		user.setSurname("王");
		user.save();

		User loaded = new User(42L);
		assertEquals("13900000000", loaded.getPhone());
		assertEquals("王", loaded.getSurname());
		assertEquals(Integer.valueOf(1), loaded.getOwnerCert());
		// An id that was never saved loads a User with empty fields.
		assertNull(new User(43L).getPhone());
	}

	@Test
	public void cityListFromServerKeepsOnlyOpenCitiesSortedByPinyin() {
		String json = "{\"status\":{\"code\":10000},\"lastUpdateCache\":99,\"cityList\":["
				+ "{\"id\":1,\"cityName\":\"深圳市\",\"latitude\":22.5431,\"longitude\":114.0579,\"enable\":1,\"PY\":\"shenzhen\"},"
				+ "{\"id\":2,\"cityName\":\"广州市\",\"latitude\":23.1291,\"longitude\":113.2644,\"enable\":0,\"PY\":\"guangzhou\"},"
				+ "{\"id\":3,\"cityName\":\"北京市\",\"latitude\":39.9042,\"longitude\":116.4074,\"enable\":1,\"PY\":\"beijing\"}]}";
		CityResData res = new Gson().fromJson(json, CityResData.class);
		assertTrue(res.isSuccess());
		assertEquals(99L, res.getLastUpdateTime());
		// The first list has cities 1 and 3 enabled; the update re-sends city 3 with enable 0 and
		// must replace its row, leaving only city 1 open.
		City.saveCityList(res.getCitys());
		// 再次下发同一城市 (已关闭) 时覆盖原记录
		ArrayList<DbOpenCity> update = new ArrayList<DbOpenCity>();
		update.add(new DbOpenCity(3L, "北京市", 39.9042, 116.4074, 0, "beijing"));
		City.saveCityList(update);

		ArrayList<DbOpenCity> open = City.getOpenCityList();
		assertEquals(1, open.size());
		assertEquals("深圳市", open.get(0).getCityName());
		assertEquals(114.0579, open.get(0).getLongitude(), 1e-9);
	}

	@Test
	public void gpsSearchHistoryCountsRepeatsAndFiltersByCity() {
		GPSInfo.save(place("深圳北站", "龙华区", "440309"));
		GPSInfo.save(place("深圳北站", "龙华区", "440309"));
		GPSInfo.save(place("世界之窗", "南山区", "440305"));
		GPSInfo.save(place("广州塔", "海珠区", "440105"));

		// 模糊: 同城各区; 精确: 只此一区
		List<DbGPSInfo> list = GPSInfo.getDbGPSInfoList("440304", true);
		// A loose lookup for 440304 returns the two places saved under 440309 and 440305 but not
		// the one under 440105, with the place saved twice first and its select count at 2.
		assertEquals(2, list.size());
		assertEquals("深圳北站", list.get(0).getTitle());
		assertEquals(2, list.get(0).getSelectCount());
		assertEquals(1, list.get(1).getSelectCount());
		// An exact lookup finds nothing, because no place was saved with code 440304 itself.
		assertTrue(GPSInfo.getDbGPSInfoList("440304", false).isEmpty());
		assertEquals("世界之窗", GPSInfo.getDbGPSInfoList("440305", false).get(0).getTitle());

		// The exact delete of 440309 removes only that place; the loose delete on 440304 then
		// removes the rest of that city, while 440105 is kept.
		GPSInfo.deleteDbGPSInfo("440309", false);
		assertEquals(1, GPSInfo.getDbGPSInfoList("440304", true).size());
		GPSInfo.deleteDbGPSInfo("440304", true);
		assertTrue(GPSInfo.getDbGPSInfoList("440304", true).isEmpty());
		assertEquals(1, GPSInfo.getDbGPSInfoList("440105", true).size());
	}

	private static DbGPSInfo place(String title, String description, String adCode) {
		DbGPSInfo info = new DbGPSInfo();
		info.setTitle(title);
		info.setDescription(description);
		info.setAdCode(adCode);
		return info;
	}

	@Test
	public void bundledBrandsGroupByHeaderAndLoadTheirSeries() {
		// 品牌与车系来自随包的 assets/data.db (DBMigrate 复制)
		HashMap<String, ArrayList<DbCarBrand>> groups = CarBrand.getCarBrandGroupsByPinyin();
		// These counts and names come from the data.db shipped in the app's assets, so they change
		// with that file.
		assertEquals(1, groups.get("A").size());
		assertEquals(5, groups.get("B").size());
		assertEquals("奥迪", groups.get("A").get(0).getName());

		List<DbCarSer> series = CarBrand.getById(groups.get("A").get(0).getId()).getSeries();
		assertEquals(3, series.size());
		assertEquals("A4L", series.get(0).getName());
		assertEquals(2, CarBrand.getById(3L).getSeries().size());
	}
}
