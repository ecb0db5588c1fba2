/*
 * Shows plain strings, one per single-text row, as used for popup lists and the bank list.
 */
package com.galnemex.rentCar.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 弹出列表(PopWindow)的文字条目, getItem 返回 String
 */
public class PopWindowListAdapter extends MyBaseAdapter {

	public PopWindowListAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.listitem_single_text;
	}

	/**
	 * Items are cast to String, so a list holding any other type fails when a row is drawn.
	 */
	@Override
	public void showData2View(ViewHolder holder, Object item) {
		((TextView) holder.get(R.id.tv_item_text)).setText((String) item);
	}
}
