/*
 * Shows a pull-to-refresh list of appraisals for one car or one hirer. The intent's boolean extra
 * picks which kind, and its id extra names the car or hirer. initData wires pull-down to
 * loadData(true) and reaching the last row to loadData(false), then fires a first refresh itself.
 * loadData works on a copy of the shared PageInfo and asks NetHTTPClient for one page into a
 * temporary list. Only on success does it commit the copy back and merge the rows into the list
 * the adapter shows. Failed requests leave pageInfo untouched, so the next load-more asks for the
 * same page again.
 */
package com.galnemex.rentCar.ui.common;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnemex.frame.model.base.PageInfo;
import com.galnemex.frame.model.bean.Appraise;
import com.galnemex.frame.model.bean.AppraiseForCar;
import com.galnemex.frame.model.bean.AppraiseForHirer;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.adapter.AppraiseAdapter;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

import java.util.ArrayList;

public class AppraiseListActivity extends BaseActivity {
    private PullToRefreshListView listView;

    /**
     * The adapter wraps the appraises list itself, so rows are added or cleared in place and then
     * signalled with notifyDataSetChanged, never by replacing the list.
     */
    private AppraiseAdapter adapter;
    private ArrayList<Appraise> appraises;
    /**
     * Paging state for rows already shown; changed only inside a successful callback.
     */
    private PageInfo pageInfo = new PageInfo();
    private boolean isApprisedForCar;
    private long id;        //carId或者hirerId

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_list);
        initUI();
        initData();
    }

    protected void initUI() {
        super.initUI();
        initActionBar();
        appraises = new ArrayList<>();
        adapter = new AppraiseAdapter(this, appraises);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView.setAdapter(adapter);
    }

    protected void initData() {
        super.initData();
        isApprisedForCar = getIntent().getBooleanExtra("isAppraiseForCar", false);
        setTitle(isApprisedForCar ? "车辆评价" : "租客评价");
        // Defaults to 0, and loadData sends nothing while id is 0 or less.
        id = getIntent().getLongExtra("id", 0);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                loadData(false);
            }
        });

        loadData(true);        // 第一次进入Activity时需要主动去请求信息
    }

    public void loadData(final boolean isRefresh) {
        // With no valid id, every call, including a pull-down, returns without a request.
        if (id > 0) {
            if (Utility.isNetWorkOffAndNotify()) {
                // When the user pulled to refresh while offline, the spinner must still be
                // stopped; the call is posted with a 1 ms delay so it runs after the current
                // refresh callback instead of inside it.
                if (listView.isRefreshing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1);
                }
            } else {
                // A copy is used so that a failed or discarded reply leaves pageInfo as it was.
                final PageInfo tmpPageInfo = new PageInfo(pageInfo);

                boolean isRequest = true;
                if (isRefresh) {
                    tmpPageInfo.reset();
                } else {
                    // Load-more advances one page from the last committed page, for example from
                    // page 2 to page 3; when hasMoreData reports false, only a toast is shown and
                    // nothing is sent.
                    if (tmpPageInfo.hasMoreData()) {
                        tmpPageInfo.setPage(tmpPageInfo.getPage() + 1);
                    } else {
                        isRequest = false;
                        showToast(R.string.tip_no_more_data);
                    }
                }

                if (isRequest) {
                    if (isApprisedForCar) {
                        // 获取车辆评价列表
                        final ArrayList<AppraiseForCar> tmp = new ArrayList<>();
                        NetHTTPClient.getInstance().getAppraiseForCarList(this, true, "", id, tmpPageInfo, tmp, new INetCallBack() {
                            @Override
                            public void onFinish(ResponseData resp) {
                                // The refresh spinner is stopped on success and failure alike;
                                // load-more never starts it.
                                if (isRefresh) {
                                    listView.onRefreshComplete();
                                }
                                if (resp.isSuccess()) {
                                    // 重复的加载更多: 这一页已由先返回的同页请求加上
                                    if (!isRefresh && tmpPageInfo.getPage() <= pageInfo.getPage()) {
                                        return;
                                    }
                                    // The page is committed only after the stale check, so the
                                    // next load-more continues from this page.
                                    pageInfo.copy(tmpPageInfo);
                                    if (isRefresh) {
                                        // A refresh replaces all rows, but only after a successful
                                        // reply, so a failed refresh keeps the old rows on screen.
                                        appraises.clear();
                                    }
                                    if (!tmp.isEmpty()) {
                                        appraises.addAll(tmp);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast(resp.getErrorText());
                                }
                            }
                        });

                    } else {
                        // 获取租客评价列表
                        final ArrayList<AppraiseForHirer> tmp = new ArrayList<>();
                        // Same flow as the car branch, using the hirer request; both branches add
                        // their rows to the one shared list of Appraise.
                        NetHTTPClient.getInstance().getAppraisedForHirerList(this, true, "", id, tmpPageInfo, tmp, new INetCallBack() {
                            @Override
                            public void onFinish(ResponseData resp) {
                                if (isRefresh) {
                                    listView.onRefreshComplete();
                                }
                                if (resp.isSuccess()) {
                                    // 重复的加载更多: 这一页已由先返回的同页请求加上
                                    if (!isRefresh && tmpPageInfo.getPage() <= pageInfo.getPage()) {
                                        return;
                                    }
                                    pageInfo.copy(tmpPageInfo);
                                    if (isRefresh) {
                                        appraises.clear();
                                    }
                                    if (!tmp.isEmpty()) {
                                        appraises.addAll(tmp);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast(resp.getErrorText());
                                }
                            }
                        });
                    }
                }
            }
        }
    }

}
