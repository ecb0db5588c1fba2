/*
 * Adapter that binds each MyCarInfo in the list to an itemlist_my_car row, leaving row creation to
 * MyBaseAdapter and filling in only the plate text.
 */
package com.galnemex.rentCar.ui.renter.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.MyCarInfo;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 我的车辆列表
 *
 */
public class MyCarListAdapter extends MyBaseAdapter {

	public MyCarListAdapter(Context context, ArrayList<MyCarInfo> modelList) {
		super(context, modelList);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.itemlist_my_car;
	}

	/**
	 * Only the plate is shown. When the entry has no car, the text view is cleared.
	 */
	@Override
	public void showData2View(ViewHolder holder, Object model) {
		// The model must be a MyCarInfo; any other type fails this cast.
		MyCarInfo info = (MyCarInfo) model;
		TextView tv_car_name = (TextView) holder.get(R.id.tv_car_name);
		CarInfo car = info.getCar();
		if(car!=null){
			tv_car_name.setText(car.getMyCarPlate());
		}else{
			tv_car_name.setText("");
		}
	}

}
