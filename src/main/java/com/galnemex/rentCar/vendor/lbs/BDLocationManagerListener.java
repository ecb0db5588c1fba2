package com.galnemex.rentCar.vendor.lbs;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 定位结果回调
 */
public interface BDLocationManagerListener {
	/**
	 * 接口回调GeoPoint:定位结果。
	 * @param point
	 */
	void onReceiveLocation(GeoPoint point);

}
