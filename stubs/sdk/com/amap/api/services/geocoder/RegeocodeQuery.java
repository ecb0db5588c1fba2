/*
 * Stand-in for AMap search SDK's RegeocodeQuery (com.amap.api.services.geocoder): the point of a
 * reverse geocoding request (the radius and coordinate type are not used).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	private LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
