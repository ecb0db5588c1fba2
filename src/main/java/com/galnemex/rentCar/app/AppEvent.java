/*
 * Event name strings, each prefixed with the app package, signalling that list data, the user
 * profile, owned cars or the wallet have changed.
 */
package com.galnemex.rentCar.app;

public class AppEvent {
	/** ListView数据更新通知 */
	public static final String UPDATE_LITSVIEW_DATA = "com.galnemex.rentCar.listview_update";
	/** 用户更新通知 */
	public static final String UPDATE_USER = "com.galnemex.rentCar.profile_update";

	/** 我的车辆更新通知 */
	public static final String UPDATE_MY_CAR = "com.galnemex.rentCar.mycar_update";
	
	/** 钱包更新通知 */
	public static final String UPDATE_MY_ACCOUNT = "com.galnemex.rentCar.myaccount_update";
	
}
