/*
 * Holds one user's profile as a serializable plain object with a getter and setter per field.
 * Every field uses a boxed type, so null can stand for a value that is unset. The getters return
 * the stored value unchanged, and the setters store what they are given with no checks or
 * defaults.
 */
package com.galnemex.frame.dao;

import java.io.Serializable;

/**
 * Serializable works because every field type is String, Long or Integer, each of which is itself
 * serializable.
 */
public class DbUser implements Serializable {

    /**
     * Boxed Long rather than long, so an instance built without an id has null here.
     */
    private Long id;
    private String phone;
    private String surname;
    private String name;
    /**
     * Stored as a Long, like drvGetTime and birthday; this class applies no unit or conversion to
     * them.
     */
    private Long regDate;
    private Long drvGetTime;
    private String photo;
    /**
     * The Integer fields from here to sex hold codes this class never interprets; any int, or
     * null, is accepted.
     */
    private Integer certificate;
    private Integer carNum;
    private Integer drvType;
    private Integer ownerCert;
    private Integer renterCert;
    private Integer currentCarState;
    private Integer sex;
    private Long birthday;

    /**
     * Leaves every field null.
     */
    public DbUser() {
    }

    /**
     * Sets only id; all other fields stay null until their setters are called.
     */
    public DbUser(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional, so swapping two of the same type, such as surname and name or
     * ownerCert and renterCert, compiles without error and stores the values in the wrong fields.
     */
    public DbUser(Long id, String phone, String surname, String name, Long regDate, Long drvGetTime, String photo, Integer certificate, Integer carNum, Integer drvType, Integer ownerCert, Integer renterCert, Integer currentCarState, Integer sex, Long birthday) {
        this.id = id;
        this.phone = phone;
        this.surname = surname;
        this.name = name;
        this.regDate = regDate;
        this.drvGetTime = drvGetTime;
        this.photo = photo;
        this.certificate = certificate;
        this.carNum = carNum;
        this.drvType = drvType;
        this.ownerCert = ownerCert;
        this.renterCert = renterCert;
        this.currentCarState = currentCarState;
        this.sex = sex;
        this.birthday = birthday;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getRegDate() {
        return regDate;
    }

    public void setRegDate(Long regDate) {
        this.regDate = regDate;
    }

    public Long getDrvGetTime() {
        return drvGetTime;
    }

    public void setDrvGetTime(Long drvGetTime) {
        this.drvGetTime = drvGetTime;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Integer getCertificate() {
        return certificate;
    }

    public void setCertificate(Integer certificate) {
        this.certificate = certificate;
    }

    public Integer getCarNum() {
        return carNum;
    }

    public void setCarNum(Integer carNum) {
        this.carNum = carNum;
    }

    public Integer getDrvType() {
        return drvType;
    }

    public void setDrvType(Integer drvType) {
        this.drvType = drvType;
    }

    public Integer getOwnerCert() {
        return ownerCert;
    }

    public void setOwnerCert(Integer ownerCert) {
        this.ownerCert = ownerCert;
    }

    public Integer getRenterCert() {
        return renterCert;
    }

    public void setRenterCert(Integer renterCert) {
        this.renterCert = renterCert;
    }

    public Integer getCurrentCarState() {
        return currentCarState;
    }

    public void setCurrentCarState(Integer currentCarState) {
        this.currentCarState = currentCarState;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

}
