/*
 * Stand-in for AMap search SDK's PoiSearch (com.amap.api.services.poisearch): keyword search over
 * the gazetteer's places (stubs/sdk/gazetteer.tsv) whose names contain the keyword, in the query's
 * city (any city when it is empty), one page of pageSize items. The answer comes on the main
 * thread, code 0, to the listener set at that time (none: dropped). The category and the
 * discount/group-buy limits are not used (the gazetteer has no such data). Members the app calls
 * only.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import stubs.lbs.Gazetteer;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		private String query;
		private String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String query, String ctgr, String city) {
			this.query = query;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setLimitDiscount(boolean limitDiscount) {
		}

		public void setLimitGroupbuy(boolean limitGroupbuy) {
		}

		public String getCity() {
			return city;
		}
	}

	private Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** 异步搜索 */
	public void searchPOIAsyn() {
		List<Gazetteer.Entry> found = Gazetteer.findPlaces(query.city, query.query);
		ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		int from = query.pageNum * query.pageSize;
		for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
			Gazetteer.Entry e = found.get(i);
			pois.add(new PoiItem(new LatLonPoint(e.latitude, e.longitude), e.name, e.street, e.adCode));
		}
		final PoiResult result = new PoiResult(query, pois);
		Gazetteer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(result, 0);
				}
			}
		});
	}
}
