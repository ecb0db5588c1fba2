/*
 * Reuses the CarGearBoxActivity pick screen and changes only its title, its item list from
 * R.array.driving_distance and the extra key the choice comes back under.
 */
package com.galnemex.rentCar.ui.renter.carconfigure;

import com.galnemex.rentCar.R;

/**
 * 行驶里程选择 (RentCarFirstFragment 请求 4109): 返回 "carDrivingDistance", 为 R.array.driving_distance 的一项.
 */
public class DrivingDistanceActivity extends CarGearBoxActivity {

	@Override
	protected String getPickTitle() {
		return "选择行驶里程";
	}

	@Override
	protected String[] getItems() {
		return getResources().getStringArray(R.array.driving_distance);
	}

	@Override
	protected String getResultKey() {
		// The caller must read the result under exactly this string.
		return "carDrivingDistance";
	}
}
