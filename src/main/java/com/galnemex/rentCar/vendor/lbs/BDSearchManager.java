package com.galnemex.rentCar.vendor.lbs;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnemex.rentCar.app.AppContext;

/**
 * BDSearchManager
 *
 * 百度地图查询服务
 *
 */
public class BDSearchManager {
	/** 单一实例 */
	private static BDSearchManager instance = null;
	/**
	 * One search object and one listener serve every query type. Each request replaces the
	 * listener, so overlapping requests deliver all results to the last caller.
	 */
	private MKSearch search = null;
	
	private BDSearchManagerListener listener = null;
	
	/**
	 * Used only to route failed address results. Successful ones are routed by result.type.
	 */
	private boolean isFunGeocode = false;  //正方向geocode
	
	/**
	 * 获得搜索结果的实例。
	 */
	public static BDSearchManager getInstance() {
		if (instance == null) {
			instance = new BDSearchManager();
		}
		return instance;
	}
	/** 销毁实例并释放资源。 */
	public static void destroy() {
		if(instance != null){
			instance.listener = null;
			instance.search.destory();
			instance.search = null;
		}
		instance = null;
	}
	
	/**构造函数*/
	private BDSearchManager() {
		// The map manager must exist before MKSearch.init, so it is created here on demand.
		if (AppContext.getInstance().getMapManager() == null) {
			AppContext.getInstance().initEngineManager();
		}
		search = new MKSearch();
		search.init(AppContext.getInstance().getMapManager(),
				new MKSearchListener() {
					/**
					 * 在此处理poi搜索结果
					 * @param result  搜索结果
					 * @param type	 返回结果类型
					 * @param iError 错误号（0表示正确返回）
					 */
					@Override
					public void onGetPoiResult(MKPoiResult result, int type, int iError) {
						if(listener != null)
							listener.onGetPoiResult(result, type, iError);
					}
					/**
					 * 在此处理公交换乘路线规划结果
					 * @param result 搜索结果
					 * @param iError 错误号（0表示正确返回）
					 */
					@Override
					public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {}
					/**
					 * 在此处理驾车路线结果
					 * @param result 搜索结果
					 * @param iError 错误号（0表示正确返回）
					 */
					@Override
					public void  onGetDrivingRouteResult(MKDrivingRouteResult result, int iError){
						if(listener != null)
							listener.onGetDrivingRouteResult(result, iError);
					}
					/**
					 * 在此处理步行路线规划结果
					 * @param result 搜索结果
					 * @param iError 错误号（0表示正确返回）
					 */
					@Override
					public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {}
					/**
					 * 在此处理地址正向/反向查询结果
					 * @param result 搜索结果
					 * @param iError 错误号（0表示正确返回）
					 */
					@Override
					public void onGetAddrResult(MKAddrInfo result, int iError)
					{
						// On success, type 0 goes to onGetPointResult and type 1 to
						// onGetAddrResult. On error or a null result, the last call made, geocode
						// or reverseGeocode, decides the route, and result may be null.
						if (iError == 0 && result != null) {
							// 0：正向地理编码
							if(result.type == 0 && listener != null){
								listener.onGetPointResult(result, iError);
							}

							// 1：反向地理编码
							if(result.type == 1 && listener != null){
								listener.onGetAddrResult(result, iError);
							}
						}else{
							if(isFunGeocode){
								if(listener != null){
									listener.onGetPointResult(result, iError);
								}
							}else{
								if(listener != null){
									listener.onGetAddrResult(result, iError);
								}
							}
						}
					}
					/**
					 * 在此处理公交线路详情结果
					 * @param result 搜索结果
					 * @param iError 错误号（0表示正确返回）
					 */
					@Override
					public void onGetBusDetailResult(MKBusLineResult result, int iError) {}
					/**
					 * 在此处理联想词结果
					 * @param result 搜索结果
					 * @param iError 错误号（0表示正确返回）
					 */
					@Override
					public void onGetSuggestionResult(MKSuggestionResult result,int iError) {
						if(listener != null){
							listener.onGetSuggestionResult(result, iError);
						}
					}
					/**
					 * 在此处理POI详情结果
					 * @param type 返回结果类型
					 * @param iError 错误号（0表示正确返回）
					 */
					@Override
					public void onGetPoiDetailSearchResult(int type, int iError) {}
					/**
					 * 在此处理Poi短串分享url的结果
					 * @param result 返回短串
					 * @param error  错误号（0表示正确返回）
					 */
					@Override
					public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {}
				});
		
	}
	/**
	 * 按地址名反查地理座标。
	 * @param city 检索城市
	 * @param keyword 检索关键字
	 */
	public void geocode(String city, String keyword, BDSearchManagerListener listener) {
		this.listener = listener;
		isFunGeocode = true;
		// The SDK takes the keyword first and the city second, the reverse of this method's
		// parameters.
		search.geocode(keyword,city);
	}

	/**
	 * 在此处理驾车路线结果
	 * @param startCity 起点城市
	 * @param startNode 起点
	 * @param endCity 终点城市
	 * @param endNode 终点
	 */
	public int drivingSearch(String startCity, MKPlanNode startNode, String endCity, MKPlanNode endNode, BDSearchManagerListener listener) {
		this.listener = listener;
		// Returns the SDK's request code unchanged. The result arrives later through
		// onGetDrivingRouteResult.
		return search.drivingSearch(startCity, startNode,endCity,endNode);
	}

	/**
	 * Asks for the address of a Baidu point. The result arrives through onGetAddrResult, also on
	 * failure.
	 */
	public void reverseGeocode(GeoPoint point, BDSearchManagerListener listener) {
		this.listener = listener;
		isFunGeocode = false;
		search.reverseGeocode(point);
	}


	/**
	 * 搜索POI结果
	 * @param cityStr
	 * @param keyStr
	 * @param listener
	 */
	public void poiSearchInCity(String cityStr, String keyStr, BDSearchManagerListener listener) {
		this.listener = listener;
		search.poiSearchInCity(cityStr, keyStr);
	}

	public void suggestionSearch(String city, String key, BDSearchManagerListener listener) {
		this.listener = listener;
		// Keyword and city are passed in the SDK's order, the reverse of the parameters.
		search.suggestionSearch(key, city);
	}
	
}
