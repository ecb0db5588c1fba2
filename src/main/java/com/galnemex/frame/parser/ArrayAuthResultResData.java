/*
 * Response holding AuthResult entries in certList. Its toString output is labelled
 * AuthResultResData, without the Array prefix, which matters when searching logs.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.AuthResult;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
 * 车主认证信息
 * 
 */
public class ArrayAuthResultResData extends ResponseData {

	// 认证信息
	private ArrayList<AuthResult> certList;

	public ArrayList<AuthResult> getCertList() {
		return certList;
	}

	@Override
	public String toString() {
		return "AuthResultResData [certList=" + certList + "]";
	}
}
