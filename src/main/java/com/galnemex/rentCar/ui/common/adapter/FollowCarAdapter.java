/*
 * Binds one followed car to each row of the shared car list-item layout. A row shows the price and
 * its unit, brand, model and gearbox text, the distance and the car photo. The adapter supplies
 * the row layout and the binding code through MyBaseAdapter's hooks.
 */
package com.galnemex.rentCar.ui.common.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnemex.frame.model.bean.FollowCar;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.MyBaseAdapter;
import com.galnemex.rentCar.utils.DisplayOption;
import com.galnemex.rentCar.utils.UIHelp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 收藏的车辆
 *
 */
public class FollowCarAdapter extends MyBaseAdapter {
	
	public FollowCarAdapter(Context context, ArrayList<FollowCar> list) {
		super(context, list);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.listitem_main_car_info_normal;
	}

	@Override
	public void showData2View(ViewHolder holder, Object data) {
		FollowCar carInfo = (FollowCar) data;
		
		TextView price = (TextView) holder.get(R.id.tv_price);
		TextView priceUnit = (TextView) holder.get(R.id.tv_price_unit);
		TextView mileage = (TextView) holder.get(R.id.tv_mileage);
		ImageView carPic = (ImageView) holder.get(R.id.image_car_pic);
		TextView character = (TextView) holder.get(R.id.tv_character);
		
		
		price.setText(String.valueOf(carInfo.getUIPrice()));
		priceUnit.setText(carInfo.getPriceUnit());

		
		String desc = carInfo.getCarBrand() + carInfo.getCarModel() 
				+ " " + carInfo.getUIGearbox();
		// getCarBrandSpannable receives both the full text and the gearbox part contained in it.
		character.setText(UIHelp.getCarBrandSpannable(context, desc,
				carInfo.getUIGearbox()));
		
		// A distance below 1.0 shows as "<1.0km". Otherwise it shows with one decimal, so 3.46
		// reads "3.5km".
		if (carInfo.getDistance() >= 1.0) {
			mileage.setText(String.format("%skm", new DecimalFormat("0.0").format(carInfo.getDistance())));
		} else {
			mileage.setText("<1.0km");
		}
		
		ImageLoader imageLoader = ImageLoader.getInstance();		
		// The URL is kept in the view's tag, so a recycled row already showing this photo is not
		// reloaded; a different URL starts a new display.
		if(!carInfo.getOrginalCarPicUrl().equals(carPic.getTag())){
			carPic.setTag(carInfo.getOrginalCarPicUrl());
			imageLoader.displayImage(carInfo.getOrginalCarPicUrl(), carPic, 
					DisplayOption.getFullMainOption());
		}
	}
}
