/*
 * Shows a swipeable introduction of three images and leaves it when the user swipes past the last
 * page. The leaving rule is a flag set during SETTLING and cleared on DRAGGING. Swiping onto the
 * last page goes DRAGGING, SETTLING, IDLE, so the flag is true and the pager stays. A second drag
 * on the last page cannot move and goes DRAGGING then IDLE, so the activity finishes. Opened from
 * the About screen it simply finishes; otherwise it starts MainActivity first. Back is ignored
 * unless opened from About.
 */
package com.galnemex.rentCar.uiframe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 引导页
 */
public class IntroduceActivity extends BaseActivity {

	//默认为false
	private boolean isFromAbout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_introduce);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		super.initUI();

		preListener = null;
		nextListener = null;
		initActionBar();
	}

	@Override
	protected void initData() {
		super.initData();
		// A missing extra counts as false, i.e. the first-run flow.
		isFromAbout = getIntent().getBooleanExtra("isFromAbout", false);

		IntroAdapter adapter = new IntroAdapter(getSupportFragmentManager());

        final ViewPager pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);

		final CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// True after a settle animation, so idling right after reaching the last page does not
			// end the intro.
			boolean isScrolled = false;

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
					case ViewPager.SCROLL_STATE_IDLE: // 空闲
						// 停在最后一页且未发生自动滑动时，结束引导
						if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1
								&& !isScrolled) {
							if (!isFromAbout) {
								Intent intent = new Intent(
										IntroduceActivity.this,
										MainActivity.class);
								startActivity(intent);
							}
							finish();
						}
						break;
					case ViewPager.SCROLL_STATE_DRAGGING: // 拖动
						isScrolled = false;
						break;
					case ViewPager.SCROLL_STATE_SETTLING:
						isScrolled = true;
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Outside the About flow, back does nothing, so the intro can only be left by swiping past
		// its end.
		if (isFromAbout)
			super.onBackPressed();
	}

	static class IntroAdapter extends FragmentPagerAdapter {
		private static final int[] ICONS = new int[] {
				R.drawable.intr_0, R.drawable.intr_1,
				R.drawable.intr_2 };

		public IntroAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// FragmentPagerAdapter keeps created fragments, so this runs once for each position
			// not yet present.
			Fragment fragment = new IntroduceFragment();
			Bundle bundle = new Bundle();
			// The image id and last-page flag travel as arguments and are read back in
			// onCreateView.
			bundle.putInt("intrImgId", ICONS[position]);
			bundle.putBoolean("isIntrEnd", position == ICONS.length - 1);
			fragment.setArguments(bundle);

			return fragment;
		}

		@Override
		public int getCount() {
			// The length of ICONS sets both the page count and the last index that the finish
			// check uses.
			return ICONS.length;
		}
	}

	/**
	 * 滑动窗口类
	 */
	public static class IntroduceFragment extends Fragment {
		float downX = 0f;

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			View view = getLayoutInflater(null).inflate(
					R.layout.fragment_introduce, container, false);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.image);

			// The arguments always come from IntroAdapter.getItem, so intrImgId is present.
			Bundle bundle = getArguments();
			imageView.setImageResource(bundle.getInt("intrImgId"));
			boolean isIntrEnd = bundle.getBoolean("isIntrEnd"); // 是否是最后一个页面

			return view;
		}
	}
}
