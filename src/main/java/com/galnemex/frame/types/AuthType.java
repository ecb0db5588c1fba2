package com.galnemex.frame.types;

/**
 * 认证图片类型 (上传的 type 值; AuthResult.getAuthType 按 0..4 还原)
 */
public enum AuthType {
    eAuthIDCardFront(0), //身份证正面
    eAuthIDCardBack(1), //身份证反面
    eAuthDriverFront(2), //驾驶证正面
    eAuthCarAuthFront(3), //行驶证正面
    eAuthInsurance(4), //交强险保单
    eAuthDrivingBack(5), //驾驶证反面 (上传前并入驾驶证)
    eAuthCarAuthBack(6), //行驶证反面 (上传前并入行驶证)
    eAuthDrivingLicence(7), //驾驶证 (旧界面)
    eAuthCarLicence(8); //行驶证 (旧界面)

    private int value;

    AuthType(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
