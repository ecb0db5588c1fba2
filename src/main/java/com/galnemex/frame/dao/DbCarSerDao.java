/*
 * greenDAO mapping for DB_CAR_SER, laid out like the other DAOs here: Properties ordinals,
 * createTable columns, 1-based bind indexes and cursor offsets must stay aligned. Besides the
 * usual insert and read plumbing, it holds the query behind DbCarBrand.getSeries. That query is
 * built once per DAO under a lock, then copied per thread and run with the brand id as its only
 * parameter.
 */
package com.galnemex.frame.dao;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "DB_CAR_SER".
*/
public class DbCarSerDao extends AbstractDao<DbCarSer, Long> {

    public static final String TABLENAME = "DB_CAR_SER";

    /**
     * Properties of entity DbCarSer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * BRAND_ID is a plain INTEGER with no foreign-key constraint, so a series may reference a
         * brand id that has no row.
         */
        public final static Property BrandId = new Property(2, Long.class, "brandId", false, "BRAND_ID");
    };

    /**
     * Built lazily by _queryDbCarBrand_Series and reused afterwards; creation is guarded by this
     * DAO's monitor.
     */
    private Query<DbCarSer> dbCarBrand_SeriesQuery;


    public DbCarSerDao(DaoConfig config) {
        super(config);
    }
    
    public DbCarSerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS leaves an existing table untouched, even one whose columns differ.
        db.execSQL("CREATE TABLE " + constraint + "'DB_CAR_SER' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT ," + // 1: name
                "'BRAND_ID' INTEGER);"); // 2: brandId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DB_CAR_SER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DbCarSer entity) {
        // Without the clear, a null name or brandId would keep the value bound for the previous
        // row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long brandId = entity.getBrandId();
        if (brandId != null) {
            // brandId is ordinal 2, so it binds at index 3; bind indexes are ordinal + 1.
            stmt.bindLong(3, brandId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbCarSer readEntity(Cursor cursor, int offset) {
        // Constructor order id, name, brandId matches the columns at offset, offset+1 and
        // offset+2.
        DbCarSer entity = new DbCarSer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // brandId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbCarSer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrandId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DbCarSer entity, long rowId) {
        // The rowid equals the INTEGER PRIMARY KEY value, so the assigned key is stored back on
        // the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DbCarSer entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "series" to-many relationship of DbCarBrand. */
    public List<DbCarSer> _queryDbCarBrand_Series(Long brandId) {
        // The lock covers only lazy creation, so two threads calling at once still build the
        // shared query just once.
        synchronized (this) {
            if (dbCarBrand_SeriesQuery == null) {
                QueryBuilder<DbCarSer> queryBuilder = queryBuilder();
                // eq(null) only reserves a placeholder; the real brand id is filled in below as
                // parameter 0.
                queryBuilder.where(Properties.BrandId.eq(null));
                dbCarBrand_SeriesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for this thread, so setting the parameter here cannot
        // change another thread's query.
        Query<DbCarSer> query = dbCarBrand_SeriesQuery.forCurrentThread();
        query.setParameter(0, brandId);
        // For example, brandId 7 returns every DbCarSer whose BRAND_ID is 7, or an empty list;
        // null matches nothing, because SQL = NULL is never true.
        return query.list();
    }

}
