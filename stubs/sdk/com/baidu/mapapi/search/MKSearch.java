/*
 * Stand-in for Baidu map SDK v2's MKSearch (a search server that can't be had): answers come on the
 * main thread through MKSearchListener with error 0, or ERROR_RESULT_NOT_FOUND and no result when
 * nothing matches in the gazetteer (stubs/sdk/gazetteer.tsv, via stubs.lbs.Gazetteer): geocoding
 * by name, POI search by keyword, suggestions by names of places and districts. Reverse geocoding
 * and drive routes always answer (the nearest place always exists). The results carry only what
 * the app reads: the address type. Members the app calls only.
 */
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import stubs.lbs.Gazetteer;

public class MKSearch {
	/** 没有检索结果 */
	private static final int ERROR_RESULT_NOT_FOUND = 100;
	/** onGetPoiResult 的结果类型：POI 列表 */
	private static final int TYPE_POI_LIST = 11;

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public void destory() {
		listener = null;
	}

	/** 按地址名查坐标，结果 type 为 0 */
	public int geocode(String addr, String city) {
		postAddr(Gazetteer.lookup(addr, city) == null ? null : addrInfo(0));
		return 0;
	}

	/** 按坐标查地址（最近的地点），结果 type 为 1 */
	public int reverseGeocode(GeoPoint point) {
		postAddr(addrInfo(1));
		return 0;
	}

	private static MKAddrInfo addrInfo(int type) {
		MKAddrInfo info = new MKAddrInfo();
		info.type = type;
		return info;
	}

	private void postAddr(final MKAddrInfo info) {
		Gazetteer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
				}
			}
		});
	}

	/** 驾车路线 */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		Gazetteer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(new MKDrivingRouteResult(), 0);
				}
			}
		});
		return 0;
	}

	/** 城市内名称包含关键字的地点 */
	public int poiSearchInCity(String city, String key) {
		final MKPoiResult result = Gazetteer.findPlaces(city, key).isEmpty() ? null : new MKPoiResult();
		Gazetteer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result, TYPE_POI_LIST, result == null ? ERROR_RESULT_NOT_FOUND : 0);
				}
			}
		});
		return 0;
	}

	/** 联想词：城市内名称包含关键字的地点和区县 */
	public int suggestionSearch(String key, String city) {
		final MKSuggestionResult result = Gazetteer.suggest(city, key).isEmpty() ? null : new MKSuggestionResult();
		Gazetteer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result, result == null ? ERROR_RESULT_NOT_FOUND : 0);
				}
			}
		});
		return 0;
	}
}
