/*
 * Holds the app's integer error codes as static final int constants, grouped by feature:
 * authorization and login state (1997 to 1999), login and account (10xx to 1100), car owner and
 * renter car operations (20xx), orders (30xx), payment (40xx) and pre-authorization (5000). The
 * class is final and declares nothing but constants. Values are plain literals with no uniqueness
 * check. Within a group they do not follow declaration order (1026 before 1023, 3002 before 3001,
 * 4000 after 4005), so check a new code against every existing value rather than giving it the
 * next number in line.
 */
package com.galnemex.frame.types;

/**
 * 错误码
 */
public final class ErrorCode {
	/**
	 * These three codes sit apart from the feature groups below and describe the request's
	 * authorization and login state rather than a failed feature operation.
	 */
	public static final int ERROR_CODE_UNAUTHORIZED = 1997;//未授权的请求
	public static final int ERROR_CODE_NO_PERMISSION = 1998;//没有请求权限
    public static final int ERROR_CODE_UN_LOGIN = 1999;//未登录
	
	//登录相关错误码
    public static final int ERROR_CODE_LOGIN_FAIL=1011;//登录失败，账号与密码匹配失败
    public static final int ERROR_CODE_PHONE_NOT_EXISTS=1012;//手机号不存在
    public static final int ERROR_CODE_PHONE_NOT_EMPTY=1013;//登录手机号为空
    public static final int ERROR_CODE_LOGIN_PASSWORD_NOT_EMPTY=1014;//登录密码为空
    public static final int ERROR_CODE_MEMBER_NOT_EXISTS=1015;//会员不存在
    public static final int ERROR_CODE_LOGIN_PASSWORD_ERROR=1016;//登录密码错误
    public static final int ERROR_CODE_PHONE_IS_EXISTS=1020;              //新增用户或租客时，手机号重复
    public static final int ERROR_CODE_REGISTER_FAIL=1021;                //用户注册失败
    /**
     * No constant here takes 1022 or 1025, and 1026 is declared before 1023 and 1024.
     */
    public static final int ERROR_CODE_VERCODE_NOT_VALID=1026;            //无效的验证码
    public static final int ERROR_CODE_REGISTER_PASSWORD_NOT_EMPTY=1023; //注册密码为空
    public static final int ERROR_CODE_REGISTER_PHONE_NOT_VALID=1024;       //注册手机号无效
    /**
     * The 108x codes continue the phone and verification-code checks in a range of their own,
     * declared ahead of the 105x to 107x codes.
     */
    public static final int ERROR_CODE_PHONE_NUM_REGISTER_EXISTS=1081;      //手机号已经注册
    public static final int ERROR_CODE_PHONE_NUM_NOT_REGISTER=1082;         //手机号未注册
    public static final int ERROR_CODE_VERCODE_NOT_MATCHING=1080;           //验证码不匹配

    public static final int ERROR_CODE_APPRAISE_FOR_HIRER_FAIL=1030;        //租客评价失败
    public static final int ERROR_CODE_ADD_DISCOUNT_CODE_FAIL=1040;         //添加优惠券失败
    public static final int ERROR_CODE_DISCOUNT_CODE_NOT_EXISTS=1041;       //优惠码不存在
    public static final int ERROR_CODE_DISCOUNT_CODE_OUTTIME=1042;          //优惠码过期
    public static final int ERROR_CODE_DISCOUNT_CODE_HAS_USED=1043;         //优惠码已被使用
    public static final int ERROR_CODE_DISCOUNT_CODE_ALLOCATION=1044;       //优惠码没有被分配
    public static final int ERROR_CODE_DISCOUNT_CODE_NOT_ALLOCATION=1045;   //优惠码已经被分配过
    public static final int ERROR_CODE_DISCOUNT_CODE_HAS_ADDED=1046;        //已经添加过该优惠码了

    public static final int ERROR_CODE_UPDATE_AVATAR_FAIL = 1050;          //修改头像失败
    public static final int ERROR_CODE_MODIFY_PASSWORD_FAIL = 1060;         //修改密码失败
    /**
     * 1016 covers a wrong password at login, while 1061 covers a wrong password during a password
     * change.
     */
    public static final int ERROR_CODE_PASSWORD_ERROR = 1061;               //修改密码错误

    public static final int ERROR_CODE_IMAGE_TYPE_IS_EMPTY = 1070;               //图片类型为空
    public static final int ERROR_CODE_IMAGE_TYPE_NOT_VALID = 1071;               //图片类型无效

    /**
     * 1100 is the only code in the 11xx range.
     */
    public static final int ERROR_CODE_UNVALID_INVITATION_CODE = 1100;  //无效的邀请码

	//车辆提供者相关错误码
	public static final int ERROR_CODE_ADD_OR_MODIFY_CAR_BASE_INFO_FAIL=2001;//新增或者修改车辆基础信息失败
    public static final int ERROR_CODE_ADD_OR_MODIFY_CAR_PIC_INFO_FAIL=2002;//新增或者修改车辆照片资料失败
    public static final int ERROR_CODE_ADD_OR_MODIFY_CAR_AUTH_PIC_INFO_FAIL=2003;//新增或者修改车辆交易资料失败
    /**
     * No constant here takes 2004, so the sequence jumps from 2003 to 2005.
     */
    public static final int ERROR_CODE_GET_CAR_SUGGEST_PRICE_FAIL=2005;//获取车辆建议租价失败
    public static final int ERROR_CODE_SET_CAR_PRICE_FAIL=2006;//设置车辆租价失败
    public static final int ERROR_CODE_SET_OBTAIN_CAR_ADDRESS_FAIL=2007;//设置车辆取车地址失败
    public static final int ERROR_CODE_GET_MY_CAR=2008;//获取我的车辆信息失败
    public static final int ERROR_CODE_SET_IS_RENT_MY_CAR_FAIL=2009;//是否出租我的车失败
    public static final int ERROR_CODE_SET_MY_CAR_UN_RENT_TIME_FAIL=2010;//设置我的本车不出租时间失败
    public static final int ERROR_CODE_SET_MY_CAR_DESC_FAIL=2011;//设置车辆情况描述失败
	
	//车辆请求者（租客）相关错误码
    public static final int ERROR_CODE_QUARY_CAR_LIST_FAIL=2012;//查询车辆列表失败
    /**
     * Renter codes continue the same 20xx sequence from 2012, so owner and renter car codes share
     * one range; 2015 to 2017 are not assigned here.
     */
    public static final int ERROR_CODE_QUARY_CAR_DETAIL_FAIL=2013;//查询车辆详情失败
    public static final int ERROR_CODE_QUARY_CAR_APPRAISE_LIST_FAIL=2014;//查询车辆评价列表失败
    public static final int ERROR_CODE_QUARY_MY_FOLLOW_CAR_LIST_FAIL=2018;  //查询我关注的车辆
    public static final int ERROR_CODE_ADD_CAR_APPRAISE_FAIL=2019;  //添加车辆评论失败
    public static final int ERROR_CODE_FOLLOW_CAR_FAIL=2020;    //添加或取消关注车辆失败
    public static final int ERROR_CODE_INVALID_IDENTITY=2021;    //非法身份
    public static final int ERROR_CODE_GET_CAR_AUTH_STATUS_FAIL=2022;   //获取车辆的认证状态失败
    /**
     * 2023 has no trailing description; its meaning here rests on the name alone.
     */
    public static final int ERROR_CODE_CAR_OBJECT_IS_EMPTY=2023;
	
	//订单相关错误码
    public static final int ERROR_CODE_GENDER_ORDER_FAIL=3000;//创建订单失败
    /**
     * 3002 is declared ahead of 3001; 3013 is a narrower refusal for when the logged-in member is
     * the car owner.
     */
    public static final int ERROR_CODE_NOT_OPERATION_PERMISSION=3002;  //没有操作权限
    public static final int ERROR_CODE_OPERATION_ORDER_FAIL =3001;//操作订单失败
    public static final int ERROR_CODE_GENDER_ORDER_DELAY_TIME_IS_EXIST=3003;//当前订单仅能延时一次
    public static final int ERROR_CODE_GENDER_ORDER_IS_NULL =3004;//当前订单不存在
    public static final int ERROR_CODE_GENDER_ORDER_RETURN_LIST_IS_NULL =3005; //返回订单信息为空
    public static final int ERROR_CODE_GENDER_MEMBER_IS_NULL=3010;//订单中会员信息为空
    public static final int ERROR_CODE_NOT_FOUND_ORDER_INFO=3011;//未获取到订单信息
    public static final int ERROR_CODE_ORDER_CURRENT_LOGIN_ID_IS_CAROWNER=3013;//操作订单时，当前登录人为车主
    public static final int ERROR_CODE_OPERATION_STATUS_IS_CHANGED=3014;//公共类订单操作，当前实际状态和页面显示状态不一致时提示
    public static final int  ERROR_CODE_HAS_BOOKED = 3015;      //当前车辆已预约
    public static final int  ERROR_CODE_HAD_BOOKED_CAR = 3016;      //您已预约车辆
    public static final int  ERROR_CODE_HAD_OUT_CAR_BOOK_TIME = 3017;      //超出预约时间
    public static final int  ERROR_CODE_THE_CAR_IS_NOT_RENT = 3018;      //此车暂不支持预约
    public static final int  ERROR_CODE_THE_CURRENT_STATUS_CAN_NOT_OPERATE = 3019;      //此状态暂不支持该操作
    /**
     * 3020 carries the same description as 3004 (order does not exist) under a different value,
     * and 3011 covers failing to fetch the order's info.
     */
    public static final int  ERROR_CODE_THE_ORDER_IS_NULL = 3020;      //订单不存在
    public static final int  ERROR_CODE_NOT_REACH_OBTAIN_CAR_TIME = 3021;      //未到取车时间
    public static final int  ERROR_CODE_NOT_REACH_APPLY_DELAY_REVERT_CAR_TIME = 3022;      //未到可申请延时还车时间
    public static final int  ERROR_CODE_USER_LOCAL_DATE_TIME_IS_ERROR = 3023;      //本地时间识别错误
    /**
     * 3034 skips 3024 to 3033, none of which is assigned here.
     */
    public static final int  ERROR_CODE_CAR_IS_TRUSTEESHIP = 3034;      //车辆已经托管
	
	//支付相关错误码
    public static final int ERROR_CODE_PAY_UPDATE_PRE_AUTH_FAIL=4001;//更新预授权信息失败
    public static final int ERROR_CODE_PAY_RETURN_PRE_AUTH_LIST_FAIL=4002;//返回可解冻押金集合失败
    /**
     * This name alone is in mixed case, so a search on the ERROR_CODE_ prefix misses it; 4016
     * carries a similar description.
     */
    public static final int Error_Code_PayCancelPreAuthFail=4003;//取消该笔预授权失败
    public static final int ERROR_CODE_PAY_CANCEL_FAIL=4004;  //用户取消订单失败
    public static final int ERROR_CODE_PAY_ORDER_IS_ZERO=4005;//支付时订单ID为0
    /**
     * 4000 is declared after 4001 to 4005 and covers missing or invalid parameters for the
     * pre-auth update whose failure is 4001.
     */
    public static final int ERROR_CODE_PAY_UPDATE_PRE_AUTH_PARAMS_INVALID=4000;  //更新预授权传参不合法或缺失
    public static final int ERROR_CODE_QUARY_PRE_AUTH_INFO_FAIL=4007;  //查询预授权信息失败
    public static final int ERROR_CODE_PAY_FAIL=4008;  //支付失败
    public static final int ERROR_CODE_PAY_INSERT_PRE_AUTH_FAIL=4009;  //插入预授权失败
    public static final int ERROR_CODE_HIRER_ID_IS_ZERO=4010;  //租客ID为0
    public static final int ERROR_CODE_RENTER_ID_IS_ZERO=4011;    //车主ID为0
    public static final int ERROR_CODE_PAY_ACCOUNT_ID_IS_NULL=4012;    //支付账户信息为空
    /**
     * 4017 is declared between 4012 and 4014, and no constant here takes 4013.
     */
    public static final int ERROR_CODE_OBTAIN_CAR_TIME_NOT_REACH=4017;    //取车时间未到 不允许支付
    public static final int ERROR_CODE_ORDER_HAD_PAYED=4014;    //订单已支付
    public static final int ERROR_CODE_ORDER_CANCEL_FAIL=4015;      //订单取消失败
    public static final int ERROR_CODE_PAY_CANCEL_PRE_AUTH_FAIL=4016;      //取消预授权失败
    public static final int ERROR_CODE_PAY_EXPENSE_GENDER_ORDER_FAIL=4018;      //生成费用订单失败

	//预授权相关错误码
    public static final int ERROR_CODE_PRE_AUTH_NOT_IN_OPS=5000;
}
