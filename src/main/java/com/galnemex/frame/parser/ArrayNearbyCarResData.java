/*
 * Response holding model.bean Car entries in carList, read through getResultCarList. It uses the
 * same Car type as ArrayMainCarResData, unlike ArrayCarResData.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.Car;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
 * 附近车辆信息
 * 
 */
public class ArrayNearbyCarResData extends ResponseData {

	// 车辆列表
	private ArrayList<Car> carList;

	public ArrayList<Car> getResultCarList() {
		return carList;
	}

	@Override
	public String toString() {
		return "ArrayNearbyCarResData [carList=" + carList + "]";
	}

}
