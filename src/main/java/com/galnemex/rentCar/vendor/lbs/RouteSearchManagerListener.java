/*
 * Receives AMap driving-route results and error codes passed on by RouteSearchManager.
 */
package com.galnemex.rentCar.vendor.lbs;

import com.amap.api.services.route.DriveRouteResult;

/**
 * 路径规划返回结果监听器
 */
public interface RouteSearchManagerListener {

	void onDriveRouteSearched(DriveRouteResult result, int errorCode);

}
