/*
 * Shows the user's account balance, total income and a paged list of account flows, filtered by a
 * type picked from a title popup. Pull-to-refresh, reaching the last row and a type change all go
 * through loadData. loadData builds a working PageInfo for the wanted page and asks NetHTTPClient
 * for that page. On success it updates pageInfo, the balance fields and the shared list behind the
 * adapter. A local broadcast only sets a flag, and the reload happens on the next onResume. The
 * withdraw button reads the balance stored by the last successful load.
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnemex.frame.model.base.PageInfo;
import com.galnemex.frame.model.bean.AccountFlow;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.parser.AccountFlowData;
import com.galnemex.frame.types.AccountFlowType;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.adapter.PopWindowListAdapter;
import com.galnemex.rentCar.ui.common.adapter.MyAccountAdapter;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.widget.PopWindow;

import java.util.ArrayList;

public class MyAccountActivity extends BaseActivity
{
    private TextView             accountBalance,totalIncome;
    private PullToRefreshListView listView;
    private MyAccountAdapter     adapter;
    private ArrayList<AccountFlow> list;
    PopWindow popwindow;
    
    /**
     * Raw balance from the last successful load; it stays 0 until then, so withdrawing is refused
     * before the first response arrives.
     */
    private Long accountBalanceLong = 0L;
    private PageInfo    pageInfo    = new PageInfo();
    /**
     * Read by loadData each time it builds a request, so changing it only takes effect on the next
     * load.
     */
    private AccountFlowType typeFlowType = AccountFlowType.eAccountTypeAll;
    /**
     * Set by the broadcast receiver and cleared in onResume after reloading; it starts false so
     * the first onResume does not repeat the load from initData.
     */
    private boolean isReLoadAccount = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initUI();
        initData();
        // Registered after initData so the flag it sets is only acted on by onResume; it is
        // unregistered in onDestroy to match this call.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.galnemex.rentCar.myaccount_update"));
    }
    
    @Override
    protected void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Does no network work here; it only marks the data stale, so any number of broadcasts
        // while the screen is hidden cause one reload on return.
        public void onReceive(Context context, Intent intent)
        {
            isReLoadAccount = true;
        }
    };
    
    @Override
    protected void initUI()
    {
        super.initUI();
        initActionBar();
        setTitle(R.string.profile_my_account);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        accountBalance = (TextView) findViewById(R.id.tv_account_balance);
        totalIncome=(TextView) findViewById(R.id.tv_total_income);
    }
    
    @Override
    protected void initData()
    {
        super.initData();
        list = new ArrayList<>();
        adapter = new MyAccountAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadData(true);
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            
            @Override
            public void onLastItemVisible()
            {
                loadData(false);
            }
        });
        
        findViewById(R.id.title).setOnClickListener(listener);
        findViewById(R.id.btn_enchashment).setOnClickListener(listener);
        // First load of page data with the default type; the list and adapter must exist before
        // this call because the callback writes into them.
        loadData(true);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        if(isReLoadAccount){
            loadData(true);
            isReLoadAccount = false;
        }
    }
    
    View.OnClickListener listener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_enchashment:
                    // Compares the raw long balance; for example a balance of 0 shows the toast,
                    // and any positive value is passed to the withdrawal screen under the
                    // "enchashment" extra.
                    if(accountBalanceLong >0){
                        Intent intent = new Intent(MyAccountActivity.this,MyEnchashmentActivity.class);
                        intent.putExtra("enchashment", accountBalanceLong);
                        startActivity(intent);
                    } else{
                        showToast("余额不足,无法提现");
                    }
                    break;
                case R.id.title://选择查看的类别
                    createTitlePopup();
                    break;
            }
        }
    };
    
    private void createTitlePopup()
    {
        // The popup and its listener are built once and reused on later title taps; only its
        // showing is repeated.
        if (popwindow == null)
        {
            ArrayList<String> list = new ArrayList<String>();
            String[] array = this.getResources().getStringArray(R.array.my_account);
            for (String str : array)
            {
               list.add(str);
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.popwindow_list_view, null);
            popwindow = PopWindow.createListViewPopWindow(this, view,new PopWindowListAdapter(this, list), new PopWindow.OnPopItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position)
                        {
                            String text=(String) ((Adapter)parent.getAdapter()).getItem(position);
                            // Maps popup rows by position: 1 to income, 2 to expenditure, and 0 or
                            // any other row to all flows, so the order of R.array.my_account must
                            // match these cases.
                            switch (position)
                            {
                                case 1:
                                    typeFlowType = AccountFlowType.eAccountTypeIncome;
                                    break;
                                case 2:
                                    typeFlowType = AccountFlowType.eAccountTypeExpend;
                                    break;
                                default:
                                    typeFlowType = AccountFlowType.eAccountTypeAll;
                                    break;
                            }
                            // Reloads from the first page for the new type, then shows the chosen
                            // row's text as the screen title.
                            loadData(true);
                            setTitle(text);
                        }
                    });
        }
        popwindow.setIsShowShadows(false);
        popwindow.show(findViewById(R.id.title_view), 0, 0);
    }
    
    private void loadData(final boolean isRefresh)
    {
        if (Utility.isNetWorkOffAndNotify())
        {
            // When offline during a pull-to-refresh, the spinner is stopped in a runnable posted
            // for later rather than inline inside the refresh callback; no request is made.
            if (listView.isRefreshing())
            {
                new Handler().postDelayed(new Runnable() {
                    public void run()
                    {
                        listView.onRefreshComplete();
                    }
                }, 1);
            }
            return;
        }
        
        // Page changes are made on a separate PageInfo built from pageInfo; pageInfo itself
        // changes only after a successful response, so a failed request leaves the paging state as
        // it was.
        final PageInfo tmpPageInfo = new PageInfo(pageInfo);
        boolean isRequest = true;
        if (isRefresh)
        {
            tmpPageInfo.reset();
        } else
        {
            // Load-more asks for the page after the last committed one, e.g. page 2 after page 1;
            // with no more data it only shows a toast and sends nothing.
            if (tmpPageInfo.hasMoreData())
            {
                tmpPageInfo.setPage(tmpPageInfo.getPage() + 1);
            } else
            {
                isRequest = false;
                showToast(R.string.tip_no_more_data);
            }
        }
        if(isRequest){
            final AccountFlowData tmpAccountFlows = new AccountFlowData();
            // tmpAccountFlows is passed in empty and is read in the callback for the balance,
            // totals and flow rows of this response.
            NetHTTPClient.getInstance().getMyAccountFlow(this, false, "", tmpPageInfo, typeFlowType, tmpAccountFlows,
                    new INetCallBack() {
                @Override
                public void onFinish(ResponseData response)
                {
                    if (isRefresh)
                    {
                        // The refresh spinner is stopped whether the request succeeded or failed;
                        // load-more has no spinner to stop.
                        listView.onRefreshComplete();
                    }
                    if (response.isSuccess())
                    {
                        // 重复的加载更多: 这一页已由先返回的同页请求加上
                        if (!isRefresh && tmpPageInfo.getPage() <= pageInfo.getPage())
                        {
                            // Example: with page 1 loaded, two load-more calls both ask for page
                            // 2; the first reply commits page 2, and the second sees 2 <= 2 and is
                            // dropped, so its rows are not added twice.
                            return;
                        }
                        pageInfo.copy(tmpPageInfo);
                        accountBalanceLong = tmpAccountFlows.getBalance();
                        // Labels show the formatted UI values, while the raw balance kept above is
                        // what the withdraw button checks and passes on.
                        accountBalance.setText(Utility.formatDouble(tmpAccountFlows.getUIBalance()));
                        totalIncome.setText(Utility.formatDouble(tmpAccountFlows.getUITotalIncome()));
                        ArrayList<AccountFlow> flows = tmpAccountFlows.getFlows();
                        if (isRefresh)
                        {
                            // On refresh the shared list is cleared in the callback, so the old
                            // rows stay visible until the new page arrives; load-more appends.
                            list.clear();
                        }
                        if (flows != null && !flows.isEmpty())
                        {
                            list.addAll(flows);
                        }
                        adapter.notifyDataSetChanged();
                    } else
                    {
                        showToast(response.getErrorText());
                    }
                }
            });
        }
    }
    
}
