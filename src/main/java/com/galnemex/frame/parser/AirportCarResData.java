/*
 * Response whose payload is one AirportCar, stored in the carRentPlan field and read through
 * getAirportCar; it is null until populated.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.AirportCar;
import com.galnemex.frame.netapi.ResponseData;

/**
 * 机场租车方案收益
 * 
 */
public class AirportCarResData extends ResponseData {

	private AirportCar carRentPlan;

	public AirportCar getAirportCar() {
		return carRentPlan;
	}

	@Override
	public String toString() {
		return "AirportCarResData [carRentPlan=" + carRentPlan + "]";
	}
}
