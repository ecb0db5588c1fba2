/*
 * Shows a self-scrolling carousel of advertisement banners, which are passed in as a serialized
 * list under the "advs" argument. onCreateView inflates the layout, and initUI finds the pager.
 * initData then builds an IntroAdapter over the list and links the circle indicator to the pager,
 * so initUI must run first. Each page is an IntroduceFragment that loads its banner image, opens
 * the banner link in WebActivity on tap, and pops the activity back stack from its close button.
 * Auto scrolling is started on every resume and stopped on pause only when the pager does not
 * cycle.
 */
package com.galnemex.rentCar.ui.hirer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnemex.frame.model.bean.AdvBanner;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.setting.WebActivity;
import com.galnemex.rentCar.uiframe.BaseFragment;
import com.galnemex.rentCar.utils.DisplayOption;
import com.galnemex.rentCar.widget.viewpage.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class BannerFragment extends BaseFragment {

    /**
     * Set by initUI; the lifecycle methods below check it for null before using it.
     */
    AutoScrollViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, null);
        initUI(view);
        initData(view);
        return view;
    }

    protected void initUI(View v) {
        pager = (AutoScrollViewPager) v.findViewById(R.id.pager);

    }

    protected void initData(View v) {
        @SuppressWarnings("unchecked")
        ArrayList<AdvBanner> banners = (ArrayList<AdvBanner>) getArguments().getSerializable("advs");
        IntroAdapter adapter = new IntroAdapter(getChildFragmentManager(), banners);
        pager.setAdapter(adapter);
        pager.setInterval(5000L);
        pager.setSlideBorderMode(2);
        pager.setCycle(true);

        CirclePageIndicator mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        // The indicator is attached after the adapter is set, so it can read the page count.
        mIndicator.setViewPager(pager);
    }

    @Override
    public void onResume() {
        if (pager != null) {
            pager.startAutoScroll(3000);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (pager != null && !pager.isCycle()) {
            pager.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates one IntroduceFragment per banner when a page is needed, handing it that banner under
     * the "adv" key; the page count is the list size, so an empty list gives no pages.
     */
    static class IntroAdapter extends FragmentPagerAdapter {

        private ArrayList<AdvBanner> banners;


        public IntroAdapter(FragmentManager fm, ArrayList<AdvBanner> banners) {
            super(fm);
            this.banners = banners;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new IntroduceFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("adv", banners.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return banners.size();
        }
    }


    /**
     * Kept public static so the framework can recreate it with its no-argument constructor; its
     * data comes only from the "adv" argument.
     */
    public static class IntroduceFragment extends Fragment {

        AdvBanner banner;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_banner_item, container, false);
            ImageView image = (ImageView) v.findViewById(R.id.image);
            // Read before the listeners are attached, so the click handler never sees a null
            // banner field for a valid argument.
            banner = (AdvBanner) getArguments().getSerializable("adv");

            ImageLoader.getInstance().displayImage(banner.getOrginalAdvUrl(), image, DisplayOption.
                        getAdvBannerOption());
            //添加点击
            image.setOnClickListener(clickListener);
            v.findViewById(R.id.btn_clear).setOnClickListener(clickListener);
            return v;
        }

        /**
         * Shared by the image and the close button; the clicked view's id selects the action.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.image:
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        // The tap opens getAdvUrl, not the getOrginalAdvUrl used to load the
                        // image, with sharing allowed.
                        intent.putExtra("url", banner.getAdvUrl());
                        intent.putExtra("isCanShare", true);
                        startActivity(intent);
                        break;
                    case R.id.btn_clear:
                        // Pops the activity's back stack rather than a child manager's, which
                        // reverses the top transaction there, such as the banner replace that
                        // CarInfoListFragment.getAdvBanner records on the back stack.
                        getActivity().getSupportFragmentManager().popBackStack();
                        break;
                }
            }
        };
    }

}
