/*
 * Numbers the four review states of a verification from 0 to 3, returned by getValue.
 */
package com.galnemex.frame.types;

/**
 * 认证状态
 */
public enum AuthStatus {
    eStatusUnSubmit(0), //未提交
    eStatusHasSubmit(1), //已提交,等待审核
    eStatusAuthed(2), //已认证
    eStatusResused(3); //被拒绝

    private int value;

    AuthStatus(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
