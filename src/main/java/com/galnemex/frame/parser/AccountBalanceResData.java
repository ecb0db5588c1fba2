/*
 * Response carrying one Integer balance alongside the inherited status; it is null until
 * populated.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

/**
 * 余额反馈数据
 *
 */
public class AccountBalanceResData extends ResponseData {

	private Integer balance;

	public Integer getBalance() {
		return balance;
	}

}
