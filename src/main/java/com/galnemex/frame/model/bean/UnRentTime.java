/*
 * Holds a time span in which a car cannot be rented, with start and end timestamps set through the
 * constructor or the setters. Unset values read as 0 through the getters, while toString prints
 * them as null.
 */
package com.galnemex.frame.model.bean;

/**
 * 不可租时间Bean类
 * */
public class UnRentTime {
	/**
	 * 不可出租开始时间
	 * */
	private Long startTime;
	
	/**
	 * 不可出租结束时间
	 * */
	private Long endTime;
	
	public UnRentTime(){
		
	}
	
	/**
	 * Takes the values as given, without comparing start with end.
	 */
	public UnRentTime(long start, long end){
		startTime = start;
		endTime = end;
	}
	
	/**
	 * 设置不可出租开始时间
	 * */
	public void setUnRentStartTime(long start){
		this.startTime = start;
	}
	

	/**
	 * 设置不可出租结束时间
	 * */
	public void setUnRentEndTime(long end){
		this.endTime = end;
	}
	
	/**
	 * 获得不可出租开始时间
	 * */
	public long getUnRentStartTime(){
		// A null start, as after the no-argument constructor, reads as 0.
		return startTime == null? 0:startTime;
	}
	
	/**
	 * 获得不可出租结束时间
	 * */
	public long getUnRentEndTime(){
		// A null end reads as 0 as well.
		return endTime == null? 0:endTime;
	}

	@Override
	public String toString() {
		return "UnRentTime [startTime=" + startTime + ", endTime=" + endTime
				+ "]";
	}
}
