/*
 * Bundles a UserInfo with two Integer counters, orderReply and orderAccept, and returns each as
 * stored. The counters are boxed, so an absent value is null and must be checked before any
 * arithmetic.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.newbean.UserInfo;
import com.galnemex.frame.netapi.ResponseData;

public class RenterInfoResData extends ResponseData {
    
    private UserInfo member;
    private Integer orderReply;
    private Integer orderAccept;
    
    public UserInfo getMember() {
        return member;
    }
    
    public Integer getOrderReply() {
        return orderReply;
    }
    
    public Integer getOrderAccept() {
        return orderAccept;
    }

    @Override
    public String toString() {
        return "RenterInfoResData [member=" + member + ", orderReply=" + orderReply + ", orderAccept=" + orderAccept + "]";
    }

}
