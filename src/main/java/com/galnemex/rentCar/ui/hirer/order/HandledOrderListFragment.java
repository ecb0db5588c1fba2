/*
 * Shows a paged, pull-to-refresh list of orders of type OrderType.eAccomplish and opens
 * HirerOrderInfoActivity for a tapped order. A load starts on creation if the fragment is visible,
 * on becoming visible with an empty list, on pull-down, on reaching the last item, and on resume
 * after the local "listview_update" broadcast set a flag. Each request works on a copy of the
 * shared page info and writes it, with the fetched orders, back to the fields only on success: a
 * refresh replaces the list, while a next-page load appends to it.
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
 * 已处理订单列表
 */
public class HandledOrderListFragment extends BaseFragment {

	private PullToRefreshListView listView;
	private OrderListAdapter adapter;
	/**
	 * Holds the last committed page; loadData only writes to it from a successful response.
	 */
	private PageInfo pageInfo = new PageInfo();
	private ArrayList<Order> list;
	/**
	 * Set by the receiver and consumed in onResume, so an update broadcast heard while the
	 * fragment is paused causes one refresh later.
	 */
	private boolean bRefresh = false;
	private View empty;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			bRefresh = true;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_handled_order_list, null);
		initUI(v);
		initData(v);
		// Loads at once only if this page is already visible; otherwise setUserVisibleHint starts
		// the first load.
		if (getUserVisibleHint()) {
			loadData(true);
		}

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
				new IntentFilter("com.galnemex.rentCar.listview_update"));
		return v;
	}

	private void initUI(View v) {
		listView = (PullToRefreshListView) v.findViewById(R.id.pull_listview);
	}

	private void initData(View v) {
		list = new ArrayList<Order>();
		adapter = new OrderListAdapter(getActivity(), true, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Order order = (Order) ((Adapter) parent.getAdapter()).getItem(position);
				Intent intent = new Intent(getActivity(), HirerOrderInfoActivity.class);
				// The detail screen gets the order id, its hirer status value and a flag marking
				// it as a hirer order.
				intent.putExtra("id", order.getId());
				intent.putExtra("status", order.getHirerOrderStatus().getValue());
				intent.putExtra("isHirerOrder", true);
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

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// list is null until initData runs, so a hint that arrives before the view exists is
		// ignored. The empty check stops a reload on every later switch back to this page.
		if (isVisibleToUser && list != null && list.isEmpty()) {
			loadData(true);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void showOrHintTip(boolean bShow) {
		if (bShow) {
			// The empty view is inflated once and reused; on later calls it is detached before
			// being set again.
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

	private void loadData(final boolean isRefresh) {
		if (Utility.isNetWorkOffAndNotify()) {
			// When offline, a pull gesture has already shown the refreshing indicator, so the
			// indicator is ended in a task posted for later rather than inline.
			if (listView.isRefreshing()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 1);
			}
			return;
		}
		// Working on a copy leaves pageInfo unchanged if the request fails or is skipped.
		final PageInfo tmpPageInfo = new PageInfo(this.pageInfo);
		boolean isRequest = true;
		if (isRefresh) {
			tmpPageInfo.reset();
		} else {
			if (tmpPageInfo.hasMoreData()) {
				// For example, committed page 2 with more data requests page 3.
				tmpPageInfo.setPage(tmpPageInfo.getPage() + 1);
			} else {
				isRequest = false;
				showToast(R.string.tip_no_more_data);
			}
		}

		if (isRequest) {
			final ArrayList<Order> tmpOrders = new ArrayList<Order>();
			NetHTTPClient.getInstance().getOrderList(getActivity(), true, "", true, OrderType.eAccomplish, tmpPageInfo,
					tmpOrders, new INetCallBack() {
						@Override
						public void onFinish(ResponseData res) {
							// Ends the pull indicator whether or not the request succeeded.
							if (isRefresh) {
								listView.onRefreshComplete();
							}

							if (res.isSuccess()) {
								// 重复的加载更多: 这一页已由先返回的同页请求加上
								if (!isRefresh && tmpPageInfo.getPage() <= pageInfo.getPage()) {
									return;
								}
								pageInfo.copy(tmpPageInfo);

								if (isRefresh) {
									list.clear();
								}

								if (!tmpOrders.isEmpty()) {
									list.addAll(tmpOrders);
								}

								showOrHintTip(list.isEmpty());
								adapter.notifyDataSetChanged();
							} else {
								showToast(res.getErrorText());
							}
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared first, so several broadcasts cause only one refresh.
		if (bRefresh) {
			bRefresh = false;
			loadData(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}
}
