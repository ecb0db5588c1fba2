/*
 * 替身(stand-in): ShareSDK(第三方分享服务)的 ShareSDK 入口。不连网, 不发送任何内容。
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/**
	 * 按名称取分享平台, 如 "Wechat"、"WechatMoments"、SinaWeibo.NAME、QZone.NAME。
	 */
	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/**
	 * 替身没有启动任何服务, 无需停止。
	 */
	public static void stopSDK(Context context) {
	}
}
