/*
 * Hosts the renter's orders as two swipeable tabs, in-progress orders at position 0 and finished
 * orders at position 1, with a tab indicator bound to the pager. onCreate sets the window feature
 * and the layout, then initUI builds the tabs, and initData adds nothing beyond the base class.
 */
package com.galnemex.rentCar.ui.renter.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Window;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.adapter.TabPageFragmentAdapter;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.viewpagerindicator.TabPageIndicator;

public class RenterOrderListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView adds content, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_list);

        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle(R.string.carowner_order);
        createIndicatorTab();
    }

    private void createIndicatorTab() {
        SparseArray<Fragment> list = new SparseArray<Fragment>();
        list.append(0, new RenterProgressOrderListFragment());
        list.append(1, new RenterFinishOrderListFragment());
        // Titles follow the same order as the keys 0 and 1 above.
        String titles[] = new String[]{"进行中", "已完成"};
        TabPageFragmentAdapter adapter = new TabPageFragmentAdapter(getSupportFragmentManager(), titles, list);

        ViewPager pagers = (ViewPager) findViewById(R.id.pager);
        pagers.setAdapter(adapter);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The pager receives its adapter before the indicator is bound to it, and the indicator
        // opens on tab 0, the in-progress list.
        indicator.setViewPager(pagers);
        indicator.setCurrentItem(0);
    }

    @Override
    protected void initData() {
        super.initData();

    }
}
