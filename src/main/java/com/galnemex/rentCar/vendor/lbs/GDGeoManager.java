/*
 * Keeps one AMap GeocodeSearch and hands its asynchronous results to whichever listener the latest
 * call stored. reverseGeocode converts a Baidu GeoPoint through LocationPointUtil, stores the
 * listener and sends a query with a 200 m radius. Both geocode and reverse-geocode callbacks go to
 * that one listener. destroy clears the listener, the search object and the instance.
 */
package com.galnemex.rentCar.vendor.lbs;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnemex.frame.Frame;

/**
 * 高德地址编码搜索类
 */
public class GDGeoManager {
	/** 单一实例  */
	private static GDGeoManager instance = null;
	
	/** 查询监听 */
	private GDGeoManagerListener listener = null;
	/** 高德查询服务 */
	private GeocodeSearch geocoderSearch = null;
	/** 获得搜索结果的实例。 */
	public static GDGeoManager getInstance() {
		if (instance == null) {
			instance = new GDGeoManager();
		}
		return instance;
	}

	/** 销毁实例并释放资源。 */
	public static void destroy() {
		if(instance != null){
			instance.listener = null;
			instance.geocoderSearch = null;
		}
		instance = null;
	}

    private GDGeoManager() {
		geocoderSearch = new GeocodeSearch(Frame.getInstance().getAppContext());
		//回调监听器
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			/** 地址转换经纬度回调  */
			@Override
			public void onGeocodeSearched(GeocodeResult result, int errorCode) {
                // After destroy or before any call the listener is null, and the result is
                // dropped.
                if(listener != null){
					listener.onGeocodeSearched(result, errorCode);
				}
			}

			/** 经纬度解析为地址回调  */
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
                if(listener != null){
					listener.onRegeocodeSearched(result, errorCode);
				}
			}
		});

	}
	

    /**
	 * 逆地址编码请求，将GPS转换为地址。
	 *
	 * @param point GPS坐标
	 */
	public void reverseGeocode(GeoPoint point,GDGeoManagerListener listener) {
		// A reply to an earlier query that is still pending goes to this newer listener.
		this.listener = listener;
		LatLonPoint latLonPoint = LocationPointUtil.getLocation(point);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);//第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);
    }

}
