/*
 * Carries a single Integer status for a discount code and hands it out unchanged, null included.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class DiscountCodeStatusResData extends ResponseData {

    private Integer promotionStatus;

    public Integer getResult() {
        return promotionStatus;
    }

    @Override
    public String toString() {
        return "IDResData [promotionStatus=" + promotionStatus + "]";
    }

}
