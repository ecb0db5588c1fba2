/*
 * Stand-in for Baidu location SDK's LocationClient (a device): there is no positioning. When
 * started, and on each requestLocation while started, it reports the position held in the app's
 * settings, the strings location_longitude and location_latitude of res/values (looked up by name
 * in the context's package), to the registered listeners on the main thread, one report each
 * time. Without those settings the listeners get null.
 */
package com.baidu.location;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import stubs.lbs.Gazetteer;

public class LocationClient {
	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		if (!started) {
			started = true;
			report();
		}
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			report();
		}
	}

	private void report() {
		Gazetteer.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = readSetting();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	/** 从应用的 res/values 中读取定位替身的位置 */
	private BDLocation readSetting() {
		Resources res = context.getResources();
		int lon = res.getIdentifier("location_longitude", "string", context.getPackageName());
		int lat = res.getIdentifier("location_latitude", "string", context.getPackageName());
		if (lon == 0 || lat == 0) {
			return null;
		}
		BDLocation location = new BDLocation();
		location.setLongitude(Double.parseDouble(res.getString(lon)));
		location.setLatitude(Double.parseDouble(res.getString(lat)));
		return location;
	}
}
