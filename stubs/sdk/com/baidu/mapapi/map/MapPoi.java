/*
 * Stand-in for Baidu map SDK v2's MapPoi (a base-map POI): the stand-in MapView has no base map
 * and sends none.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
