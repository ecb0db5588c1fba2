/*
 * Vehicle service category enum; EnumHelp.getSpecialType maps its getValue codes 0 to 2 back to
 * constants.
 */
package com.galnemex.frame.types;

/**
 * 车型类别
 */
public enum SpecialType {
    eSpecialCarType(0), //专车
    eSpecialWebType(1), //网约车
    eSpecialAirportType(2); //机场用车

    private int value;

    SpecialType(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }

}
