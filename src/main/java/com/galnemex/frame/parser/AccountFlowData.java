/*
 * Holds an account's flow list together with totals and balance. It offers two ways to copy
 * another instance into this one, plus helpers that turn stored amounts into display values by
 * dividing by 100.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.AccountFlow;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
 * 账户流水列表
 * 
 */
public class AccountFlowData extends ResponseData {

	// 记录数
	private int total;
	// 应答状态码
	private int respCode;
	// 账户ID
	private String accountId;
	private Long totalIcome;
	// 余额
	private Long balance;
	// 流水列表
	private ArrayList<AccountFlow> flows;

	/**
	 * Copies fields directly, so null totals stay null, balance is not touched, and flows ends up
	 * as the same list object as in data.
	 */
	public void copyFormJsonFiled(AccountFlowData data) {

		this.total = data.total;
		this.respCode = data.respCode;
		this.accountId = data.accountId;
		this.totalIcome = data.totalIcome;
		this.flows = data.flows;
	}

	/**
	 * Copies through the getters, so a null balance or total income arrives here as 0L; flows is
	 * shared by reference, not duplicated.
	 */
	public void copyFormJsonFile(AccountFlowData data) {
		this.setBalance(data.getBalance());
		this.setTotal(data.getTotal());
		this.setRespCode(data.getRespCode());
		this.setAccountId(data.getAccountId());
		this.setTotalIcome(data.getTotalIcome());
		this.setFlows(data.getFlows());

	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getRespCode() {
		return respCode;
	}

	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public Long getTotalIcome() {
		// Null is checked before the unboxing comparison with 0, which keeps a missing value from
		// throwing.
		if (totalIcome == null || totalIcome == 0)
			return 0L;
		return totalIcome;
	}

	public double getUITotalIncome() {
		if (totalIcome == null)
			return 0.00f;
		// Example: 12345 becomes 123.45. Multiplying by 1.0 first makes this a double division
		// instead of an integer division, which would give 123.
		return totalIcome * 1.0 / 100;
	}

	public void setTotalIcome(Long totalIcome) {
		this.totalIcome = totalIcome;
	}

	public Long getBalance() {
		if (balance == null || balance == 0)
			return 0L;
		return balance;
	}

	public double getUIBalance() {
		if (balance == null || balance == 0)
			return 0.00f;
		return balance * 1.0 / 100;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	public ArrayList<AccountFlow> getFlows() {
		return flows;
	}

	public void setFlows(ArrayList<AccountFlow> flows) {
		this.flows = flows;
	}

	@Override
	public String toString() {
		return "AccountFlowData [ total=" + total + ",accountId=" + accountId
				+ ",totalIcome=" + totalIcome + ",flows=" + flows + "]";
	}
}
