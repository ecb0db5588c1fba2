/*
 * Stand-in for AMap search SDK's StreetNumber (com.amap.api.services.geocoder): street, house
 * number (empty: the gazetteer holds none) and point of a reverse geocoding answer.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class StreetNumber {
	private String street;
	private String number;
	private LatLonPoint point;

	public StreetNumber(String street, String number, LatLonPoint point) {
		this.street = street;
		this.number = number;
		this.point = point;
	}

	public String getStreet() {
		return street;
	}

	public String getNumber() {
		return number;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
