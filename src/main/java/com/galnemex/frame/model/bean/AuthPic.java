/*
 * Pairs an uploaded image name with its verification picture type, which holds an AuthType value;
 * image has a setter but no getter.
 */
package com.galnemex.frame.model.bean;

import java.io.Serializable;

/**
 * 租客认证图片
 */
public class AuthPic implements Serializable {
	/** 图片名 */
	private String image;
	/** 认证图片类型 (AuthType 的值) */
	private int type;

	public void setImage(String image) {
		this.image = image;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
