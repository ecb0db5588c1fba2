/*
 * Wraps one paid or received amount stored in hundredths; null reads as 0.0, and 1999 reads as
 * 19.99.
 */
package com.galnemex.frame.model.bean.newbean;

public class NSumDetail {
    private Integer money; // 付款/收款金额

    public double getFinishPayOrIncome() {
        return money != null ? money.longValue() / 100.0 : 0.0d;
    }

    @Override
    public String toString() {
        return "NSumDetail [money=" + money + "]";
    }

}
