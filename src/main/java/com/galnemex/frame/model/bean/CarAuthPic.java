/*
 * Plain holder for one car certification image: the car id, the image name and an image type code
 * whose getter reads null as 0.
 */
package com.galnemex.frame.model.bean;

import java.io.Serializable;

/**
 * 汽车认证外观认证图片
 */
public class CarAuthPic implements Serializable {
    private Long carId;
    /**图片名 */
    private String imageName;
    /**图片类型： 1预览、2列表，可以为空 */
    private Integer certImageType;
    
	public Long getCarId() {
		return carId;
	}
	public void setCarId(Long carId) {
		this.carId = carId;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
	/**
	 * Null maps to 0, which matches neither listed type, 1 or 2.
	 */
	public int getCertImageType() {
		return certImageType != null ? certImageType : 0;
	}
	public void setCertImageType(int certImageType) {
		this.certImageType = certImageType;
	}
	@Override
	public String toString() {
		return "CarAuthPic [carId=" + carId + ", imageName=" + imageName
				+ ", certImageType=" + certImageType + "]";
	}
	

	
}
