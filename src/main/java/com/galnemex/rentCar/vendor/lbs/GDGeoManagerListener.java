package com.galnemex.rentCar.vendor.lbs;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * GDGeoManager 返回结果监听器
 */
public interface GDGeoManagerListener {
	/**
	 * 经纬度转换地址返回
	 * @param result
	 * @param rCode
	 */
	void onRegeocodeSearched(RegeocodeResult result, int rCode);

	/**
	 * 地址查询
	 * @param geocodeResult
	 * @param rCode
	 */
	void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);
}
