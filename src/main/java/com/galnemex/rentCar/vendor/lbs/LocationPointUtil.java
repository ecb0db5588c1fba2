/*
 * Converts in both directions between a Baidu GeoPoint, held as integer micro-degrees, and an AMap
 * LatLonPoint, held as double degrees. Each method turns the point into polar form, adjusts the
 * radius and angle by small sine and cosine terms, and applies fixed offsets. The second method
 * undoes the first by doing the steps in reverse order. A null input returns null.
 */
package com.galnemex.rentCar.vendor.lbs;

import com.amap.api.services.core.LatLonPoint;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 经纬度地址转换工具
 */
public class LocationPointUtil {

	/**
	 * 高德转百度
	 * @param latLonPoint
	 */
	public static GeoPoint getLocation(LatLonPoint latLonPoint){
		GeoPoint point = null;
		if(latLonPoint != null){
			double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
			double x = latLonPoint.getLongitude(), y = latLonPoint.getLatitude();
			double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
			double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
			double bd_lon = z * Math.cos(theta) + 0.0065;
			double bd_lat = z * Math.sin(theta) + 0.006;
			// GeoPoint takes latitude first; the values are truncated micro-degrees.
			point = new GeoPoint((int)(1E6 * bd_lat), (int)(1E6 * bd_lon));
		}
		return point;
	}

	/**
	 * 百度转高德
	 * @param point
	 */
	public static LatLonPoint getLocation(GeoPoint point){
		LatLonPoint latLonPoint = null;
		if(point != null){
			double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
			// Converts to degrees and removes the offsets before the polar step, mirroring the
			// offsets that the other method adds at the end.
			double x = point.getLongitudeE6() / Math.pow(10d, 6d) - 0.0065, y = point.getLatitudeE6()  / Math.pow(10d, 6d) - 0.006;
			double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
			double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
			double gg_lon = z * Math.cos(theta);
			double gg_lat = z * Math.sin(theta);
			latLonPoint = new LatLonPoint(gg_lat, gg_lon);
		}
		return latLonPoint;
	}

}
