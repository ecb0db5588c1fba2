/*
 * Describes one pre-authorization item of an order, as parsed from a payment response, with its id
 * held in the field inherited from Base. Amounts are kept in fen and divided by 100 for display.
 * Status 1 is read as paying and 2 as paid. Numeric getters turn a missing value into 0, or into
 * -1 for the index.
 */
package com.galnemex.frame.model.pay;

import com.galnemex.frame.model.base.Base;

import java.io.Serializable;

/**
 * 预授权实体 --- 单个项目
 */
public class OrderPreAuthInfo extends Base implements Serializable
{
	//from base - 与支付接口请求返回时的 -- payPreAuthId 参数绑定

	private Long								orderId;			//订单ID
	private String								tn;					//交易流水
	private String								preAuthNo;			//订单号
	private Integer								preAuthMoney;		//预支付金额
	private Integer								preAuthStatus;		//预授权状态
	private Integer								index;				//预授权Index
	private String								preAuthName;		//预授权名称
	
	public OrderPreAuthInfo()
	{
		
	}

	public OrderPreAuthInfo(Long orderId, long payPreAuthId, Integer preAuthType, String tn)
	{
		this();
		
		this.orderId		= orderId;
		// The pre-authorization id is stored in the id field inherited from Base.
		this.id				= payPreAuthId;
		this.tn				= tn;
	}

	/**
	 * 从预授权对象复制内容过来 - 内部将对象的部分属性保存
	 * @param data 预授权对象
	 */
	public void copyFrom(OrderPreAuthInfo data)
	{
		// Only the order id, id, trade serial and pre-auth number are taken, and money, status,
		// index and name keep their current values. A null data throws.
		orderId				= data.getOrderId();
		id					= data.getId();
		tn					= data.getTNNum();
		preAuthNo			= data.getPreAuthNo();
	}
	
	
	/**
	 * 获取预授权订单号
	 */
	public String getPreAuthNo()
	{
		return preAuthNo;
	}
	
	/**
	 * 获取订单ID
	 * @return
	 */
	public long getOrderId()
	{
		return (null == orderId) ? 0 : orderId.longValue();
	}
	
	/**
	 * 获取交易流水ID
	 * @return
	 */
	public String getTNNum()
	{
		return tn;
	}
	
	/**
	 * 获取预支付金额
	 * @return 单位：分
	 */
	public int getPreAuthMoney()
	{
		return (null == preAuthMoney) ? 0 : preAuthMoney.intValue();
	}
	
	/**
	 * 获取预支付金额，用于UI展示
	 * @return 1/100，单位：元
	 */
	public double getUIPreAuthMoney()
	{
		// Example: 1050 fen gives 10.5.
		return getPreAuthMoney() / 100.0;
	}
	
	/**
	 * 获取预授权状态 - 1:支付中、2:已支付
	 * @return
	 */
	public int getPayStatus()
	{
		return (null == preAuthStatus) ? 0 : preAuthStatus.intValue();
	}
	
	/**
	 * 当前预授权是已支付成功
	 * @return
	 */
	public boolean isPaySuc()
	{
		boolean paySuc = false;
		
		// A null preAuthStatus throws inside the try and is caught, leaving the result false.
		// isDoPaying does the same for status 1.
		try
		{
			//支付状态是已支付
			if(preAuthStatus.intValue() == 2)
			{
				paySuc = true;
			}
		}
		catch(Exception e)
		{
		}
		
		return paySuc;
	}
	
	/**
	 * 当前预授权是否正在支付验证中
	 */
	public boolean isDoPaying()
	{
		boolean paySuc = false;
		
		try
		{
			//支付状态是支付中
			if(preAuthStatus.intValue() == 1)
			{
				paySuc = true;
			}
		}
		catch(Exception e)
		{
		}
		
		return paySuc;
	}

	/**
	 * 预授权支付序列表中排序
	 * @return
	 */
	public int getPayIndex()
	{
		return (null == index) ? -1 : index.intValue();
	}
	
	/**
	 * 订单UI展示支付项目
	 * @return
	 */
	public String getUIPreAuthName()
	{
		return preAuthName;
	}
}
