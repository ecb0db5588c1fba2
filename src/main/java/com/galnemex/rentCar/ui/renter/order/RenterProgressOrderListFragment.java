/*
 * Shows the renter's in-progress orders (OrderType.eInProgress) as a paged pull-to-refresh list
 * whose rows open RenterOrderInfoActivity, with the same loading and merging logic as the
 * finished-orders tab. Unlike that tab, it asks for a reset page as soon as its view is built and
 * again on every onResume, whether or not it is visible. initUI attaches the listeners and
 * initData attaches the adapter, which needs the listView found by initUI, so the two run in that
 * order. Each response goes through the loadData callback, which commits paging state and merges
 * rows into the list the adapter shows.
 */
package com.galnemex.rentCar.ui.renter.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnemex.frame.model.base.PageInfo;
import com.galnemex.frame.model.bean.Order;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.OrderType;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.adapter.OrderListAdapter;
import com.galnemex.rentCar.uiframe.BaseFragment;
import com.galnemex.rentCar.utils.Utility;

import java.util.ArrayList;

public class RenterProgressOrderListFragment extends BaseFragment {
    /**
     * Committed paging state; only the success callback overwrites it, with the copy that request
     * was built on.
     */
    private PageInfo pageInfo = new PageInfo();

    /**
     * Rows shown by the adapter; responses change them in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<Order> list;
    private PullToRefreshListView listView;
    private OrderListAdapter adapter;
    private View empty;

    private boolean bRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_un_handle_order_list, null);
        initUI(contentView);
        initData(contentView);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter("com.galnemex.rentCar.listview_update"));
        return contentView;
    }

    private void initUI(View contentView) {
        listView = (PullToRefreshListView) contentView.findViewById(R.id.pull_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes from the adapter the ListView reports, so the position matches
                // what is drawn.
                Order order = (Order) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), RenterOrderInfoActivity.class);
                intent.putExtra("id", order.getId());
                intent.putExtra("status", order.getHirerOrderStatus().getValue());
                intent.putExtra("isHirerOrder", false);
                startActivity(intent);
            }
        });

        //设置回调
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });

        // Reaching the last row asks for the next page; loadData turns this into a toast when no
        // more data exists.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadData(false);
            }
        });
    }

    private void initData(View view) {
        list = new ArrayList<Order>();
        adapter = new OrderListAdapter(getActivity(), false, list);
        listView.setAdapter(adapter);

        // Starts the first load as soon as the view exists, without checking tab visibility.
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume. A refresh response clears and replaces the list, so when this
        // load and the one from initData both return, the rows come from whichever finishes last.
        loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bRefresh = true;
        }
    };

    /**
     * The empty view is inflated once and reused, detached before each new setEmptyView and
     * detached again when rows exist.
     */
    private void showOrHintTip(boolean isEmpty) {
        if (isEmpty) {
            if (empty == null) {
                empty = getActivity().getLayoutInflater().inflate(R.layout.empty_list_view, null);
                ((TextView) empty.findViewById(R.id.tv_empty)).setText(R.string.tip_not_order_data);
            } else {
                listView.removeView(empty);
            }
            listView.setEmptyView(empty);
        } else {
            if (empty != null) {
                listView.removeView(empty);
            }
        }
    }

    /**
     * Asks for a reset page or the committed page plus one, built on a copy, and applies the
     * result only if the request succeeds.
     */
    private void loadData(final boolean isRefresh) {
        if (Utility.isNetWorkOffAndNotify()) {
            // Offline, nothing is sent, and a running pull indicator is ended through a posted
            // runnable.
            if (listView.isRefreshing()) {
                //设置刷新完成
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 1);
            }
            return;
        }
        // For example, with page 4 committed, a load-more asks for page 5 while pageInfo keeps 4
        // until success.
        final PageInfo tmpPageInfo = new PageInfo(pageInfo);
        boolean isRequest = true;
        if (isRefresh) {
            tmpPageInfo.reset();
        } else {
            if (tmpPageInfo.hasMoreData()) {
                tmpPageInfo.setPage(tmpPageInfo.getPage() + 1);
            } else {
                // No request is made once the committed state reports no more data.
                isRequest = false;
                showToast(R.string.tip_no_more_data);
            }
        }

        if (isRequest) {
            final ArrayList<Order> tmpOrders = new ArrayList<Order>();
            NetHTTPClient.getInstance().getOrderList(getActivity(), true, "", false,
                    OrderType.eInProgress, tmpPageInfo, tmpOrders, new INetCallBack() {
                        @Override
                        public void onFinish(ResponseData responseData) {
                            if (isRefresh) {
                                // Only a refresh ends the pull indicator, even when the response
                                // failed.
                                listView.onRefreshComplete();
                            }
                            if (responseData.isSuccess()) {
                                // 重复的加载更多: 这一页已由先返回的同页请求加上
                                if (!isRefresh && tmpPageInfo.getPage() <= pageInfo.getPage()) {
                                    // A second load-more for a page that was already committed (5
                                    // <= 5) returns here, so its rows are not appended twice.
                                    return;
                                }
                                pageInfo.copy(tmpPageInfo);
                                if (isRefresh) {
                                    // A refresh drops every earlier page before adding the new
                                    // one.
                                    list.clear();
                                }
                                if (!tmpOrders.isEmpty()) {
                                    list.addAll(tmpOrders);
                                }
                                // The tip follows the merged list, so it shows only when no rows
                                // remain at all.
                                showOrHintTip(list.isEmpty());
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(responseData.getErrorText());
                            }
                        }
                    }
            );
        }
    }
}
