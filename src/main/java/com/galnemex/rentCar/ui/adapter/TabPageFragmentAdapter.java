/*
 * Serves tab pages from a sparse array of fragments keyed by position, taking the page count and
 * the titles from the titles array.
 */
package com.galnemex.rentCar.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

/**
 * 标签页: 第 i 页是 fragments.get(i), 标题是 titles[i]
 */
public class TabPageFragmentAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private SparseArray<Fragment> fragments;

	public TabPageFragmentAdapter(FragmentManager fm, String[] titles, SparseArray<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// SparseArray.get returns null for a missing key, so every index below titles.length must
		// have an entry.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
