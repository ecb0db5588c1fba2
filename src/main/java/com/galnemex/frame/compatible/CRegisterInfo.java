/*
 * Reads stored login and install values through Register, turning empty or missing string results
 * into "" so callers never receive null.
 */
package com.galnemex.frame.compatible;

import android.text.TextUtils;

import com.galnemex.frame.Register;

/**
 * 注册信息
 * 
 * 
 */
public class CRegisterInfo {

	/**
	 * The stored long is returned in full. A missing key gives 0.
	 */
	public static long getUserId() {
		long userId = Register.getRegister("userId", (long) 0);
		return userId;
	}

	public static String getToken() {
		String token = Register.getRegister("token");
		if (TextUtils.isEmpty(token)) {
			token = "";
		}
		return token;
	}

	public static boolean isFirstInstall() {
		// Only a stored value of exactly 1 yields true; 0 or any other number yields false.
		long first = Register.getRegister("isFirstInstall", (long) 1);
		return first == 1;
	}

	public static String getRefreshToken() {
		String refreshToken = Register.getRegister("refreshToken");
		if (TextUtils.isEmpty(refreshToken)) {
			refreshToken = "";
		}
		return refreshToken;
	}

	public static String getClientId() {
		String client = Register.getRegister("client");
		if (TextUtils.isEmpty(client)) {
			client = "";
		}
		return client;
	}
}
