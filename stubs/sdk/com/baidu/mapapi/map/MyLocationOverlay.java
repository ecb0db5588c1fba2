/*
 * Stand-in for Baidu map SDK v2's MyLocationOverlay: draws a dot at the position of its
 * LocationData (none while the position is 0,0).
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
	private static final int COLOR = 0xFF2F7FE8;
	private static final int RADIUS = 12;

	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (data == null || data.latitude == 0 && data.longitude == 0) {
			return;
		}
		Point p = mapView.toPixel(new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6)));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(COLOR);
		canvas.drawCircle(p.x, p.y, RADIUS, paint);
	}
}
