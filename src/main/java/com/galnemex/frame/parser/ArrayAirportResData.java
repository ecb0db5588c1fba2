/*
 * Response carrying a list of Airport entries stored in cityRentPlaceList and read through
 * getAirportList; the field name differs from the getter name.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.Airport;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
 * 机场列表
 * 
 */
public class ArrayAirportResData extends ResponseData {

	private ArrayList<Airport> cityRentPlaceList;

	public ArrayList<Airport> getAirportList() {
		return cityRentPlaceList;
	}

	@Override
	public String toString() {
		return "ArrayAirportResData [cityRentPlaceList=" + cityRentPlaceList
				+ "]";
	}
}
