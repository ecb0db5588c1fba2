/*
 * Compares the user's available account balance with the amount a violation needs, both held in
 * fen and shown divided by 100.
 */
package com.galnemex.frame.model.pay;

/**
 * 违章处理 -- 账户余下金额
 */
public class ViolationPay
{
	private Integer						amount;			//用户账户可用余额
	private Integer						violationPay;	//违章需要支付的金额
	
	public ViolationPay()
	{
		
	}
	
	public ViolationPay(Integer amount, Integer violationPay)
	{
		this.amount					= amount;
		this.violationPay			= violationPay;
	}

	public void setViolationPay(Integer violationPay)
	{
		this.violationPay			= violationPay;
	}
	
	public void copyForm(ViolationPay data)
	{
		// Copying through the getters turns a null source value into 0 here.
		amount						= data.getAmount();
		violationPay				= data.getViolationPay();
	}
	
	/**
	 * 获取用户账户可用余额
	 * @return
	 */
	public int getAmount()
	{
		return (null == amount) ? 0 : amount.intValue();
	}
	
	/**
	 * 获取用户违章需要支付的金额
	 * @return
	 */
	public int getViolationPay()
	{
		return (null == violationPay) ? 0 : violationPay.intValue();
	}
	
	/**
	 * 用户账户可用余额，用于前端展示
	 * @return
	 */
	public double getUIAmount()
	{
		return getAmount() / 100.0;
	}
	
	/**
	 * 用户违章需要支付的金额，用于前端展示
	 * @return
	 */
	public double getUIViolationPay()
	{
		return getViolationPay() / 100.0;
	}
	
	
	/**
	 * 判断当前用户账户余下金额是否支持支付违章费用
	 * @return
	 */
	public boolean isCanUseAccountAmount()
	{
		// Missing values count as 0, so two nulls give true. Example: 500 against 800 gives false.
		return getAmount() >= getViolationPay();
	}
}
