/*
 * Car listing built on Base that stores raw server values in wrapper fields and converts them for
 * display. Price goes from cents to whole yuan, distance from metres to kilometres, and the
 * gearbox code to a label. The image name becomes URLs at three qualities through FrameHelp.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.model.base.Base;
import com.galnemex.frame.types.ImageQuality;
import com.galnemex.frame.utils.FrameHelp;

/** 车辆实体 **/
public class Car extends Base {

	/** 图片名 **/
	private String imageName;
	private String unit;
	/** 品牌 **/
	private String brand;
	/** 车辆型号 **/
	private String model;
	
	/**
	 * 变速箱类型: <br/>
	 * 0标识自动挡，1标识手动挡
	 */
	private Integer gearboxType;
	/** 价格(单位分) **/
	private Integer price;
	/** 租车点离用户的距离：米 **/
	private Double distance;
	/** 车辆的经度 **/
	private Double longitude;
	/** 车辆的纬度 **/
	private Double latitude;

	/** 对外提供缩略图 640 X 360 **/
	public String getThumbCarPicUrl_640x360() {
		return FrameHelp.getURL(imageName, ImageQuality.eQualityThumb640x360);
	}

	/** 对外获取缩略图 160 X 90 **/
	public String getThumbCarPicUrl_160x90() {
		return FrameHelp.getURL(imageName, ImageQuality.eQualityThumb160x90);
	}

	/** 对外获取原图URL **/
	public String getOrginalCarPicUrl() {
		return FrameHelp.getURL(imageName, ImageQuality.eQualityOrignal);
	}

	/** 对外获取品牌 **/
	public String getCarBrand() { return this.brand; }
	
	/** 对外获取车型 **/
	public String getCarModel() { return this.model; }

	public double getLongitude() { return longitude == null ? 0.0 : longitude; }

	public double getLatitude() { return latitude == null ? 0.0 : latitude; }

	/**
	 * Only code 0 reads as automatic; null or any other value shows "手动".
	 */
	public String getUIGearbox() { return (gearboxType != null && gearboxType == 0)	? "自动" : "手动"; }

	/** 获取UI车辆日租金：元 **/
	public int getUIPrice() {
		// Integer division drops the fen, so 12345 becomes 123.
		return price != null ? price / 100 : 0;
	}

	/** 租车点离用户的距离：千米 **/
	public double getDistance() {
		// For example, 2500.0 metres gives 2.5, and null gives 0.0.
		return distance != null ? distance / 1000.0 : 0.0;
	}

	/** 获取价格 单位 **/
	public String getPriceUnit() {
		return unit == null ? "" : unit;
	}


}
