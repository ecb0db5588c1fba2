/*
 * Describes one car photo by its car id, image name, position and review state, and builds
 * thumbnail URLs from the image name through FrameHelp.getURL.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.types.ImageQuality;
import com.galnemex.frame.utils.FrameHelp;

import java.io.Serializable;

/**
 * 车辆照片
 */
public class CarPic implements Serializable {
	private long carId;
	/** 图片名 */
	private String imageName;
	/** 图片位置: 0 为封面 */
	private int imageType;
	/** 审核状态 (PicAuthStatus 的值) */
	private int auditType;
	/** 审核未通过原因 */
	private String refuseReason;

	public void setCarId(long carId) {
		this.carId = carId;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public int getAuditType() {
		return auditType;
	}

	public void setAuditType(int auditType) {
		this.auditType = auditType;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	/** 对外获取缩略图 640 X 360 **/
	public String getThumbCarPic_640x360() {
		// The size is chosen only by the ImageQuality constant passed in; imageName is handed over
		// as is, even if it was never set.
		return FrameHelp.getURL(imageName, ImageQuality.eQualityThumb640x360);
	}

	/** 对外获取缩略图 160 X 90 **/
	public String getThumbCarPic_160x90() {
		// Same lookup as above, with the smaller thumbnail constant.
		return FrameHelp.getURL(imageName, ImageQuality.eQualityThumb160x90);
	}
}
