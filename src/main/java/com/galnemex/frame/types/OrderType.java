/*
 * Maps the two order-list states to the int codes 1 and 2 that getValue returns.
 */
package com.galnemex.frame.types;

/**
 * 订单列表类型 (orderUnion.opState)
 */
public enum OrderType {
    eInProgress(1), //进行中
    eAccomplish(2); //已完成

    private int value;

    OrderType(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
