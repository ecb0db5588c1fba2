/*
 * Shows a swipeable album of images whose URLs arrive in the launching Intent's "urls" extra,
 * opening at the "clickPosition" index. The URLs are copied into oraginals, which the pager
 * adapter reads for its page count and to build one ImageFragment per page, passing each page its
 * URL and index as arguments. Each fragment loads its bitmap through the shared ImageLoader and
 * records a LoadStatus. It retries when it becomes visible or resumes, unless a load is already
 * running or has succeeded. A circle indicator is bound to the pager and moves it to the starting
 * page.
 */
package com.galnemex.rentCar.ui.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galnemex.frame.Logger;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.uiframe.BaseFragment;
import com.galnemex.rentCar.utils.DisplayOption;
import com.galnemex.rentCar.widget.ViewPagerFix;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PhotoAlbumActivity extends BaseActivity {

	/**
	 * Backing list for the pager adapter; it is filled in initData before the adapter is set, so
	 * getCount and getItem see every URL from the first layout.
	 */
	private ArrayList<String> oraginals = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);
		
		initUI();
		initData();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		// Both listener fields, inherited from BaseActivity, are cleared before initActionBar
		// runs, so it sees them as null.
		preListener = null;
		nextListener = null;
		initActionBar();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		super.initData();
		
		// The extra must be a serialized ArrayList of URL strings; the element type cannot be
		// checked by the cast, hence the suppressed warning.
		ArrayList<String> urlList = (ArrayList<String>) getIntent().getSerializableExtra("urls");
		oraginals.addAll(urlList);
		// Falls back to the first page when no position was passed.
		int pos = getIntent().getIntExtra("clickPosition", 0);
		
		//图片循环
		ViewPagerFix pager = (ViewPagerFix) findViewById(R.id.pager);
		// A state pager adapter keeps only nearby page fragments alive and rebuilds the others
		// through getItem, so each page carries what it needs in its arguments.
		ImagePageAdapter adapter = new ImagePageAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Setting the page through the indicator also moves the bound pager; with pos 3 and five
		// URLs the album opens on the fourth image.
		indicator.setCurrentItem(pos);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//系统返回按键
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The back key closes the album, and the event is still passed to the base handler
			// afterwards.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * 图片适配器
	 */
	public class ImagePageAdapter extends FragmentStatePagerAdapter{

		public ImagePageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ImageFragment fragment = new ImageFragment();
			Bundle bundle = new Bundle();
			// URL and position go into arguments, which a fragment keeps when the state adapter
			// recreates it.
			bundle.putString("url", oraginals.get(position));
			bundle.putInt("index", position);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return oraginals == null ? 0 : oraginals.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed when the data set changes,
			// so all pages are destroyed and rebuilt from the list.
			return PagerAdapter.POSITION_NONE;
		}
		
	}
	
	
	/**
	 * Fragment
	 */
	public static class ImageFragment extends BaseFragment{
		ImageView img;
		ProgressBar pb;
		
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private DisplayImageOptions options = DisplayOption.getFullCarOption();
		
		/**
		 * Written only by the listener callbacks; eNone and eFailed are the two states that start
		 * a new load.
		 */
		LoadStatus status = LoadStatus.eNone;
		
		private String url;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_photo_preview, container, false);
			
			img = (ImageView) view.findViewById(R.id.image);
			pb = (ProgressBar) view.findViewById(R.id.progressbar);
			
			// url is only assigned here, once the view exists, and the retries in
			// setUserVisibleHint and onResume read this field.
			url = getArguments().getString("url");
			int index = getArguments().getInt("index");
			
			// loadImage with a listener is used instead of binding to the ImageView, so the
			// listener alone sets the bitmap and switches the progress bar.
			imageLoader.loadImage(url, options, listener);
			
			
			return view;
		}
		
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			// isActivities comes from BaseFragment; a visible page retries only while it returns
			// true.
			if(isActivities()){
				//可见状态，如果未加载成功或尚未加载，则重新加载
				if(status == LoadStatus.eNone || status == LoadStatus.eFailed){
					imageLoader.loadImage(url, options, listener);
				}
			}
		}
		@Override
		public void onResume() {
			super.onResume();
			if(status == LoadStatus.eNone || status == LoadStatus.eFailed){
				imageLoader.loadImage(url, options, listener);
			}
		}
		
		/**
		 * Each callback updates status first, then switches visibility between img and pb, both of
		 * which are set in onCreateView.
		 */
		private ImageLoadingListener listener = new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						status = LoadStatus.eStartLoading;
						// The image is hidden during loading so that only the spinner shows.
						img.setVisibility(View.INVISIBLE);
						pb.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						status = LoadStatus.eFailed;
						pb.setVisibility(View.INVISIBLE);
						showToast("下载失败");
						// Logs the URI, the failure reason and the page index together, so a
						// failed page can be matched to its position.
						Logger.i(imageUri + failReason + "index" + getArguments().getInt("index"));
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						status = LoadStatus.eSuc;
						img.setImageBitmap(bitmap);
						img.setVisibility(View.VISIBLE);
						pb.setVisibility(View.INVISIBLE);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// A cancelled load counts as failed, so the next resume or visibility
						// change retries it.
						status = LoadStatus.eFailed;
						pb.setVisibility(View.INVISIBLE);
					}
		};
	}
	
	

	
	/**
	 * 图片加载状态
	 *
	 */
	enum LoadStatus{
		/**
		 * No load has started yet for this page.
		 */
		eNone,
		eStartLoading,
		eFailed,
		eSuc,
	}
	
}
