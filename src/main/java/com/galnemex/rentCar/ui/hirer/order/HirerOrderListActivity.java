/*
 * Shows the hirer's orders as two swipeable tabs, "in progress" and "finished", each backed by its
 * own list fragment and driven by a tab indicator bound to the pager.
 */
package com.galnemex.rentCar.ui.hirer.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Window;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.adapter.TabPageFragmentAdapter;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 承租人订单列表Activity
 */
public class HirerOrderListActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_order_list);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle(R.string.hirer_order);

        createIndicatorTab();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void createIndicatorTab(){
        // The keys 0 and 1 are page positions and must match the order of the title array passed
        // to the adapter below.
        SparseArray<Fragment> list = new SparseArray<Fragment>();
        list.append(0, new UnHandleOrderListFragment());
        list.append(1, new HandledOrderListFragment());

        TabPageFragmentAdapter adapter = new TabPageFragmentAdapter(
                getSupportFragmentManager(), new String[]{"进行中","已完成"}, list);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // Opens on the in-progress tab.
        indicator.setCurrentItem(0);
    }
}
