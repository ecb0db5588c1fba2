/*
 * Stand-in for AMap search SDK's RouteSearch (com.amap.api.services.route): a drive route from
 * the coordinates alone, one path whose distance is the great-circle distance and whose time
 * follows from a fixed average speed (stubs.lbs.Gazetteer). The answer comes on the main thread
 * through OnRouteSearchListener: code 0, or ERROR_POINT with no result when a point is missing.
 * The drive mode, passed-by points and avoided areas are not used. Members the app calls only.
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

import stubs.lbs.Gazetteer;

public class RouteSearch {
	/** 起点或终点缺失 */
	public static final int ERROR_POINT = 1;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private LatLonPoint from;
		private LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class DriveRouteQuery {
		private FromAndTo fromAndTo;
		private int mode;
		private List<LatLonPoint> passedBy;
		private List<List<LatLonPoint>> avoidPolygons;
		private String avoidRoad;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.passedBy = passedBy;
			this.avoidPolygons = avoidPolygons;
			this.avoidRoad = avoidRoad;
		}
	}

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	/** 异步驾车路径规划 */
	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		LatLonPoint from = query.fromAndTo.from;
		LatLonPoint to = query.fromAndTo.to;
		DriveRouteResult result = null;
		int code = ERROR_POINT;
		if (from != null && to != null) {
			double meters = Gazetteer.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
			result = new DriveRouteResult(new DrivePath((float) meters, Gazetteer.driveSeconds(meters)));
			code = 0;
		}
		final DriveRouteResult r = result;
		final int c = code;
		Gazetteer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDriveRouteSearched(r, c);
				}
			}
		});
	}
}
