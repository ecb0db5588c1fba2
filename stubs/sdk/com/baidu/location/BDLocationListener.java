/*
 * Stand-in for Baidu location SDK's BDLocationListener: the callbacks the stand-in LocationClient
 * reports to (onReceivePoi is never called).
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
