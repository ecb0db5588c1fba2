/*
 * Stand-in for Baidu map SDK v2's PopupOverlay: one bitmap shown above a point (yOffset pixels
 * higher) on the stand-in MapView, which shows one popup at a time; a tap on it goes to the
 * PopupClickListener.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private MapView mapView;
	private PopupClickListener listener;
	private Bitmap bitmap;
	private GeoPoint point;
	private int yOffset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		this.bitmap = bitmap;
		this.point = point;
		this.yOffset = yOffset;
		mapView.shownPopup = this;
		mapView.invalidate();
	}

	public void hidePop() {
		if (mapView.shownPopup == this) {
			mapView.shownPopup = null;
			mapView.invalidate();
		}
	}

	Rect getBounds(MapView view) {
		Point p = view.toPixel(point);
		p.y -= yOffset;
		return MapView.markerBounds(p, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
	}

	void clicked(int index) {
		if (listener != null) {
			listener.onClickedPopup(index);
		}
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		if (bitmap != null) {
			Rect r = getBounds(view);
			canvas.drawBitmap(bitmap, r.left, r.top, null);
		}
	}
}
