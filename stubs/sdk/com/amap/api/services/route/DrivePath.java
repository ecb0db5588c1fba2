/*
 * Stand-in for AMap search SDK's DrivePath (com.amap.api.services.route): a drive path's distance
 * (metres) and time (seconds), computed by the stand-in RouteSearch.
 */
package com.amap.api.services.route;

public class DrivePath {
	private float distance;
	private long duration;

	public DrivePath(float distance, long duration) {
		this.distance = distance;
		this.duration = duration;
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}
}
