/*
 * Stand-in for Baidu map SDK v2's Overlay: the base of what the stand-in MapView draws above its
 * background.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {
	void draw(Canvas canvas, MapView mapView) {
	}
}
