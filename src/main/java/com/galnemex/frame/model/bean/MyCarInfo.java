/*
 * Groups a car's basic info, its summary data and its picture list into one serializable object.
 * Each part is set and read on its own, and any part left unset reads as null.
 */
package com.galnemex.frame.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCarInfo implements Serializable {
	private CarInfo car;
	private CarDataInfo data;
	private ArrayList<CarPic> imageList;
	
	public MyCarInfo() {
		
	}
	
	public CarInfo getCar() {
		return car;
	}

	public ArrayList<CarPic> getCarImageList(){
		return imageList;
	}
	
	public CarDataInfo getCarSummaryInfo(){
		return data;
	}
	
	public void setCarInfo(CarInfo carInfo){
		this.car = carInfo;
	}
	
	public void setImageList(ArrayList<CarPic> carPicList){
		this.imageList = carPicList;
	}
	
	public void setCarDataInfo(CarDataInfo dataInfo) {
		this.data = dataInfo;
	}
}
