/*
 * Stand-in for Baidu map SDK v2's MKMapViewListener: map events of the stand-in MapView (it fires
 * onMapMoveFinish and onMapAnimationFinish).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onMapMoveFinish();

	void onClickMapPoi(MapPoi mapPoi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();

	void onMapLoadFinish();
}
