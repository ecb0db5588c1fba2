/*
 * Stores a discount code count that may be absent, reads it as 0 when absent, and lets callers set
 * it.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class DiscountCodeCountResData extends ResponseData {

    /** 注意该值第一次返回时为null, 应调用相应的接口设置 */
    private Integer cheapCount;

    public int getDiscountCodeCount() {
        // Null maps to 0, which avoids a NullPointerException from unboxing.
        return cheapCount == null ? 0 : cheapCount;
    }

    /**
     * 设置优惠码数量.
     * 
     * @param count 优惠码的总数量.
     */
    public void setDiscountCodeCount(int count) {
        cheapCount = count;
    }

}
