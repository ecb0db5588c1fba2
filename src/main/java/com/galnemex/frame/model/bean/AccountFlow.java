/*
 * Holds one account-flow record and prepares it for display, dividing the stored cent amounts by
 * 100 and formatting the epoch creation time as a date string.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.utils.DateTime;

import java.io.Serializable;

/**
 * 账户流水
 */
public class AccountFlow implements Serializable {
	private Long id;
	/** 流水类型: 2 支出, 其它为收入 */
	private int flowType;
	/** 流水名称 */
	private String flowName;
	/** 金额 (分) */
	private Long amount;
	/** 发生后的余额 (分) */
	private Long usrBalance;
	/** 发生时间 */
	private Long createTime;

	public int getFlowType() {
		return flowType;
	}

	public String getFlowName() {
		return flowName;
	}

	public double getUIAmount() {
		// A null amount shows as 0; otherwise the cents are divided by 100, so 1250 becomes 12.5.
		return amount == null ? 0 : amount * 1.0 / 100;
	}

	public double getUIUsrBalance() {
		return usrBalance == null ? 0 : usrBalance * 1.0 / 100;
	}

	public String getUIAccountFlowCreateTime() {
		// A null time gives an empty string instead of a formatted date.
		return createTime == null ? "" : new DateTime(createTime).getStringDate("yyyy-MM-dd HH:mm");
	}
}
