/*
 * Shows a car's location on a Baidu map and labels its current position through an AMap reverse
 * geocode. initData runs again on every resume. It centres the map on the user's last known point,
 * or registers a location listener when there is none. Half a second later it reads the intent's
 * "object" extra and either plots a CarInfo address directly or fetches location data by car id or
 * order id into the shared outInfo. A fetch whose current coordinates are zero plots only the
 * pickup address; otherwise a reverse geocode runs and its callback plots both points. Tapping a
 * marker opens a popup.
 */
package com.galnemex.rentCar.ui.common.map;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnemex.frame.Frame;
import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.newbean.CarLocationInfo;
import com.galnemex.frame.model.bean.newbean.Order;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.app.AppContext;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.DisplayUtil;
import com.galnemex.rentCar.utils.UIHelp;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.vendor.lbs.AddrUtil;
import com.galnemex.rentCar.vendor.lbs.BDSearchManager;
import com.galnemex.rentCar.vendor.lbs.LocationPointUtil;

import java.util.List;

public class MapDetailActivity extends BaseActivity{
	private MapView mapView;
	private Button model;
	/**
	 * Intent extra read in initData; only CarInfo and Order instances lead to a lookup, and any
	 * other type leaves the map without markers.
	 */
	private Object obj;
	private GeocodeSearch geocoderSearch;
	/**
	 * Filled by both network calls and read again later in the reverse-geocode callback, so the
	 * callback plots the same fetch that started the geocode.
	 */
	final CarLocationInfo outInfo = new CarLocationInfo();
	private MyLocationOverlay myLocationOverlay;
	/**
	 * User position in degrees for myLocationOverlay; it keeps its defaults until a stored point
	 * or a location update arrives.
	 */
	private LocationData locData = new LocationData();
	/**
	 * Runs the posted lifecycle work; onDestroy clears its pending callbacks.
	 */
	private Handler handler = new Handler();
	private PopupOverlay popOverlay = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_detail);
		// Only the views are bound here; initData is called from the runnable posted in onResume
		// instead.
		initUI();
	}
	
 
	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle("地图详情");
		mapView = (MapView) findViewById(R.id.bmapView);
		model = (Button) findViewById(R.id.btn_change_model);
	}
 
	@Override
	protected void initData() {
		super.initData();
		obj = getIntent().getSerializableExtra("object");
        mapView.getController().setZoom(14);
        myLocationOverlay = new MyLocationOverlay(mapView);
    	// A fresh marker overlay is built on every initData call, so markers from an earlier
    	// resume are not in the new instance.
    	myOverlay = new MyOverlay(getResources().getDrawable(R.drawable.ic_location), mapView);
                
		GeoPoint point = AppContext.getInstance().getPoint();
		if(point != null){
			mapView.getController().setCenter(point);
			// E6 integers become degrees, e.g. 39904200 / 10^6 = 39.9042.
			locData.latitude = point.getLatitudeE6() /  Math.pow(10,6.0);
			locData.longitude = point.getLongitudeE6() / Math.pow(10,6.0);
		}else{
			// Until this listener fires, locData keeps its default values.
			AppContext.getInstance().addLocation(listener);
		}
		mapView.refresh();
		popOverlay = new PopupOverlay(mapView,popListener);
		
        if(obj != null){
			// Delayed by 500 ms before any lookup or marker is added.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if(obj instanceof CarInfo){
						CarInfo carInfo=(CarInfo)obj;
						
						if(getIntent().getBooleanExtra("isFromMyCar", false)){
							//查询车辆终点坐标 
							getMyCarLocationInfo(carInfo.getId());
						}else{
							// Current-location arguments are zero, so only the return-address
							// marker is drawn.
							addPointToMapUseGaoDeLatLon(carInfo.getLatitude(), carInfo.getLongitude(), carInfo.getRevertCarAddrs(), 0, 0, "");
						}
						
					}else if(obj instanceof Order){
						Order info = (Order)obj;
						getCarLocationInfo(info.getOrderId());
					}
				}
			}, 500);
        }
		model.setOnClickListener(clicklistener);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(geocodeSearchListener);
	}
	
	private void getCarLocationInfo(long orderId) {
		// The request is made only when the network check returns false; otherwise nothing is
		// fetched.
		if (!Utility.isNetWorkOffAndNotify()) {
			// outInfo is passed in to be filled, and the callback below reads it.
			NetHTTPClient.getInstance().getOrderCarLocationInfo(this,false, "",
					orderId,outInfo, new INetCallBack() {
						@Override
						public void onFinish(ResponseData response) {
							if (response.isSuccess()) {
								// 调逆地址编码，获取当前位置信息.
								// 汽车未开始移动时，当前位置取下单地址
								if(outInfo.getCarCurrentLat() == 0 ||
										outInfo.getCarCurrentLon() == 0){
									addPointToMapUseGaoDeLatLon(outInfo.getLatitude(), outInfo.getLongitude(), outInfo.getObtainCarAddrs(), 0, 0, "");
								}else{
									// Plotting waits for geocodeSearchListener, which adds both
									// markers once the address text is known.
									geoCode( outInfo.getCarCurrentLat(), outInfo.getCarCurrentLon());
								}
							} else {
								showToast(response.getErrorText());
							}
						}
					});
		}
	}
	
	/**
	 * Same flow as getCarLocationInfo, keyed by car id instead of order id.
	 */
	private void getMyCarLocationInfo(long carId) {
		if (!Utility.isNetWorkOffAndNotify()) {
			NetHTTPClient.getInstance().getMyCarLocationInfo(this, false, "",
					carId, outInfo, new INetCallBack() {
						@Override
						public void onFinish(ResponseData response) {
							if (response.isSuccess()) {
								// 调逆地址编码，获取当前位置信息.
								// 汽车未开始移动时，当前位置取下单地址
								if(outInfo.getCarCurrentLat() == 0 ||
										outInfo.getCarCurrentLon() == 0){
									addPointToMapUseGaoDeLatLon(outInfo.getLatitude(), outInfo.getLongitude(), outInfo.getObtainCarAddrs(), 0, 0, "");
								}else{
									geoCode( outInfo.getCarCurrentLat(), outInfo.getCarCurrentLon());
								}
							} else {
								showToast(response.getErrorText());
							}
						}
					});
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	private void geoCode(double geoLatitude,double geoLongitude){
		// Search radius 200 with "autonavi" as the coordinate type; the result arrives
		// asynchronously in geocodeSearchListener.
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(geoLatitude, geoLongitude), 200,
				"autonavi");
		geocoderSearch.getFromLocationAsyn(query);
	}
	
	private void geoCode(GeoPoint point){
		// Converts E6 integers to degrees before delegating to the double overload.
		geoCode(point.getLatitudeE6()/Math.pow(10,6.0), point.getLongitudeE6()/Math.pow(10,6.0));
	}
	
	/**
	 * 
	 * @param obtainOrRevertCarGaoDeLat：取还车高德纬度
	 * @param obtainOrRevertCarGaoDeLon:取还车高德经度
	 * @param carCurrentLoactionGaoDeLat:车辆当前高德纬度
	 * @param carCurrentLoactionGaoDeLon:车辆当前高德经度
	 */
	private void addPointToMapUseGaoDeLatLon(double obtainOrRevertCarGaoDeLat, double obtainOrRevertCarGaoDeLon, 
			String dealAddrs,double carCurrentLoactionGaoDeLat, double carCurrentLoactionGaoDeLon, String carCurrentAddrs){
		GeoPoint pCarCurrentLocation = null;
		GeoPoint pObtainOrRevertCarLocation = null;
		// A marker is built only when both coordinates are nonzero; titles "1" and "2" are parsed
		// by MyOverlay.onTap to choose the popup label.
		if(carCurrentLoactionGaoDeLat != 0 && carCurrentLoactionGaoDeLon != 0){
			pCarCurrentLocation = LocationPointUtil.getLocation(new LatLonPoint(carCurrentLoactionGaoDeLat, carCurrentLoactionGaoDeLon));
			//构建车辆当前位置的覆盖项
			OverlayItem item1 = new OverlayItem(pCarCurrentLocation, "1", carCurrentAddrs);
			
			//旋转角度,来构建
			Matrix matrix = new Matrix();
			Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_car_current_location)).getBitmap();
			// Random whole angle from 0 to 180 degrees, e.g. a random value of 0.5 gives 90.
			matrix.setRotate(Math.round(Math.random()*180));
			//重新构建一个图片,前四个参数为原图的宽高信息.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			item1.setMarker(new BitmapDrawable(bitmap));
			// Items accumulate in this overlay instance across calls until initData replaces it.
			myOverlay.addItem(item1);
		}
		if(obtainOrRevertCarGaoDeLat != 0 && obtainOrRevertCarGaoDeLon != 0){
			pObtainOrRevertCarLocation = LocationPointUtil.getLocation(new LatLonPoint(obtainOrRevertCarGaoDeLat, obtainOrRevertCarGaoDeLon));
			 OverlayItem item2  = new OverlayItem(pObtainOrRevertCarLocation, "2", dealAddrs);
			 item2.setMarker(Frame.getInstance().getAppContext().getResources().getDrawable( R.drawable.ic_obtain_addrs));
			 myOverlay.addItem(item2);
		}
		// When neither point was valid, the map's overlays and camera are left unchanged.
		if(pCarCurrentLocation != null || pObtainOrRevertCarLocation != null){
			if(mapView != null){
				List<Overlay> list = mapView.getOverlays();
				if(list != null && !list.isEmpty()){
					// Every overlay is removed, including the one added on an earlier call, before
					// both overlays are added again.
					list.clear();
				}
				myLocationOverlay.setData(locData);
				mapView.getOverlays().add(myLocationOverlay);
				mapView.getOverlays().add(myOverlay);
				mapView.refresh();
				// The span covers every item in myOverlay, so the camera fits both markers.
				mapView.getController().zoomToSpan(myOverlay.getLatSpanE6(), myOverlay.getLonSpanE6());
				// Moves to the midpoint of the two markers, or to whichever one exists.
				mapView.getController().animateTo(getCenterPt(pCarCurrentLocation, pObtainOrRevertCarLocation));
			}
		}
	}
	
	/**
	 * Plots a single pickup-style marker with an empty address.
	 */
	public void showCarLocation(double latitude,double longitude){
		addPointToMapUseGaoDeLatLon(latitude, longitude, "", 0, 0, "");
	}

	/**
	 * Inflates the marker layout with the address text; with isNeedRotate false, res goes straight
	 * to setBackgroundResource.
	 */
	private View getView(String addr, int res,boolean isNeedRotate){
		View v = LayoutInflater.from(this).inflate(R.layout.map_marker, null);
		TextView tv_addr = (TextView) v.findViewById(R.id.tv_addr);
		tv_addr.setText(addr);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		if(isNeedRotate){
			//旋转角度,来构建
			Matrix matrix = new Matrix();
			Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(res)).getBitmap();
			matrix.setRotate(Math.round(Math.random()*180));
			//重新构建一个图片,前四个参数为原图的宽高信息.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			image.setImageBitmap(bitmap);
		}else{
			image.setBackgroundResource(res);
		}
		return v;
	}
	
	/**
	 * Averages E6 values, e.g. latitudes 30000000 and 31000000 give 30500000. If s is null it
	 * returns d, if d is null it returns s, and if both are null it returns null.
	 */
	private GeoPoint getCenterPt(GeoPoint s, GeoPoint d){
		GeoPoint geoPoint = s;
		if(s != null && d != null){
			geoPoint= new GeoPoint((s.getLatitudeE6() + d.getLatitudeE6()) / 2,
				(s.getLongitudeE6() + d.getLongitudeE6()) / 2);
		}else if(s == null){
			geoPoint = (d != null ? d : null);
		}
		return geoPoint;
	}
	
	/**
	 * Resets zoom to 14 and recentres on the last known point without touching markers; the tapped
	 * id is checked even though only this button is wired.
	 */
	View.OnClickListener  clicklistener= new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.btn_change_model){
				mapView.getController().setZoom(14);
				GeoPoint point = AppContext.getInstance().getPoint();
				if(point != null)
					mapView.getController().setCenter(point);
			}
			
		}
	};
	
	/**
	 * Popup clicks are ignored.
	 */
	PopupClickListener popListener=new PopupClickListener(){

		@Override
		public void onClickedPopup(int index) {
			
		}
		
	};
	public class MyOverlay extends ItemizedOverlay{

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
		
		@Override
		public boolean onTap(int index) {
	        OverlayItem item = getItem(index);
			String title = "";
			// Title "1" marks the car's current position; any other number is labelled as the
			// handover position, and a non-numeric title would throw.
			int type = Integer.parseInt((String) item.getTitle());
			if (type == 1) {
				title = "车辆位置:\n" + item.getSnippet();
			} else {
				title = "交车位置:\n" + item.getSnippet();
			}
			// The popup is a bitmap rendered from the marker layout, offset vertically by
			// map_y_offset passed through dip2px.
			popOverlay
			.showPopup(UIHelp.getBitmapFromView(getView(
					title, 0, false)),
					item.getPoint(), DisplayUtil
							.dip2px((int) getResources()
									.getDimension(
											R.dimen.map_y_offset)));
	        
			return true;
		}
		
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// 点击地图其它位置时隐藏弹出框
			if (popOverlay != null) {
				// Any tap on the map away from a marker hides the open popup.
				popOverlay.hidePop();
			}
			return false;
		}
	}
	MyOverlay myOverlay;
	
	/**
	 * 逆地理编码结果回调
	 */
	GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener =new GeocodeSearch.OnGeocodeSearchListener() {

		@Override
		public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
				int rCode) {
			// Only rCode 0 with a non-null result draws markers, so a failed geocode leaves the
			// map without them.
			if (rCode == 0) {
                if (regeocodeResult != null) {
                	// Pickup point and address come from outInfo; the car's current point gets the
                	// geocoded address text.
                	addPointToMapUseGaoDeLatLon(outInfo.getLatitude(),
                			outInfo.getLongitude(), outInfo.getObtainCarAddrs(),
                			outInfo.getCarCurrentLat(), outInfo.getCarCurrentLon(),
                			AddrUtil.getAddr(regeocodeResult));
                }
        	}
		}
		
		@Override
		public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		}
	};

	private AppContext.NewLocationUpdateListener listener = new AppContext.NewLocationUpdateListener() {
		
		@Override
		public void onLocationUpdate(GeoPoint point) {
			// Null updates are ignored; the overlay's data is updated in place without being added
			// to the map again.
			if(point!=null){
				MapController mMapController = mapView.getController();
				mMapController.setCenter(point);
                locData.latitude = point.getLatitudeE6() / Math.pow(10,6.0);
                locData.longitude = point.getLongitudeE6() / Math.pow(10,6.0);
                myLocationOverlay.setData(locData);
				mapView.refresh();
				
			}
			
		}
	};



	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
    	// Posted so it runs after super.onResume; initData repeats on each resume, so markers are
    	// fetched again.
    	handler.postDelayed(new Runnable() {
    		public void run() {
    			mapView.onResume();
    			initData();
    		}
    	}, 0);
    	super.onResume();
    }

	@Override
	public void onPause() {
    	// mapView.onPause is posted to run after super.onPause returns.
    	handler.postDelayed(new Runnable() {
    		public void run() {
                mapView.onPause();
    		}
    	}, 0);
    	super.onPause();
    }
    
    @Override
	public void onDestroy() {
    	// Pending lifecycle runnables are dropped and the location listener is unregistered before
    	// the map is destroyed.
    	handler.removeCallbacksAndMessages(null);
    	AppContext.getInstance().removeLocation(listener);
    	if(mapView != null){
    		mapView.getOverlays().clear();
    		mapView.destroy();
    	}
		BDSearchManager.destroy();
        super.onDestroy();
    }
    
    @Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view state is saved with the activity state.
		mapView.onSaveInstanceState(outState);
	}
}
