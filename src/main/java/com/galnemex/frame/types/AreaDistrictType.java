/*
 * Maps three district kinds to the one-character codes "2", "3" and "4", which getType returns.
 */
package com.galnemex.frame.types;

/**
 * 行政区划类型 (DbArea.type_code 的第三位)
 */
public enum AreaDistrictType {
    COUNTYLEVEL("2"), //县级市
    COUNTY("3"), //县
    SPECIAL("4"); //特别行政区

    private String type;

    AreaDistrictType(String newType) {
        this.type = newType;
    }

    public String getType() {
        return this.type;
    }
}
