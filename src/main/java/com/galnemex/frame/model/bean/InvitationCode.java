/*
 * Holds an invitation code together with a list of reward amounts in fen.
 */
package com.galnemex.frame.model.bean;

import java.io.Serializable;

/**
 * 邀请码及奖励金额 (分)
 */
public class InvitationCode implements Serializable {
	private String invitationCode;
	private int[] moneyList;

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public int[] getMoneyList() {
		// Returns the stored array itself, so changes a caller makes to it show up in this object.
		return moneyList;
	}

	public void setMoneyList(int[] moneyList) {
		this.moneyList = moneyList;
	}
}
