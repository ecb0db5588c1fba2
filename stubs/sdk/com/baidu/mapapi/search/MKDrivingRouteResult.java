/*
 * Stand-in for Baidu map SDK v2's MKDrivingRouteResult: the plans of a drive route found by the
 * stand-in MKSearch (one plan).
 */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
	private MKRoutePlan plan;

	public MKDrivingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public int getNumPlan() {
		return 1;
	}

	public MKRoutePlan getPlan(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("plan " + index);
		}
		return plan;
	}
}
