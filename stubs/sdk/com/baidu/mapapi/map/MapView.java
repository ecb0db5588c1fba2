/*
 * Stand-in for Baidu map SDK v2's MapView (a renderer): a plain ViewGroup with no tiles. It keeps
 * the centre (BD-09), the zoom level (3 to 19) and the overlays, draws a plain background with the
 * overlays' markers, the location dot and the shown popup at their places (a flat projection:
 * 256 x 2^zoom pixels for 360 degrees), pans when dragged, and fires the tap callbacks: a tap on
 * the shown popup goes to its PopupClickListener, a tap on a marker to the overlay's onTap(index),
 * any other tap to each ItemizedOverlay's onTap(GeoPoint, MapView) until one consumes it. The end
 * of a drag fires MKMapViewListener.onMapMoveFinish, an animation onMapAnimationFinish.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 19f;
	/** 背景色 */
	private static final int BACKGROUND = 0xFFE9E5DC;

	private GeoPoint center = new GeoPoint(0, 0);
	private float zoom = 12f;
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private MapController controller = new MapController(this);
	private MKMapViewListener mapViewListener;
	/** 当前显示的弹出框 */
	PopupOverlay shownPopup;

	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setClickable(true);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Empty in this stub, unlike Baidu's MapView, where onResume and onPause resume and pause the
	 * map's rendering along with the activity.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
		overlays.clear();
		shownPopup = null;
		mapViewListener = null;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("map_center_lat", center.getLatitudeE6());
		outState.putInt("map_center_lon", center.getLongitudeE6());
		outState.putFloat("map_zoom", zoom);
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
	}

	public MKMapStatus getMapStatus() {
		return new MKMapStatus(zoom, 0, 0, getMapCenter(), getCenterPixel());
	}

	public Point getCenterPixel() {
		return new Point(getWidth() / 2, getHeight() / 2);
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.mapViewListener = listener;
	}

	void setCenter(GeoPoint point) {
		center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
		invalidate();
	}

	/** 设置级别，超出范围时取边界值；级别改变时返回 true */
	boolean setZoom(float level) {
		float z = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		boolean changed = z != zoom;
		zoom = z;
		invalidate();
		return changed;
	}

	void animationFinished() {
		post(new Runnable() {
			@Override
			public void run() {
				if (mapViewListener != null) {
					mapViewListener.onMapAnimationFinish();
				}
			}
		});
	}

	/** 每度的像素数 */
	private double pixelsPerDegree() {
		return 256d * Math.pow(2d, zoom) / 360d;
	}

	Point toPixel(GeoPoint p) {
		double ppd = pixelsPerDegree();
		int x = (int) Math.round(getWidth() / 2d + (p.getLongitudeE6() - center.getLongitudeE6()) / 1e6 * ppd);
		int y = (int) Math.round(getHeight() / 2d - (p.getLatitudeE6() - center.getLatitudeE6()) / 1e6 * ppd);
		return new Point(x, y);
	}

	GeoPoint fromPixel(float x, float y) {
		double ppd = pixelsPerDegree();
		int lon = center.getLongitudeE6() + (int) Math.round((x - getWidth() / 2d) / ppd * 1e6);
		int lat = center.getLatitudeE6() - (int) Math.round((y - getHeight() / 2d) / ppd * 1e6);
		return new GeoPoint(lat, lon);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
		if (shownPopup != null) {
			shownPopup.draw(canvas, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
				dragging = true;
			}
			if (dragging) {
				// 地图跟着手指移动：中心向相反方向移动
				GeoPoint p = fromPixel(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
				setCenter(p);
				lastX = event.getX();
				lastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				if (mapViewListener != null) {
					mapViewListener.onMapMoveFinish();
				}
			} else {
				tap(event.getX(), event.getY());
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		default:
			return true;
		}
	}

	/** 点击：先弹出框，再标注（最上层优先），最后地图其它位置 */
	private void tap(float x, float y) {
		if (shownPopup != null && shownPopup.getBounds(this).contains((int) x, (int) y)) {
			shownPopup.clicked(0);
			return;
		}
		List<Overlay> list = new ArrayList<Overlay>(overlays);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i) instanceof ItemizedOverlay) {
				ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) list.get(i);
				int index = itemized.hitTest(this, (int) x, (int) y);
				if (index >= 0 && itemized.onTap(index)) {
					return;
				}
			}
		}
		GeoPoint point = fromPixel(x, y);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i) instanceof ItemizedOverlay && ((ItemizedOverlay<?>) list.get(i)).onTap(point, this)) {
				return;
			}
		}
	}

	/** 标注在 point 处、底边居中的矩形 */
	static Rect markerBounds(Point p, int width, int height) {
		return new Rect(p.x - width / 2, p.y - height, p.x - width / 2 + width, p.y);
	}
}
