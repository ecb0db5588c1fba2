/*
 * Carries a car under verification: its id, car record, member and car certification images, and
 * picture list. JSON data is copied in through copyJsonFiled, which copies every field and then
 * calls the reset hook. The audit status comes from the car record's state id, and each status
 * check goes through getCarAuthStatus, so a missing car counts as not submitted.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.types.AuthType;
import com.galnemex.frame.types.PicAuthStatus;
import com.galnemex.frame.utils.EnumHelp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆验证返回的JSON车辆信息
 * */
public class MyOnAuditCarInfo implements Serializable{
	private Long id;
	private CarInfo car;
	private ArrayList<AuthResult> memberCertImageList;
	private ArrayList<AuthResult> carCertImageList;
	private ArrayList<CarPic> imageList;
	
	/**
	 * 利用从Json返回的封装对象, 复制属性到此
	 * @throws NullPointerException 当data为null时抛出
	 * */
	public void copyFullFrom(MyOnAuditCarInfo data) throws NullPointerException{
		if(data == null){
			throw new NullPointerException();
		}
		// Fields are assigned by reference, so this object and data share the same car and list
		// instances afterwards.
		this.id = data.id;
		this.car = data.car;
		this.memberCertImageList = data.memberCertImageList;
		this.carCertImageList = data.carCertImageList;
		this.imageList = data.imageList;
	}
	
	/**
	 * 利用从Json返回的封装对象, 复制属性到此, 然后调用reset()
	 * @throws NullPointerException 当data为null时抛出
	 * */
	public void copyJsonFiled(MyOnAuditCarInfo data) throws NullPointerException{
		if(data == null){
			throw new NullPointerException();
		}
		copyFullFrom(data);
		// reset runs after the copy so that an override sees the copied values and can clear the
		// ones it must not keep.
		reset();
	}
	
	/**
	 * 复写此函数，来清楚需要清楚的属性
	 * */
	public void reset(){
		
	}
	
	public long getId(){
		// A null id, as before any copy, reads as 0.
		return id == null? 0:id;
	}
	
	/**
	 * 五步确认车主身份，中的车辆信息
	 * 
	 * 此函数配套 getCarInfo() 使用
	 * */
	public void setCarInfo(CarInfo car){
		this.car = car;
	}

	/**
	 * 五步确认车主身份，中的车辆信息
	 * */
	public CarInfo getCarInfo() {
		return this.car;
	}
	
	/**
	 * 获得车辆认证图片
	 * */
	public ArrayList<AuthResult> getCarAuthPic(){
		// Builds a new list holding at most one ID-card-front image from the member images,
		// followed by all car certification images.
		ArrayList<AuthResult> tmp = new ArrayList<AuthResult>();
		
		if(memberCertImageList != null){
			for(AuthResult result: memberCertImageList){
				if(result.getAuthType() == AuthType.eAuthIDCardFront){
					tmp.add(result);
					// Stops at the first match, so later ID-card-front entries are left out.
					break;
				}
			}
		}
		
		if(carCertImageList != null){
			for(AuthResult result: carCertImageList){
				// Changes each car image in place, so the new type is also visible through
				// carCertImageList.
				result.setType(result.getCarImageType());
				tmp.add(result);
			}
		}
		return tmp;
	}
	
	/**
	 * 五步确认车主身份是否完成,完成代表已经提交了
	 * @return true表示提交了车辆认证信息
	 * */
	public boolean isFiveStepFinish(){
		return PicAuthStatus.eStatusUnSubmit != getCarAuthStatus();
	}
	
	/**
	 * 是否有认证反馈
	 * */
	public boolean isHasAuthReject(){
		return PicAuthStatus.eStatusReject == getCarAuthStatus();
	}
	
	/**
	 * 获得车辆的认证状态
	 * 
	 * 此函数配套setCarInfo()使用
	 * @return 返回服务器返回的状态
	 * */
	public PicAuthStatus getCarAuthStatus() {
		// With no car record the status is eStatusUnSubmit, which makes isFiveStepFinish false.
		return car != null ? EnumHelp.getPicAuthStatus(car.getStateId()) : PicAuthStatus.eStatusUnSubmit;
	}
	
	/**
	 * 是否已经审核成功
	 * @return true表示审核成功
	 * */
	public boolean isDoAuthSuc(){
		return PicAuthStatus.eStatusAuthed == getCarAuthStatus();
	}
	
	public ArrayList<CarPic> getImageList() {
		return imageList;
	}
}
