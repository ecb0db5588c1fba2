/*
 * 替身(stand-in): ShareSDK(第三方分享服务)的新浪微博平台名称。
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
