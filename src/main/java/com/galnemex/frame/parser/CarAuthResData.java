/*
 * Response holding one CarAuthResult in the field car, which getCarAudit returns; it is null until
 * the response is populated.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.CarAuthResult;
import com.galnemex.frame.netapi.ResponseData;

/**
 * 车辆认证信息
 * 
 */
public class CarAuthResData extends ResponseData {

	// 车辆认证信息
	private CarAuthResult car;

	public CarAuthResult getCarAudit() {
		return car;
	}

	@Override
	public String toString() {
		return "CarAuthResData [car=" + car + "]";
	}
}
