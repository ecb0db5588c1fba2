/*
 * Stand-in for Baidu map SDK v2's MKAddrInfo: the type of a geocoding (0) or reverse geocoding (1)
 * answer of the stand-in MKSearch.
 */
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public int type;
}
