/*
 * Shows the renter's finished orders (OrderType.eAccomplish) as a paged pull-to-refresh list whose
 * rows open RenterOrderInfoActivity. Every load goes through loadData: a pull-down or the first
 * visible display asks for a reset page, and reaching the last row asks for the next page. Each
 * successful response is merged into the list that the adapter displays. A local broadcast on the
 * listview_update action only sets a flag, and the refresh it asks for runs at the next onResume.
 * The visibility path loads only after onCreateView has created list.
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

public class RenterFinishOrderListFragment extends BaseFragment {

    /**
     * Paging state of the rows already shown; only a successful response overwrites it, so a
     * failed or dropped request leaves it unchanged.
     */
    private PageInfo pageInfo = new PageInfo();

    /**
     * Rows shown by the adapter, which receives this list in initData; responses change it in
     * place and then call notifyDataSetChanged.
     */
    private ArrayList<Order> list;
    private PullToRefreshListView listView;
    private OrderListAdapter adapter;
    /**
     * Empty-state view, inflated by showOrHintTip on first use and reused after that.
     */
    private View empty;

    /**
     * Set by the broadcast receiver and read by onResume, so a refresh requested while this screen
     * is hidden waits until the screen returns.
     */
    private boolean bRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_handled_order_list, null);
        initUI(contentView);
        initData(contentView);
        // Loads here only if this tab is already the visible page; otherwise setUserVisibleHint
        // loads it when the user switches to the tab.
        if (getUserVisibleHint()) {
            loadData(true);
        }
        // Registered on every view creation and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter("com.galnemex.rentCar.listview_update"));
        return contentView;
    }

    private void initUI(View contentView) {
        listView = (PullToRefreshListView) contentView.findViewById(R.id.pull_listview);
    }

    private void initData(View contentView) {
        list = new ArrayList<Order>();
        adapter = new OrderListAdapter(getActivity(), false, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the row through the adapter the ListView reports, so the position is
                // resolved by the adapter that draws it.
                Order order = (Order) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), RenterOrderInfoActivity.class);
                intent.putExtra("id", order.getId());
                intent.putExtra("status", order.getHirerOrderStatus().getValue());
                // Sent as false, the same as from RenterProgressOrderListFragment, so both tabs
                // open the detail screen the same way.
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

        // Asks for the next page; loadData decides whether any pages remain.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadData(false);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // list is null until onCreateView runs, so a visibility change before then is ignored; a
        // list that already has rows is not reloaded.
        if (isVisibleToUser && list != null && list.isEmpty()) {
            loadData(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bRefresh = true;
        }
    };

    /**
     * Lazily inflates the empty view and sets its text once; on later empty results it detaches
     * the view before setting it again, and it detaches the view when rows exist.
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
     * Builds the page to ask for on a copy of pageInfo and commits the copy only in the success
     * callback; isRefresh picks between a reset page and the committed page plus one.
     */
    private void loadData(final boolean isRefresh) {
        if (Utility.isNetWorkOffAndNotify()) {
            // With no network, no request is sent, so the running pull indicator is ended here
            // through a posted runnable rather than by a direct call.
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
        // With page 2 committed, a load-more asks for page 3 while pageInfo still holds 2 until
        // the response arrives.
        final PageInfo tmpPageInfo = new PageInfo(pageInfo);
        boolean isRequest = true;
        if (isRefresh) {
            tmpPageInfo.reset();
        } else {
            if (tmpPageInfo.hasMoreData()) {
                tmpPageInfo.setPage(tmpPageInfo.getPage() + 1);
            } else {
                // The last committed response reported no further data, so the user gets a toast
                // and nothing is requested.
                isRequest = false;
                showToast(R.string.tip_no_more_data);
            }
        }

        if (isRequest) {
            final ArrayList<Order> tmpOrders = new ArrayList<Order>();
            NetHTTPClient.getInstance().getOrderList(getActivity(), true, "",
                    false, OrderType.eAccomplish, tmpPageInfo, tmpOrders, new INetCallBack() {
                        @Override
                        public void onFinish(ResponseData responseData) {
                            if (isRefresh) {
                                // Only a refresh is tied to the pull indicator here, so only a
                                // refresh completes it, whether or not the response succeeded.
                                listView.onRefreshComplete();
                            }
                            if (responseData.isSuccess()) {
                                // 重复的加载更多: 这一页已由先返回的同页请求加上
                                if (!isRefresh && tmpPageInfo.getPage() <= pageInfo.getPage()) {
                                    // With page 2 committed, two quick load-more calls both ask
                                    // for page 3; the first to succeed commits 3 and appends its
                                    // rows, and the second then sees 3 <= 3 and returns without
                                    // appending them again.
                                    return;
                                }
                                pageInfo.copy(tmpPageInfo);
                                if (isRefresh) {
                                    // A refresh replaces all rows, so the old pages go before the
                                    // new page is added.
                                    list.clear();
                                }
                                if (!tmpOrders.isEmpty()) {
                                    list.addAll(tmpOrders);
                                }
                                // Emptiness is checked on the merged list, so an empty load-more
                                // page does not show the tip while older rows remain.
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

    @Override
    public void onResume() {
        super.onResume();
        if (bRefresh) {
            // The flag is cleared first, so several broadcasts received while the screen was
            // hidden cause a single refresh.
            bRefresh = false;
            loadData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }
}
