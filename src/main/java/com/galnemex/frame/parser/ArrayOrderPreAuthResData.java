/*
 * Response holding OrderPreAuthInfo entries from the pay model in payPreAuthList. The getter
 * returns the list object itself, so callers share it with this response.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.pay.OrderPreAuthInfo;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
 * 订单预授权
 * 
 */
public class ArrayOrderPreAuthResData extends ResponseData {
	
	private ArrayList<OrderPreAuthInfo> payPreAuthList;

	public ArrayList<OrderPreAuthInfo> getPayPreAuthList() {
		return payPreAuthList;
	}

	@Override
	public String toString() {
		return "ArrayOrderPreAuthResData [payPreAuthList=" + payPreAuthList + "]";
	}


}
