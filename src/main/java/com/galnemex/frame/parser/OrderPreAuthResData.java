/*
 * Holds the fields of a pre-authorization reply: tn, respCode, two ids and a type. Only getOrderId
 * substitutes a default, and the other getters may return null.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class OrderPreAuthResData extends ResponseData {
    
    private Long payPreAuthId;
    private String tn;
    private String respCode;
    private Long orderId;
    private Integer preAuthType;
    

    public Integer getPreAuthType() {
		return preAuthType;
	}

	public Long getPayPreAuthId() {
        return payPreAuthId;
    }
    
    public String getTn() {
        return tn;
    }
    
    public String getRespCode() {
        return respCode;
    }
    
    public long getOrderId() {
        // A null orderId reads as 0, so callers get a primitive long and no unboxing exception.
        return orderId == null ? 0L : orderId;
    }

    @Override
    public String toString() {
        return "OrderPreAuthResData [payPreAuthId=" + payPreAuthId + ", tn=" + tn + ", respCode=" + respCode + ", orderId=" + orderId + ", preAuthType=" + preAuthType + "]";
    }
    
    
}
