/*
 * Insurance source enum: getValue returns 0 when the renter buys cover and 1 when the car includes
 * it.
 */
package com.galnemex.frame.types;

/**
 * 保单类型 0: 租客自己买保险，1: 车辆自带保险
 */
public enum  InsuranceType {
    eHirerBuyInsurance(0), //租客自己买保险
    eCarHaveInsurance(1); //车辆自带保险

    private int value;

    InsuranceType(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
