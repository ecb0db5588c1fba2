/*
 * Stand-in for Baidu map SDK v2's MapController: sets the stand-in MapView's centre and zoom.
 * Animations are immediate and then fire MKMapViewListener.onMapAnimationFinish.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(float level) {
		mapView.setZoom(level);
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
		mapView.animationFinished();
	}

	/** 取能在视图中显示这个经纬度跨度的最大级别 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		double lonLevel = levelFor(mapView.getWidth(), lonSpanE6);
		double latLevel = levelFor(mapView.getHeight(), latSpanE6);
		mapView.setZoom((float) Math.floor(Math.min(lonLevel, latLevel)));
	}

	private static double levelFor(int pixels, int spanE6) {
		if (spanE6 <= 0 || pixels <= 0) {
			return Double.MAX_VALUE;
		}
		return Math.log(pixels * 360d / (256d * spanE6 / 1e6)) / Math.log(2d);
	}

	public boolean zoomIn() {
		return mapView.setZoom(mapView.getZoomLevel() + 1);
	}

	public boolean zoomOut() {
		return mapView.setZoom(mapView.getZoomLevel() - 1);
	}

	public void setMapStatusWithAnimation(MKMapStatus status) {
		mapView.setZoom(status.zoom);
		if (status.targetGeo != null) {
			mapView.setCenter(status.targetGeo);
		}
		mapView.animationFinished();
	}
}
