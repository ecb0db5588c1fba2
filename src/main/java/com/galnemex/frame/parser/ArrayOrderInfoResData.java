/*
 * Response holding UnRentTime entries in orderUnionlist. Its toString labels the output
 * OrderInfoResData, so log lines do not show this class's full name.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.UnRentTime;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
 * 租车详情
 * 
 */
public class ArrayOrderInfoResData extends ResponseData {
	
	private ArrayList<UnRentTime> orderUnionlist;

	public ArrayList<UnRentTime> getOrderUnionlist() {
		return orderUnionlist;
	}

	@Override
	public String toString() {
		return "OrderInfoResData [orderUnionlist=" + orderUnionlist + "]";
	}

}
