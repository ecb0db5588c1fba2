/*
 * Stand-in for AMap search SDK's PoiItem (com.amap.api.services.core): one place found by the
 * PoiSearch replacement (stubs/sdk/gazetteer.tsv). Members the app calls only.
 */
package com.amap.api.services.core;

public class PoiItem {
	private LatLonPoint point;
	private String title;
	private String snippet;
	private String adCode;

	public PoiItem(LatLonPoint point, String title, String snippet, String adCode) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.adCode = adCode;
	}

	public String getTitle() {
		return title;
	}

	/** 地址 */
	public String getSnippet() {
		return snippet;
	}

	/** 区县行政区划代码 */
	public String getAdCode() {
		return adCode;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
