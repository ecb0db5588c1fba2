/*
 * Application subclass that, at process start, sets up the Frame library, crash handling, the
 * image loader, the Baidu map engine and an AMap reverse geocoder, then starts location updates.
 * Each non-null location fix becomes the current point. It is copied into GlobalInfo in degrees
 * and sent for reverse geocoding, and the resulting city, district and address also go into
 * GlobalInfo. getPoint falls back to the GPS info held by GlobalInfo when no usable fix exists.
 * Activity lifecycle callbacks track BaseActivity ids to tell when the app enters the foreground
 * or the background.
 */
package com.galnemex.rentCar.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnemex.frame.Frame;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.Logger;
import com.galnemex.frame.dao.DbGPSInfo;
import com.galnemex.rentCar.app.crashmanager.CrashManager;
import com.galnemex.rentCar.app.crashmanager.CrashManagerConstants;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.vendor.lbs.AddrUtil;
import com.galnemex.rentCar.vendor.lbs.BDLocationManager;
import com.galnemex.rentCar.vendor.lbs.BDLocationManagerListener;
import com.galnemex.rentCar.vendor.lbs.LocationPointUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashSet;
import java.util.Set;

import org.jraf.android.util.activitylifecyclecallbackscompat.ActivityLifecycleCallbacksCompat;

/**
 * 自定义的Application类，启动时初始化此类，以初始化数据。
 */
public class AppContext extends Application {
	/**
	 * application单例
	 */
	private static AppContext instance = null;
	/**
	 * Application context kept statically for the map manager, the geocoder and Frame; it is set
	 * in onCreate before any of them is built.
	 */
	private static Context appContext = null;

	/**
	 * Created lazily by initEngineManager; exit destroys it and sets it back to null, so a later
	 * initEngineManager builds a new one.
	 */
	private BMapManager mapManager = null;

	/**
	 * Static guard so Frame is initialised once per process; exit clears it, and a failed init
	 * leaves it false so the next Init retries.
	 */
	private static boolean s_isInited = false;
	/**
	 * Rebuilt by each initEngineManager call; getCity needs it to be non-null.
	 */
	private GeocodeSearch geocoderSearch;

	/**
	 * Ids of the BaseActivity instances currently counted as visible; the app is in the foreground
	 * while the set is non-empty.
	 */
	private Set<String> activityIdSet = new HashSet<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化application单例
		instance = this;
		// 取得app context
		appContext = this.getApplicationContext();
		// Frame receives the context before Init calls frame.init, so the context is already in
		// place during initialisation.
		Frame.getInstance().setAppContext(appContext);
		// 初始化Frame对象
		Init(appContext);

		Logger.i("Application onCreate!");
		// Crash settings are loaded from the context before the handler is registered, so the
		// handler has its configuration when it first runs.
		CrashManagerConstants.loadFromContext(this);
		CrashManager.registerHandler();
		// 图片加载器须在第一次显示图片前配置
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
		registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

		// Must run before addLocation: the location listener calls getCity, which uses
		// geocoderSearch, and geocoderSearch is created here.
		initEngineManager();
		// Starts location updates with no listener attached; fixes still update point and
		// GlobalInfo.
		addLocation(null);
	}

	/**
	 * application单例
	 * 
	 * @return
	 */
	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * 启动地图引擎
	 */
	public void initEngineManager() {
		// An existing manager is reused, but init is still called on it every time this method
		// runs.
		if (mapManager == null) {
			mapManager = new BMapManager(appContext);
		}
		// A failed init only shows a toast; the geocoder below is still set up.
		if (!mapManager.init(new MyGeneralListener())) {
			Toast.makeText(
					AppContext.getInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}

		geocoderSearch = new GeocodeSearch(appContext);
		geocoderSearch.setOnGeocodeSearchListener(geocodeSearchListener);
	}

	/**
	 * 初始化Frame
	 * 
	 * @param ctx
	 */
	private void Init(Context ctx) {
		// Skipped once a previous call has succeeded.
		if (!s_isInited) {
			Frame frame = Frame.getInstance();
			if (frame.init(ctx)) {
				Logger.i("Application inited!");
				s_isInited = true;
			} else {
				Logger.e("Application init failed!");
			}
		}
	}

	/**
	 * 清理Frame对象
	 */
	public static void exit() {
		// Uses the static instance, so it relies on onCreate having already run.
		Logger.i("Application exited!");
		s_isInited = false;
		/* 清理Frame对象 */
		Frame.exit();
		if (instance.mapManager != null) {
			instance.mapManager.destroy();
			instance.mapManager = null;
		}
	}

	/**
	 * 判断Frame对象是否已经初始化
	 * 
	 * @return
	 */
	public static boolean isInit() {
		return s_isInited;
	}

	/**
	 * Last known position in microdegrees; a value of 0,0 means no usable fix.
	 */
	private GeoPoint point;

	/**
	 * 获取当前的位置点
	 * 
	 * @return
	 */
	public GeoPoint getPoint() {
		// Falls back when there is no point or when both coordinates are zero. Example: stored
		// latitude 31.2304 gives 31230400, because the degrees are multiplied by 1E6 and truncated
		// to int.
		if (point == null || point.getLongitudeE6() == 0
				&& point.getLatitudeE6() == 0) {
			DbGPSInfo gpsInfo = GlobalInfo.getInstance().getGpsInfo();
			// If the stored GPS info is also 0,0, point is left as it is, so the caller may get
			// null or a zeroed point.
			if (gpsInfo.getLatitude() != 0D || gpsInfo.getLongitude() != 0D) {
				if (point == null) {
					point = new GeoPoint((int) (gpsInfo.getLatitude() * 1E6),
							(int) (gpsInfo.getLongitude() * 1E6));
				} else {
					point.setLatitudeE6((int) (gpsInfo.getLatitude() * 1E6));
					point.setLongitudeE6((int) (gpsInfo.getLongitude() * 1E6));
				}
			}
		}
		// Can be null if no fix and no stored GPS data have ever been available.
		return point;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	/**
	 * 获取百度地图管理引擎
	 * 
	 * @return
	 */
	public BMapManager getMapManager() {
		return mapManager;
	}

	/**
	 * Only one listener slot: a later addLocation replaces the earlier one.
	 */
	private NewLocationUpdateListener newLocationUpdateListener;
	/**
	 * Receives fixes from BDLocationManager. A non-null result replaces point; a null result
	 * zeroes the existing point so that getPoint falls back to the stored GPS info.
	 */
	private BDLocationManagerListener locationListener = new BDLocationManagerListener() {
		@Override
		public void onReceiveLocation(GeoPoint result) {
			if (result != null) {
				// GlobalInfo receives longitude first and then latitude, in degrees. Example:
				// 116397128 / 10^6 = 116.397128.
				point = result;
				/* 设置全局定位信息 */
				GlobalInfo.getInstance().setGPSPoint(
						point.getLongitudeE6() / Math.pow(10, 6),
						point.getLatitudeE6() / Math.pow(10, 6));
				getCity(point);
			} else if (point != null) {
				point.setLatitudeE6(0);
				point.setLongitudeE6(0);
			}
			// The listener is notified on every callback, even when point is null or zeroed.
			if (newLocationUpdateListener != null) {
				newLocationUpdateListener.onLocationUpdate(point);
			}
		}
	};

	public static interface NewLocationUpdateListener {
		public void onLocationUpdate(GeoPoint point);
	}

	/**
	 * Replaces any earlier listener (null clears it) and calls start on BDLocationManager each
	 * time.
	 */
	public void addLocation(NewLocationUpdateListener newLocationUpdateListener) {
		this.newLocationUpdateListener = newLocationUpdateListener;
		BDLocationManager.getInstance().start(locationListener);
	}

	/** Removes the listener, unless a later addLocation has replaced it already. */
	public void removeLocation(NewLocationUpdateListener newLocationUpdateListener) {
		// Compares by reference, so only the listener currently registered can be removed.
		if (this.newLocationUpdateListener == newLocationUpdateListener) {
			this.newLocationUpdateListener = null;
		}
	}

	/**
	 * The lookup is asynchronous; its result arrives in geocodeSearchListener.onRegeocodeSearched.
	 */
	private void getCity(GeoPoint cityPoint) {
		RegeocodeQuery query = new RegeocodeQuery(
				LocationPointUtil.getLocation(cityPoint), 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {

		@Override
		public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
				int rCode) {
			// Only code 0 is handled; any other code leaves the GlobalInfo address unchanged and
			// is not reported.
			if (rCode == 0) {
				// 解析result获取地址描述信息
				if (regeocodeResult != null) {
					RegeocodeAddress addressList = regeocodeResult
							.getRegeocodeAddress();
					if (addressList != null) {
						// Extracts city, district and address from the result and stores them in
						// GlobalInfo alongside the coordinates.
						DbGPSInfo gpsInfo = AddrUtil
								.getGPSInfo(regeocodeResult);
						GlobalInfo.getInstance().setGPSAddressInfo(
								gpsInfo.getCity(), gpsInfo.getDistrict(),
								gpsInfo.getAddr());
					}
				}
			}
		}

		// Forward geocoding results are not used; only reverse queries are issued from this class.
		@Override
		public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

		}

	};

	private void serviceTask() {
	}

	/**
	 * Runs when the first tracked activity is added to an empty set.
	 */
	private void onEnterForeground() {
		Logger.i("onEnterForeground111111111111111111111111111111111111111111111111111");
		serviceTask();
	}

	/**
	 * Runs when the set of tracked activities becomes empty.
	 */
	private void onEnterBackground() {
		Logger.i("onEnterBackground2222222222222222222222222222222222222222222222222222");
	}

	/**
	 * Static, so it reaches the application through getInstance, which is only set once onCreate
	 * has run.
	 */
	static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			Logger.i("Error :" + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			// 300: 授权Key校验失败
			if (iError == 300) {
				Toast.makeText(AppContext.getInstance()
						.getApplicationContext(), "请在程序中输入正确的授权Key！",
						Toast.LENGTH_LONG).show();
			}
			Logger.i("Error :" + iError);
		}
	}

	/**
	 * Only BaseActivity instances are counted. Example: A created gives {A} and the foreground
	 * hook fires; A resumed adds nothing new; B created gives {A,B}; A stopped gives {B}; B
	 * stopped gives {} and the background hook fires.
	 */
	private ActivityLifecycleCallbacksCompat mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksCompat() {
		private void addActivity(String activityId) {
			// Checked before adding, so the foreground hook fires only when the set goes from
			// empty to non-empty.
			if (activityIdSet.size() == 0) {
				onEnterForeground();
			}
			activityIdSet.add(activityId);
		}

		private void removeActivity(String activityId) {
			activityIdSet.remove(activityId);
			if (activityIdSet.size() == 0) {
				onEnterBackground();
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
			Logger.d("onActivityStarted activity=" + activity);
		}

		@Override
		public void onActivityStopped(Activity activity) {
			Logger.d("onActivityStopped activity=" + activity);
			// Stopping removes the id, while both creation and resumption add it; the set ignores
			// repeated adds.
			if (activity instanceof BaseActivity) {
				removeActivity(((BaseActivity) activity).getActivityId());
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
				Bundle outState) {
			Logger.d("onActivitySaveInstanceState activity=" + activity);
		}

		@Override
		public void onActivityResumed(Activity activity) {
			Logger.d("onActivityResumed activity=" + activity);
			if (activity instanceof BaseActivity) {
				addActivity(((BaseActivity) activity).getActivityId());
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			Logger.d("onActivityPaused activity=" + activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			Logger.d("onActivityDestroyed activity=" + activity);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			Logger.d("onActivityCreated activity=" + activity);
			if (activity instanceof BaseActivity) {
				addActivity(((BaseActivity) activity).getActivityId());
			}
		}
	};
}
