/*
 * Stand-in for AMap search SDK's PoiItemDetail (com.amap.api.services.poisearch): only named in
 * the app's listener signature; the stand-in PoiSearch sends none.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
	public PoiItemDetail(LatLonPoint point, String title, String snippet, String adCode) {
		super(point, title, snippet, adCode);
	}
}
