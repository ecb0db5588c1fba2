/*
 * Stand-in for Baidu map SDK v2's LocationData: the position (degrees, BD-09) the
 * MyLocationOverlay shows.
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
