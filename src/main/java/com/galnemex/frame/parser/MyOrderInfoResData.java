/*
 * Wraps one MyOrderInfo and returns it unchanged, with a toString that shows its contents.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.newbean.MyOrderInfo;
import com.galnemex.frame.netapi.ResponseData;

public class MyOrderInfoResData extends ResponseData {

    private MyOrderInfo orderInfo;

    public MyOrderInfo getOrderInfo() {
        return orderInfo;
    }

    @Override
    public String toString() {
        return "MyOrderInfoResData [orderInfo=" + orderInfo + "]";
    }


}
