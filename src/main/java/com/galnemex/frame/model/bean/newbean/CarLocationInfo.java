/*
 * Keeps the car's current coordinates, the handover address and the owner-side coordinates for an
 * order. copyJsonFileds overwrites all five fields from another instance. Each coordinate getter
 * turns a missing value into 0.0, so callers never unbox a null.
 */
package com.galnemex.frame.model.bean.newbean;

import java.io.Serializable;

/**
 * 车辆位置等信息
 */
public class CarLocationInfo implements Serializable {
    /** 车辆当前经度 */
    private Double currentLongitude;
    /** 车辆当前纬度 */
    private Double currentLatitude;
    /** 用车地址 */
    private String dealAddr;
    /** 出租方经度 */
    private Double longitude;
    /** 出租方纬度 */
    private Double latitude;

    /**
     * 全部字段进行拷贝
     * @param data
     */
    private void copyFullFrom(CarLocationInfo data) throws NullPointerException {
        // A null source throws with a message before anything is overwritten, and copyJsonFileds
        // passes that exception on to its caller.
        if(data == null) throw new NullPointerException("CarLocationInfo is null");

        this.currentLongitude = data.currentLongitude;
        this.currentLatitude = data.currentLatitude;
        this.latitude = data.latitude;
        this.longitude = data.longitude;
        this.dealAddr = data.dealAddr;
    }

    public void copyJsonFileds(CarLocationInfo data) {
        copyFullFrom(data);
    }

    /**
     * 车辆当前纬度
     */
    public double getCarCurrentLat() {
        // 0.0 stands in for a missing value, so a caller cannot tell it apart from a real zero
        // coordinate.
        return currentLatitude == null ? 0.0 : currentLatitude;
    }

    /**
     * 车辆当前经度
     */
    public double getCarCurrentLon() {
        return currentLongitude == null ? 0.0 : currentLongitude;
    }


    public String getObtainCarAddrs() {
        // Returned as stored, so it may be null.
        return dealAddr;
    }

    public double getLongitude() {
        return longitude == null ? 0.0 : longitude;
    }

    public double getLatitude() {
        return latitude == null ? 0.0 : latitude;
    }

    @Override
    public String toString() {
        return "CarLocationInfo [currentLongitude=" + currentLongitude
                + ", currentLatitude=" + currentLatitude + ", dealAddr="
                + dealAddr + ", longitude=" + longitude + ", latitude="
                + latitude + "]";
    }
}
