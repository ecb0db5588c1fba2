/*
 * Binds orders to list rows showing the car brand and model, the order time and a status message.
 * The status text comes from the order and depends on the isHirerOrder flag given at construction.
 * System-interrupted orders always show the fixed system-cancelled text instead.
 */
package com.galnemex.rentCar.ui.common.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galnemex.frame.model.bean.Order;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 我的订单
 *
 */
public class OrderListAdapter extends MyBaseAdapter {

	private boolean isHirerOrder;//租客订单
	
	public OrderListAdapter(Context context, boolean isHirerOrder, ArrayList<Order> list) {
		super(context, list);
		this.isHirerOrder = isHirerOrder;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.listitem_my_order_list;
	}

	@Override
	public void showData2View(ViewHolder holder, Object object) {
		Order order = (Order) object;

		TextView carModelSeries = (TextView) holder.get(R.id.tv_car_model_series);
		TextView orderTime = (TextView) holder.get(R.id.tv_order_time);
		TextView orderStatus = (TextView) holder.get(R.id.tv_order_status);

		carModelSeries.setText(order.getCarBrand() + " " + order.getCarModel());
		orderTime.setText(order.getUIOrderTime());

		// This check comes first, so a system-interrupted order never shows its normal status
		// message.
		if (order.isSystemInterruptOrder()) {
			orderStatus.setText("系统取消订单");
		} else {
			orderStatus.setText(order.getUIOrderStatusMessage(isHirerOrder));
		}
	}
}
