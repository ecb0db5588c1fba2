/*
 * Runs an asynchronous keyword search for points of interest through the AMap PoiSearch service
 * and turns the matching results into DbGPSInfo records for a single listener. A caller gets the
 * shared instance, calls init with a source location and a listener, then calls searchKeyWord. The
 * source location's city scopes the query, and its area code filters the results. Results collect
 * in one list that each new search clears, and the listener receives that list once per response.
 * destroy drops the instance along with its search, query and listener references.
 */
package com.galnemex.rentCar.vendor.lbs;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnemex.frame.Frame;
import com.galnemex.frame.Logger;
import com.galnemex.frame.dao.DbGPSInfo;
import com.galnemex.frame.model.base.Area;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyWordManager {

	private static final int PAGE_SIZE = 20;

	private static SearchKeyWordManager instance = null;

	private ArrayList<DbGPSInfo> list = new ArrayList<DbGPSInfo>();//查询搜索结果

	private DbGPSInfo sourceGPSInfo = null;
	private SearchKeyWordManagerListener listener = null;

	private PoiSearch.Query keywordQuery;
	private PoiSearch poiKeywordSearch;

	private SearchKeyWordManager() {
	}

	public static SearchKeyWordManager getInstance() {
		if (instance == null)
			instance = new SearchKeyWordManager();

		return instance;
	}

	/**
	 * Call this before any search response arrives: the callback reads sourceGPSInfo's area code
	 * and calls the listener without checking either for null.
	 */
	public void init(DbGPSInfo gpsInfo, SearchKeyWordManagerListener l) {
		sourceGPSInfo = gpsInfo;
		listener = l;
	}

	public static void destroy() {
		if (instance != null) {
			instance.poiKeywordSearch = null;
			instance.keywordQuery = null;
			instance.listener = null;
		}
		instance = null;
	}

	/**
	 * Fills in city and district from the Area that matches the record's area code, and copies the
	 * title into the address. It changes and returns the same object. When no area matches, the
	 * record comes back unchanged.
	 */
	public DbGPSInfo getFullGPSInfo(DbGPSInfo gpsInfo) {
		if (gpsInfo == null) {
			return null;
		}
		Area area = Area.getAreaWithCode(gpsInfo.getAdCode());
		if (area != null) {
			gpsInfo.setCity(area.getCity());
			gpsInfo.setDistrict(area.getDistrict());
			gpsInfo.setAddr(gpsInfo.getTitle());
		}
		return gpsInfo;
	}

	public void searchKeyWord(String keyword) {
		// A blank or whitespace-only keyword starts no search and leaves the previous list as it
		// is.
		if (TextUtils.isEmpty(keyword.trim())) {
			return;
		}
		// Detaching the callback from the previous search stops its late response from landing in
		// the list that this search now fills.
		cancel();
		String city = "";
		if (sourceGPSInfo != null) {
			city = sourceGPSInfo.getCity();
		}
		keywordQuery = new PoiSearch.Query(keyword, "", city);
		keywordQuery.setPageSize(PAGE_SIZE);// 设置每页最多返回多少条poiitem
		keywordQuery.setPageNum(0);// 设置查第一页

		keywordQuery.setLimitDiscount(false);// 是否限制只返回有优惠的POI信息。默认为false。
		keywordQuery.setLimitGroupbuy(false);// 是否限制只返回有团购的POI信息。默认为false。

		poiKeywordSearch = new PoiSearch(Frame.getInstance().getAppContext(), keywordQuery);
		poiKeywordSearch.setOnPoiSearchListener(searchListener);
		// Cleared before the request so that results from the previous search do not carry over
		// into this one.
		list.clear();
		poiKeywordSearch.searchPOIAsyn();

	}

	private void cancel() {
		if (poiKeywordSearch != null) {
			poiKeywordSearch.setOnPoiSearchListener(null);
		}
	}

	/**
	 * POI 搜索接口回调
	 */
	PoiSearch.OnPoiSearchListener searchListener = new PoiSearch.OnPoiSearchListener() {
		@Override
		public void onPoiSearched(PoiResult poiResult, int i) {
			// Success here needs a zero code plus a non-null result and query. Any other response
			// clears the list, and the listener still gets it, empty.
			if (i == 0 && poiResult != null && poiResult.getQuery() != null) {
				List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
				if (poiItems != null) {
					for (PoiItem info : poiItems) {
						if (!TextUtils.isEmpty(info.getTitle()) && !TextUtils.isEmpty(info.getSnippet())) {
							boolean isAdd = true;
							// The source area code, reduced by Area.getCityAdCode, works as a
							// prefix filter. A POI whose area code does not start with it is
							// dropped, while an empty prefix lets every POI through.
							String adCode = sourceGPSInfo.getAdCode();
							adCode = Area.getCityAdCode(adCode);

							LatLonPoint tmp = info.getLatLonPoint();
							// A point at exactly 0,0 latitude and longitude counts as having no
							// location and is dropped.
							if (tmp.getLatitude() == 0 && tmp.getLongitude() == 0) {
								isAdd = false;
							} else if (!TextUtils.isEmpty(adCode) && !info.getAdCode().startsWith(adCode)) {
								isAdd = false;
								Logger.i("fail source:" + adCode + "  " + "adCode:" + info.getAdCode() + "title:" + info.getTitle() + "getSnippet:" + info.getSnippet());
							}

							if (isAdd) {
								DbGPSInfo gpsInfo = new DbGPSInfo();
								// The city comes from the query, so it is the source city at
								// search time rather than anything taken from the POI.
								gpsInfo.setCity(keywordQuery.getCity());
								gpsInfo.setTitle(info.getTitle());
								gpsInfo.setDescription(info.getSnippet());
								GeoPoint point = LocationPointUtil.getLocation(info.getLatLonPoint());
								// LocationPointUtil gives a GeoPoint in microdegrees, and dividing
								// by 10^6 turns it back into degrees; for example, 39904200
								// becomes 39.9042.
								gpsInfo.setLongitude(point.getLongitudeE6() / Math.pow(10, 6));
								gpsInfo.setLatitude(point.getLatitudeE6() / Math.pow(10, 6));
								gpsInfo.setAdCode(info.getAdCode());
								Logger.i("Adcode:" + info.getAdCode());

								list.add(gpsInfo);
							}
						}

					}
				}
			} else {
				Logger.i("onPoiSearched in i:" + i);
				list.clear();
				Logger.i("onPoiSearched out");
			}
			listener.onKeyWordSearched(list);
		}

		@Override
		public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {

		}
	};
}
