/*
 * Holds two Integer flags for a user, keyed by a Long id, as a plain object with getters and
 * setters; each field is null until set through a constructor or setter.
 */
package com.galnemex.frame.dao;

public class DbUserExt {

    private Long id;
    /**
     * Integer rather than boolean, so null, 0 and other values stay distinct; this class does not
     * interpret them.
     */
    private Integer isReadRentSafe;
    private Integer isReadHireAdvantage;

    public DbUserExt() {
    }

    public DbUserExt(Long id) {
        this.id = id;
    }

    public DbUserExt(Long id, Integer isReadRentSafe, Integer isReadHireAdvantage) {
        this.id = id;
        this.isReadRentSafe = isReadRentSafe;
        this.isReadHireAdvantage = isReadHireAdvantage;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIsReadRentSafe() {
        return isReadRentSafe;
    }

    public void setIsReadRentSafe(Integer isReadRentSafe) {
        this.isReadRentSafe = isReadRentSafe;
    }

    public Integer getIsReadHireAdvantage() {
        return isReadHireAdvantage;
    }

    public void setIsReadHireAdvantage(Integer isReadHireAdvantage) {
        this.isReadHireAdvantage = isReadHireAdvantage;
    }

}
