/*
 * Holds a key/value pair mapped to the DB_REG table; the one-argument constructor sets only
 * regKey, and neither field is checked for null.
 */
package com.galnemex.frame.dao;

/**
 * Entity mapped to table DB_REG.
 */
public class DbReg {

    private String regKey;
    private String regValue;


    public DbReg() {
    }

    public DbReg(String regKey) {
        this.regKey = regKey;
    }

    public DbReg(String regKey, String regValue) {
        this.regKey = regKey;
        this.regValue = regValue;
    }

    public String getRegKey() {
        return regKey;
    }

    public void setRegKey(String regKey) {
        this.regKey = regKey;
    }

    public String getRegValue() {
        return regValue;
    }

    public void setRegValue(String regValue) {
        this.regValue = regValue;
    }


}
