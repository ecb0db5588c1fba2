/*
 * Represents an order list entry parsed from JSON: car, date, number, state and cancel details.
 * copyJsonFileds copies the fields one by one from a parsed instance. Display helpers turn the
 * state id into a hirer or renter status enum through EnumHelp and then into a label from the
 * matching string array. The cancel checks compare the canceling member with the current user id
 * from GlobalInfo.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.Frame;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.R;
import com.galnemex.frame.types.HirerOrderStatus;
import com.galnemex.frame.types.RenterOrderStatus;
import com.galnemex.frame.utils.DateTime;
import com.galnemex.frame.utils.EnumHelp;

public class Order {
	private Long id;
	private String carBrand;
	private String carModel;
	private Long orderDate;
	private String orderNo;
	
	@Deprecated
	private Integer ownerIsCommented;
	
	@Deprecated
	private Integer renterIsCommented;
	
	private Integer cancelMemberId;
	@Deprecated
	private Integer cancelBeforeStatusId;
	private Integer orderStateId;
	private String stateName;
	
	public Order() {
		
	}
	
	/**
	 * 是否为自己取消的订单
	 * */
	public boolean isSelfCancelOrder(){
		// No recorded canceling member counts as a self-cancelled order.
		if(cancelMemberId == null){
			return true;
		}else{
			//取消订单的人不是自己
			if(cancelMemberId != GlobalInfo.getInstance().getUserId()){
				return false;
			}else{
				// When the current user cancelled, the result depends on the status before
				// cancelling: false only when it was 3.
				return isSelfPayViolation();
			}
		}
	}
	
	/**
	 * 是否为系统中断订单
	 * */
	public boolean isSystemInterruptOrder(){
		// The null check comes first so that comparing with -2 never unboxes a null value.
		return cancelMemberId != null && 
				cancelMemberId == -2; 
	}
	
	/**
	 * 当前订单是否为订单已完成还没有支付
	 * @return true时表示已完成还没有支付
	 * */
	private boolean isSelfPayViolation() {
		// True when the status before cancelling is null or anything other than 3.
		return cancelBeforeStatusId == null || 
				cancelBeforeStatusId != 3;
	}
	
	/**
	 * 用于复写Json相关字段
	 * <br/>当添加或者删除相关字段的时候同步
	 * @throws NullPointerException 当data为null时抛出异常
	 * */
	public void copyJsonFileds(Order data) throws NullPointerException{
		if(data == null){
			throw new NullPointerException();
		}
		// Every field, deprecated ones included, is copied; keep this list in step with the field
		// declarations.
		this.id = data.id;
		this.carBrand = data.carBrand;
		this.carModel = data.carModel;
		this.orderDate = data.orderDate;
		this.orderStateId = data.orderStateId;
		this.orderNo = data.orderNo;
		this.stateName = data.stateName;
		this.cancelBeforeStatusId = data.cancelBeforeStatusId;
		this.ownerIsCommented = data.ownerIsCommented;
		this.renterIsCommented = data.renterIsCommented;
		this.cancelMemberId = data.cancelMemberId;
	}
	
	/**
	 * 车主给租客的评价 
	 * <br/>
	 * <br>当前用户为车主，表示已经评价过租客，App隐藏评价按钮 
	 */
	@Deprecated
	public boolean isRenterAppraised(){
		return ownerIsCommented != null && ownerIsCommented == 1;
	}
	
	/**
	 * 租客给车主的评价
	 *  <br/>当前用户为租客，表示已经评价过车主，App隐藏评价按钮
	 * */
	@Deprecated
	public boolean isHirerAppraised(){
		return renterIsCommented != null && 
				renterIsCommented == 1;
	}
	
	/**
	 * 获得订单的ID
	 * @return id 当id为空时返回-1
	 * */
	public long getId() {
		// A missing id reads as -1 here, not 0.
		return id == null? -1:id;
	}
	
	public String getCarBrand() {
		return carBrand;
	}
	
	public String getCarModel() {
		return carModel;
	}
	
	public String getUIOrderTime(){
		// A null date gives an empty string instead of a formatted time.
		return orderDate == null? "":new DateTime(orderDate).getStringDate("yyyy/MM/dd HH:mm");
	}
	
	/**
	 * 获得订单状态说明
	 * @param isHirerOrder 当为租客订单时传入true
	 * */
	public String getUIOrderStatusMessage(boolean isHirerOrder){
		if(isHirerOrder){
			String[] hirers = Frame.getInstance().getAppContext().getResources().getStringArray(R.array.hirer_order_status);
			// The enum value is used as the index into hirer_order_status, so the array needs an
			// entry for every status value.
			return hirers[getHirerOrderStatus().getValue()];
		}else{
			String[] renters = Frame.getInstance().getAppContext().getResources().getStringArray(R.array.renter_order_status);
			// The renter_order_status array must likewise cover every RenterOrderStatus value.
			return renters[getRenterOrderStaus().getValue()];
		}
	}

	/**
	 * 获得租客的订单状态
	 * @return 返回租客订单状态枚举
	 * */
	public HirerOrderStatus getHirerOrderStatus(){
		// A null state id is passed to EnumHelp as 0.
		return EnumHelp.getHirerOrderStatus(orderStateId == null? 0:orderStateId);
	}
	
	/**
	 * 获得车主的订单状态
	 * @return 返回车主订单状态枚举
	 * */
	public RenterOrderStatus getRenterOrderStaus(){
		return EnumHelp.getRenterOrderStatus(orderStateId == null? 0:orderStateId);
	}

	@Override
	public String toString() {
		return "Order [id=" + id + "]";
	}
}
