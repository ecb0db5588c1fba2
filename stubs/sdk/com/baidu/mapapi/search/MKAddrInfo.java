/*
 * Stand-in for Baidu map SDK v2's MKAddrInfo: a geocoding (type 0) or reverse geocoding (type 1)
 * answer of the stand-in MKSearch: the point (BD-09) and the full address.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public static final int MK_GEOCODE = 0;
	public static final int MK_REVERSEGEOCODE = 1;

	public int type;
	public GeoPoint geoPt;
	public String strAddr;
}
