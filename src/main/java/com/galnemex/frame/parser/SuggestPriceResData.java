/*
 * Holds one suggested price as an Integer; getSuggestPrice returns null when none is present.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class SuggestPriceResData extends ResponseData {

    private Integer price;

    public Integer getSuggestPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "SuggestPrice [price=" + price + "]";
    }

}
