/*
 * Stand-in for AMap search SDK's RegeocodeResult (com.amap.api.services.geocoder): the address
 * the stand-in GeocodeSearch found.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private RegeocodeAddress address;

	public RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
