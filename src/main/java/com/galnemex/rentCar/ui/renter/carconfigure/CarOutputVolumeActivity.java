/*
 * Supplies a title, the choices from R.array.output_volume and a result key to the pick screen it
 * inherits from CarGearBoxActivity, which does the rest.
 */
package com.galnemex.rentCar.ui.renter.carconfigure;

import com.galnemex.rentCar.R;

/**
 * 排量选择 (RentCarFirstFragment 请求 4108): 返回 "carOutputVoluem", 为 R.array.output_volume 的一项.
 */
public class CarOutputVolumeActivity extends CarGearBoxActivity {

	@Override
	protected String getPickTitle() {
		return "选择排量";
	}

	@Override
	protected String[] getItems() {
		return getResources().getStringArray(R.array.output_volume);
	}

	@Override
	protected String getResultKey() {
		// The caller must read the result under exactly this spelling, or it finds nothing.
		return "carOutputVoluem";
	}
}
