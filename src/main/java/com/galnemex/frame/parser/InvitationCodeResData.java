/*
 * Provides an invitation code and a list of amounts, and substitutes defaults when either is
 * missing.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class InvitationCodeResData extends ResponseData {
    
    /**
     * 默认可选的金额列表.
     */
    public int[] getMoneyList() {
        // When moneyList is null, a new array of three preset values is built on every call, so
        // changing the returned array does not affect later calls.
        return moneyList == null ? new int[] { 2000, 5000, 20000 } : moneyList;
    }
    
    private int[] moneyList;
    private String invitationCode;
    
    public String getInvitationCode() {
        // A missing code reads as an empty string, never null.
        return invitationCode == null ? "" : invitationCode;
    }
    
}
