/*
 * Names one car accessory together with a checked flag, which stays false until setChecked is
 * called.
 */
package com.galnemex.frame.model.bean;

import java.io.Serializable;

/**
 * 车辆附件 (导航仪, USB ...)
 */
public class CarAttachment implements Serializable {
	private String name;
	private boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
