/*
 * Shared constants: map zoom levels, the allowed age range, picture sizes, the payment plugin
 * mode, the POI category filter, the service phone number and the share text.
 */
package com.galnemex.rentCar.app;

/**
 * UPPAY_ASSIST_MODE is fixed to the release value "00". SHARE_TEXT has two %s slots, filled in
 * order with the coupon amount and then the invite code.
 */
public class AppGlobal {
	/**
	 * Scheme prefix for building file URIs.
	 */
	public static final String URL_FILE_PROTOCOL = "file://";
	/** 地图缩放等级 */
	public static final int MAP_ZOOM_LEVEL = 14;
	/** 地图缩放等级 */
	public static final int MAP_MAX_ZOOM_LEVEL = 16;
	/** 允许最小年龄 */
	public static final int MIN_AGE = 18;
	/** 允许最大年龄 */
	public static final int MAX_AGE = 80;
	/** 默认图片宽度 */
	public static final int DEFAULT_PIC_WIDTH = 1280;
	/** 默认图片高度 */
	public static final int DEFAULT_PIC_HEIGHT = 720;
	/** 认证图片宽度 */
	public static final int AUTH_PIC_WIDTH = 640;
	/** 认证图片高度 */
	public static final int AUTH_PIC_HEIGHT = 360;
	/** 头像图片宽度 */
	public static final int AVATAR_WIDTH = 640;
	/** 头像图片高度 */
	public static final int AVATAR_HEIGHT = 640;
	/** 车辆图片宽度 */
	public static final int CAR_PIC_WIDTH = 1280;
	/** 车辆图片高度 */
	public static final int CAR_PIC_HEIGHT = 720;
	/** 仅测试拉取POS */
	private static final String UPPAY_ASSIST_TEST_MODE = "01";
	/** 发布模式--拉取POS */
	public static final String UPPAY_ASSIST_RELEASE_MODE = "00";
	/** 拉取POS控件当前模式 */
	public static final String UPPAY_ASSIST_MODE = UPPAY_ASSIST_RELEASE_MODE;

	/** 高德地图搜索周边标识POI分类码 */
	public static final String GAODE_MAP_POI_TYPE = "010000|020000|030000|060000|070000|080000|090000|100000|110000|120000|140000|150000|160000|170000|180000|190000";

	/** 客服电话 */
	public static final String CALL_CENTER_PHONE_NUMBER = "400-000-0000";
	/** 要分享的文字内容 */
	public static final String SHARE_TEXT = "%s元优惠券免费拿，注册时输入邀请码%s。你也可以出租自己的闲置车辆，每月净赚3000元，用车养车全不花钱！详情见官网http://carhire.example @示例租车";
}
