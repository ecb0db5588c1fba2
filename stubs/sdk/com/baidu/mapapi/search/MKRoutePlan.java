/*
 * Stand-in for Baidu map SDK v2's MKRoutePlan: a drive plan's distance (metres) and time
 * (seconds), computed by the stand-in MKSearch.
 */
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private int distance;
	private int time;

	public MKRoutePlan(int distance, int time) {
		this.distance = distance;
		this.time = time;
	}

	public int getDistance() {
		return distance;
	}

	public int getTime() {
		return time;
	}
}
