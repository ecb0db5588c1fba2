/*
 * Plain data holder for one area row: a code, province, city and district names, coordinates and
 * list-display fields. Every field is a reference or boxed type, so any of them, code included,
 * can be null. The no-arg and code-only constructors leave the rest null.
 */
package com.galnemex.frame.dao;

/**
 * Entity mapped to table DB_AREA.
 */
public class DbArea {

    /**
     * This is the only value set by the one-argument constructor; nothing here checks that it is
     * present.
     */
    private String code;
    private String province;
    private String city;
    private String district;
    /**
     * Boxed Double, so a missing coordinate is null rather than 0.
     */
    private Double lon;
    private Double lat;
    private String type_code;
    /**
     * rate, list_flag and is_hot are boxed too; unboxing a null one into float, int or boolean
     * throws NullPointerException.
     */
    private Float rate;
    private Integer list_flag;
    private String header;
    private Boolean is_hot;


    public DbArea() {
    }

    public DbArea(String code) {
        this.code = code;
    }

    /**
     * Arguments follow field order, with lon before lat; swapping them stores wrong coordinates
     * without any error.
     */
    public DbArea(String code, String province, String city, String district, Double lon, Double lat, String type_code, Float rate, Integer list_flag, String header, Boolean is_hot) {
        this.code = code;
        this.province = province;
        this.city = city;
        this.district = district;
        this.lon = lon;
        this.lat = lat;
        this.type_code = type_code;
        this.rate = rate;
        this.list_flag = list_flag;
        this.header = header;
        this.is_hot = is_hot;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getType_code() {
        return type_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public Float getRate() {
        return rate;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }

    public Integer getList_flag() {
        return list_flag;
    }

    public void setList_flag(Integer list_flag) {
        this.list_flag = list_flag;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public Boolean getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(Boolean is_hot) {
        this.is_hot = is_hot;
    }


}
