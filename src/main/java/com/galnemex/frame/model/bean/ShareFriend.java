/*
 * Extends User with an invited friend's role, coupon amount and certification time. getText builds
 * a one-line status text from these and from User's name, mobile and register time.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.utils.DateTime;

/**
 * 微享朋友实体类
 * */
public class ShareFriend extends User {
	private Integer role;	 //0 未认证 1 租客 其他 车主
	
	/**
	 * 优惠券金额
	 * */
	private Integer money;
	
	
	private long commitCertTime;
	public String getAuthedTime(){
		// A zero certification time is still formatted, as the date of timestamp 0.
		return new DateTime(commitCertTime).getStringDate("yyyy/MM/dd");
	}

	/**
	 * 获得以元为单位的优惠券金额
	 * */
	public int getUIDiscountCodeMoney(){
		// Integer division drops any remainder: a stored 1250 reads as 12.
		return money == null? 0:money/100;
	}
	
	public boolean isAuthed(){
		// Role 0 or null means not verified; 1 is a renter, and any other value counts as a car
		// owner.
		return role !=  null && role != 0;
	}
	
	public boolean isAuthHirer(){
		return role == 1;
	}
	
	public String getText(){
		StringBuilder sb = new StringBuilder();
		// Verified friends show their name and certification date; others show their mobile number
		// and register time.
		if(isAuthed()){
			sb.append(getSunrName()).append(getName()).append(" ")
			.append(getAuthedTime()).append(" ");
		}else{
			sb.append(getMobile()).append(" ")
			.append(getUIRegisterTime()).append(" ");
		}
		
		// Verified friends get their role and coupon amount; the rest get the invite-code
		// registration text.
		if(isAuthed()){
			sb.append("认证为");
			if(isAuthHirer()){
				sb.append("租客");
			}else{
				sb.append("车主");
			}
			sb.append(" ")
			.append("+").append(getUIDiscountCodeMoney()).append(" ")
			.append("优惠券");
		}else{
			sb.append("使用了您的邀请码注册");
		}
		return sb.toString();
	}
}
