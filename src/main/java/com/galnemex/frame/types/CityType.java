/*
 * Enum of city service levels; getValue returns codes 1 to 3, which EnumHelp.getCityType maps
 * back.
 */
package com.galnemex.frame.types;

/**
 * 城市类型
 *
 */
public enum CityType {
    eCityType2CB(1), //2C&&2B
    eCityType2B(2), //仅B2B
    eCityTypeNotOpen(3); //未开通

    private int value;

    CityType(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
