/*
 * Stand-in for Baidu map SDK v2's MKSearch (a search server that can't be had): geocoding,
 * reverse geocoding, POI and suggestion search and drive routes over the gazetteer
 * (stubs/sdk/gazetteer.tsv, via stubs.lbs.Gazetteer), in BD-09 coordinates. Answers come on the
 * main thread through MKSearchListener with error 0, or ERROR_RESULT_NOT_FOUND and no result when
 * nothing matches. A drive route is one plan whose distance is the great-circle distance and whose
 * time follows from a fixed average speed. Members the app calls only.
 */
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import stubs.lbs.Gazetteer;

public class MKSearch {
	/** 没有检索结果 */
	public static final int ERROR_RESULT_NOT_FOUND = 100;
	/** onGetPoiResult 的结果类型：POI 列表 */
	public static final int TYPE_POI_LIST = 11;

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
		Gazetteer.Entry e = Gazetteer.lookup(addr, city);
		MKAddrInfo info = null;
		if (e != null) {
			info = new MKAddrInfo();
			info.type = MKAddrInfo.MK_GEOCODE;
			info.geoPt = toBd09(e);
			info.strAddr = e.getFormatAddress();
		}
		postAddr(info);
		return 0;
	}

	/** 按坐标查地址（最近的地点），结果 type 为 1 */
	public int reverseGeocode(GeoPoint point) {
		double[] gcj = Gazetteer.bd09ToGcj(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
		Gazetteer.Entry e = Gazetteer.nearestPlace(gcj[0], gcj[1]);
		MKAddrInfo info = null;
		if (e != null) {
			info = new MKAddrInfo();
			info.type = MKAddrInfo.MK_REVERSEGEOCODE;
			info.geoPt = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
			info.strAddr = e.getFormatAddress();
		}
		postAddr(info);
		return 0;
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

	/** 驾车路线；起终点给了坐标用坐标，否则在所给城市中按名称查 */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		GeoPoint from = locate(startCity, start);
		GeoPoint to = locate(endCity, end);
		MKDrivingRouteResult result = null;
		if (from != null && to != null) {
			double meters = Gazetteer.distance(from.getLatitudeE6() / 1e6, from.getLongitudeE6() / 1e6,
					to.getLatitudeE6() / 1e6, to.getLongitudeE6() / 1e6);
			result = new MKDrivingRouteResult(new MKRoutePlan((int) Math.round(meters), (int) Gazetteer.driveSeconds(meters)));
		}
		final MKDrivingRouteResult r = result;
		Gazetteer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(r, r == null ? ERROR_RESULT_NOT_FOUND : 0);
				}
			}
		});
		return 0;
	}

	private static GeoPoint locate(String city, MKPlanNode node) {
		if (node == null) {
			return null;
		}
		if (node.pt != null) {
			return node.pt;
		}
		Gazetteer.Entry e = Gazetteer.lookup(node.name, city);
		return e == null ? null : toBd09(e);
	}

	/** 城市内名称包含关键字的地点 */
	public int poiSearchInCity(String city, String key) {
		ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		for (Gazetteer.Entry e : Gazetteer.findPlaces(city, key)) {
			MKPoiInfo poi = new MKPoiInfo();
			poi.name = e.name;
			poi.address = e.street;
			poi.city = e.city;
			poi.pt = toBd09(e);
			pois.add(poi);
		}
		final MKPoiResult result = pois.isEmpty() ? null : new MKPoiResult(pois);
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
		ArrayList<MKSuggestionInfo> list = new ArrayList<MKSuggestionInfo>();
		List<Gazetteer.Entry> found = Gazetteer.suggest(city, key);
		for (Gazetteer.Entry e : found) {
			MKSuggestionInfo info = new MKSuggestionInfo();
			info.key = e.name;
			info.city = e.city;
			info.district = e.district;
			list.add(info);
		}
		final MKSuggestionResult result = list.isEmpty() ? null : new MKSuggestionResult(list);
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

	private static GeoPoint toBd09(Gazetteer.Entry e) {
		double[] bd = Gazetteer.gcjToBd09(e.latitude, e.longitude);
		return new GeoPoint((int) (bd[0] * 1e6), (int) (bd[1] * 1e6));
	}
}
