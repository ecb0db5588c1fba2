package com.galnemex.rentCar.app;

/**
 * 回调函数请求码定义
 */
public class IntentResult {
	/** 摄像机拍照标识 */
	public static final int RS_CAMERA = 0x1003;
	/** 打开本地相册标识 */
	public static final int RS_GALLERY = 0x1002;
	/** 截图标识 */
	public static final int RS_CROP = 0x1001;
	/** 车辆封面 */
	public static final int RS_CAR = 0x1004;
	/** 认证 个人照片 本地选图片识 */
	public static final int RS_GALLERY_FRONT = 0x1005;
	/** 认证 背面照片 本地选图片识 */
	public static final int RS_GALLERY_BACK = 0x1006;
	/** 认证 个人照片 拍照 */
	public static final int RS_CAMERA_FRONT = 0x1007;
	/** 认证 背面照片 拍照 */
	public static final int RS_CAMERA_BACK = 0x1008;
	/** 车主认证审核结果 */
	public static final int RS_APPRAISE = 0x1009;
	/** 车辆品牌 */
	public static final int RS_CAR_BRAND = 0x100A;
	/** 车辆变速箱 */
	public static final int RS_CAR_GEAR_BOX = 0x100B;
	/** 车辆排量 */
	public static final int RS_CAR_OUTPUT_VOLUEM = 0x100C;
	/** 车辆里程范围 limit drive distance 500KM 200KM-300KM-500KM = 3 */
	public static final int RS_CAR_DRIVING_ISTANCE = 0x100D;
	/** 车辆配件 carAttachment 无 = 0，ETC = 1，GPS = 2，MP3 = 3 */
	public static final int RS_CAR_ATTACHMENT = 0x100E;
	/** 车辆级别 rankCategory A级 = 0B级 = 1C级 = 2D级 = 3E级 = 4 */
	public static final int RS_CAR_RANK_CATEGORY = 0x100F;
	/** 车辆计费模型billingMode1 = 0,2 = 13 = 24 = 35 = 4 */
	public static final int RS_CAR_BILLING_MODE = 0x1010;
	/** 改签费用 */
	public static final int RS_RESET_PRICE = 0x1011;
	/** 租客优惠码 */
	public static final int RS_DISCOUNT_CODE = 0x1012;
	/** GPS坐标 */
	public static final int RS_GPS_INFO = 0x1013;
	/** 违章延时返回车辆 */
	public static final int RS_APPLY_DELAY_REVERT_CAR = 0x1014;
	/** 订单列表 */
	public static final int RS_RELOAD_ORDER = 0x1015;
	/** 是从订单列表进入订单界面 */
	public static final int RS_IS_FROM_ORDER_LIST = 0x1016;
	/**机场列表  */
	public static final int RS_AIRPORT_LIST = 0x1017;
	/**银行列表  */
	public static final int RS_BANK = 0x1018;
	/**
	 * 拉取POS的回调值
	 */
	public static final int RS_PAY_RESULT = 10;
}
