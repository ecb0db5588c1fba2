/*
 * Stand-in for Baidu map SDK v2's MKGeneralListener (network and key state of the engine); the
 * stand-in BMapManager never calls it.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
