/*
 * Response holding one MyOnAuditCarInfo, read through getAuditCarInfo. Its toString output is
 * labelled CarInfoDetailResData, the same prefix as the separate CarInfoDetailResData class.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.MyOnAuditCarInfo;
import com.galnemex.frame.netapi.ResponseData;

/**
 * 车辆详情
 * 
 */
public class CarInfoResData extends ResponseData {

	private MyOnAuditCarInfo myOnAuditCarInfo;

	public MyOnAuditCarInfo getAuditCarInfo() {
		return myOnAuditCarInfo;
	}


	@Override
	public String toString() {
		return "CarInfoDetailResData [MyOnAuditCarInfo=" + myOnAuditCarInfo + "]";
	}


}
