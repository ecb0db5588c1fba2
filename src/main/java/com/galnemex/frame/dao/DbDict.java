/*
 * Dictionary entry of DB_DICT: an id plus a category and a caption, all nullable, each copied by
 * the DAO to and from its matching column. Serializable, so the whole object can go through Java
 * serialization.
 */
package com.galnemex.frame.dao;

import java.io.Serializable;

/**
 * Entity mapped to table DB_DICT.
 */
public class DbDict implements Serializable {

    private Long id;
    private String category;
    private String caption;


    public DbDict() {
    }

    public DbDict(Long id) {
        this.id = id;
    }

    /**
     * Argument order id, category, caption matches the DAO's column order.
     */
    public DbDict(Long id, String category, String caption) {
        this.id = id;
        this.category = category;
        this.caption = caption;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }


}
