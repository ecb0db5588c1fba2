/*
 * Key names for extras passed between activities, covering the intro screens, identity and licence
 * checks, car and airport-transfer data, orders, discount codes, billing and payment. Each key is
 * just a String constant, so the sender and the receiver must use the same constant and agree on
 * the value type stored under it. Some values differ from their constant names, for example
 * EXTRA_IS_NEED_RELOAD is "isIdCardPassed" and EXTRA_PHOTO_URLS is "urls", so search by constant
 * rather than by string. All the string values are distinct, so two keys never collide within one
 * Intent.
 */
package com.galnemex.rentCar.app;

/**
 * Activity之间上下文传输用数据约定
 */
public class IntentExtra {

	/** 入口图片ID */
	public static final String EXTRA_INTR_IMG_ID = "intrImgId";
	/** 传递引导页是否结束,用于判断是否显示开机广告 */
	public static final String EXTRA_IS_INTR_END = "isIntrEnd";
	/** 资费标准url传递参数 */
	public static final String EXTRA_URL = "url";
	/** 参数列表 */
	public static final String EXTRA_OBJECT = "object";
	/** 用来表示处于哪个子界面 */
	public static final String EXTRA_INPUT_TYPE = "intputType";
	/** 身份认证审核,判断是否可以修改 */
	public static final String EXTRA_AUTH_TYPES = "authTypes";
	/** 身份认证审核,判断是否可以修改 */
	public static final String EXTRA_AUTH_TYPE = "authType";
	/** 是否显示租客的手机号码 */
	public static final String EXTRA_IS_SHOW_RENTER_PHONE = "isShowRenterPhone";
	/** 身份认证审核图片 */
	public static final String EXTRA_AUTH_DATA = "authData";
	/** 身份认证审核,判断是否可以修改 */
	public static final String EXTRA_IS_MODIFY = "isModify";
	/**　身份认证，是否有司机身份认证 */
	public static final String EXTRA_IS_HAS_MAPMODE = "isHasMapMode";
	/**　身份认证，判断是否重新认证 */
	public static final String EXTRA_IS_NEED_RELOAD = "isIdCardPassed";
	/** 意外险弹出框是否点击确认 */
	public static final String EXTRA_IS_CANCEL_ORDER = "isCancelOrder";
	/** 点击意外险的位置 */
	public static final String EXTRA_CLICK_POSITION = "clickPosition";
	/** 是否从APP的入口启动App */
	public static final String EXTRA_IS_MAIN = "isMain";
	/** 是否重新认证,用于驾驶证认证界面,判断当前驾驶证是否有效 */
	public static final String EXTRA_IS_REPEAT_AUTH = "isRepeatAuth";
	/** 车型 */
	public static final String EXTRA_CAR = "car";
	/** 城市 */
	public static final String EXTRA_CITY = "city";
	/** EID用于传输 平台自身的机场 的ID */
	public static final String EXTRA_ID = "id";
	/** EID用于传输 从别的界面关于我们 的ID */
	public static final String EXTRA_IS_FROM_ABOUT = "isFromAbout";
	/** 用于传输从用户列表跳到车型列表界面的标志位 */
	public static final String EXTRA_IS_FROM_LIST_ITEM = "isFromListItem";
	/** 用来判断是否从订单列表界面的标志位 */
	public static final String EXTRA_IS_FROM_ORDER_LIST = "isFromOrderList";
	/** 用来判断是否从注册发送验证码按钮跳转过去的 */
	public static final String EXTRA_IS_REGISTER = "isRegister";
	/** 可选择失败的图片数量 */
	public static final String EXTRA_STATE_IMAGE_STORAGE = "imageStorage";
	/** 图片名称 */
	public static final String EXTRA_FILE_NAME = "fileName";
	/** 用户列表 */
	public static final String EXTRA_USER = "user";
	/** 机场接送信息 */
	public static final String EXTRA_AIRPORT = "airport";
	/** 机场接送、取车信息 */
	public static final String EXTRA_AIRPORTCAR = "airportCar";
	/** 机场接送车辆信息 */
	public static final String EXTRA_CARINFO = "carInfo";
	/** 机场列表 */
	public static final String EXTRA_AIRPORT_LIST = "airportList";
	/** 车主车辆 */
	public static final String EXTRA_MY_CAR_INFO = "myCarInfo";
	/** 车主车辆是否需要认证 */
	public static final String EXTRA_IS_NEED_TO_AUTH = "isNeedToAuth";
	/** 车主待审核车辆 */
	public static final String EXTRA_MY_ONAUDIT_CARINFO = "myOnAuditCarInfo";
	/** 是否从红包怎么用跳转到我的红包 */
	public static final String EXTRA_IS_CAN_USE_DISCOUNTCODE = "isCanUseDiscountCode";
	/** 是否从车主认证进入车辆详情 */
	public static final String EXTRA_IS_HAS_SPECIAL = "isHasSpecial";
	/** 车辆标记状态 */
	public static final String EXTRA_CAR_SPECIAL = "carSpecial";
	/** 判断车辆详情界面是否判断为从我的车辆或已完成在线考试认证过来 */
	public static final String EXTRA_IS_FROM_MY_CAR = "isFromMyCar";
	/** 车主复核通过的车辆信息 */
	public static final String EXTRA_CAR_AUTH_STATUS = "carAuthStatus";
	/** 用于初次显示优惠码的界面和优惠码的界面 */
	public static final String EXTRA_DISCOUNT_CODE = "discountCode";
	/** 可以被分享的链接 */
	public static final String EXTRA_IS_CAN_SHARE = "isCanShare";
	/** 确认订单图片id */
	public static final String EXTRA_PHOTO_URLS = "urls";
	/** 改签费用 */
	public static final String EXTRA_RESET_PRICE = "resetPrice";
	/** 改签费用 */
	public static final String EXTRA_IS_RESET_PRICE = "isResetPrice";
	/** 确认订单订单内容 */
	public static final String EXTRA_ORDER = "order";
	/** 车辆排量 */
	public static final String EXTRA_CAR_OUTPUT_VOLUEM = "carOutputVoluem";
	/** 车辆附件 */
	public static final String EXTRA_CAR_ATTACHMENT = "carAttachment";
	/** 车辆变速箱 */
	public static final String EXTRA_CAR_GEAR_BOX = "carGearBox";
	/** 车辆里程范围 */
	public static final String EXTRA_CAR_DRIVING_ISTANCE = "carDrivingDistance";
	/** 车辆级别 */
	public static final String EXTRA_CAR_RANK_CATEGORY = "carRankCategory";
	/** 计费模式：日租或者时租 */
	public static final String EXTRA_BILLING_MODE = "billingMode";
	/** 车型 */
	public static final String EXTRA_CARMODEL = "carModel";
	/** 是否是车主 */
	public static final String EXTRA_IS_HIRER_AUTH = "isHirerAuth";
	/** 是否第一次审核车主认证 */
	public static final String EXTRA_IS_HIRER_ORDER = "isHirerOrder";
	/** 是否有车主审核资料被拒绝状态 */
	public static final String EXTRA_IS_HIRER_REFUSE = "isHirerRefuse";
	/** 是否有租客审核资料被拒绝状态 */
	public static final String EXTRA_IS_RENTER_REFUSE = "isRenterRefuse";
	/** 是否第一次审核租客认证 */
	public static final String EXTRA_IS_RENTER_ORDER = "isRenterOrder";
	/** 货币 */
	public static final String EXTRA_ENCHASHMENT_MONEY = "enchashment";
	/** 里程数 */
	public static final String EXTRA_MILEAGE = "mileage";
	/**  判断是否从车辆详情界面回收车辆 */
	public static final String EXTRA_IS_RECOVERY = "isRecovery";
	/** GPS数据 */
	public static final String EXTRA_GPS_INFO = "gpsInfo";
	/** 车辆是否经过检修 */
	public static final String EXTRA_IS_HAS_FIX_HARDWARE = "isHasFixHardware";
	/**
	 * 是否存在检修车辆的状态
	 */
	public static final String EXTRA_CAR_PIC = "carPic";
	/**
	 * 银行列表
	 */
	public static final String EXTRA_BANK = "bank";
	
	/**
	 * Key under which an insurance type is passed between activities.
	 */
	public static final String EXTRA_INSURANCETYPE = "insuranceType";
	/** 是否为车辆评价 */
	public static final String EXTRA_IS_APPRAISE_FOR_CAR = "isAppraiseForCar";
	/** 当前城市是否已开通 */
	public static final String EXTRA_IS_CURRENT_CITY_OPEN = "isCurrentCityOpen";
	/** 是否为本地图片 */
	public static final String EXTRA_IS_LOCAL_IMAGE = "isLocalImage";
	/** 订单信息 */
	public static final String EXTRA_ORDER_INFO = "orderInfo";
	/** 用户ID */
	public static final String EXTRA_USER_ID = "userId";
}
