package com.galnemex.rentCar.vendor.lbs;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSuggestionResult;

/**
 * 百度地图查询回调接口
 *
 */
public interface BDSearchManagerListener {

	/**
	 * 在此处理查询poi/地址 ，批量POI搜索的结果返回
	 * @param result  搜索结果
	 * @param type	 返回结果类型
	 * @param errorCode 错误号（0表示正确返回）
	 */
	void onGetPoiResult(MKPoiResult result, int type, int errorCode);
	
	/**
	 * 在此处理驾车路线结果
	 * @param result 搜索结果
	 * @param errorCode 错误号（0表示正确返回）
	 */
	void onGetDrivingRouteResult(MKDrivingRouteResult result, int errorCode);
	
	/**
	 * 在此处理地址正向查询结果，返回经纬度坐标
	 * @param result 搜索结果
	 * @param errorCode 错误号（0表示正确返回）
	 */
	void onGetPointResult(MKAddrInfo result, int errorCode);

	/**
	 * 在此处理地址反向查询结果，返回地址
	 * @param result 搜索结果
	 * @param errorCode 错误号（0表示正确返回）
	 */
	void onGetAddrResult(MKAddrInfo result, int errorCode);

	/**
	 * Suggestion查询结果回调
	 * @param result
	 * @param error
	 */
	void onGetSuggestionResult(MKSuggestionResult result, int error);
	
}
