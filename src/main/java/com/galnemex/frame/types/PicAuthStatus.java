/*
 * Maps picture audit states to int codes, where getValue gives 0, 1 or 2, or -1 for a picture
 * never submitted.
 */
package com.galnemex.frame.types;

/**
 * 图片审核状态 (auditType)
 */
public enum PicAuthStatus {
    eStatusWaitAuth(0), //等待审核
    eStatusAuthed(1), //审核通过
    eStatusReject(2), //审核未通过
    eStatusUnSubmit(-1); //未提交

    private int value;

    PicAuthStatus(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
