/*
 * Shows nearby rental cars as markers on a Baidu map, with the current address in a bar above it.
 * The start point comes from a passed city or from the app's location updates, and each point is
 * turned into an address by an AMap reverse geocode. Reverse geocodes are started at startup, on
 * location updates, on the recenter button and on map moves. The first successful result triggers
 * the car search, and that search fills carInfo and rebuilds the car markers. Tapping a marker
 * fills a card view, loads its picture and shows the card as a popup. Tapping the popup opens the
 * car's detail screen.
 */
package com.galnemex.rentCar.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.Logger;
import com.galnemex.frame.dao.DbGPSInfo;
import com.galnemex.frame.dao.DbOpenCity;
import com.galnemex.frame.model.bean.Car;
import com.galnemex.frame.model.bean.NearbyCar;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.app.AppContext;
import com.galnemex.rentCar.ui.hirer.detail.CarInfoDetailActivity;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.DisplayOption;
import com.galnemex.rentCar.utils.DisplayUtil;
import com.galnemex.rentCar.utils.UIHelp;
import com.galnemex.rentCar.vendor.lbs.AddrUtil;
import com.galnemex.rentCar.vendor.lbs.LocationPointUtil;
import com.galnemex.rentCar.widget.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 地图
 */
public class MapModeActivity extends BaseActivity {

    /**
     * Stored as each car marker's title and matched in onTap to pick how the tap is handled.
     */
    private static final int MAP_ITEM_CAR = 0;
    /**
     * Search radius for the reverse geocode query, in meters.
     */
    private static final int DISTANCE = 200;
    /**
     * Delay for the posted mapView onResume/onPause calls; 0 still defers them until the current
     * lifecycle call returns.
     */
    private static final int MILLS = 0;
    private ProgressBar progressBar;
    private TextView currentLocation;
    /**
     * When true, location updates animate the map to the new point; when false, they jump there.
     */
    private boolean bRequest = false;
    private MyOverlay myOverlay = null;
    private PopupOverlay popOverlay = null;
    private TouchMapView mapView;
    /**
     * Point in plain degrees used as the car search origin. It is set from the passed city in
     * initData or from each location update.
     */
    private LocationData locData = new LocationData();
    private MyLocationOverlay myLocationOverlay;
    /**
     * Target object handed to getNearbyCars; addOverlays and getCar read its car list once a
     * request succeeds.
     */
    private NearbyCar carInfo = new NearbyCar();
    private MapItemRoute mapItemRoute = new MapItemRoute();
    private View mapItemRouteView;
    private View locationView;
    private GeocodeSearch geocoderSearch;
    /**
     * Marker last tapped. Image callbacks compare against it so that a stale load does not show a
     * popup.
     */
    private OverlayItem currentItem = null;
    /**
     * Position in carInfo's car list of the tapped car, parsed from the marker snippet; -1 until a
     * marker is tapped.
     */
    private int currentItemIndex = -1;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Handler handler = new Handler();
    /**
     * Replaced by each successful reverse geocode and reset to an empty DbGPSInfo if handling one
     * throws.
     */
    private DbGPSInfo gpsInfo = GlobalInfo.getInstance().getGpsInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_mode);
        initUI();
        initData();

    }


    @Override
    public void initUI() {
        super.initUI();
        initActionBar();
        setTitle("附近的车");

        currentLocation = (TextView) findViewById(R.id.tv_location);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        locationView = findViewById(R.id.ll_location);
        // The location bar view is passed to the map view. It stays hidden until the first reverse
        // geocode succeeds.
        mapView = (TouchMapView) findViewById(R.id.bmapView);
        mapView.setLocationView(locationView);
        // Card view shown in the marker popup. It is inflated once and reused, and only its text
        // and picture change per tap.
        mapItemRouteView = getLayoutInflater().inflate(R.layout.mapitem_car_view, null);
        mapItemRoute.carPic = (ImageView) mapItemRouteView.findViewById(R.id.image_car_pic);
        mapItemRoute.brandModel = (TextView) mapItemRouteView.findViewById(R.id.tv_car_brand_model);
        mapItemRoute.gearBox = (TextView) mapItemRouteView.findViewById(R.id.tv_gearbox);
        mapItemRoute.price = (TextView) mapItemRouteView.findViewById(R.id.tv_price);
    }

    @Override
    public void initData() {
        super.initData();
        // Optional city chosen elsewhere. It only takes effect when its name differs, ignoring
        // case, from the GPS city.
        DbOpenCity city = (DbOpenCity) getIntent().getSerializableExtra("city");

        findViewById(R.id.btn_increase).setOnClickListener(clickListener);
        findViewById(R.id.btn_decrease).setOnClickListener(clickListener);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(geocodeSearchListener);
        mapView.regMapViewListener(AppContext.getInstance().getMapManager(), mapViewListener);
        mapView.getController().setZoom(14);
        myLocationOverlay = new MyLocationOverlay(mapView);
        myOverlay = new MyOverlay(getResources().getDrawable(R.drawable.ic_location), mapView);

        String currentCity = GlobalInfo.getInstance().getGpsInfo().getCity();

        GeoPoint point;
        // For another city, its coordinates are converted and the map is centered there, and no
        // location updates are requested. Otherwise the app's last known point is used and
        // location updates are subscribed to.
        if (city != null && !currentCity.equalsIgnoreCase(city.getCityName())) {

            point = LocationPointUtil.getLocation(new LatLonPoint(city.getLatitude(), city.getLongitude()));
            if (point != null) {
                // E6 values are divided by 10^6 to get degrees, e.g. 39915000 becomes 39.915.
                locData.latitude = point.getLatitudeE6() / Math.pow(10, 6);
                locData.longitude = point.getLongitudeE6() / Math.pow(10, 6);
            }
            // Starts the address lookup for the city. Its result also triggers the first car
            // search from locData.
            doGeoCode(point);
        } else {
            point = AppContext.getInstance().getPoint();
            addLocation();
        }
        if (point != null) {
            mapView.getController().setCenter(point);
        }
        // The location overlay shows locData. The car marker overlay is added after it, and
        // refresh redraws both.
        myLocationOverlay.setData(locData);
        mapView.getOverlays().add(myLocationOverlay);
        mapView.getOverlays().add(myOverlay);
        mapView.refresh();
        // Taps on the popup go to popListener, which opens the selected car.
        popOverlay = new PopupOverlay(mapView, popListener);
        findViewById(R.id.btn_change_model).setOnClickListener(clickListener);

    }


    /**
     * Clears the address and shows the spinner while a reverse geocode is in flight;
     * setLocationFinish reverses both.
     */
    private void setLocationLoading() {
        currentLocation.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    private void setLocationFinish(String addr) {
        currentLocation.setText(getString(R.string.current_location) + addr);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * An empty count returns the plain car icon. Otherwise the icon is wrapped in a layout with a
     * blue count badge and drawn into a bitmap drawable.
     */
    private Drawable getViewDrawable(CharSequence car_count) {
        Drawable d;
        if (TextUtils.isEmpty(car_count)) {
            d = getResources().getDrawable(R.drawable.ic_car);
        } else {

            FrameLayout layout = new FrameLayout(this);
            ImageView imgView = new ImageView(this);
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_car));
            layout.addView(imgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            BadgeView badge = new BadgeView(this, imgView);
            badge.setBadgeMargin(DisplayUtil.dip2px(0), DisplayUtil.dip2px(1));
            badge.setBadgeBackgroundColor(Color.parseColor("#52a8ff"));
            badge.setBadgePosition(2);
            badge.setTextSize(9);
            badge.setText(car_count);
            badge.show();

            d = new BitmapDrawable(UIHelp.getBitmapFromView(layout));
        }

        return d;
    }

    PopupClickListener popListener = new PopupClickListener() {
        @Override
        public void onClickedPopup(int i) {
            // Uses currentItemIndex from the last marker tap to find the car whose card is shown.
            Intent intent = new Intent(MapModeActivity.this, CarInfoDetailActivity.class);
            intent.putExtra("id", getCar().getId());
            startActivity(intent);
            popOverlay.hidePop();
        }
    };
    MKMapViewListener mapViewListener = new MKMapViewListener() {
        @Override
        public void onMapAnimationFinish() {
            Logger.i("");
        }

        @Override
        public void onMapLoadFinish() {
            Logger.i("");
        }

        @Override
        public void onClickMapPoi(MapPoi mapPoi) {
            Logger.i("");
        }

        @Override
        public void onGetCurrentMap(Bitmap bitmap) {
            Logger.i("");
        }

        // After each pan or zoom, the popup is hidden and the address bar is refreshed for the new
        // map center.
        @Override
        public void onMapMoveFinish() {
            Logger.i("");
            popOverlay.hidePop();
            GeoPoint point = getCenterGeoPoint();

            setLocationLoading();
            doGeoCode(point);
        }
    };


    private class MapItemRoute {
        public TextView brandModel;
        public ImageView carPic;
        public TextView gearBox;
        public TextView price;
    }

    private class MapItemPoint {
        private TextView count;
    }


    /**
     * Throws if no marker has been tapped yet, since currentItemIndex is then -1.
     */
    private Car getCar() {
        return carInfo.getCars().get(currentItemIndex);
    }

    private void setMapItemRoute(Car car) {
        mapItemRoute.brandModel.setText(car.getCarBrand() + " " + car.getCarModel());
        mapItemRoute.gearBox.setText(car.getUIGearbox());
        mapItemRoute.price.setText("￥" + car.getUIPrice() + car.getPriceUnit());

        // Captures the marker this card belongs to. If another marker is tapped before the image
        // finishes, currentItem differs and this load shows nothing.
        final OverlayItem item = currentItem;
        imageLoader.displayImage(car.getThumbCarPicUrl_160x90(), mapItemRoute.carPic, DisplayOption.getMapItemOption(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            // The popup is still shown when the image fails or is cancelled, so the card appears
            // without a picture.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                if (item.equals(currentItem)) {
                    popOverlay.showPopup(UIHelp.getBitmapFromView(mapItemRouteView), item.getPoint(), DisplayUtil.dip2px((int) getResources().getDimension(R.dimen.map_y_offset)));
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The card view is drawn to a bitmap only after the image is set, so the popup
                // picture includes the car photo. It is placed above the marker's point by the
                // map_y_offset dimension.
                if (item.equals(currentItem)) {
                    popOverlay.showPopup(UIHelp.getBitmapFromView(mapItemRouteView), item.getPoint(), DisplayUtil.dip2px((int) getResources().getDimension(R.dimen.map_y_offset)));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                if (item.equals(currentItem)) {
                    popOverlay.showPopup(UIHelp.getBitmapFromView(mapItemRouteView), item.getPoint(), DisplayUtil.dip2px((int) getResources().getDimension(R.dimen.map_y_offset)));
                }
            }
        });

    }

    public class MyOverlay extends ItemizedOverlay {


        public MyOverlay(Drawable defaultMarker, MapView mapView) {
            super(defaultMarker, mapView);
        }


        /**
         * Marker titles carry the item type and snippets carry the car's list position, both
         * written as strings by addOverlays.
         */
        @Override
        public boolean onTap(int i) {
            OverlayItem item = getItem(i);
            currentItemIndex = Integer.parseInt(item.getSnippet());
            currentItem = item;
            Logger.i("index:[" + i + "]" + "title" + item.getTitle());

            int type_val = Integer.parseInt(item.getTitle());

            switch (type_val) {

                case MAP_ITEM_CAR:
                    setMapItemRoute(getCar());
                    break;
            }

            return true;
        }

        @Override
        public boolean onTap(GeoPoint geoPoint, MapView mapView) {
            if (popOverlay != null) {
                popOverlay.hidePop();
            }
            return false;
        }
    }


    /**
     * 添加一个地址图层
     */
    private void addOverlays() {
        // Rebuilds all car markers from carInfo, dropping the previous ones first.
        try {
            if (myOverlay != null) {
                if (myOverlay.size() > 0) {
                    myOverlay.removeAll();
                }

                int index = -1;
                for (Car car : carInfo.getCars()) {
                    // The index grows before the null check, so skipped null cars keep later
                    // snippets equal to their list position. For example, the car at position 2
                    // after a null at 1 still gets snippet "2".
                    index++;
                    if (car == null) {
                        continue;
                    }
                    OverlayItem item;
                    // Each car's latitude and longitude are converted to a Baidu GeoPoint before
                    // they are placed as a marker.
                    GeoPoint p = LocationPointUtil.getLocation(new LatLonPoint(car.getLatitude(), car.getLongitude()));
                    item = new OverlayItem(p, String.valueOf(MAP_ITEM_CAR), String.valueOf(index));
                    item.setMarker(getViewDrawable(""));
                    if (myOverlay != null) {
                        myOverlay.addItem(item);
                    } else {
                        return;
                    }

                }

                mapView.refresh();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清除所有Overlay
     */
    public void clearOverlay() {
        myOverlay.removeAll();

        if (popOverlay != null) {
            popOverlay.hidePop();
        }
        mapView.refresh();

    }


    /**
     * A null point is ignored. Otherwise the point is converted back to an AMap LatLonPoint and
     * queried asynchronously, and the answer arrives in geocodeSearchListener.
     */
    private void doGeoCode(GeoPoint ptCenter) {
        if (ptCenter != null) {

            RegeocodeQuery query = new RegeocodeQuery(LocationPointUtil.getLocation(ptCenter), DISTANCE, GeocodeSearch.AMAP);

            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            // Only rCode 0 is handled; other codes, a null result or a null address leave the
            // spinner and address as they were.
            if (rCode == 0) {
                if (regeocodeResult != null) {

                    locationView.setVisibility(View.VISIBLE);

                    RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();

                    if (address != null) {

                        try {
                            gpsInfo = AddrUtil.getGPSInfo(regeocodeResult);

                            // When the geocode result has no coordinates, the current map center,
                            // converted from E6, fills them in.
                            if (!gpsInfo.isHasLanAndLon()) {
                                GeoPoint point = mapView.getMapCenter();
                                gpsInfo.setLatitude(point.getLatitudeE6() / Math.pow(10, 6));
                                gpsInfo.setLongitude(point.getLongitudeE6() / Math.pow(10, 6));

                            }

                            setLocationFinish(gpsInfo.getAddr());
                            // Cars are fetched only while carInfo is empty, so later moves update
                            // the address but not the cars. The search uses locData, the last
                            // device fix or the passed-in city, not the geocoded center.
                            if (!carInfo.isHasData()) {
                                getCarList(locData.longitude, locData.latitude, gpsInfo.getCity());
                            }
                        } catch (Exception e) {
                            // Any exception while reading the result resets gpsInfo to an empty
                            // object, and the car search is skipped.
                            gpsInfo = new DbGPSInfo();
                        }
                    }
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };


    /**
     * @return 地图中心点
     */
    private GeoPoint getCenterGeoPoint() {

        GeoPoint ptCenter = mapView.getMapCenter();

        return ptCenter;
    }

    private GeoPoint orignalPoint = null;

    /**
     * 添加定位
     */
    private void addLocation() {

        AppContext.getInstance().addLocation(listener);
    }


    /**
     * Receives device positions from AppContext while the activity is registered. It is added in
     * addLocation and removed in onDestroy.
     */
    private AppContext.NewLocationUpdateListener listener = new AppContext.NewLocationUpdateListener() {
        @Override
        public void onLocationUpdate(GeoPoint ptCenter) {

            try {
                if (ptCenter != null) {
                    MapController mMapController = mapView.getController();
                    // locData follows every update, so a later first car search uses the latest
                    // device fix.
                    locData.latitude = ptCenter.getLatitudeE6() / Math.pow(10, 6);
                    locData.longitude = ptCenter.getLongitudeE6() / Math.pow(10, 6);

                    if (bRequest) {

                        MKMapStatus mKMapStatus = mapView.getMapStatus();

                        // Keeps the current zoom and sets rotation and overlook to 0 while
                        // animating to the new center.
                        MKMapStatus newMapStatus = new MKMapStatus(mKMapStatus.zoom, 0, 0, ptCenter, mapView.getCenterPixel());
                        mMapController.setMapStatusWithAnimation(newMapStatus);
                    } else {
                        mMapController.setCenter(ptCenter);
                    }

                    // 更新逆地址搜索
                    doGeoCode(ptCenter);

                    mapView.refresh();

                }

            } catch (Exception e) {

            }
        }
    };


    /**
     * One entry per car request in flight. A response is applied only when it is the sole entry,
     * so with overlapping requests only the last to finish redraws markers or shows an error.
     */
    private ArrayList<String> taskList = new ArrayList<>();

    private void getCarList(double longitude, double latitude, final String currentCity) {

        // Degrees are scaled to E6 integers for the GeoPoint, e.g. 116.404 becomes 116404000, then
        // converted to an AMap point for the request.
        LatLonPoint pt = LocationPointUtil.getLocation(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)));

        taskList.add("0");

        NetHTTPClient.getInstance().getNearbyCars(this, false, "", pt.getLongitude(), pt.getLatitude(), currentCity, carInfo,
                new INetCallBack() {
                    @Override
                    public void onFinish(ResponseData responseData) {

                        if (taskList.size() == 1) {
                            if (responseData.isSuccess()) {

                                addOverlays();
                            } else {

                                showToast(responseData.getErrorText());
                            }
                        }

                        // Removed after the check, so the entry count drops back to zero once
                        // every request has finished.
                        taskList.remove(0);

                    }
                });

    }


    @Override
    public void onResume() {


        // The map view's own resume is deferred to a posted task that runs after this method
        // returns.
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
                mapView.onPause();

            }
        }, MILLS);
        super.onPause();
    }

    @Override
    public void onDestroy() {

        // Drops pending posted tasks first, so no queued mapView onResume or onPause call runs
        // after the map view is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Unregisters the location listener so updates stop reaching this activity and its
        // destroyed map.
        AppContext.getInstance().removeLocation(listener);
        mapView.destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets the map view add its own state to the bundle after the activity's state is saved.
        mapView.onSaveInstanceState(outState);

    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_increase:
                    float maxZoomLevel = mapView.getMaxZoomLevel();
                    float zoomLevel = mapView.getZoomLevel();
                    mapView.getController().zoomIn();
                    break;
                case R.id.btn_decrease:
                    float minZoomLevel = mapView.getMinZoomLevel();
                    zoomLevel = mapView.getZoomLevel();
                    mapView.getController().zoomOut();
                    break;
                case R.id.btn_change_model:
                    // Recenters on the app's last known point and refreshes the address for it;
                    // nothing happens if no point is known yet.
                    GeoPoint point = AppContext.getInstance().getPoint();
                    if (point != null) {
                        mapView.getController().setCenter(point);
                        doGeoCode(point);
                        mapView.refresh();
                    }

                    break;
                default:
                    break;
            }
        }
    };
}
