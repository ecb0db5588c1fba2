/*
 * Holds one car-related notification: message text, order id, delay flag, identity and order
 * status. Each is nullable and read through a getter that substitutes a default.
 * getRenterOrderStatus maps the status code, defaulting to 0, through EnumHelp. carNotiIdHidden is
 * a local flag: it is false after construction and only deletedSelf changes it.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.types.RenterOrderStatus;
import com.galnemex.frame.utils.EnumHelp;

import java.io.Serializable;

/**
 * 车辆的后台通知
 */
public class CarNotiData implements Serializable {
    private Integer messageType;
    private String message;
    private Long orderId;
    private Integer delay;
    private Integer identity;
    private Integer orderStatus;
    private boolean carNotiIdHidden;

    public CarNotiData() {
        carNotiIdHidden = false;
    }

    //1:表示承租方标记，2：表示车主方
    private int getIdentity() {
        // A missing identity counts as 1, so isHirerIdentity returns true when the field is
        // absent.
        return identity == null ? 1 : identity;
    }

    public boolean isHirerIdentity() {
        return getIdentity() == 1;
    }

    public RenterOrderStatus getRenterOrderStatus() {
        return EnumHelp.getRenterOrderStatus(getOrderStatus());
    }

    public void deletedSelf(boolean deleteFlag) {
        this.carNotiIdHidden = deleteFlag;
    }

    public boolean getCarNotiIdHidden() {
        return carNotiIdHidden;
    }

    public long getOrderId() {
        return orderId == null ? 0 : orderId;
    }

    private int getDelay() {
        return delay == null ? 0 : delay;
    }

    public boolean isApplyDelay() {
        // Only a delay value of exactly 1 counts as a delay request; null reads as 0.
        return getDelay() == 1;
    }

    private int getOrderStatus() {
        return orderStatus == null ? 0 : orderStatus;
    }

    public String getMessage() {
        return message;
    }
}
