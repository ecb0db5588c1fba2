/*
 * Wraps one OrderInfo; getOrderResult returns it as stored, possibly null.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.OrderInfo;
import com.galnemex.frame.netapi.ResponseData;

public class HirerOrderInfoResData extends ResponseData {

    private OrderInfo order;

    public OrderInfo getOrderResult() {
        return order;
    }

    @Override
    public String toString() {
        return "OrderInfoResData [order=" + order + "]";
    }
}
