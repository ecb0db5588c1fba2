/*
 * Returns an order id as a nullable Long. The inner OrderId class holds its own id, which it takes
 * through a setter and reads as 0 when null.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class OrderResData extends ResponseData {
    
    private Long orderId;
    
    public Long getOrderId() {
        return orderId;
    }
    
    public class OrderId {
        
        private Long orderId;

        public long getOrderId() {
            return orderId == null ? 0 : orderId;
        }
        
        /**
         * @param orderId the orderId to set
         */
        public void setOrderId(Long orderId) {
            this.orderId = orderId;
        }
    }
}
