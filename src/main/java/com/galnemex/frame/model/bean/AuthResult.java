package com.galnemex.frame.model.bean;

import com.galnemex.frame.types.AuthType;
import com.galnemex.frame.types.PicAuthStatus;
import com.galnemex.frame.utils.EnumHelp;

import java.io.Serializable;

/**
 * 认证图片审核结果
 */
public class AuthResult implements Serializable {
	/**
	 * 审核类型:<br/>
	 * OK 0--待审核 <br/>
	 * OK 1--审核通过 <br/>
	 * OK 2--审核失败 <br/>
	 */
	private Integer auditType;
	/** 审核失败的原因 */
	private String refuseReason;
	/** OK 1:身份证正面 2:驾照正面 3:改装前车主信息面 4:保险卡正面(若有保险) */
	private Integer type;

	/**
	 * 图片类型,可以为空 <br/>
	 * OK 0相当于范围 <br/>
	 * OK 1车前脸45度<br/>
	 * OK 2车尾45度<br/>
	 * OK 3车后斜45度 <br/>
	 * OK 4后备箱 <br/>
	 */
	private Integer certImageType;

	/**
	 * Copies all four fields; null data throws before anything changes.
	 */
	public void copyJsonFileds(AuthResult data) throws NullPointerException {
		if (data == null) {
			throw new NullPointerException();
		}
		auditType = data.auditType;
		refuseReason = data.refuseReason;
		type = data.type;
		certImageType = data.certImageType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	/**
	 * Null is treated as 0, the first code in the status list above.
	 */
	private int getAuditType() {
		return auditType == null ? 0 : auditType;
	}

	/**
	 * 获取图片审核类型 @see PicAuthStatus
	 * 
	 * @return eStatusUnProcess = 0, // 等待处理 <br/>
	 *         eStatusAuthed = 1, // 处理完已认证 <br/>
	 *         eStatusReject = 2// 处理完未通过认证 <br/>
	 */
	public PicAuthStatus getAuthStatus() {
		return EnumHelp.getPicAuthStatus(getAuditType());
	}

	/** 获取图片类型 **/
	private int getType() {
		return type == null ? 0 : type;
	}

	/**
	 * Notes: 是否需要重新认证<BR>
	 */
	public boolean isNeedAuth() {
		// Only a rejected result needs re-authentication; a pending one does not.
		return getAuthStatus() == PicAuthStatus.eStatusReject;
	}

	public int getCarImageType() {
		return certImageType == null ? 0 : certImageType;
	}

	/** 对外获取图片类型 的 方法 **/
	public AuthType getAuthType() {
		// Codes map as follows: 1 to eAuthIDCardBack, 2 to driver, 3 to car, 4 to insurance. 0,
		// null and any unknown code give eAuthIDCardFront.
		AuthType ttAuthType = AuthType.eAuthIDCardFront;
		switch (getType()) {
		case 4:
			ttAuthType = AuthType.eAuthInsurance;
			break;
		case 3:
			ttAuthType = AuthType.eAuthCarAuthFront;
			break;
		case 2:
			ttAuthType = AuthType.eAuthDriverFront;
			break;
		case 1:
			ttAuthType = AuthType.eAuthIDCardBack;
			break;
		case 0:
		default:
			ttAuthType = AuthType.eAuthIDCardFront;
			break;
		}
		return ttAuthType;
	}

	@Override
	public String toString() {
		return "AuthResult [auditType=" + auditType + ", refuseReason="
				+ refuseReason + ", type=" + type + ", certImageType="
				+ certImageType + "]";
	}

}
