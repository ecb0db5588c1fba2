/*
 * Stand-in for AMap search SDK's DriveRouteResult (com.amap.api.services.route): the paths of a
 * drive route found by the stand-in RouteSearch (one path).
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {
	private List<DrivePath> paths = new ArrayList<DrivePath>();

	public DriveRouteResult(DrivePath path) {
		paths.add(path);
	}

	public List<DrivePath> getPaths() {
		return paths;
	}
}
