/*
 * Base for list adapters. Subclasses give the row layout and fill a row from its item. getView
 * inflates a row only when no recycled one is offered, and keeps a ViewHolder in the row's tag.
 * The holder looks each child up by id the first time it is asked for and caches it.
 */
package com.galnemex.rentCar.uiframe;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器模板: 子类给出条目布局(getLayoutResId)并在showData2View中绑定数据。
 * 持有调用者传入的同一个list, 调用者修改list后调用notifyDataSetChanged即可。
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected Context context;

	protected ArrayList<?> list;

	public MyBaseAdapter(Context context, ArrayList<?> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not survive a reorder.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows skip inflation and reuse the holder from their tag, so each row type must
		// always carry a ViewHolder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		showData2View(holder, getItem(position));
		return convertView;
	}

	/**
	 * 条目布局
	 */
	public abstract int getLayoutResId();

	/**
	 * 把数据显示到条目的控件上
	 */
	public abstract void showData2View(ViewHolder holder, Object item);

	/**
	 * 缓存条目中的控件, 第一次get时查找
	 */
	public static class ViewHolder {
		private View convertView;
		/**
		 * Caches child views by id so findViewById runs once per id per row.
		 */
		private SparseArray<View> views = new SparseArray<View>();

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		public View get(int viewId) {
			View view = views.get(viewId);
			if (view == null) {
				view = convertView.findViewById(viewId);
				views.put(viewId, view);
			}
			return view;
		}
	}
}
