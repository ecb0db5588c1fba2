/*
 * Stand-in for AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder): the address
 * of a gazetteer place (stubs/sdk/gazetteer.tsv). Members the app calls only.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import stubs.lbs.Gazetteer;

public class RegeocodeAddress {
	private Gazetteer.Entry entry;

	public RegeocodeAddress(Gazetteer.Entry entry) {
		this.entry = entry;
	}

	public String getFormatAddress() {
		return entry.getFormatAddress();
	}

	public String getProvince() {
		return entry.province;
	}

	public String getCity() {
		return entry.city;
	}

	public String getDistrict() {
		return entry.district;
	}

	/** 乡镇（街道） */
	public String getTownship() {
		return entry.township;
	}

	public StreetNumber getStreetNumber() {
		return new StreetNumber(entry.street, "", new LatLonPoint(entry.latitude, entry.longitude));
	}
}
