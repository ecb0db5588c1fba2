/*
 * Lists the hirer's in-progress orders with pull-to-refresh and load-more paging. loadData asks
 * NetHTTPClient for OrderType.eInProgress pages using a copy of pageInfo. Only a successful reply
 * writes that copy back, so a failed or duplicate request leaves the shared page state unchanged.
 * Tapping a row opens HirerOrderInfoActivity. A local broadcast receiver is registered in
 * onCreateView and unregistered in onDestroy.
 */
package com.galnemex.rentCar.ui.hirer.order;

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
import android.widget.Adapter;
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

/**
 * 承租人订单列表
 */
public class UnHandleOrderListFragment extends BaseFragment {
    private PullToRefreshListView listView;

    private ArrayList<Order> list;
    private OrderListAdapter adapter;
    /**
     * Committed paging state; it changes only inside a successful network callback.
     */
    private PageInfo pageInfo = new PageInfo();

    private boolean bRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_un_handle_order_list,null);

        initUI(view);
        initData(view);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,new IntentFilter("com.galnemex.rentCar.listview_update"));
        return view;
    }

    private void initUI(View view){
        listView = (PullToRefreshListView)view.findViewById(R.id.pull_listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from the adapter, which is backed by the same list that loadData
                // fills.
                Order order = (Order)((Adapter)parent.getAdapter()).getItem(position);

                Intent intent = new Intent(getActivity(),HirerOrderInfoActivity.class);
                // The detail screen receives the order id, the numeric hirer status, and a flag
                // marking this as a hirer-side order.
                intent.putExtra("id",order.getId());
                intent.putExtra("status",order.getHirerOrderStatus().getValue());
                intent.putExtra("isHirerOrder",true);
                startActivity(intent);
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
    }

    private void initData(View view){
        list = new ArrayList<Order>();
        // The adapter wraps this exact list instance. loadData mutates it in place and then calls
        // notifyDataSetChanged, so the field must not be reassigned.
        adapter = new OrderListAdapter(getActivity(), true, list);
        listView.setAdapter(adapter);
        loadData(true);
    }

    private View empty;
    /**
     * Called with list.isEmpty() after each successful load. The empty view is inflated once and
     * reused, and passing false detaches it again.
     */
    private void showOrHintTip(boolean bShow){
        if(bShow){
            if(empty == null){
                empty = getActivity().getLayoutInflater().inflate(R.layout.empty_list_view, null);
                ((TextView)empty.findViewById(R.id.tv_empty)).setText(R.string.tip_not_order_data);
            }
            else{
                listView.removeView(empty);
            }

            listView.setEmptyView(empty);
        }
        else{
            if(empty != null){
                listView.removeView(empty);
            }
        }
    }

    private void loadData(boolean isRefresh){
        // When offline no request is sent. A pull that is already showing its spinner is ended
        // through a Handler post one millisecond later rather than inline.
        if(Utility.isNetWorkOffAndNotify()){
            if(listView.isRefreshing() ){
                new Handler().postDelayed(new Runnable() {// 稍候停止刷新
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 1L);
            }
            return ;
        }

        // Example: with pageInfo on page 3, a load-more builds a copy on page 4. If that request
        // fails, pageInfo stays on 3, so the next load-more asks for page 4 again.
        final PageInfo tmpPageInfo = new PageInfo(pageInfo);

        boolean isRequest = true;
        // A refresh resets the copy to the first page, whatever page is currently committed.
        if(isRefresh)
            tmpPageInfo.reset();
        else{
            // 更多
            if(tmpPageInfo.hasMoreData())
                tmpPageInfo.setPage(tmpPageInfo.getPage() + 1);
            else{
                // 没有更多数据
                showToast(R.string.tip_no_more_data);
                isRequest = false;
            }
        }

        if(isRequest == true) {
            final ArrayList<Order> tmpOrders = new ArrayList<Order>();
            NetHTTPClient.getInstance().getOrderList(getActivity(), true, "", true, OrderType.eInProgress, tmpPageInfo, tmpOrders, new INetCallBack() {
                @Override
                public void onFinish(ResponseData response) {
                    // Only the refresh path stops the pull indicator; load-more never started it.
                    if (isRefresh)
                        listView.onRefreshComplete();

                    if (response.isSuccess()) {
                        // Example: two load-more calls both start from page 2 and both ask for
                        // page 3. The first success commits page 3. The second then sees 3 <= 3
                        // and drops its rows, so page 3 is not appended twice.
                        if (!isRefresh && tmpPageInfo.getPage() <= pageInfo.getPage())
                            return; // 重复的加载更多: 这一页已由先返回的同页请求加上
                        pageInfo.copy(tmpPageInfo);

                        // A refresh replaces the list contents instead of appending to them.
                        if (isRefresh)
                            list.clear();

                        if (!tmpOrders.isEmpty())
                            list.addAll(tmpOrders);

                        showOrHintTip(list.isEmpty());
                        adapter.notifyDataSetChanged();
                    }else
                        showToast(response.getErrorText());
                }
            });
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bRefresh = true;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // isVisible is true only when the fragment is added and shown, so a hidden tab does not
        // reload page one on resume.
        if(isVisible() == true)
            loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }
}
