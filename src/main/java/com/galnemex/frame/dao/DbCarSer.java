/*
 * Car-series row of DB_CAR_SER, tied to a brand through brandId; DbCarBrand.getSeries loads these
 * by matching that id. Serializable, so the whole object can go through Java serialization.
 */
package com.galnemex.frame.dao;

import java.io.Serializable;

/**
 * Entity mapped to table DB_CAR_SER.
 */
public class DbCarSer implements Serializable {

    private Long id;
    private String name;
    /**
     * A null brandId never matches the brand lookup, which compares with SQL =, so such a series
     * is in no brand's list.
     */
    private Long brandId;


    public DbCarSer() {
    }

    public DbCarSer(Long id) {
        this.id = id;
    }

    public DbCarSer(Long id, String name, Long brandId) {
        this.id = id;
        this.name = name;
        this.brandId = brandId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }


}
