package com.galnemex.frame.model.bean;

import java.io.Serializable;

/**
 * UI 车辆静态数据统计信息
 */
public class CarDataInfo implements Serializable {
	/**
	 * 收租记录
	 */
	private Integer rentNum;
	/**
	 * 累积获得（单位:分）
	 */
	private Integer incomeMoney;
	/**
	 * 被浏览次数
	 */
	private Integer browerNum;
	/**
	 * 被收藏次数
	 */
	private Integer collectNum;

	/**
	 * 被浏览次数
	 * 
	 * @return integer
	 */
	public int getBrowerCount() {
		return browerNum == null ? 0 : browerNum;
	}

	/**
	 * 被收藏次数
	 * 
	 * @return integer
	 */
	public int getCollectCount() {
		return collectNum == null ? 0 : collectNum;
	}

	/**
	 * 收租记录
	 * 
	 * @return int
	 */
	public int getRentConut() {
		return rentNum == null ? 0 : rentNum;
	}

	/**
	 * 总收益
	 * 
	 * @return double
	 */
	public double getTotalIncom() {
		// Income is stored in fen: 12345 gives 123.45. Null gives 0.0, the float literal widened
		// to double.
		return incomeMoney == null ? 0.0f : (double) incomeMoney / 100;
	}
}
