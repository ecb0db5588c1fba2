/*
 * Stand-in for AMap search SDK's BusRouteResult (com.amap.api.services.route): only named in the
 * app's listener signature; the stand-in RouteSearch sends none.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
