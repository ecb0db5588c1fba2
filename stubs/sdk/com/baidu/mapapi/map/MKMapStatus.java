/*
 * Stand-in for Baidu map SDK v2's MKMapStatus: zoom and target of a map view (rotation, overlooking
 * angle and target pixel are not kept: the stand-in MapView has none).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKMapStatus {
	public float zoom;
	public GeoPoint targetGeo;

	public MKMapStatus(float zoom, int rotate, int overlooking, GeoPoint targetGeo, Point targetScreen) {
		this.zoom = zoom;
		this.targetGeo = targetGeo;
	}
}
