/*
 * Holds one car listing, filled from JSON into nullable wrapper fields, and builds form parameters
 * for three requests: first-step details, rent prices and return location. Yes/no attributes (usb,
 * navigator, isRent, gearboxType) are stored as integer codes and read through boolean accessors.
 * In these accessors a null field either becomes a default value or causes an unboxing exception
 * that is caught. Money is stored multiplied by 100 relative to the values the UI shows.
 * setDayRentPrice scales and clamps the day price, the hour and week prices are recomputed from it
 * each time they are read, and the getUI price getters divide by 100 again.
 */
package com.galnemex.frame.model.bean;

import android.text.TextUtils;

import com.galnemex.frame.Frame;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.R;
import com.galnemex.frame.model.base.Base;
import com.galnemex.frame.types.MapType;
import com.galnemex.frame.utils.FrameHelp;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class CarInfo extends Base {
    private Long memberId;
    private Integer merId;
    private String brand;
    private String model;
    private Double longitude;
    private Double latitude;
    private String dealAddr;
    private Integer hourRent;
    private Integer dayRent;
    private Integer weekRent;
    /**
     * Read by getUIMileage as an index into the driving_distance string array, not as a distance.
     */
    private Integer mileage;
    private Integer loadNum;
    private Long drvRegDate;
    private String licenseNum;
    /**
     * Read by getUIOutputVolume as an index into the output_volume string array.
     */
    private Integer displacement;
    /**
     * Read by getMapType: 0 means Baidu; any other value, or null, means GaoDe.
     */
    private Integer mapType;
    private Integer navigator;
    private Integer usb;
    private Integer gearboxType;
    private String desc;
    private Integer isRent;
    private Integer isCollected;
    private Integer stateId;
    private Integer isFixHardware;
    private String city;
    private String cityName;
    private Integer insuranceType;
    /**
     * isHadAirportPlan treats only the value 2 as having an airport plan.
     */
    private Integer haveRentPlan;

    /**
     * getUnRentBeginTime and getUnRentEndTime return 0 when these are null.
     */
    private Long unRentBeginTime;
    private Long unRentEndTime;
    private Long unRentBeginTime_1;
    private Long unRentEndTime_1;
    private Integer rentTimeType;
    private Long unRentDateType;

    /**
     * The id is sent only when getId() is positive, so a car that has no id yet is submitted
     * without one. Flags go as "1"/"0" strings, and gearboxType goes as "0" for automatic. If an
     * exception occurs, the partly filled request is still returned.
     */
    public RequestParams genFirstStepJSON() {
        RequestParams request = new RequestParams();
        try {
            if (getId() > 0) {
                request.put("id", String.valueOf(getId()));
            }
            request.put("brand", brand);
            request.put("model", model);
            request.put("gearboxType", getGearboxType());
            request.put("displacement", String.valueOf(displacement));
            request.put("mileage", String.valueOf(mileage));
            request.put("navigator", getNavigator());
            request.put("USB", getUSB());
            request.put("desc", desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Sends the stored values, which are multiplied by 100. hourRent and weekRent hold whatever
     * getTimeRentPrice/getWeekRentPrice last wrote, or the loaded value. Any exception makes this
     * return null, so callers must check for null.
     */
    public RequestParams genSetRentCarPriceJson() {
        RequestParams request = null;
        try {
            request = new RequestParams();
            request.put("id", String.valueOf(getId()));
            request.put("hourRent", String.valueOf(hourRent));
            request.put("dayRent", String.valueOf(dayRent));
            request.put("weekRent", String.valueOf(weekRent));
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    public RequestParams genSetRevertCarPlaceJson() {
        RequestParams request = null;
        try {
            request = new RequestParams();
            request.put("id", String.valueOf(getId()));
            request.put("longitude", String.valueOf(longitude));
            request.put("latitude", String.valueOf(latitude));
            // The map type sent is always GaoDe's ordinal, whatever the mapType field holds.
            request.put("mapType", String.valueOf(MapType.eGaoDeMap.ordinal()));
            request.put("dealAddr", dealAddr);
            request.put("cityName", cityName);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * Copies only the fields assigned below; for example model, navigator, the coordinates and
     * licenseNum keep this object's values. A null argument throws NullPointerException.
     */
    public void copyFullFrom(CarInfo info) throws NullPointerException {
        if (info == null) throw new NullPointerException();
        this.id = info.id;
        this.usb = info.usb;
        this.brand = info.brand;
        this.drvRegDate = info.drvRegDate;
        this.city = info.city;
        this.dayRent = info.dayRent;
        this.dealAddr = info.dealAddr;
        this.desc = info.desc;
        this.displacement = info.displacement;
        this.gearboxType = info.gearboxType;
        this.hourRent = info.hourRent;
        this.isFixHardware = info.isFixHardware;
        this.isRent = info.isRent;
        this.isCollected = info.isCollected;
        this.cityName =info.cityName;
        this.insuranceType=info.insuranceType;
        this.haveRentPlan = info.haveRentPlan;
        this.merId=info.merId;
    }

    public void copyJsonFiled(CarInfo info) throws NullPointerException {
        if (info == null) throw new NullPointerException();
        copyFullFrom(info);
        reset();
    }

    public void reset() {
    }

    public boolean isMerchant() {
        return this.merId != null && this.merId > 0;
    }

    public boolean isHadAirportPlan() {
        return this.haveRentPlan != null && this.haveRentPlan == 2;
    }

    public boolean isHasFollowed(){
        return this.isCollected != null && this.isCollected == 1;
    }
    public void setHasUSB(boolean isHasUSB) {
        this.usb = (isHasUSB ? 1 : 0);
    }

    /**
     * If usb is null, comparing it unboxes and throws NullPointerException; the catch turns that
     * into false. isHasNavigator and isCarRent work the same way.
     */
    public boolean isHasUSB() {
        try {
            return usb == 1;
        } catch (Exception e) {
            return false;
        }
    }

    private String getUSB() {
        return isHasUSB() ? String.valueOf(1) : String.valueOf(0);
    }

    public void setHasNavigator(boolean isHasNavigator) {
        this.navigator = (isHasNavigator ? 1 : 0);
    }

    private String getNavigator() {
        return isHasNavigator() ? String.valueOf(1) : String.valueOf(0);
    }

    public boolean isHasNavigator() {
        try {
            return navigator == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null gearboxType makes the comparison throw, and the catch counts it as automatic. 0 is
     * automatic; any other value is manual.
     */
    public boolean isAutoGearbox() {
        try {
            return gearboxType == 0;
        } catch (Exception e) {
            return true;
        }
    }

    public String getUIGearbox() {
        // Returns the Chinese labels for automatic and manual.
        return isAutoGearbox() ? "自动" : "手动";
    }

    private String getGearboxType() {
        return isAutoGearbox() ? String.valueOf(0) : String.valueOf(1);
    }

    public void setGearboxType(boolean isAutoGearbox) {
        this.gearboxType = (isAutoGearbox ? 0 : 1);
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getMileage() {
        return mileage != null ? mileage : 0;
    }

    public String getUIMileage() {
        try {
            String[] infos = Frame.getInstance().getAppContext().getResources().getStringArray(R.array.driving_distance);
            // If the index is outside the array, or resource lookup fails, the method falls
            // through to return "".
            return infos[getMileage()];
        } catch (Exception e) {
        }
        return "";
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getOutputVolume() {
        return displacement != null ? displacement : 0;
    }

    public String getUIOutputVolume() {
        String[] infos = Frame.getInstance().getAppContext().getResources().getStringArray(R.array.output_volume);
        // There is no catch here, so an index outside output_volume throws
        // ArrayIndexOutOfBoundsException.
        return infos[getOutputVolume()];
    }

    public void setOutputVolume(int outputVolume) {
        this.displacement = outputVolume;
    }

    public double getLongitude() {
        return longitude != null ? longitude : 0;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude != null ? latitude : 0;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void resetRentPrice() {
        hourRent = weekRent = dayRent = 0;
    }

    /**
     * rent and suggestPrice are in UI units and are scaled by 100 first. Example with suggestPrice
     * 151: rent 40 gives 4000 ≤ 7550, so the price becomes the half price rounded down to a
     * multiple of 100, which is 7500. Rent 400 gives 40000 ≥ 30200, so it becomes 30200. Rent 100
     * is stored as 10000.
     */
    public void setDayRentPrice(int rent, int suggestPrice) {
        rent *= 100;
        suggestPrice *= 100;
        if (rent <= (suggestPrice * 0.5)) {
            dayRent = (((int) (suggestPrice * 0.5)) / 100) * 100;
        } else if (rent >= suggestPrice * 2) {
            dayRent = suggestPrice * 2;
        } else {
            dayRent = rent;
        }
    }

    public boolean isReachMaxPrice(int suggestPrice) {
        return getDayRentPrice() >= ((suggestPrice * 100) * 2);
    }

    public boolean isReachMinPrice(int suggestPrice) {
        // Uses ≤ half the suggestion, so a price clamped by setDayRentPrice counts as the minimum.
        // Example: suggestPrice 151 stores 7500, and 7500 ≤ 7550 is true.
        return getDayRentPrice() <= (suggestPrice * 100 * 0.5);
    }

    public int getDayRentPrice() {
        return dayRent != null ? dayRent : 0;
    }

    public int getUIDayPrice() {
        return getDayRentPrice() / 100;
    }

    /**
     * Overwrites hourRent with a tenth of the day price, truncated. Example: day 15000 gives hour
     * 1500, shown as 15. genSetRentCarPriceJson sends this derived value only if this getter ran
     * first.
     */
    public int getTimeRentPrice() {
        hourRent = getDayRentPrice() / 10;
        return hourRent;
    }

    public int getUITimePrice() {
        return getTimeRentPrice() / 100;
    }

    public int getUIWeekPrice() {
        return getWeekRentPrice() / 100;
    }

    public int getWeekRentPrice() {
        // Overwrites weekRent with six day prices. Example: day 15000 gives 90000, shown as 900.
        weekRent = getDayRentPrice() * 6;
        return weekRent;
    }

    public MapType getMapType() {
        return mapType != null ? (mapType == 0 ? MapType.eBaiDuMap : MapType.eGaoDeMap) : MapType.eGaoDeMap;
    }

    public String getRevertCarAddrs() {
        return this.dealAddr;
    }

    public void setRevertCarAddrs(String addrs) {
        this.dealAddr = addrs;
    }

    public String getCarDesc() {
        return desc;
    }

    public void setCarDesc(String desc) {
        this.desc = desc;
    }

    public String getUIAttachment() {
        // Each label is followed by a space, so a non-empty result ends with a trailing space.
        StringBuffer sb = new StringBuffer();
        if (isHasNavigator()) sb.append("导航仪").append(" ");
        if (isHasUSB()) sb.append("USB").append(" ");
        return sb.toString();
    }

    public ArrayList<CarAttachment> getCarAttachments() {
        // Returns an empty list when the car has neither attachment. Each entry is pre-checked.
        ArrayList<CarAttachment> attachments = new ArrayList<CarAttachment>();
        if (isHasNavigator()) {
            CarAttachment attachment = new CarAttachment();
            attachment.setChecked(true);
            attachment.setName("导航仪");
            attachments.add(attachment);
        }
        if (isHasUSB()) {
            CarAttachment attachment = new CarAttachment();
            attachment.setChecked(true);
            attachment.setName("USB");
            attachments.add(attachment);
        }
        return attachments;
    }

    public boolean isFixHardware() {
        try {
            return isFixHardware != null && isFixHardware == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public int getSeatCount() {
        return loadNum != null ? loadNum : 0;
    }

    public String getCarAge() {
        // Returns "" when there is no registration date; otherwise FrameHelp.getDevRegAge formats
        // it.
        return drvRegDate == null ? "" : FrameHelp.getDevRegAge(drvRegDate);
    }

    // Masked plate: first two characters, "****", then the seventh character
    public String getCarPlate() {
        // Plates shorter than seven characters give ""; characters after the seventh are not
        // shown. Example: "AB12345" becomes "AB****5".
        if (licenseNum == null || licenseNum.length() < 7) {
            return "";
        }
        String prefix = licenseNum.substring(0, 2);
        String suffix = licenseNum.substring(6, 7);
        return prefix + "****" + suffix;
    }

    public String getMyCarPlate() {
        // Returns the plate unmasked, unlike getCarPlate.
        return this.licenseNum;
    }

    public String getAddrs() {
        return this.city;
    }

    public boolean isCarRent() {
        try {
            return isRent == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public void setIsCarRent(boolean isRent) {
        this.isRent = (isRent ? 1 : 0);
    }

    public boolean isCancelRent() {
        // All four must hold. The hour price is derived from the day price, so a stored day price
        // under 10 gives hour 0 and false. The call also rewrites hourRent. A coordinate of
        // exactly 0 counts as unset.
        return getTimeRentPrice() > 0 && getLatitude() != 0 && getLongitude() != 0 && !TextUtils.isEmpty(getRevertCarAddrs());
    }

    public boolean isSelfCar() {
        try {
            // Compares the owner's memberId with GlobalInfo's current user id. A missing memberId,
            // or an exception, gives false.
            return (memberId != null) && (memberId.longValue() == GlobalInfo.getInstance().getUserId());
        } catch (Exception e) {
            return false;
        }
    }

    public int getStateId() {
        // A missing state is reported as -1, so callers can tell it apart from a real state 0.
        return stateId == null ? -1 : stateId;
    }

    public Long getUnRentBeginTime () {
        return this.unRentBeginTime == null ? 0 : this.unRentBeginTime;
    }
    public void setUnRentBeginTime(Long rentBeginTime) {
        this.unRentBeginTime = rentBeginTime;
    }
    public Long getUnRentEndTime() {
        return this.unRentEndTime == null ? 0 : this.unRentEndTime;
    }

    public void setUnRentEndTime(Long unRentEndTime) {
        this.unRentEndTime = unRentEndTime;
    }



    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getInsuranceType(){
        return this.insuranceType==null?0:this.insuranceType;
    }

    @Override
    public String toString() {
        return "CarInfo [memberId=" + memberId + ", brand=" + brand + ", model=" + model + ", longitude=" + longitude
                + ", latitude=" + latitude + ", dealAddr=" + dealAddr + ", hourRent=" + hourRent + ", dayRent="
                + dayRent + ", weekRent=" + weekRent + ", mileage=" + mileage + ", loadNum=" + loadNum + ", drvRegDate="
                + drvRegDate + ", licenseNum=" + licenseNum + ", displacement=" + displacement + ", mapType=" + mapType
                + ", navigator=" + navigator + ", usb=" + usb + ", gearboxType=" + gearboxType + ", desc=" + desc
                + ", isRent=" + isRent + ", stateId=" + stateId + "]";
    }

}
