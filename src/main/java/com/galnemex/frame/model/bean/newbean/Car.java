/*
 * Carries one car's id, plate, brand, model and gearbox code for order screens. Its getters
 * replace a missing id with 0 and treat a missing gearbox code as automatic.
 */
package com.galnemex.frame.model.bean.newbean;

import java.io.Serializable;

public class Car implements Serializable {
	/** 车辆id */
	private Long id;
	/** 车牌 */
	private String licenseNum;
	/** 品牌 */
	private String brand;
	/** 型号 */
	private String model;
	/** 车辆变速器类型 0 自动 其他 手动 */
	private Integer gearboxType;

	public long getCarId() {
		// An unset id reads as 0.
		return id == null ? 0 : id;
	}

	/**
	 * 获取车牌
	 *
	 * @return
	 */
	public String getCarPlate() {
		return licenseNum;
	}

	/**
	 * 品牌加型号
	 *
	 * @return
	 */
	public String getCarBrand() {
		// Brand and model are joined with no separator, and a null part appears as the text null.
		return brand + model;
	}

	/**
	 * 车型
	 *
	 * @return
	 */
	public String getCarModel() {
		return model;
	}

	private int getGearBoxType() {
		return gearboxType == null ? 0 : gearboxType;
	}

	/**
	 * 是否自动挡
	 * @return true 自动挡 false 手动挡
	 */
	public boolean isAutoGearbox() {
		boolean result = true;
		try {
			// Only code 0 means automatic, and a null code also becomes 0. So 0 or null gives 自动
			// in getUIGearbox, while 2 gives 手动.
			result = getGearBoxType() == 0;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 显示自动挡或者手动挡
	 * @return
	 */
    public String getUIGearbox() {
        return isAutoGearbox() ? "自动" : "手动";
    }
	
    public void setId(Long id) {
        this.id = id;
    }

    public void setLicenseNum(String licenseNum) {
        this.licenseNum = licenseNum;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setGearboxType(Integer gearboxType) {
        this.gearboxType = gearboxType;
    }

    @Override
	public String toString() {
		return "Car ["
				+ "id=" + id + ", "
				+ "licenseNum=" + licenseNum + ", "
				+ "brand=" + brand + ", "
				+ "gearboxType=" + gearboxType  
				+ "]";
	}
}
