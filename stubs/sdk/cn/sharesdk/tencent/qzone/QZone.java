/*
 * 替身(stand-in): ShareSDK(第三方分享服务)的 QQ 空间平台名称。
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
