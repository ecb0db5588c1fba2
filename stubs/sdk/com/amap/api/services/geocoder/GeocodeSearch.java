/*
 * Stand-in for AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder): reverse
 * geocoding over the gazetteer (stubs/sdk/gazetteer.tsv). The nearest place gives province,
 * city, district, township, street and address; the answer comes on the main thread through
 * OnGeocodeSearchListener with code 0. The query radius and coordinate type are not used (the
 * point is taken as GCJ-02). Members the app calls only.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import stubs.lbs.Gazetteer;

public class GeocodeSearch {
	/** 高德（火星）坐标系 */
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** 异步逆地理编码：取最近的地点 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		Gazetteer.Entry e = Gazetteer.nearestPlace(query.getPoint().getLatitude(), query.getPoint().getLongitude());
		final RegeocodeResult result = new RegeocodeResult(e == null ? null : new RegeocodeAddress(e));
		Gazetteer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}
}
