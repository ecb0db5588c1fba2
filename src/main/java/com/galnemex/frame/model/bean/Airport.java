/*
 * Airport record that keeps each field as a nullable wrapper and gives primitive getters that turn
 * null into 0, so callers never unbox null. It keeps two coordinate pairs, a plain one and a Baidu
 * one, and its copy methods fill all of them from another instance in place.
 */
package com.galnemex.frame.model.bean;

import java.io.Serializable;

/** 机场实体OK **/
public class Airport implements Serializable{
	private Long id;
	private Double latitude;
	private Double longitude;
	private String cityName;
	private Double latitudeBaidu;
	private Double longitudeBaidu;
	private String airportName;
	/** 地址 */
	private String parkAddr;
	private Integer seriesId;

	/**
	 * Overwrites every field of this instance with the source's values, nulls included; a null
	 * source throws NullPointerException before any field changes.
	 */
	public void copyFullFrom(Airport data) throws NullPointerException{
		if(data == null) throw new NullPointerException();
		this.id = data.id;
		this.cityName = data.cityName; 
		this.airportName = data.airportName;
		this.parkAddr = data.parkAddr;
		this.seriesId = data.seriesId;
		this.latitude = data.latitude;
		this.longitude = data.longitude;
		this.latitudeBaidu = data.latitudeBaidu;
		this.longitudeBaidu = data.longitudeBaidu;
	}
	
	/**
	 * Does the same full copy as copyFullFrom; AirportCar overloads this name with its own
	 * parameter type.
	 */
	public void copyJsonFiled(Airport data) throws NullPointerException {
		if (data == null) { throw new NullPointerException(); }
		copyFullFrom(data);
	}

	/**
	 * Narrows the Long id to int with intValue, so ids above Integer.MAX_VALUE lose their high
	 * bits.
	 */
	public int getId() {
		return id == null ? 0 : id.intValue();
	}

	public String getCityName() {
		return cityName;
	}

	public String getAirportName() {
		return airportName;
	}

	public String getParkAddr() {
		return parkAddr;
	}

	public int getSeriesId() {
		return seriesId == null ? 0 : seriesId;
	}

	public double getLongitude() {
		return longitude == null ? 0 : longitude;
	}

	public double getLatitude() {
		return latitude == null ? 0 : latitude;
	}

	public double getLongitudeBaidu() {
		return longitudeBaidu == null ? 0 : longitudeBaidu;
	}

	public double getLatitudeBaidu() {
		return latitudeBaidu == null ? 0 : latitudeBaidu;
	}
	
	@Override
	public String toString() {
		return "Airport [id=" + id + ", cityName=" + cityName
				+ ", airportName=" + airportName + ", parkAddr=" + parkAddr
				+ ", seriesId=" + seriesId + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", longitudeBaidu="
				+ longitudeBaidu + ", latitudeBaidu=" + latitudeBaidu + "]";
	};
}
