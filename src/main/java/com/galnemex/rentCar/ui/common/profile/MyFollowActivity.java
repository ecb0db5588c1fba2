/*
 * Shows a paged, pull-to-refresh list of cars the user follows. The first load and each pull-down
 * fetch from a reset page, and reaching the last row fetches the next page while pageInfo reports
 * more data. Each request works on its own copy of the paging state and its own result list, and
 * only a successful response copies them back into pageInfo and the adapter's list. A local
 * broadcast registered in onCreate and unregistered in onDestroy only raises a flag; the reload
 * happens on the next onResume.
 */
package com.galnemex.rentCar.ui.common.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.dao.DbGPSInfo;
import com.galnemex.frame.model.base.PageInfo;
import com.galnemex.frame.model.bean.FollowCar;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.adapter.FollowCarAdapter;
import com.galnemex.rentCar.ui.hirer.detail.CarInfoDetailActivity;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.vendor.lbs.LocationPointUtil;

import java.util.ArrayList;

public class MyFollowActivity extends BaseActivity {
    /**
     * Paging state of the last committed response; changed only in the success branch of loadData.
     */
    private PageInfo pageInfo = new PageInfo();
    private PullToRefreshListView listView;
    private ArrayList<FollowCar> list;
    private FollowCarAdapter adapter;
    /**
     * Raised by the receiver and consumed in onResume, so a reload waits until the screen is
     * resumed.
     */
    private boolean bRefresh = false;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			bRefresh = true;
		}
	};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);

        initUI();
        initData();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("com.galnemex.rentCar.listview_update"));
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle(R.string.title_my_follow);

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
    }

    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<FollowCar>();
        adapter = new FollowCarAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FollowCar info = (FollowCar) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.setClass(MyFollowActivity.this, CarInfoDetailActivity.class);
                // The car's distance is passed under the key "mileage" together with its id.
                intent.putExtra("mileage", info.getDistance());
                intent.putExtra("id", info.getId());
                MyFollowActivity.this.startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadData(false);
            }
        });

        // Initial load starts at the reset first page.
        loadData(true);
    }

    /**
     * Inflates a new empty view on each call and installs it; the list shows it only while the
     * adapter has no rows.
     */
    private void showOrHintTip() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.empty_list_view, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_empty);
        textView.setText("什么也没有");
        listView.setEmptyView(view);
    }

    private void loadData(final boolean isRefresh) {
        // When offline and a pull-down spinner is running, stopping it is posted with a 1 ms
        // delay, so the call runs after the current callback returns instead of inside it.
        if (Utility.isNetWorkOffAndNotify()) {
            if (listView.isRefreshing()) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 1);
            }
            return;
        }

        // Working on a copy leaves pageInfo untouched when the request fails or its result is
        // discarded.
        final PageInfo tmpPageInfo = new PageInfo(pageInfo);

        if (isRefresh) {
            tmpPageInfo.reset();
        } else {
            // Example: with page 2 committed and more data available, page 3 is requested; with no
            // more data a toast is shown and nothing is sent.
            if (tmpPageInfo.hasMoreData()) {
                tmpPageInfo.setPage(tmpPageInfo.getPage() + 1);
            } else
            {
                showToast(R.string.tip_no_more_data);
                return;
            }
        }

        final ArrayList<FollowCar> tmpCars = new ArrayList<FollowCar>();
        DbGPSInfo gpsInfo = GlobalInfo.getInstance().getGpsInfo();
        // GPS degrees are scaled to integer millionths for GeoPoint, e.g. 39.9 becomes 39900000
        // (the cast truncates), then converted by LocationPointUtil.
        LatLonPoint point = LocationPointUtil.getLocation(new GeoPoint((int) (gpsInfo.getLatitude() * 1e6), (int) (gpsInfo.getLongitude() * 1e6)));
        NetHTTPClient.getInstance().getFollowCarList(this, true, "", tmpPageInfo, point, tmpCars, new INetCallBack() {
            @Override
            public void onFinish(ResponseData response) {

                if (isRefresh) {
                    // Only refreshes run the pull-down spinner; it is stopped whether or not the
                    // request succeeded.
                    listView.onRefreshComplete();
                }

                if (response.isSuccess()) {
                    // 重复的加载更多: 这一页已由先返回的同页请求加上
                    if (!isRefresh && tmpPageInfo.getPage() <= pageInfo.getPage()) {
                        // Example: two load-more requests both ask for page 3; the first commits
                        // page 3, and the second sees 3 <= 3 and drops its cars.
                        return;
                    }
                    pageInfo.copy(tmpPageInfo);

                    if (isRefresh) {
                        // Rows are cleared only after a successful refresh, so a failed one keeps
                        // the old rows.
                        list.clear();
                    }

                    if (!tmpCars.isEmpty()) {
                        list.addAll(tmpCars);
                    } else {
                        // An empty page, on refresh or on load-more, installs the empty view,
                        // which stays hidden while older rows remain.
                        showOrHintTip();
                    }
                    
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(response.getErrorText());
                }
            }
        });
    }

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before loading so repeated resumes do not reload again.
		if (bRefresh) {
			bRefresh = false;
			loadData(true);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
}
