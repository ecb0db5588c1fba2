/*
 * Binds GPS search results to list rows, with each entry's title in the address line and its
 * description in the district line.
 */
package com.galnemex.rentCar.ui.common.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galnemex.frame.dao.DbGPSInfo;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 搜索结果
 *
 */
public class SearchResultAdapter extends MyBaseAdapter {

	public SearchResultAdapter(Context context, ArrayList<DbGPSInfo> list) {
		super(context, list);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.listitem_search_result;
	}

	@Override
	public void showData2View(ViewHolder holder, Object item) {
		DbGPSInfo info = (DbGPSInfo) item;
		
		TextView addr = (TextView) holder.get(R.id.tv_addr);
		TextView district = (TextView) holder.get(R.id.tv_district);
		
		addr.setText(info.getTitle());
		district.setText(info.getDescription());
	}
}
