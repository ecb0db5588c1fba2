/*
 * Response holding Order entries in orderList, returned directly by getOrderList and null until
 * populated.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.Order;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
 *  订单列表
 * 
 */
public class ArrayOrderResData extends ResponseData {
	
	// 订单列表
	private ArrayList<Order> orderList;

	public ArrayList<Order> getOrderList() {
		return orderList;
	}
	
	
}
