/*
 * Summarizes an order's id, pickup and return times, and term. Null ids and return times read as
 * 0. The UI time getters return an empty string for a null date and otherwise format it as
 * year/month/day hour:minute.
 */
package com.galnemex.frame.model.bean.newbean;

import com.galnemex.frame.utils.DateTime;

import java.io.Serializable;

public class Order implements Serializable {
    private Long id; // 订单ID
    private Long borrowCarDate; // 提车时间
    private Long returnCarDate; // 还车时间
    private String term; // 租期

    public long getOrderId() {
        return (id == null ? 0 : id.longValue());
    }

    public String getUIObtainCarTime() { // UI 提车时间
        return (borrowCarDate == null ? "" : (new DateTime(borrowCarDate.longValue()).getStringDate("yyyy/MM/dd HH:mm")));
    }

    /**
     * Gives the raw return timestamp, with null read as 0.
     */
    public long getRevertCarTime() {
        return (returnCarDate == null ? 0 : returnCarDate.longValue());
    }

    public String getUIRevertCarTime() { // UI还车时间
        return (returnCarDate == null ? "" : (new DateTime(returnCarDate.longValue()).getStringDate("yyyy/MM/dd HH:mm")));
    }

    public String getHireDuration() {
        return term;
    }

    @Override
    public String toString() {
        return "Order [id=" + id + ", borrowCarDate=" + borrowCarDate + ", returnCarDate=" + returnCarDate + ", term="
                + term + "]";
    }

}
