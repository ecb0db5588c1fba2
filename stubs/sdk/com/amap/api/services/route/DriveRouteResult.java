/*
 * Stand-in for AMap search SDK's DriveRouteResult (com.amap.api.services.route): only handed to
 * the app's listener by the stand-in RouteSearch; the app reads nothing of it.
 */
package com.amap.api.services.route;

public class DriveRouteResult {
}
