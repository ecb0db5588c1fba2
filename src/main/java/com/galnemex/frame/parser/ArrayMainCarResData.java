/*
 * Response carrying two independent lists: model.bean Car entries in carList, and CarSpecial
 * entries in airportSeriesList, which is read through getAirport. Either list can be null on its
 * own, and toString prints both.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.Car;
import com.galnemex.frame.model.bean.CarSpecial;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
 * 主页车辆列表
 * 
 */
public class ArrayMainCarResData extends ResponseData {

	private ArrayList<Car> carList;
	
	private ArrayList<CarSpecial> airportSeriesList;
	
	public ArrayList<Car> getCarList() {
		return carList;
	}

	public ArrayList<CarSpecial> getAirport() {
		return airportSeriesList;
	}

	@Override
	public String toString() {
		return "ArrayMainCarResData [carList=" + carList + ", airportSeriesList="  + airportSeriesList + "]";
	}


}
