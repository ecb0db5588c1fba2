/*
 * Stand-in for Baidu map SDK v2's MKMapStatus: zoom, rotation, overlooking angle and target of a
 * map view (the stand-in MapView uses zoom and target only).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKMapStatus {
	public float zoom;
	public int rotate;
	public int overlooking;
	public GeoPoint targetGeo;
	public Point targetScreen;

	public MKMapStatus(float zoom, int rotate, int overlooking, GeoPoint targetGeo, Point targetScreen) {
		this.zoom = zoom;
		this.rotate = rotate;
		this.overlooking = overlooking;
		this.targetGeo = targetGeo;
		this.targetScreen = targetScreen;
	}
}
