/*
 * Review of a renter that picks a display name from two surname fields, formats the creation time
 * and builds the form parameters for the review API.
 */
package com.galnemex.frame.model.bean;

import android.text.TextUtils;

import com.galnemex.frame.utils.DateTime;
import com.loopj.android.http.RequestParams;

/** 用户评论 **/
public class AppraiseForHirer extends Appraise {
	/** 用户真实姓名 **/
	private String surname;
	/** 车主真实姓名 **/
	private String ownerSurName;
	/** 评论创建时间 **/
	private Long createDate;

	/** 对外获取评论日期 **/
	@Override
	public String getUIAppraiseTime() {
		return createDate == null ? "" : new DateTime(createDate).getStringDate("yyyy/MM/dd HH:mm:ss");
	}

	/** 对外获取评论者姓名 **/
	@Override
	public String getAppraiserName() {
		return new StringBuilder().append(getSurName()).append(isMale() ? "先生" : "女士").toString();
	}

	/** 获取评论者名字 **/
	private String getSurName() {
		// Prefers ownerSurName. The renter's surname is used only when ownerSurName is empty and
		// surname is not; with both empty the result is "", and with both set ownerSurName wins.
		if (TextUtils.isEmpty(ownerSurName) && !TextUtils.isEmpty(surname)) {
			return surname;
		} else if (!TextUtils.isEmpty(ownerSurName) && TextUtils.isEmpty(surname)) {
			return ownerSurName;
		} else if (TextUtils.isEmpty(ownerSurName) && TextUtils.isEmpty(surname)) {
			return "";
		}
		return ownerSurName;
	}

	/** 对外获取评论车主API所指定的参数 **/
	public RequestParams genAppraiseForHirer() {
		// Sends the order id, score, renter id and content; any exception while filling them
		// yields null rather than a partial set.
		RequestParams params = new RequestParams();
		try {
			params.put("orderId", String.valueOf(orderId));
			params.put("score", String.valueOf(score));
			params.put("renterId", String.valueOf(renterId));
			params.put("content", content);
		} catch (Exception e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}
}
