/*
 * Builds Universal-Image-Loader display options. Every option set uses the same builder, which
 * shows one placeholder image while loading, for an empty uri and on failure. All sets cache on
 * disk and scale exactly. They differ only in the placeholder image and in whether memory caching
 * is on.
 */
package com.galnemex.rentCar.utils;

import android.graphics.Bitmap;

import com.galnemex.rentCar.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal-Image-Loader 的显示参数
 */
public final class DisplayOption {

	private DisplayOption() {
	}

	private static DisplayImageOptions build(int defaultImage, boolean cacheInMemory) {
		return new DisplayImageOptions.Builder()
				.showStubImage(defaultImage)
				.showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage)
				.cacheInMemory(cacheInMemory)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/** 首页广告条 */
	public static DisplayImageOptions getAdvBannerOption() {
		return build(R.drawable.ic_image_default, true);
	}

	/** 头像缩略图 */
	public static DisplayImageOptions getAvatarThumbOption() {
		return build(R.drawable.avatar, true);
	}

	/** 车辆大图(预览、相册), 不进内存缓存 */
	public static DisplayImageOptions getFullCarOption() {
		// Large images stay out of the memory cache so they do not push out the smaller cached
		// images.
		return build(R.drawable.ic_image_default, false);
	}

	/** 车辆列表中的车辆图片 */
	public static DisplayImageOptions getFullMainOption() {
		return build(R.drawable.ic_image_default, true);
	}

	/** 地图上的车辆图片 */
	public static DisplayImageOptions getMapItemOption() {
		return build(R.drawable.ic_image_default, true);
	}

	/** 车辆缩略图 */
	public static DisplayImageOptions getThumbCarOption() {
		return build(R.drawable.ic_image_default, true);
	}
}
