/*
 * Binds car notification data into list rows, showing each message and choosing its text color by
 * whether the notification is flagged hidden.
 */
package com.galnemex.rentCar.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galnemex.frame.model.bean.CarNotiData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseFragment;
import com.galnemex.rentCar.uiframe.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 车辆通知列表: 显示通知内容, 已标记删除(已看过)的通知用灰色显示。getItem 返回 CarNotiData
 */
public class CarNoticationAdapter extends MyBaseAdapter {

	public CarNoticationAdapter(Context context, BaseFragment fragment, ArrayList<CarNotiData> list) {
		super(context, list);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.listitem_car_notification;
	}

	@Override
	public void showData2View(ViewHolder holder, Object item) {
		// The cast relies on the list holding CarNotiData; any other type fails here with a
		// ClassCastException.
		CarNotiData data = (CarNotiData) item;
		TextView message = (TextView) holder.get(R.id.tv_noti_message);
		message.setText(data.getMessage());
		// A hidden notification gets the secondary text color, and any other gets the main list
		// text color.
		message.setTextColor(context.getResources().getColor(
				data.getCarNotiIdHidden() ? R.color.list_item_sub_text : R.color.list_item_text));
	}
}
