/*
 * Holds one row of the DB_OPEN_CITY table as a serializable object; DbOpenCityDao builds it from a
 * cursor through the six-argument constructor and reads it back through the getters when it binds
 * insert and update statements.
 */
package com.galnemex.frame.dao;

import java.io.Serializable;

/**
 * Entity mapped to table DB_OPEN_CITY.
 */
public class DbOpenCity implements Serializable {

    /**
     * Null until the row is inserted; DbOpenCityDao.updateKeyAfterInsert then stores the SQLite
     * row id here.
     */
    private Long id;
    private String cityName;
    /**
     * Primitive, so an unset coordinate is 0.0 rather than null, which fits the NOT NULL REAL
     * columns the DAO creates for both coordinates.
     */
    private double latitude;
    private double longitude;
    private Integer enable;
    private String PY;


    public DbOpenCity() {
    }

    public DbOpenCity(Long id) {
        this.id = id;
    }

    public DbOpenCity(Long id, String cityName, double latitude, double longitude, Integer enable, String PY) {
        this.id = id;
        this.cityName = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.enable = enable;
        this.PY = PY;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public String getPY() {
        return PY;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }


}
