/*
 * Supplies one fragment per image URL to a view pager. Each fragment loads its image by index into
 * a center-cropped ImageView. When clicking is enabled, a tap opens the photo album at that image.
 * Every page gets the whole URL list plus its own index through its arguments, so the album can
 * start from the tapped image.
 */
package com.galnemex.rentCar.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnemex.rentCar.ui.common.PhotoAlbumActivity;
import com.galnemex.rentCar.utils.DisplayOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 车辆图片翻页。isClickable 为 true 时点击图片打开相册(PhotoAlbumActivity), 从点击的那张开始。
 */
public class ImagePageAdapter extends FragmentStatePagerAdapter {

	private boolean isClickable;
	private ArrayList<String> urls;

	public ImagePageAdapter(FragmentManager fm, boolean isClickable, ArrayList<String> urls) {
		super(fm);
		this.isClickable = isClickable;
		this.urls = urls;
	}

	@Override
	public Fragment getItem(int position) {
		ImageFragment fragment = new ImageFragment();
		Bundle bundle = new Bundle();
		// The data travels in arguments rather than in fields so the platform can rebuild the
		// fragment from saved state.
		bundle.putStringArrayList("urls", urls);
		bundle.putInt("index", position);
		bundle.putBoolean("isClickable", isClickable);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list shows no pages instead of failing.
		return urls == null ? 0 : urls.size();
	}

	/**
	 * 一页图片
	 */
	public static class ImageFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final ArrayList<String> urls = getArguments().getStringArrayList("urls");
			final int index = getArguments().getInt("index");
			ImageView image = new ImageView(getActivity());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(urls.get(index), image,
					DisplayOption.getFullCarOption());
			if (getArguments().getBoolean("isClickable")) {
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), PhotoAlbumActivity.class);
						// The album gets the full list along with the index, so tapping the third
						// page sends clickPosition 2.
						intent.putExtra("urls", urls);
						intent.putExtra("clickPosition", index);
						startActivity(intent);
					}
				});
			}
			return image;
		}
	}
}
