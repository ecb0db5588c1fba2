/*
 * Stand-in for Baidu map SDK v2's MKDrivingRouteResult: only handed to the app's listener by the
 * stand-in MKSearch; the app reads nothing of it.
 */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
