/*
 * Session, location and preference facade over RegUtils key-value storage. Login state is read
 * from storage (token and user id), so isLogin reflects persisted values. The User and DbGPSInfo
 * fields are memory caches, rebuilt lazily from storage. The GPS setters update the cached object
 * and storage together. Frame.exit calls clear, which drops the singleton and with it both caches.
 */
package com.galnemex.frame;

import android.text.TextUtils;

import com.galnemex.frame.dao.DbGPSInfo;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.utils.RegKeys;
import com.galnemex.frame.utils.RegUtils;

/**
 * 全局信息: 登录会话, 定位信息与本地设置 (存于 RegUtils)
 */
public class GlobalInfo {
	private static final String DEVICE_TYPE = "android";
	private static GlobalInfo instance = null;

	private User user;
	private DbGPSInfo gpsInfo;

	public static synchronized GlobalInfo getInstance() {
		if (instance == null) {
			instance = new GlobalInfo();
		}
		return instance;
	}

	/** Frame 退出时丢掉内存中的数据, 下次从存储重新读取 */
	static synchronized void clear() {
		instance = null;
	}

	/** 服务器地址 (不带结尾的 /) */
	public String getDomainName() {
		// Reads a string resource through Frame's stored context, so Frame.setAppContext or init
		// must have run first.
		return Frame.getInstance().getAppContext().getString(R.string.server_domain);
	}

	public String getDeviceType() {
		return DEVICE_TYPE;
	}

	/** 推送的客户端 id */
	public String getClientId() {
		return RegUtils.getString(RegKeys.KEY_PUSH_CLIENT_ID, "");
	}

	public String getPushToken() {
		return RegUtils.getString(RegKeys.KEY_PUSH_CLIENT_ID, "");
	}

	public void setPushToken(String token) {
		RegUtils.putString(RegKeys.KEY_PUSH_CLIENT_ID, token);
	}

	// ---------------- 登录会话 ----------------

	public String getToken() {
		return RegUtils.getString(RegKeys.KEY_TOKEN, "");
	}

	public long getUserId() {
		return RegUtils.getLong(RegKeys.KEY_USERID, 0);
	}

	public boolean isLogin() {
		// Both conditions are needed: logOut resets the token and sets the id to 0, so either
		// check alone turns the result to false.
		return !TextUtils.isEmpty(getToken()) && getUserId() > 0;
	}

	/**
	 * 登录成功: 保存 token, 用户 id 与用户信息
	 */
	public void login(User user, String token) {
		// Token and id are stored before setUser, so isLogin is already true when the user object
		// is cached.
		RegUtils.putString(RegKeys.KEY_TOKEN, token);
		RegUtils.putLong(RegKeys.KEY_USERID, user.getId());
		setUser(user);
	}

	/**
	 * 退出登录: 清除 token 与用户
	 */
	public void logOut() {
		RegUtils.putString(RegKeys.KEY_TOKEN, "");
		RegUtils.putLong(RegKeys.KEY_USERID, 0);
		// Dropping the cache makes the next login cache its own user, and getUser returns null
		// through isLogin until then.
		user = null;
	}

	/**
	 * @return 当前用户; 未登录时为 null
	 */
	public User getUser() {
		if (!isLogin()) {
			return null;
		}
		// When storage holds a login but nothing is cached, for example after clear, a User is
		// built from just the stored id; its other fields are whatever that constructor gives.
		if (user == null) {
			user = new User(getUserId());
		}
		return user;
	}

	/** 保存用户信息到本地数据库 */
	public void setUser(User user) {
		// save runs before the field is assigned, so if save throws, the previously cached user
		// stays in place.
		user.save();
		this.user = user;
	}

	// ---------------- 定位信息 ----------------

	/**
	 * @return 最近的定位信息, 不为 null
	 */
	public DbGPSInfo getGpsInfo() {
		// Loaded once per instance. Missing coordinates default to 0, which isHasLanAndLon treats
		// as unset, and the string reads pass no default.
		if (gpsInfo == null) {
			gpsInfo = new DbGPSInfo();
			gpsInfo.setLongitude(RegUtils.getDouble(RegKeys.KEY_LONGITUDE, 0));
			gpsInfo.setLatitude(RegUtils.getDouble(RegKeys.KEY_LATITUDE, 0));
			gpsInfo.setCity(RegUtils.getString(RegKeys.KEY_CURRENT_CITY));
			gpsInfo.setDistrict(RegUtils.getString(RegKeys.KEY_CURRENT_DISTRICT));
			gpsInfo.setAddr(RegUtils.getString(RegKeys.KEY_CURRENT_ADDR));
		}
		return gpsInfo;
	}

	/** 经度在前 */
	public void setGPSPoint(double longitude, double latitude) {
		// getGpsInfo makes sure the cache is loaded, so the following direct gpsInfo accesses are
		// non-null.
		getGpsInfo().setLongitude(longitude);
		gpsInfo.setLatitude(latitude);
		RegUtils.putDouble(RegKeys.KEY_LONGITUDE, longitude);
		RegUtils.putDouble(RegKeys.KEY_LATITUDE, latitude);
	}

	public void setGPSAddressInfo(String city, String district, String addr) {
		getGpsInfo().setCity(city);
		gpsInfo.setDistrict(district);
		gpsInfo.setAddr(addr);
		RegUtils.putString(RegKeys.KEY_CURRENT_CITY, city);
		RegUtils.putString(RegKeys.KEY_CURRENT_DISTRICT, district);
		RegUtils.putString(RegKeys.KEY_CURRENT_ADDR, addr);
	}

	// ---------------- 本地设置 ----------------

	public long getCityListLastUpdateTime() {
		return RegUtils.getLong(RegKeys.KEY_CITY_LIST_LAST_UPDATE_TIME, 0);
	}

	public void setCityListLastUpdateTime(long time) {
		RegUtils.putLong(RegKeys.KEY_CITY_LIST_LAST_UPDATE_TIME, time);
	}

	public boolean isFirstOpenSlidMenu() {
		// Defaults to true when never written, so it reports a first open until the setter stores
		// false.
		return RegUtils.getBoolean(RegKeys.KEY_IS_FIRST_OPEN_SLID_MENU, true);
	}

	public void setIsFirstOpenSlidMenu(boolean first) {
		RegUtils.putBoolean(RegKeys.KEY_IS_FIRST_OPEN_SLID_MENU, first);
	}

	public boolean isShouldTip() {
		return RegUtils.getBoolean(RegKeys.KEY_IS_SHOULD_TIP, true);
	}

	public void setShouldTip(boolean tip) {
		RegUtils.putBoolean(RegKeys.KEY_IS_SHOULD_TIP, tip);
	}

	/** 侧边菜单显示租客菜单 (否则车主菜单) */
	public boolean isHireShow() {
		// With no saved mode, the hire menu is shown.
		return RegUtils.getBoolean(RegKeys.KEY_SLID_MENU_MODE, true);
	}

	public void setIsHireShow(boolean hire) {
		RegUtils.putBoolean(RegKeys.KEY_SLID_MENU_MODE, hire);
	}
}
