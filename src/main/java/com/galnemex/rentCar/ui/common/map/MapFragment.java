/*
 * Shows a Baidu map centred on the device position, and can mark a car's position and a second
 * point from AMap latitude/longitude pairs. onCreateView finds the map view, and initData then
 * sets zoom, centre and a my-location overlay. initData registers an AppContext location listener
 * only when no position is known yet. The location listener, the marker method and onDestroy all
 * work on the shared mapView, locData and myLocationOverlay. doGeocodeSearch runs an AMap reverse
 * geocode and hands a successful result to the caller's listener, which needs initData to have
 * created the search object first.
 */
package com.galnemex.rentCar.ui.common.map;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnemex.frame.Frame;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.app.AppContext;
import com.galnemex.rentCar.uiframe.BaseFragment;
import com.galnemex.rentCar.vendor.lbs.BDSearchManager;
import com.galnemex.rentCar.vendor.lbs.LocationPointUtil;

import java.util.List;

public class MapFragment extends BaseFragment {
	private ScrollMapView mapView;

	/**
	 * Map lifecycle calls are posted through this handler; a MILLS of 0 makes them run on the next
	 * pass of the main message loop, not inside the fragment callback itself.
	 */
	private Handler handler = new Handler();
	private static final int MILLS = 0;

	/**
	 * Reused for every position update; holds degrees converted from the integer micro-degree
	 * coordinates of GeoPoint.
	 */
	private LocationData locData = new LocationData();
	private MyLocationOverlay myLocationOverlay;
	/**
	 * While false, addPointToMapUseGaoDeLatLon leaves the my-location overlay off the map after it
	 * clears all overlays.
	 */
	private boolean isShowCurrentLoaction = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_map_route, container,
				false);
		initUI(view);
		initData(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		// The post is queued rather than run inline, so mapView.onResume runs only after this
		// method and super.onResume have returned.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mapView.onResume();
			}
		}, MILLS);
		super.onResume();
	}

	@Override
	public void onPause() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 当activity执行onPause时，执行mapView.onPause()，实现地图生命周期管理
				mapView.onPause();

			}
		}, MILLS);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Drops any onResume/onPause runnables still queued so they cannot reach the map after it
		// is destroyed below.
		handler.removeCallbacksAndMessages(null);
		// Removal is called whichever branch initData took, even when the listener was never
		// registered.
		AppContext.getInstance().removeLocation(listener);
		mapView.getOverlays().clear();
		mapView.destroy();
		BDSearchManager.destroy();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The map writes its state into this same Bundle before this method returns.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	private void initUI(View view) {
		// Must run before initData, which uses mapView at once.
		mapView = (ScrollMapView) view.findViewById(R.id.bmapView);

	}

	private void initData(View view) {
		mapView.getController().setZoom(14);
		myLocationOverlay= new MyLocationOverlay(mapView);
		GeoPoint point = AppContext.getInstance().getPoint();
		if (point != null) {
			mapView.getController().setCenter(point);
			// GeoPoint holds micro-degrees as int, so dividing by 10^6 gives degrees, e.g.
			// 39915000 becomes 39.915.
			locData.latitude = point.getLatitudeE6()
					/ Math.pow(10, 6);
			locData.longitude = point.getLongitudeE6()
					/ Math.pow(10, 6);
			myLocationOverlay.setData(locData);
			mapView.getOverlays().add(myLocationOverlay);
		} else {
			// With no known position yet, the update listener is registered. This branch adds
			// myLocationOverlay to the map, and the listener only updates its data.
			mapView.getOverlays().add(myLocationOverlay);
			AppContext.getInstance().addLocation(listener);
		}

		mapView.refresh();
		// The search object is created here, so doGeocodeSearch can only work after onCreateView
		// has run.
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(geocodeSearchListener);
	}
	 private GeocodeSearch geocoderSearch;
	 /**
	  * Only one caller is kept: a second doGeocodeSearch before the first result arrives replaces
	  * it, and both results then go to the newer listener.
	  */
	 private OnGeocodeSearchFinishListener finishListener;
	 public void doGeocodeSearch(double latitude, double longitude,OnGeocodeSearchFinishListener finishListener){
		this.finishListener=finishListener;
		geoCode(latitude, longitude);
	 }
	  private void geoCode(double latitude, double longitude) {
			// Degrees are scaled to micro-degrees and truncated by the int cast, e.g. 39.9150007
			// gives 39915000, then turned back into a LatLonPoint for the AMap query.
			GeoPoint point = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
		     // Reverse-geocodes the point with a search radius of 200; the answer arrives later in
		     // geocodeSearchListener.
		     RegeocodeQuery query = new RegeocodeQuery(LocationPointUtil.getLocation(point), 200, "autonavi");
		     geocoderSearch.getFromLocationAsyn(query);
		    }
	 GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener=new GeocodeSearch.OnGeocodeSearchListener() {
		
		@Override
		public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
			// Only result code 0 with a non-null result reaches finishListener; any other outcome
			// is dropped and the caller is never called back.
			if (rCode == 0) {
				if (regeocodeResult != null ) {
					finishListener.onGeocodeSearchFinish(regeocodeResult);
				}
			}
		}
		
		// geoCode issues only reverse queries, so this forward-geocode callback is left empty.
		@Override
		public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
			
		}
	};
	 
	  /**
	   * Takes the midpoint of two micro-degree points by integer averaging, e.g. latitudes
	   * 39900000 and 39920001 give 39910000. If one point is null the other is returned, and two
	   * nulls give null. Sums of valid coordinates stay under 360,000,000, well inside int.
	   */
	  private GeoPoint getCenterPt(GeoPoint s,GeoPoint d){
			GeoPoint centerPt = null;
			if (s != null && d != null) {
				centerPt = new GeoPoint((s.getLatitudeE6() + d.getLatitudeE6()) / 2,
						(s.getLongitudeE6() + d.getLongitudeE6()) / 2);
			} else if (s == null) {
				if (d != null) {
					centerPt = d;
				}
			} else {
				centerPt = s;
			}
			return centerPt;
		  }


	/**
	 * Each non-null update recentres the map and moves the my-location marker; a null point is
	 * ignored.
	 */
	private AppContext.NewLocationUpdateListener listener=new AppContext.NewLocationUpdateListener() {
		
		@Override
		public void onLocationUpdate(GeoPoint point) {
			if (point != null) {
				MapController mMapController = mapView.getController();
				mMapController.setCenter(point);
				locData.latitude = point.getLatitudeE6()
						/ Math.pow(10, 6);
				locData.longitude = point.getLongitudeE6()
						/ Math.pow(10, 6);
				myLocationOverlay.setData(locData);
				mapView.refresh();
			}
		}
	};

	public interface OnGeocodeSearchFinishListener{
		void onGeocodeSearchFinish(RegeocodeResult regeocodeResult);
	}

	public void buildObtainCarPoint(){
	}

	/**
	 * Read only when markers are added, so it must be set before showCarLocation for the
	 * my-location overlay to stay visible.
	 */
	public void setIsShowCurrentLoaction(boolean isShowCurrentLoaction) {
		this.isShowCurrentLoaction = isShowCurrentLoaction;
	}

	/**
	 * Builds one itemized overlay with up to two markers, the car's own position and the
	 * obtain-address point. A pair with either value exactly 0 counts as absent and gets no
	 * marker.
	 */
	private void addPointToMapUseGaoDeLatLon(double obtainOrRevertCarGaoDeLat,
			double obtainOrRevertCarGaoDeLon, double carCurrentLoactionGaoDeLat,
			double carCurrentLoactionGaoDeLon) {
		if (mapView != null) {
			GeoPoint pCarCurrentLocation = null;
			ItemizedOverlay<OverlayItem> itemObtainOrRevertCarPosOverlay = new ItemizedOverlay<OverlayItem>(
					Frame.getInstance().getAppContext().getResources()
							.getDrawable(R.drawable.ic_obtain_addrs), mapView);
			if (carCurrentLoactionGaoDeLat != 0
					&& carCurrentLoactionGaoDeLon != 0) {
				pCarCurrentLocation = LocationPointUtil
						.getLocation(new LatLonPoint(
								carCurrentLoactionGaoDeLat,
								carCurrentLoactionGaoDeLon));
				OverlayItem item0 = new OverlayItem(pCarCurrentLocation, "", "");
				item0.setMarker(Frame.getInstance().getAppContext()
						.getResources()
						.getDrawable(R.drawable.ic_car_current_location));
				itemObtainOrRevertCarPosOverlay.addItem(item0);
			}
			GeoPoint pObtainOrRevertCarLocation = null;
			if (obtainOrRevertCarGaoDeLat != 0
					&& obtainOrRevertCarGaoDeLon != 0) {
				pObtainOrRevertCarLocation = LocationPointUtil
						.getLocation(new LatLonPoint(obtainOrRevertCarGaoDeLat,
								obtainOrRevertCarGaoDeLon));
				OverlayItem item = new OverlayItem(
						pObtainOrRevertCarLocation, "", "");
				item.setMarker(Frame.getInstance().getAppContext()
						.getResources()
						.getDrawable(R.drawable.ic_obtain_addrs));
				itemObtainOrRevertCarPosOverlay.addItem(item);
			}
			
			// When neither pair produced a point, the map is left unchanged.
			if (pCarCurrentLocation!=null||pObtainOrRevertCarLocation!=null) {
				if (mapView != null) {
					List<Overlay> list = mapView.getOverlays();
					if (list != null) {
						if (!list.isEmpty()) {
							// Clearing removes every overlay, myLocationOverlay included, so it
							// comes back below, with the last known locData, only when
							// isShowCurrentLoaction is true.
							list.clear();
						}
					}

					if (isShowCurrentLoaction) {
						myLocationOverlay.setData(locData);
						mapView.getOverlays().add(myLocationOverlay);
					}
					mapView.getOverlays().add(itemObtainOrRevertCarPosOverlay);
					mapView.refresh();
					// Zooms to fit the span of the markers, then centres on their midpoint.
					// getCenterPt cannot return null here because at least one point exists.
					mapView.getController().zoomToSpan(
							itemObtainOrRevertCarPosOverlay.getLatSpanE6(),
							itemObtainOrRevertCarPosOverlay.getLonSpanE6());
					mapView.getController().setCenter(getCenterPt(pCarCurrentLocation, pObtainOrRevertCarLocation));
					mapView.getController().animateTo(getCenterPt(pCarCurrentLocation, pObtainOrRevertCarLocation));
				}
			}
		}
	}

	public void showCarLocation(double latitude, double longitude) {
		// Passes 0,0 for the car's own position, so only the obtain-address marker is drawn; a
		// latitude or longitude of 0 draws nothing.
		addPointToMapUseGaoDeLatLon(latitude, longitude, 0, 0);
	}
}
