/*
 * Location record for DB_GPSINFO: place text fields, a coordinate pair, a selection counter and a
 * last-modified time. Coordinates and counter are primitives, so they default to 0 rather than
 * null, and isHasLanAndLon treats 0 as not set. GlobalInfo keeps one instance as its in-memory
 * current location, filled from stored preferences.
 */
package com.galnemex.frame.dao;

import java.io.Serializable;

/**
 * Entity mapped to table DB_GPSINFO.
 */
public class DbGPSInfo implements Serializable {

    private Long id;
    private String title;
    private String description;
    private String adCode;
    private String city;
    private String district;
    private String addr;
    /**
     * Primitive double matching the NOT NULL REAL column, so an unset value is 0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * int matching the NOT NULL SELECT_COUNT column; it starts at 0.
     */
    private int selectCount;
    /**
     * The DAO stores this as epoch milliseconds, and null becomes a NULL column.
     */
    private java.util.Date lastModifyDate;


    public DbGPSInfo() {
    }

    public DbGPSInfo(Long id) {
        this.id = id;
    }

    /**
     * Latitude comes before longitude here, the reverse of the argument order in
     * GlobalInfo.setGPSPoint.
     */
    public DbGPSInfo(Long id, String title, String description, String adCode, String city, String district, String addr, double latitude, double longitude, int selectCount, java.util.Date lastModifyDate) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.adCode = adCode;
        this.city = city;
        this.district = district;
        this.addr = addr;
        this.latitude = latitude;
        this.longitude = longitude;
        this.selectCount = selectCount;
        this.lastModifyDate = lastModifyDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public java.util.Date getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(java.util.Date lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    /** 经纬度都已设置 */
    public boolean isHasLanAndLon() {
        // Both must be non-zero; for example, latitude 31.2 with longitude 0 returns false.
        return latitude != 0D && longitude != 0D;
    }

}
