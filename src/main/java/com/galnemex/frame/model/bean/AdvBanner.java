/*
 * Holds one banner entry's order index, its image value and its click-through link, and builds
 * displayable image URLs by passing the stored image value to FrameHelp with an image-quality
 * choice.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.types.ImageQuality;
import com.galnemex.frame.utils.FrameHelp;

import java.io.Serializable;

/** 广告数据 **/
public class AdvBanner implements Serializable {
	/** 广告序号 **/
	private Integer index;
	/** 广告URL地址 **/
	private String imageUrl;
	/** 广告链接 **/
	private String linkUrl;

	public Integer getIndex() {
		return index;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Uses the same stored image value as getOrginalAdvUrl; only the requested quality differs.
	 */
	public String getThumbAdvUrl_640x360() {
		return FrameHelp.getURL(imageUrl, ImageQuality.eQualityThumb640x360);
	}

	/** 获取原图地址 **/
	public String getOrginalAdvUrl() {
		return FrameHelp.getURL(imageUrl, ImageQuality.eQualityOrignal);
	}

	public String getAdvUrl() {
		return linkUrl;
	}

	@Override
	public String toString() {
		return "AdvBanner [index=" + index + ", imageUrl=" + imageUrl
				+ ", linkUrl=" + linkUrl + "]";
	}

	
}
