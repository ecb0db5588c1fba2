/*
 * Lists nearby cars and special-offer entries for the current or chosen city in a pull-to-refresh
 * list, paging through the server with PageInfo. initData wires three triggers: row clicks,
 * pull-down refresh through loadData(true), and reaching the last row through loadData(false).
 * reSetCurrentLocation changes the search city and position and then refreshes. Each request works
 * on a copy of pageInfo and writes it back only on success, so a failed or dropped request leaves
 * paging unchanged. When the "isMain" argument is true, it also places a BannerFragment built from
 * fetched adverts. After each refresh it shows or reloads a CarNotificationListFragment for
 * logged-in users.
 */
package com.galnemex.rentCar.ui.hirer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.dao.DbGPSInfo;
import com.galnemex.frame.dao.DbOpenCity;
import com.galnemex.frame.model.base.PageInfo;
import com.galnemex.frame.model.bean.AdvBanner;
import com.galnemex.frame.model.bean.Car;
import com.galnemex.frame.model.bean.CarSpecial;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.hirer.adapter.MainCarInfoAdapter;
import com.galnemex.rentCar.ui.hirer.detail.CarInfoDetailActivity;
import com.galnemex.rentCar.ui.main.AirportSpecialListActivity;
import com.galnemex.rentCar.ui.main.SpecialListActivity;
import com.galnemex.rentCar.ui.setting.WebActivity;
import com.galnemex.rentCar.uiframe.BaseFragment;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.vendor.lbs.LocationPointUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 获取车辆信息
 *
 * @see #reSetCurrentLocation(DbOpenCity, boolean)
 * @see #loadData(boolean)
 */
public class CarInfoListFragment extends BaseFragment {
    private PullToRefreshListView listView;

    private MainCarInfoAdapter adapter;

    /**
     * Paging state of the last accepted response; only the success path of loadData changes it,
     * through copy.
     */
    private PageInfo pageInfo = new PageInfo();

    /**
     * Mixed rows of CarSpecial and Car objects, shared by reference with the adapter, so it is
     * changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<Object> list; // 请求车辆最新信息

    /**
     * Position sent with requests; filled lazily from GlobalInfo, or replaced by the chosen city's
     * coordinates when location failed.
     */
    private DbGPSInfo gpsInfo;

    /**
     * Series filter from the "id" argument, 0 when absent, narrowed to int when sent.
     */
    private long seriesId;

    /**
     * City name sent with each request; taken from gpsInfo at first and overwritten by
     * reSetCurrentLocation for a non-null city.
     */
    private String searchCity = null; //关注的城市

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_car_info_list, container, false);
        initUI(v);
        initData(v);
        return v;
    }

    private void initUI(View v) {
        listView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
    }

    private void initData(View v) {
        // Guarded so that when the view is created again for the same instance, a position set by
        // reSetCurrentLocation is not replaced by the global one.
        if (gpsInfo == null) {
            gpsInfo = GlobalInfo.getInstance().getGpsInfo();
            searchCity = gpsInfo.getCity();
        }
        seriesId = getArguments().getLong("id", 0);
        list = new ArrayList<Object>();
        adapter = new MainCarInfoAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the parent's adapter, so the position is resolved by the
                // same adapter that produced the click, including any header wrapper the
                // pull-to-refresh list adds.
                Object object = ((Adapter) parent.getAdapter()).getItem(position);
                Intent intent = new Intent();
                if (object instanceof CarSpecial) {
                    CarSpecial carSpecial = (CarSpecial) object;
                    // Web specials open a sharable page. Other specials open the airport or
                    // general special list with the offer and the city field, which stays null
                    // until reSetCurrentLocation has been called.
                    if (carSpecial.isWebSpecial()) {
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("isCanShare", true);
                        intent.putExtra("url", carSpecial.getSpecialWebUrl());
                    } else {
                        if (!carSpecial.isAirportSpecial()) {
                            intent.setClass(getActivity(), SpecialListActivity.class);
                        } else {
                            intent.setClass(getActivity(), AirportSpecialListActivity.class);
                        }
                        intent.putExtra("carSpecial", carSpecial);
                        intent.putExtra("city", city);


                    }
                } else {

                    // Any row that is not a CarSpecial is treated as a Car; any other type here
                    // would throw ClassCastException.
                    Car info = (Car) object;
                    intent.setClass(getActivity(), CarInfoDetailActivity.class);
                    intent.putExtra("id", info.getId());
                    intent.putExtra("mileage", info.getDistance());


                }
                startActivity(intent);

            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                loadData(true);

            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                //加载更多
                loadData(false);

            }
        });
        // Only the instance created with isMain true fetches banners, and it also reloads
        // notifications on refresh.
        boolean isMain = getArguments().getBoolean("isMain", false);
        if (isMain) {
            getAdvBanner();
        }
    }

    /**
     * 获取广告
     */
    private void getAdvBanner() {
        final ArrayList<AdvBanner> outList = new ArrayList<AdvBanner>();
        // The client fills outList before calling onFinish; the banner is placed only when the
        // call succeeded and returned at least one advert.
        NetHTTPClient.getInstance().getAdvBannerList(getActivity(), false, "", outList, new INetCallBack() {

            @Override
            public void onFinish(ResponseData response) {
                if (response.isSuccess() && !outList.isEmpty()) {

                    BannerFragment bannerFragment = new BannerFragment();
                    Bundle bunlde = new Bundle();
                    bunlde.putSerializable("advs", outList);
                    bannerFragment.setArguments(bunlde);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Replaces the content of the activity's banner container and records the
                    // change on the back stack, so BannerFragment's close button can pop it.
                    // commitAllowingStateLoss lets the commit go through after state has been
                    // saved, at the cost of not keeping it in that state.
                    transaction.replace(R.id.frament_banner, bannerFragment, BannerFragment.class.getName());
                    transaction.addToBackStack("aaa");
                    transaction.commitAllowingStateLoss();
                }
            }
        });

    }

    /**
     * Last city passed to reSetCurrentLocation, forwarded to the special list screens.
     */
    DbOpenCity city;

    /**
     * With a failed location, the city's coordinates are converted by LocationPointUtil into
     * micro-degree values and divided by 10^6, for example 39904200 becomes 39.9042. With a
     * successful location only the search city changes. A null city changes nothing, but the list
     * is still refreshed.
     */
    public void reSetCurrentLocation(DbOpenCity city, boolean isLocationSuc) {
        this.city = city;
        if (city != null) {
            if (!isLocationSuc) {
                GeoPoint point = LocationPointUtil.getLocation(new LatLonPoint(city.getLatitude(), city.getLongitude()));
                DbGPSInfo info = new DbGPSInfo();
                info.setCity(city.getCityName());
                info.setLatitude(point.getLatitudeE6() / Math.pow(10, 6));
                info.setLongitude(point.getLongitudeE6() / Math.pow(10, 6));
                gpsInfo = info;
            }
            searchCity = city.getCityName();
        }

        loadData(true);
    }

    // 分离时清空子FragmentManager的引用
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager field through reflection; if the
            // field is missing or cannot be written, the checked exception is rethrown unchecked
            // and onDetach fails.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            // 系统是私有变量，所以要设为true 才可以修改
            childFragmentManager.setAccessible(true);
            // 真正执行
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void resetListView() {
        if (listView.isRefreshing()) {
            // Ends the refresh indicator on a later pass of the message loop, 1 ms on, rather than
            // inside the current call. Handler() binds to the calling thread's looper, so this
            // must run on a looper thread such as the UI thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 1);
        }
    }

    public void loadData(final boolean isRefresh) {
        if (Utility.isNetWorkOffAndNotify()) {
            resetListView();
        } else {
            // Works on a copy, so pageInfo keeps the last accepted state until a response
            // succeeds. Example: with pageInfo at page 2 and more data available, load-more asks
            // for page 3, while a refresh resets the copy instead.
            final PageInfo tmpPageInfo = new PageInfo(pageInfo);
            boolean isRequest = true;
            if (isRefresh) {
                tmpPageInfo.reset();
            } else {
                if (tmpPageInfo.hasMoreData()) {
                    tmpPageInfo.setPage(tmpPageInfo.getPage() + 1);
                } else {
                    // No request is sent once the server has reported no further pages; only the
                    // toast is shown.
                    isRequest = false;
                    showToast(R.string.tip_no_more_data);
                }
            }

            if (isRequest) {
                if (gpsInfo == null) {
                    gpsInfo = GlobalInfo.getInstance().getGpsInfo();
                    searchCity = gpsInfo.getCity();
                }
                final ArrayList<Object> tmpCars = new ArrayList<Object>();
                // gpsInfo holds degrees, which are scaled to integer micro-degrees (31.2304
                // becomes 31230400) for the GeoPoint. LocationPointUtil turns that into the
                // LatLonPoint whose longitude and latitude are sent.
                LatLonPoint point = LocationPointUtil.getLocation(new GeoPoint((int) (gpsInfo.getLatitude() * 1E6),
                        (int) (gpsInfo.getLongitude() * 1E6)));
                NetHTTPClient.getInstance().getMainCarList(getActivity(), true, "", tmpPageInfo, (int) seriesId, point.getLongitude(), point.getLatitude(), false, searchCity, tmpCars, new INetCallBack() {
                    @Override
                    public void onFinish(ResponseData response) {
                        // Runs on every refresh response whatever its result, so the pull
                        // indicator closes and notifications reload even when the request failed.
                        if (isRefresh) {
                            boolean isMain = getArguments().getBoolean("isMain", false);
                            if (isMain) {
                                loadMessageListData();
                            }
                            listView.onRefreshComplete();
                        }
                        if (response.isSuccess()) {
                            // 重复的加载更多: 这一页已由先返回的同页请求加上
                            if (!isRefresh && tmpPageInfo.getPage() <= pageInfo.getPage()) {
                                return;
                            }
                            pageInfo.copy(tmpPageInfo);
                            if (isRefresh) {
                                // A refresh replaces the rows; load-more appends to them.
                                list.clear();
                            }
                            if (!tmpCars.isEmpty()) {
                                list.addAll(tmpCars);
                            } else {
                                // An empty successful page still updates pageInfo and only shows
                                // the no-more-data toast.
                                showToast(R.string.tip_no_more_data);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(response.getErrorText());
                        }
                    }
                });
            }
        }
    }

    /**
     * Created once by showCarNotification and kept; later refreshes call its loadMessageData
     * instead of replacing it.
     */
    private CarNotificationListFragment carNotificationListFragment;

    private void showCarNotification() {
        carNotificationListFragment = new CarNotificationListFragment();
        Bundle bunlde = new Bundle();
        carNotificationListFragment.setArguments(bunlde);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Unlike the banner, this replace is not added to the back stack.
        transaction.replace(R.id.frament_container, carNotificationListFragment, CarNotificationListFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    public void loadMessageListData() {
        // getView is null before the view exists or after it is destroyed, and then nothing
        // changes.
        View view = getView();
        if (view != null) {
            boolean isLogin = GlobalInfo.getInstance().isLogin();
            // Logged-out users get the container hidden. For logged-in users it is shown, and the
            // notification fragment is created on the first call or reloaded later once it is
            // added.
            view.findViewById(R.id.frament_container).setVisibility(isLogin ? View.VISIBLE : View.GONE);
            if (isLogin) {
                if (carNotificationListFragment != null) {
                    if (carNotificationListFragment.isAdded()) {
                        carNotificationListFragment.loadMessageData();
                    }
                } else {
                    showCarNotification();
                }
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
