/*
 * Binds each review to a row showing the reviewer name, display time and text. The wildcard list
 * type lets callers pass lists of any Appraise subclass.
 */
package com.galnemex.rentCar.ui.common.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galnemex.frame.model.bean.Appraise;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 评论列表: 评论者、时间和内容
 */
public class AppraiseAdapter extends MyBaseAdapter {

	public AppraiseAdapter(Context context, ArrayList<? extends Appraise> list) {
		super(context, list);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.listitem_appraise;
	}

	@Override
	public void showData2View(ViewHolder holder, Object item) {
		// The cast to Appraise works for any subclass held in the list.
		Appraise appraise = (Appraise) item;
		((TextView) holder.get(R.id.tv_appraiser_name)).setText(appraise.getAppraiserName());
		((TextView) holder.get(R.id.tv_appraise_time)).setText(appraise.getUIAppraiseTime());
		((TextView) holder.get(R.id.tv_appraise_content)).setText(appraise.getAppraiseContent());
	}
}
