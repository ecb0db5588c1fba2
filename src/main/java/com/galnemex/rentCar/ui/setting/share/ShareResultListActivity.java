/*
 * Hosts the invitation records screen as two swipeable tabs, one ShareListFragment for
 * authenticated friends and one for the rest, with a tab indicator bound to the pager.
 */
package com.galnemex.rentCar.ui.setting.share;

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
 * 邀请记录二级界面
 */
public class ShareResultListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_result_list);

        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle("邀请记录");

        createIndicatorTab();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    private void createIndicatorTab() {
        // 各页面数据源
        SparseArray<Fragment> list = new SparseArray<>();
        // Keys are page positions and match the title array below, so index 0 is the authenticated
        // list, the only one that can load from its own initData.
        list.append(0, new ShareListFragment(true));  // 已认证
        list.append(1, new ShareListFragment(false));

        // 适配器
        TabPageFragmentAdapter adapter
                = new TabPageFragmentAdapter(getSupportFragmentManager(), new String[]{"已通过认证", "未通过认证"}, list);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        // Starts on the authenticated tab.
        indicator.setCurrentItem(0);
    }

}
