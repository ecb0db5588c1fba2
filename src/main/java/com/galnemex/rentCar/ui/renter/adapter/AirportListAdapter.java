/*
 * Shows each airport's name in a single-text list row.
 */
package com.galnemex.rentCar.ui.renter.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galnemex.frame.model.bean.Airport;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 机场列表, getItem 返回 Airport
 */
public class AirportListAdapter extends MyBaseAdapter {

	public AirportListAdapter(Context context, ArrayList<Airport> list) {
		super(context, list);
	}

	@Override
	public int getLayoutResId() {
		// Uses the same row layout as the city and popup lists, so all of them share the
		// tv_item_text id.
		return R.layout.listitem_single_text;
	}

	/**
	 * Items are cast to Airport, so the list must hold only that type.
	 */
	@Override
	public void showData2View(ViewHolder holder, Object item) {
		((TextView) holder.get(R.id.tv_item_text)).setText(((Airport) item).getAirportName());
	}
}
