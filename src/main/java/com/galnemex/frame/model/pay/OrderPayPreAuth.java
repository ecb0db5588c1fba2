/*
 * Holds a pre-authorization payment snapshot filled from JSON: a list of OrderPreAuthInfo items,
 * the latest item, an overall pay state and the minutes left. Getters replace null fields with an
 * empty list, a new empty item or 0, so callers can read a partly filled object without null
 * checks. isPaySuc builds on getPayState.
 */
package com.galnemex.frame.model.pay;

import java.util.ArrayList;

/**
 * 预授权实体
 */
public class OrderPayPreAuth
{
	private ArrayList<OrderPreAuthInfo>		preAuthList;		//预授权列表
	private Integer							payState;			//支付状态 - 2:支付完成
	private Integer							minuteLeft;			//预支付剩余时间
	private OrderPreAuthInfo				currentPreAuth;		//最新预授权信息

	//#############################################################################################

	public OrderPayPreAuth()
	{

	}
	
	public OrderPayPreAuth(ArrayList<OrderPreAuthInfo> preAuthList, Integer payState, Integer minuteLeft, OrderPreAuthInfo currentPreAuth)
	{
		this.preAuthList			= preAuthList;
		this.payState				= payState;
		this.minuteLeft				= minuteLeft;
		this.currentPreAuth			= currentPreAuth;
	}

	/**
	 * 从另外一个对象复制
	 * @param data 
	 */
	private void copyFrom(OrderPayPreAuth data)
	{
		// Copies field references, so the list and the current item end up shared with data rather
		// than duplicated. A null source is rejected before any field changes.
		if(null == data)
		{
			throw new NullPointerException("OrderPayPreAuth is null");
		}
		
		//仅仅复制JSon解析时拿来的数据
		preAuthList			= data.preAuthList;
		payState			= data.payState;
		minuteLeft			= data.minuteLeft;
		currentPreAuth		= data.currentPreAuth;
	}
	
	/**
	 * 从另外一个对象复制 -- 仅仅复制JSon解析时拿来的数据字段
	 * @param data
	 */
	public void copyJsonFileds(OrderPayPreAuth data)
	{
		copyFrom(data);
	}
	
	/**
	 * 获取预授权列表
	 */
	public ArrayList<OrderPreAuthInfo> getPreAuthList()
	{
		// The empty list returned for a null field is not stored, so adding to it leaves this
		// object unchanged.
		return (null == preAuthList) ? new ArrayList<OrderPreAuthInfo>() : preAuthList;
	}
	
	/**
	 * 获取支付状态 - 2:支付完成
	 * @return
	 */
	public int getPayState()
	{
		return (null == payState) ? 0 : payState.intValue() ;
	}
	
	/**
	 * 获取预支付剩余时间
	 * @return
	 */
	public int getMinuteLeft()
	{
		return (null == minuteLeft) ? 0 : minuteLeft.intValue();
	}
	
	public OrderPreAuthInfo getCurrentPreAuth()
	{
		return (null == currentPreAuth) ? new OrderPreAuthInfo() : currentPreAuth;
	}
	
	/**
	 * 是否已支付完成
	 * @return
	 */
	public boolean isPaySuc()
	{
		boolean paySuc = false;
		
		try
		{
			// A missing pay state reads as 0, so it counts as not finished.
			if(getPayState() == 2)
			{
				paySuc = true;
			}
		}
		catch(Exception e)
		{
			
		}
		
		return paySuc;
	}
}
