/*
 * Response holding ShareFriend entries in a field named authentList, returned directly by
 * getAuthentList; toString prints the list under that same field name.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.ShareFriend;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
 * 邀请朋友信息
 * 
 */
public class ArrayShareFriendResData extends ResponseData {

	// 认证信息
	private ArrayList<ShareFriend> authentList;

	public ArrayList<ShareFriend> getAuthentList() {
		return authentList;
	}

	@Override
	public String toString() {
		return "ArrayShareFriendResData [authentList=" + authentList + "]";
	}

}
