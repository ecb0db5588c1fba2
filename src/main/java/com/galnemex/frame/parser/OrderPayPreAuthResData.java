/*
 * Carries a list of OrderPreAuthInfo entries, a current entry, a pay state and the minutes left,
 * and returns all of them as stored. The numeric fields are boxed, so a missing value comes back
 * as null rather than 0.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.pay.OrderPreAuthInfo;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

public class OrderPayPreAuthResData extends ResponseData {
    
    private ArrayList<OrderPreAuthInfo> preAuthList;
    private Integer payState;
    private Integer minuteLeft;
    /**
     * currentPreAuth is a separate field, and nothing here checks that it belongs to preAuthList.
     */
    private OrderPreAuthInfo currentPreAuth;
    
    public ArrayList<OrderPreAuthInfo> getPreAuthList() {
        return preAuthList;
    }
    
    public Integer getPayState() {
        return payState;
    }
    
    public Integer getMinuteLeft() {
        return minuteLeft;
    }
    
    public OrderPreAuthInfo getCurrentPreAuth() {
        return currentPreAuth;
    }
 
    @Override
    public String toString() {
        return "OrderPayPreAuthResData [preAuthList=" + preAuthList + ", payState=" + payState + ", minuteLeft=" + minuteLeft + ", currentPreAuth=" + currentPreAuth + "]";
    }
}
