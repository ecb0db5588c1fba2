/*
 * Maps DbUser objects to the DB_USER SQLite table for greenDAO's AbstractDao, using a Long id as
 * key. createTable and dropTable run the DDL; bindValues copies the fifteen fields into an insert
 * or update statement, and readKey plus the two readEntity methods rebuild fields from a cursor
 * row. All of these address columns purely by position: column n in Properties and createTable is
 * read at cursor offset+n and bound at parameter n+1, so adding or reordering a field means
 * changing every one of them together. No column is declared NOT NULL, and each field maps NULL to
 * Java null in both directions.
 */
package com.galnemex.frame.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DB_USER".
*/
public class DbUserDao extends AbstractDao<DbUser, Long> {

    public static final String TABLENAME = "DB_USER";

    /**
     * Properties of entity DbUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key; ordinals 0 to 14 double as the cursor
         * column offsets used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property Surname = new Property(2, String.class, "surname", false, "SURNAME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * RegDate, DrvGetTime and Birthday are Long values kept in INTEGER columns; nothing here
         * converts them, so their unit is whatever the caller stores.
         */
        public final static Property RegDate = new Property(4, Long.class, "regDate", false, "REG_DATE");
        public final static Property DrvGetTime = new Property(5, Long.class, "drvGetTime", false, "DRV_GET_TIME");
        public final static Property Photo = new Property(6, String.class, "photo", false, "PHOTO");
        /**
         * The Integer properties from here on live in INTEGER columns and are written with
         * bindLong, which widens the int to long.
         */
        public final static Property Certificate = new Property(7, Integer.class, "certificate", false, "CERTIFICATE");
        public final static Property CarNum = new Property(8, Integer.class, "carNum", false, "CAR_NUM");
        public final static Property DrvType = new Property(9, Integer.class, "drvType", false, "DRV_TYPE");
        public final static Property OwnerCert = new Property(10, Integer.class, "ownerCert", false, "OWNER_CERT");
        public final static Property RenterCert = new Property(11, Integer.class, "renterCert", false, "RENTER_CERT");
        public final static Property CurrentCarState = new Property(12, Integer.class, "currentCarState", false, "CURRENT_CAR_STATE");
        public final static Property Sex = new Property(13, Integer.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(14, Long.class, "birthday", false, "BIRTHDAY");
    };


    public DbUserDao(DaoConfig config) {
        super(config);
    }
    
    public DbUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists toggles IF NOT EXISTS, so a second call on an existing table does not raise
        // an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DB_USER' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'PHONE' TEXT ," + // 1: phone
                "'SURNAME' TEXT ," + // 2: surname
                "'NAME' TEXT ," + // 3: name
                "'REG_DATE' INTEGER ," + // 4: regDate
                "'DRV_GET_TIME' INTEGER ," + // 5: drvGetTime
                "'PHOTO' TEXT ," + // 6: photo
                "'CERTIFICATE' INTEGER ," + // 7: certificate
                "'CAR_NUM' INTEGER ," + // 8: carNum
                "'DRV_TYPE' INTEGER ," + // 9: drvType
                "'OWNER_CERT' INTEGER ," + // 10: ownerCert
                "'RENTER_CERT' INTEGER ," + // 11: renterCert
                "'CURRENT_CAR_STATE' INTEGER ," + // 12: currentCarState
                "'SEX' INTEGER ," + // 13: sex
                "'BIRTHDAY' INTEGER);"); // 14: birthday
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DB_USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DbUser entity) {
        // Each null field below is skipped rather than bound, so clearing first is what turns it
        // into NULL instead of a value left from an earlier binding of this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving parameter 1 unbound for a new user lets SQLite pick the row id for the
            // INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        String surname = entity.getSurname();
        if (surname != null) {
            stmt.bindString(3, surname);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Long regDate = entity.getRegDate();
        if (regDate != null) {
            stmt.bindLong(5, regDate);
        }
 
        Long drvGetTime = entity.getDrvGetTime();
        if (drvGetTime != null) {
            stmt.bindLong(6, drvGetTime);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(7, photo);
        }
 
        Integer certificate = entity.getCertificate();
        if (certificate != null) {
            // Example of the index rule: certificate is property 7, so it binds at parameter 8,
            // just as sex, property 13, binds at 14.
            stmt.bindLong(8, certificate);
        }
 
        Integer carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindLong(9, carNum);
        }
 
        Integer drvType = entity.getDrvType();
        if (drvType != null) {
            stmt.bindLong(10, drvType);
        }
 
        Integer ownerCert = entity.getOwnerCert();
        if (ownerCert != null) {
            stmt.bindLong(11, ownerCert);
        }
 
        Integer renterCert = entity.getRenterCert();
        if (renterCert != null) {
            stmt.bindLong(12, renterCert);
        }
 
        Integer currentCarState = entity.getCurrentCarState();
        if (currentCarState != null) {
            stmt.bindLong(13, currentCarState);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(14, sex);
        }
 
        Long birthday = entity.getBirthday();
        if (birthday != null) {
            // birthday is the last column, parameter 15; another field would need parameter 16 and
            // a matching column in createTable, Properties and both readEntity methods.
            stmt.bindLong(15, birthday);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset+0; NULL becomes null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbUser readEntity(Cursor cursor, int offset) {
        // Builds a new DbUser by passing the fifteen columns to its constructor in column order;
        // every column goes through isNull first, so NULL stays null instead of being read as a
        // number or string.
        DbUser entity = new DbUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // surname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // regDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // drvGetTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // photo
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // certificate
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // carNum
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // drvType
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // ownerCert
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // renterCert
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // currentCarState
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // sex
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // birthday
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbUser entity, int offset) {
        // Fills an existing entity field by field, overwriting every field including those now
        // NULL, so the caller's instance is refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSurname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRegDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDrvGetTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPhoto(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCertificate(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCarNum(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDrvType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setOwnerCert(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRenterCert(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCurrentCarState(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSex(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setBirthday(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DbUser entity, long rowId) {
        // rowId from the insert equals the INTEGER PRIMARY KEY value, so the entity now carries
        // the id it was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DbUser entity) {
        // Returns null for a null entity instead of throwing, and also for an entity that has
        // never been inserted.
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
    
}
