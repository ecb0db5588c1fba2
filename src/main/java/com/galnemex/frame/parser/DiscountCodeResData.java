/*
 * Wraps a list of DiscountCode entries and returns it as stored, with a toString that prints the
 * whole list.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.DiscountCode;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

public class DiscountCodeResData extends ResponseData {

    private ArrayList<DiscountCode> promotionList;

    public ArrayList<DiscountCode> getDiscountCodeList() {
        // May be null, because there is no empty-list fallback here.
        return promotionList;
    }

    @Override
    public String toString() {
        return "DiscountCodeResData [promotionList=" + promotionList + "]";
    }

}
