/*
 * Stand-in for Baidu map SDK v2's MKPlanNode: a route's start or end, by point (BD-09) or by name.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public String name;
	public GeoPoint pt;
}
