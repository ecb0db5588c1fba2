package com.galnemex.frame.model.bean;

import com.galnemex.frame.types.PicAuthStatus;
import com.galnemex.frame.utils.EnumHelp;

import java.io.Serializable;

/**
 * 申请上传车辆的返回消息
 */
public class CarAuthResult implements Serializable {
	/** 车辆ID **/
	private Integer id;
	/**
	 * stateId 0--待处理 1--已认证 2--未通过认证 <BR>
	 * 同 PicAuthStatus 保持一致!
	 */
	private Integer stateId;

	/** 对外提供汽车认证申请的Id **/
	public int getCarId() {
		// The car id is carried in the field named id.
		return id == null ? 0 : id;
	}

	private int getStateId() {
		return stateId == null ? 0 : stateId;
	}

	/**
	 * 图片认证状态 <br/>
	 * eStatusUnProcess, 等待处理 <br/>
	 * eStatusAuthed,   处理完已认证 <br/>
	 * eStatusReject,     处理完未通过认证 <br/>
	 * 
	 * @return The current status for the verification certificate
	 */
	public PicAuthStatus getAuthStatus() {
		return EnumHelp.getPicAuthStatus(getStateId());
	}

	/**
	 * 是否处理成功
	 */
	public boolean isDoAuthSuc() {
		// Only eStatusAuthed counts as success; a null state reads as 0, the pending code.
		return PicAuthStatus.eStatusAuthed == getAuthStatus();
	}

	/**
	 * Null data throws before any field changes.
	 */
	public void copyFromJsonFilds(CarAuthResult data) {
		if (data == null) {
			throw new NullPointerException();
		}
		id = data.id;
		stateId = data.stateId;
	}

}
