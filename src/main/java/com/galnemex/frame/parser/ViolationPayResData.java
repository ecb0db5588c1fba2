/*
 * Holds two Integer values, violationPay and amount, and returns each as stored. Neither has a
 * default, so callers must handle null.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class ViolationPayResData extends ResponseData {

    private Integer violationPay;
    private Integer amount;
    
    public Integer getAmount() {
        return amount;
    }
    
    public Integer getViolationPay() {
        return violationPay;
    }
    
    @Override
    public String toString() {
        return "ViolationPayResData [amount=" + amount + ", violationPay=" + violationPay + "]";
    }
    

}
