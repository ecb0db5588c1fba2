/*
 * 替身(stand-in): 个推(Getui)推送 SDK 的 PushManager。不连网, 不发送任何内容。
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	/**
	 * 向推送服务回执; 替身不连网, 回执没有送出, 所以返回 false。
	 */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		Log.i("PushManager", "stand-in, feedback not sent: task " + taskId + ", message " + messageId + ", action " + actionId);
		return false;
	}
}
