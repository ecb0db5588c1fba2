/*
 * Stand-in for AMap search SDK's RegeocodeResult (com.amap.api.services.geocoder): the query and
 * the address the stand-in GeocodeSearch found for it.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private RegeocodeQuery query;
	private RegeocodeAddress address;

	public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
