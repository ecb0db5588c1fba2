/*
 * Keeps one lazily created Baidu LocationClient and gives a single location fix for each start
 * call. start stores the caller's listener and either starts the client or asks it for a new fix.
 * The callback converts the result to a GeoPoint, passes it on and stops the client. destroy stops
 * and unregisters the client and drops the instance, so the next getInstance builds a new one.
 */
package com.galnemex.rentCar.vendor.lbs;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnemex.rentCar.app.AppContext;

/**
 * 百度定位结果统一处理类
 *
 */
public class BDLocationManager {
	/** 单一实例 */
	private static BDLocationManager instance = null;
	/** 百度定位接口 */
	private LocationClient locClient = null;


	/** 接口回调 */
	private BDLocationManagerListener listener = null;;
	/** 定位监听器 */
	private MyLocationListener myListener = new MyLocationListener();

	/**
	 * 定位结果回调
	 */
	public class MyLocationListener implements BDLocationListener {

		// 接收异步返回的定位结果
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location still produces a callback, with point (0,0).
			GeoPoint point = new GeoPoint(0, 0);
			if (location != null) {
				// Degrees times 1e6, truncated to int. For example, 116.404 becomes 116404000.
				point.setLongitudeE6((int) (1e6 * location.getLongitude()));
				point.setLatitudeE6((int) (1e6 * location.getLatitude()));
			}

			if (listener != null)
				listener.onReceiveLocation(point);
			// Stopping here ends the 1000 ms repeat set in the constructor after the first fix.
			locClient.stop();
		}

		/**
		 * 接收异步返回的POI查询结果，此处不处理。
		 */
		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	private BDLocationManager() {
		locClient = new LocationClient(AppContext.getInstance().getApplicationContext());
		locClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, but each callback stops the client.
		option.setScanSpan(1000);
		locClient.setLocOption(option);

	}

	/**
	 * 获得定位结果的实例。
	 */
	public static BDLocationManager getInstance() {
		if (instance == null) {
			instance = new BDLocationManager();
		}
		return instance;
	}

    public static void destroy() {
        if (instance != null) {
            instance.locClient.stop();  // 停止定位
            instance.locClient.unRegisterLocationListener(instance.myListener);  // 取消定位监听
            // Any reference still held to the old instance can no longer be used; getInstance must
            // be called again.
            instance.locClient = null;
            instance.myListener = null;
            instance.listener = null;
            instance = null;
        }
    }

	/**
	 * 启动地理位置解析，返回结果会通过 listener 来回调。
	 * @param listener
	 */
	public void start(BDLocationManagerListener listener) {
		// Only one listener is kept, so a later start replaces the earlier caller's listener.
		this.listener = listener;
		if (locClient.isStarted()) {
			locClient.requestLocation();
		} else {
			locClient.start();
		}
	}

}
