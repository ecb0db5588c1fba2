/*
 * Extends the airport record with a car id, a pickup time window stored as Long timestamps, and an
 * address id. Null values read as 0 in the numeric getters and as an empty string in the display
 * formatters, which pass the timestamps to DateTime. copyJsonFiled copies the inherited airport
 * fields first and then these four, and isValid relies on both sets.
 */
package com.galnemex.frame.model.bean;

import android.text.TextUtils;

import com.galnemex.frame.utils.DateTime;

/** 机场车辆实体OK **/
public class AirportCar extends Airport {
	
	private Long carId;
	/** 开始接机时间 */
	private Long beginDate;
	/** 结束接机时间 */
	private Long endDate;
	/**机场地点 ID*/
	private Integer dealAddrId;
	
	
	/**
	 * This is a private overload, not an override: it runs Airport's copy for the inherited fields
	 * and then copies the four fields of this class.
	 */
	private void copyFullFrom(AirportCar data) throws NullPointerException{
		if(data == null) throw new NullPointerException();
		super.copyFullFrom(data);
		this.carId = data.carId;
		this.beginDate = data.beginDate;
		this.endDate = data.endDate;
		this.dealAddrId = data.dealAddrId;
	}
	
	public void copyJsonFiled(AirportCar data) throws NullPointerException {
		if (data == null) { throw new NullPointerException(); }
		copyFullFrom(data);
	}
	/** 是否是有效数据 否-标识该记录在这段时间是无效时间段 */
	public boolean isValid() {
		// A window with a missing or zero start or end, or an empty park address, counts as
		// invalid; for example, a null beginDate makes getStartTime return 0, so this returns
		// false.
		return this.getStartTime()>0 && this.getEndTime()>0 && !TextUtils.isEmpty(this.getParkAddr());
	}

	public int getAirportId() {
		return dealAddrId == null ? 0 : dealAddrId;
	}
	
	public long getCarId() {
		return carId == null ? 0 : (long) (carId);
	}

	public long getStartTime() {
		return beginDate == null ? 0 : (long) (beginDate);
	}

	public long getEndTime() {
		return endDate == null ? 0 : (long) (endDate);
	}

	public String getUiStartTime() {
		return beginDate == null ? "" : new DateTime(beginDate).getStringDate("MM/dd HH:mm");
	}
	
	public String getUiYMDStartTime() {
		return beginDate == null ? "" : new DateTime(beginDate).getStringDate("yyyy/MM/dd HH:mm");
	}
	
	public String getUiYMDEndTime() {
		return endDate == null ? "" : new DateTime(endDate).getStringDate("yyyy/MM/dd HH:mm");
	}
	
	public String getUiEndTime() {
		return endDate == null ? "" : new DateTime(endDate).getStringDate("MM/dd HH:mm");
	}

	/**
	 * Needs both ends; if either is null the whole range is blank rather than half shown. It joins
	 * the two month/day strings with "~", so a start of 03/05 and an end of 03/07 give
	 * "03/05~03/07".
	 */
	public String getUIStartToEndMD() {
		if (beginDate == null || endDate == null) return "";
		DateTime start = new DateTime(beginDate), end = new DateTime(endDate);
		return new StringBuilder().append(start.getStringDate("MM/dd")).append("~").append(end.getStringDate("MM/dd")).toString();
	}

	@Override
	public String toString() {
		return new StringBuilder().append(super.toString())
				.append("AirportCar [carId=").append(carId)
				.append(", beginDate=").append(beginDate)
				.append(", endDate=").append(endDate).append("]")
				.toString();
	}
	
	
}
