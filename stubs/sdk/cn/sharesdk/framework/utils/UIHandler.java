/*
 * 替身(stand-in): ShareSDK(第三方分享服务)的 UIHandler: 把消息交给主线程上的 callback 处理。
 */
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
	public static boolean sendMessage(Message msg, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
	}
}
