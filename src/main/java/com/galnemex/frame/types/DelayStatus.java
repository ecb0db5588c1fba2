/*
 * Numbers late-return request states: 0 not applied, 1 applying, 2 accepted and 3 refused.
 */
package com.galnemex.frame.types;

/**
 * 延迟还车申请状态 (delayState)
 */
public enum DelayStatus {
    eStatusNotApply(0), //未申请
    eStatusApplying(1), //申请中
    eStatusAccepted(2), //已同意
    eStatusRefused(3); //已拒绝

    private int value;

    DelayStatus(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
