/*
 * Holds the car detail response: the car, the owner, the airport rent plan, pictures, comment
 * score, count and list, the rent calendar and the server timestamp. getMonthCell turns each
 * calendar entry into a display cell, and it measures "today" against getServerTime. getServerTime
 * falls back to the device clock when serverDate is not positive.
 */
package com.galnemex.frame.model.bean;

import com.squareup.timessquare.MonthCellDescriptor;

import java.util.ArrayList;

public final class CarInfoDetail {
    private CarInfo car;
    private User member;

    private AirportCar carRentPlan;
    private ArrayList<CarPic> imageList;

    private Integer commentScore;
    private Integer commentNum;
    private ArrayList<AppraiseForCar> commentList;

    private ArrayList<DayCellDesc> carRentCalendar;

    private long serverDate;

    /**
     * Copies references only, so both instances then share the same CarInfo and lists. A null
     * argument throws NullPointerException.
     */
    public void copyFullFrom(CarInfoDetail detail) throws NullPointerException {
        if (detail == null) throw new NullPointerException();
        this.car = detail.car;
        this.imageList = detail.imageList;
        this.commentList = detail.commentList;
        this.commentScore = detail.commentScore;
        this.commentNum = detail.commentNum;
        this.member = detail.member;
        this.carRentPlan = detail.carRentPlan;
        this.carRentCalendar = detail.carRentCalendar;
        this.serverDate = detail.serverDate;
    }

    public void copyJsonFiled(CarInfoDetail detail) throws NullPointerException {
        if (detail == null) throw new NullPointerException();
        copyFullFrom(detail);
        reset();
    }

    public void reset() {
    }

    public CarInfo getCarInfo() {
        return car;
    }

    public AirportCar getAirportCar() {
        return carRentPlan;
    }

    public ArrayList<CarPic> getCarPicList() {
        return imageList;
    }

    public ArrayList<AppraiseForCar> getAppraiseList() {
        return commentList;
    }

    public int getAppraiseScore() {
        return commentScore != null ? commentScore : 0;
    }

    public int getAppraiseCount() {
        return commentNum != null ? commentNum : 0;
    }

    public User getUserInfo() {
        return member;
    }

    public ArrayList<MonthCellDescriptor> getMonthCell() {
        // Never returns null; a missing or empty calendar yields an empty list. The server time is
        // read once, so every cell is compared against the same "today".
        ArrayList<MonthCellDescriptor> dates = new ArrayList<MonthCellDescriptor>();
        if (carRentCalendar != null && !carRentCalendar.isEmpty()) {
            long server = getServerTime();
            for (DayCellDesc cell : carRentCalendar) {
                MonthCellDescriptor day = cell.toMonthCell(server);
                dates.add(day);
            }
        }
        return dates;
    }

    public long getServerTime() {
        // serverDate is a primitive left at 0 when the JSON omits it, and then the device clock is
        // used.
        return (serverDate > 0) ? serverDate : System.currentTimeMillis();
    }
}
