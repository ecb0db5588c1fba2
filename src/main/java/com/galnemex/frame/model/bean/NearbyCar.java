/*
 * Wraps the list of nearby cars shown on the map and keeps that list from ever being null.
 */
package com.galnemex.frame.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 附近的车辆 (地图模式)
 */
public class NearbyCar implements Serializable {
	private ArrayList<Car> cars = new ArrayList<Car>();

	public ArrayList<Car> getCars() {
		return cars;
	}

	public void setCars(ArrayList<Car> cars) {
		// A null argument is replaced by an empty list, so isHasData and callers of getCars never
		// see null.
		this.cars = cars == null ? new ArrayList<Car>() : cars;
	}

	public boolean isHasData() {
		return !cars.isEmpty();
	}
}
