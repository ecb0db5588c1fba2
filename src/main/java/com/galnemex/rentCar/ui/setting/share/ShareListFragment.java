/*
 * Shows a pull-to-refresh, paged list of invited friends. Pulling down reloads the first page and
 * reaching the last item requests the next one. Both go through loadData, which works on a copy of
 * the paging state and commits it only when a response succeeds. Data loads when
 * setUserVisibleHint reports the fragment visible and the view exists, or at view creation for the
 * authenticated list if it was already marked visible.
 */
package com.galnemex.rentCar.ui.setting.share;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnemex.frame.model.base.PageInfo;
import com.galnemex.frame.model.bean.ShareFriend;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseFragment;
import com.galnemex.rentCar.utils.Utility;

import java.util.ArrayList;

/**
 * One page of shared friends, authenticated or not according to the isAuthList argument.
 */
public class ShareListFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private ArrayList<ShareFriend> list;
    private ShareListAdapter adapter;
    private PageInfo pageInfo = new PageInfo();

    /**
     * Set from setUserVisibleHint, which can arrive before the view exists; initData checks it to
     * catch that case.
     */
    private boolean isShowToView = false;
    private boolean isAuthList;

    /**
     * The empty constructor lets the system recreate the fragment; the flag then comes back from
     * the saved arguments.
     */
    public ShareListFragment() {
    }

    ShareListFragment(boolean isAuthList) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAuthList", isAuthList);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isAuthList = getArguments().getBoolean("isAuthList");
        View view = inflater.inflate(R.layout.fragment_handled_order_list, null);

        initUI(view);
        initData(view);

        return view;
    }

    private void initUI(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
    }

    private void initData(View view) {
        // loadData edits this list in place and then notifies the adapter.
        list = new ArrayList<>();
        adapter = new ShareListAdapter(getActivity(), list);
        listView.setAdapter(adapter);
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

        // 当是已认证列表，且是在当前可见时发请求
        if (isAuthList && isShowToView) {
            loadData(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isShowToView = true;
            if (getView() != null) { // 说明已经调用过initData()
                loadData(true);
            }
        } else {
            isShowToView = false;
        }
    }

    private void loadData(final boolean isRefresh) {
        // When offline, a pull that is in progress is ended by a Handler post 1 ms later rather
        // than directly, so the refresh callback that called loadData returns first.
        if (Utility.isNetWorkOffAndNotify()) {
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

        // Paging changes are made on a copy, so a failed or dropped request leaves pageInfo
        // unchanged.
        final PageInfo tmpPageInfo = new PageInfo(pageInfo);

        boolean isRequest = true;
        if (isRefresh) {
            tmpPageInfo.reset();
        } else {
            // Load more advances one page only while hasMoreData reports more; otherwise no
            // request is sent and a toast says there is no more data.
            if (tmpPageInfo.hasMoreData()) {
                tmpPageInfo.setPage(tmpPageInfo.getPage() + 1);
            } else {
                isRequest = false;
                showToast(R.string.tip_no_more_data);
            }
        }

        if (isRequest) {
            final ArrayList<ShareFriend> outList = new ArrayList<>();
            NetHTTPClient.getInstance().getSharedFriendList(getActivity(), true, "",
                    isAuthList, tmpPageInfo, outList, new INetCallBack() {
                        @Override
                        public void onFinish(ResponseData response) {
                            // The pull indicator is ended for refreshes whether the request
                            // succeeded or failed.
                            if (isRefresh) {
                                listView.onRefreshComplete();
                            }
                            if (response.isSuccess()) {
                                // 重复的加载更多: 这一页已由先返回的同页请求加上
                                if (!isRefresh && tmpPageInfo.getPage() <= pageInfo.getPage()) {
                                    // For example, two last-item events on page 1 both request
                                    // page 2; the first success moves pageInfo to page 2, so the
                                    // second finds 2 <= 2 and returns here without adding rows
                                    // twice.
                                    return;
                                }
                                pageInfo.copy(tmpPageInfo);
                                if (isRefresh) {
                                    // A refresh replaces the rows, while load more appends the new
                                    // page.
                                    list.clear();
                                }
                                if (!outList.isEmpty()) {
                                    list.addAll(outList);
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
