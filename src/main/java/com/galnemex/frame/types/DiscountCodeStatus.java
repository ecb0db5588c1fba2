/*
 * Numbers discount-code states 0 unused, 1 used and 2 expired, exposed through getValue.
 */
package com.galnemex.frame.types;

/**
 * 优惠码状态
 */
public enum DiscountCodeStatus {
    eStatusUnUse(0), //未使用
    eStatusUsed(1), //已使用
    eStatusTimeOut(2); //已过期

    private int value;

    DiscountCodeStatus(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
