/*
 * Response holding one newbean CarLocationInfo in location, returned by getLocation and printed by
 * toString; null until populated.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.newbean.CarLocationInfo;
import com.galnemex.frame.netapi.ResponseData;

/**
 * 车辆位置
 * 
 */
public class CarLocationInfoResData extends ResponseData {

	private CarLocationInfo location;

	public CarLocationInfo getLocation() {
		return location;
	}

	@Override
	public String toString() {
		return "CarLocationInfoResData [location=" + location + "]";
	}
}
