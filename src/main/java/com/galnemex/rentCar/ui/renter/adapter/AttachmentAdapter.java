/*
 * Binds car attachments to rows, showing each name with a check box set from its checked state.
 */
package com.galnemex.rentCar.ui.renter.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnemex.frame.model.bean.CarAttachment;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 车辆附件列表: 名称和是否选中, getItem 返回 CarAttachment
 */
public class AttachmentAdapter extends MyBaseAdapter {

	public AttachmentAdapter(Context context, ArrayList<CarAttachment> list) {
		super(context, list);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.listitem_attachment;
	}

	@Override
	public void showData2View(ViewHolder holder, Object item) {
		// Because rows are reused, the checked state is set from the data on every bind rather
		// than left over from an earlier row.
		CarAttachment attachment = (CarAttachment) item;
		((TextView) holder.get(R.id.tv_attachment_name)).setText(attachment.getName());
		((CheckBox) holder.get(R.id.cb_attachment)).setChecked(attachment.isChecked());
	}
}
