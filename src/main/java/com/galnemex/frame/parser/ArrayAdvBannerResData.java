/*
 * Response carrying a list of AdvBanner entries in advertisementList. The getter hands back that
 * same list object, so changes made by callers affect this response.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.AdvBanner;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
 * 广告条信息
 * 
 */
public class ArrayAdvBannerResData extends ResponseData {

	private ArrayList<AdvBanner> advertisementList;

	public ArrayList<AdvBanner> getAdvertisementList() {
		return advertisementList;
	}

	@Override
	public String toString() {
		return "ArrayAdvBannerResData [advertisementList=" + advertisementList
				+ "]";
	}
}
