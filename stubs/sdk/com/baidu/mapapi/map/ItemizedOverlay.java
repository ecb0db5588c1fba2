/*
 * Stand-in for Baidu map SDK v2's ItemizedOverlay: keeps its items, draws each with its own marker
 * or the default one (bottom centre on the point), and gets the stand-in MapView's taps:
 * onTap(index) for a tap on a marker, onTap(GeoPoint, MapView) for a tap elsewhere.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	/** 没有标注图时的点击范围（像素） */
	private static final int DEFAULT_SIZE = 40;

	private Drawable defaultMarker;
	private MapView mapView;
	private List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	@SuppressWarnings("unchecked")
	public Item getItem(int index) {
		return (Item) items.get(index);
	}

	public int size() {
		return items.size();
	}

	public void removeAll() {
		items.clear();
	}

	public int getLatSpanE6() {
		if (items.isEmpty()) {
			return 0;
		}
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (OverlayItem item : items) {
			min = Math.min(min, item.getPoint().getLatitudeE6());
			max = Math.max(max, item.getPoint().getLatitudeE6());
		}
		return max - min;
	}

	public int getLonSpanE6() {
		if (items.isEmpty()) {
			return 0;
		}
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (OverlayItem item : items) {
			min = Math.min(min, item.getPoint().getLongitudeE6());
			max = Math.max(max, item.getPoint().getLongitudeE6());
		}
		return max - min;
	}

	/** 点击了第 index 个标注；返回 true 表示已处理 */
	protected boolean onTap(int index) {
		return false;
	}

	/** 点击了地图上标注以外的位置；返回 true 表示已处理 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	private Drawable markerOf(OverlayItem item) {
		return item.getMarker() != null ? item.getMarker() : defaultMarker;
	}

	private Rect boundsOf(MapView view, OverlayItem item) {
		Drawable d = markerOf(item);
		int w = d != null && d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : DEFAULT_SIZE;
		int h = d != null && d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : DEFAULT_SIZE;
		return MapView.markerBounds(view.toPixel(item.getPoint()), w, h);
	}

	/** 最上层（最后加入）的被点中的标注，没有时返回 -1 */
	int hitTest(MapView view, int x, int y) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (boundsOf(view, items.get(i)).contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		for (OverlayItem item : items) {
			Drawable d = markerOf(item);
			if (d != null) {
				d.setBounds(boundsOf(view, item));
				d.draw(canvas);
			}
		}
	}
}
