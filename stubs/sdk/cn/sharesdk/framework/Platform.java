/*
 * 替身(stand-in): ShareSDK(第三方分享服务)的分享平台。
 * share 不连网, 只在日志中记下要分享的内容, 然后向监听者报告完成。
 */
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

/**
 * Unlike ShareSDK, share calls onComplete at once, on the caller's thread, with an empty map, not
 * later from a worker thread.
 */
public class Platform {
	/** 分享动作, 作为 action 交给 PlatformActionListener */
	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", "stand-in, nothing sent: " + name + " " + params.values);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/**
	 * 分享的内容。
	 */
	public static class ShareParams {
		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
