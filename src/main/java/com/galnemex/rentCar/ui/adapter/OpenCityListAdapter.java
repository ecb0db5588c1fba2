/*
 * Shows each open city's name in a single-text list row.
 */
package com.galnemex.rentCar.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galnemex.frame.dao.DbOpenCity;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 已开通城市列表, getItem 返回 DbOpenCity
 */
public class OpenCityListAdapter extends MyBaseAdapter {

	public OpenCityListAdapter(Context context, ArrayList<DbOpenCity> list) {
		super(context, list);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.listitem_single_text;
	}

	/**
	 * Each item is cast to DbOpenCity, so the list must hold only that type.
	 */
	@Override
	public void showData2View(ViewHolder holder, Object item) {
		((TextView) holder.get(R.id.tv_item_text)).setText(((DbOpenCity) item).getCityName());
	}
}
