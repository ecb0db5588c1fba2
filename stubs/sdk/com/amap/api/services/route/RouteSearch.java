/*
 * Stand-in for AMap search SDK's RouteSearch (com.amap.api.services.route): a drive route search
 * answers on the main thread through OnRouteSearchListener: code 0 with a result (the app reads
 * nothing of it), or ERROR_POINT with no result when a point is missing. The drive mode, passed-by
 * points and avoided areas are not used. Members the app calls only.
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

import stubs.lbs.Gazetteer;

public class RouteSearch {
	/** 起点或终点缺失 */
	private static final int ERROR_POINT = 1;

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

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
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
		final boolean found = query.fromAndTo.from != null && query.fromAndTo.to != null;
		Gazetteer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDriveRouteSearched(found ? new DriveRouteResult() : null, found ? 0 : ERROR_POINT);
				}
			}
		});
	}
}
