/*
 * Backs a list view with a list of OrderPreAuthInfo: the count and items come straight from the
 * list, and each item's id is its position. The only constructor is private, so instances can be
 * made only inside this class.
 */
package com.galnemex.rentCar.ui.hirer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnemex.frame.model.pay.OrderPreAuthInfo;

import java.util.ArrayList;

/**
 * 租车订单支付(逻辑待定)
 * */
public class OrderPayAdapter extends BaseAdapter {
    private ArrayList<OrderPreAuthInfo> orderPreAuthInfos;
    private Context context;
    private LayoutInflater inflater;
    
    private OrderPayAdapter(Context context, ArrayList<OrderPreAuthInfo> orderPreAuthInfos) {
        this.context = context;
        this.orderPreAuthInfos = orderPreAuthInfos;
        inflater = LayoutInflater.from(context);
    }
    
	
	@Override
    public int getCount() {
	    // Throws if the constructor received a null list.
	    return orderPreAuthInfos.size();
    }

	@Override
    public OrderPreAuthInfo getItem(int position) {
	    return orderPreAuthInfos.get(position);
    }

	@Override
    public long getItemId(int position) {
	    return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    return null;
    }
}
