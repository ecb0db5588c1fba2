package com.galnemex.frame.model.bean;

/** 账户余额 **/
public class AccountBalance {
	/** 账户余额(单位分) **/
	private Integer balance;

	/** 对外提供账户余额 获取方法 **/
	public float getBalance() {
		// The balance is stored in fen: 250 gives 2.5, and null reads as 0.
		return balance == null ? 0 : (float) balance / 100;
	}

	/** 对外提供账户余额 设置方法 **/
	public void setBalance(int balance) {
		this.balance = balance;
	}
}
