/*
 * Stand-in for Baidu map SDK v2's MKPoiInfo: one place found by the stand-in MKSearch.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public String name;
	public String address;
	public String city;
	public GeoPoint pt;
}
