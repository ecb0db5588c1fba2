/*
 * Car review that adds the reviewer's name, the car id and the comment time to the shared Appraise
 * fields. It builds the form parameters for submitting a car review and formats the name and time
 * for display.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.utils.DateTime;
import com.loopj.android.http.RequestParams;

/**
 * 车辆评论 <br/>
 */
public class AppraiseForCar extends Appraise {
	/** 用户真实姓名 **/
	private String memberName;
	/** 用户id **/
	private Long memberId;
	/**
	 * 车辆id
	 */
	private Long carId;
	/** 评论时间 **/
	private Long commentDate;

	/** 对外获取提交车辆评价时所需要的 参数PARAM **/
	public RequestParams genAppraiseForCar() {
		// Each value goes in as a string made by String.valueOf; if any put throws, the stack
		// trace is printed and null is returned instead of a partial set of params.
		RequestParams params = new RequestParams();
		try {
			params.put("carId", String.valueOf(carId));
			params.put("score", String.valueOf(score));
			params.put("orderId", String.valueOf(orderId));
			params.put("content", content);
		} catch (Exception e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}

	/** 设置评论的车辆的ID **/
	public void setCarId(long carId) {
		this.carId = carId;
	}

	/** 对外获取车辆评论的车辆ID **/
	public long getCarId() {
		return carId != null ? carId : -1L;
	}

	/** 对外获取车辆评论的用户ID **/
	public long getMemberId() {
		return memberId != null ? memberId : -1L;
	}

	@Override
	public String getAppraiserName() {
		// Appends a title based on isMale: "先生" when sex is null or 0, otherwise "女士".
		return new StringBuilder().append(memberName).append(isMale() ? "先生" : "女士").toString();
	}

	@Override
	public String getUIAppraiseTime() {
		return commentDate == null ? "" : new DateTime(commentDate).getStringDate("yyyy/MM/dd HH:mm:ss");
	}


}
