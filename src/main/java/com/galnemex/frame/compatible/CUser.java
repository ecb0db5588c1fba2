/*
 * Loads one row of the local user table by id into a serializable snapshot and exposes its columns
 * through getters. The constructor runs the query, hands the first row to updateFromCursor and
 * closes the cursor; nothing changes the fields afterwards.
 */
package com.galnemex.frame.compatible;

import android.database.Cursor;

import com.galnemex.frame.Frame;

import java.io.Serializable;

public class CUser implements Serializable{
	/**
	 * Stays -1, with every other field null, when no row matches the id or the cursor is null.
	 */
	private long id = -1;
	
	private Long drvGetTime;
	private String phone;
	private Integer currentCarState;
	private Long birthday;
	private Integer sex;
	private String photo;
	private Integer renterCert;
	private Integer ownerCert;
	private Integer drvType;
	private Integer carNum;

	private String surname;
	private Long regDate;

	public CUser(long id) {
		Cursor c = null;
		try {
			String strSql = "select * from user where id = " + id;
			c = Frame.getInstance().getDB().rawQuery(strSql, null);
			// The early return still runs the finally block, so the cursor is closed on every
			// path.
			if (c == null || !c.moveToFirst()) {
				return;
			}
			updateFromCursor(c);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private void updateFromCursor(Cursor c) {
		if (c != null) {
			// Columns are read in this order, and any failure, such as getColumnIndexOrThrow on a
			// missing column, is swallowed, so fields assigned before the failure keep their
			// values and later ones stay at their defaults.
			try {
				id = c.getLong(c.getColumnIndexOrThrow("id"));
				drvGetTime = c.getLong(c.getColumnIndexOrThrow("drvGetTime"));
				regDate = c.getLong(c.getColumnIndexOrThrow("regDate"));
				sex = c.getInt(c.getColumnIndexOrThrow("sex"));
				birthday = c.getLong(c.getColumnIndexOrThrow("birthday"));
				phone = c.getString(c.getColumnIndexOrThrow("phone"));
				surname = c.getString(c.getColumnIndexOrThrow("surname"));
				photo = c.getString(c.getColumnIndexOrThrow("photo"));
				ownerCert = c.getInt(c.getColumnIndexOrThrow("ownerCert"));
				renterCert = c.getInt(c.getColumnIndexOrThrow("renterCert"));
				drvType = c.getInt(c.getColumnIndexOrThrow("drvType"));
				carNum = c.getInt(c.getColumnIndexOrThrow("carNum"));
				currentCarState = c.getInt(c
						.getColumnIndexOrThrow("currentCarState"));
			} catch (Exception e) {

			}
		}
	}
	
	public Long getRegDate() {
		return regDate;
	}
	public Long getDrvGetTime() {
		return drvGetTime;
	}

	public long getId() {
		return id;
	}

	public Integer getHirerAuthentication() {
		return renterCert;
	}

	public Integer getRenterAuthentication() {
		return ownerCert;
	}
	public String getSurname() {
		return surname;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoto() {
		return photo;
	}

	public Integer getSex() {
		return sex;
	}

	public Long getBirthday() {
		return birthday;
	}

	public Integer getDrvType() {
		return drvType;
	}

	public Integer getCarNum() {
		return carNum;
	}

	public Integer getCurrentCarState() {
		return currentCarState;
	}

}
