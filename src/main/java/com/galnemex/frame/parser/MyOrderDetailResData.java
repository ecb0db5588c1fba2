/*
 * Groups four parts of an order detail: the order, car, violation and sum details. Each is
 * returned as stored with no default. Any of them may be null, so callers must check each one
 * before use.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.newbean.NCarDetail;
import com.galnemex.frame.model.bean.newbean.NOrderDetail;
import com.galnemex.frame.model.bean.newbean.NSumDetail;
import com.galnemex.frame.model.bean.newbean.NViolateDetail;
import com.galnemex.frame.netapi.ResponseData;

public class MyOrderDetailResData extends ResponseData {

    private NOrderDetail orderDetail;
    private NCarDetail carDetail;
    private NViolateDetail violateDetail;
    private NSumDetail sumDetail;

    public NOrderDetail getOrderDetail() {
        return orderDetail;
    }

    public NCarDetail getCarDetail() {
        return carDetail;
    }

    public NViolateDetail getViolateDetail() {
        return violateDetail;
    }

    public NSumDetail getSumDetail() {
        return sumDetail;
    }

}
