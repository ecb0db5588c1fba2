/*
 * Stand-in for AMap search SDK's LatLonPoint (com.amap.api.services.core): a GCJ-02 point in
 * degrees. Search replacement over stubs/sdk/gazetteer.tsv; members the app calls only.
 */
package com.amap.api.services.core;

public class LatLonPoint {
	private double latitude;
	private double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
