/*
 * Response holding one CarInfoDetail in carDetail, returned by getCarDetail and printed by
 * toString; null until populated.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.CarInfoDetail;
import com.galnemex.frame.netapi.ResponseData;

/**
 * 车辆详情
 * 
 */
public class CarInfoDetailResData extends ResponseData {

	private CarInfoDetail carDetail;

	public CarInfoDetail getCarDetail() {
		return carDetail;
	}

	@Override
	public String toString() {
		return "CarInfoDetailResData [carDetail=" + carDetail + "]";
	}
}
