package com.galnemex.frame.dao;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table DB_CAR_BRAND.
 */
public class DbCarBrand {

    private Long id;
    private String name;
    private String header;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<DbCarSer> series;


    public DbCarBrand() {
    }

    public DbCarBrand(Long id) {
        this.id = id;
    }

    public DbCarBrand(Long id, String name, String header) {
        this.id = id;
        this.name = name;
        this.header = header;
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

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DbCarSer> getSeries() {
        if (series == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbCarSerDao targetDao = daoSession.getDbCarSerDao();
            List<DbCarSer> seriesNew = targetDao._queryDbCarBrand_Series(id);
            synchronized (this) {
                if(series == null) {
                    series = seriesNew;
                }
            }
        }
        return series;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSeries() {
        series = null;
    }

}
