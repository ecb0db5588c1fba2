/*
 * Carries the fields of a withdrawal request: the amount as a String, in fen per its own comment,
 * plus the bank, branch, card number and card holder, each with a getter and setter.
 */
package com.galnemex.frame.model.bean;

import java.io.Serializable;

/**
 * 提现申请
 */
public class AccontOutCrash implements Serializable {
	/** 提现金额 (分) */
	private String amount;
	/** 开户银行 */
	private String cardBank;
	/** 开户支行 */
	private String cardBranch;
	/** 卡号 */
	private String cardNo;
	/** 持卡人 */
	private String cardUsr;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCardBank() {
		return cardBank;
	}

	public void setCardBank(String cardBank) {
		this.cardBank = cardBank;
	}

	/**
	 * Returns cardBranch, even though its name does not mirror setCardBranch.
	 */
	public String getBackBranceName() {
		return cardBranch;
	}

	public void setCardBranch(String cardBranch) {
		this.cardBranch = cardBranch;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardUsr() {
		return cardUsr;
	}

	public void setCardUsr(String cardUsr) {
		this.cardUsr = cardUsr;
	}
}
