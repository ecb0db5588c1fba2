/*
 * Keeps one AMap RouteSearch used only for driving routes. searchDriveRoute stores the listener,
 * builds a query from the start and end points, and starts an asynchronous calculation. Drive
 * results go to the stored listener, and walk and bus results are ignored. destroy clears the
 * listener, the route search and the instance, so the next getInstance makes a new one.
 */
package com.galnemex.rentCar.vendor.lbs;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.galnemex.frame.Frame;

/**
 * 高德地址编码搜索路径规划类
 */
public class RouteSearchManager {
	/** 单一实例  */
	private static RouteSearchManager instance = null;
	
	/** 查询监听 */
	private RouteSearchManagerListener listener = null;
	/** 高德查询服务 */
	private RouteSearch routeSearch = null;


	/** 获得搜索结果的实例。 */
	public static RouteSearchManager getInstance() {
		if (instance == null) {
			instance = new RouteSearchManager();
		}
		return instance;
	}

	/** 销毁实例并释放资源。 */
	public static void destroy() {
		if(instance != null){
			instance.listener = null;
			instance.routeSearch = null;
		}
		instance = null;
	}


    private RouteSearchManager() {


		routeSearch = new RouteSearch(Frame.getInstance().getAppContext());
		routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
			@Override
			public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                // A null listener, after destroy, means the result is dropped.
                if(listener != null){
					listener.onDriveRouteSearched(result, errorCode);
				}
			}
			@Override
			public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

			}

			@Override
			public void onBusRouteSearched(BusRouteResult result, int errorCode) {

			}

		});

	}


	/**
	 * 开始搜索路径规划方案
	 */
	public void searchDriveRoute(LatLonPoint mStartPoint,LatLonPoint mEndPoint, RouteSearchManagerListener l) {
        // Only one listener is kept, so overlapping searches all report to the one set last.
        this.listener = l;
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
				null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
	}



}
