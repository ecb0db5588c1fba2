/*
 * Uploads a local file on a background thread as a multipart POST that carries the same identity
 * headers as other requests. The server's returned URL is then handed to a listener on the main
 * thread. The request runs synchronously inside doInBackground, and its response callbacks write
 * into a one-element array that doInBackground returns once post finishes. Any failure, whether an
 * HTTP error, an unsuccessful reply or an exception such as a missing file, yields null.
 */
package com.galnemex.rentCar.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.Logger;
import com.galnemex.frame.netapi.HttpHeader;
import com.galnemex.frame.parser.UploadResData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.util.ArrayList;

/**
 * 上传一个本地文件到后台的 /file/upload (multipart: 文件 image, 文字 type),
 * 完成后在主线程把后台返回的文件路径交给监听器, 失败时为 null。
 */
public class UploadTask extends AsyncTask<Void, Void, String> {

	/**
	 * 上传的文件类型, 以 ordinal 作为 type 参数发送
	 */
	public enum LoadFileType {
		eImage
	}

	private final String filePath;
	private final LoadFileType type;
	private final onAsyncTaskPostedListener listener;

	private UploadTask(String filePath, LoadFileType type, onAsyncTaskPostedListener listener) {
		this.filePath = filePath;
		this.type = type;
		this.listener = listener;
	}

	public static UploadTask newInstance(String filePath, LoadFileType type,
			onAsyncTaskPostedListener listener) {
		return new UploadTask(filePath, type, listener);
	}

	@Override
	protected String doInBackground(Void... params) {
		// A final one-element array lets the anonymous handler set the result, because captured
		// local variables cannot be reassigned.
		final String[] result = new String[1];
		try {
			RequestParams requestParams = new RequestParams();
			requestParams.put("image", new File(filePath));
			// eImage is ordinal 0, so type is sent as the text 0; reordering the enum would change
			// what is sent.
			requestParams.put("type", String.valueOf(type.ordinal()));

			// 与 BaseHTTPClient 相同的请求头
			GlobalInfo info = GlobalInfo.getInstance();
			ArrayList<Header> headers = new ArrayList<Header>();
			// The token and member id headers are added only when they are set, while the device
			// type and device id are always sent.
			if (!TextUtils.isEmpty(info.getToken())) {
				headers.add(new BasicHeader(HttpHeader.HEADER_ACCESS_TOKEN, info.getToken()));
			}
			if (info.getUserId() > 0) {
				headers.add(new BasicHeader(HttpHeader.HEADER_MEMBERID, String.valueOf(info.getUserId())));
			}
			headers.add(new BasicHeader(HttpHeader.HEADER_DEVICETYPE, info.getDeviceType()));
			headers.add(new BasicHeader(HttpHeader.HEADER_DEVICEID, info.getClientId()));

			// SyncHttpClient runs the callbacks on this thread before post returns, which is why
			// result[0] is already filled when it is read below.
			new SyncHttpClient().post(null, info.getDomainName() + "/file/upload",
					headers.toArray(new Header[headers.size()]), requestParams, null,
					new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							UploadResData resData = new Gson().fromJson(responseString, UploadResData.class);
							if (resData != null && resData.isSuccess()) {
								result[0] = resData.getUrl();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,
								Throwable throwable) {
							Logger.e("upload failed: " + statusCode + " " + throwable);
						}
					});
		} catch (Exception e) {
			Logger.e("upload failed: " + e);
		}
		return result[0];
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.onAsyncTaskFinish(result);
		}
	}

	public interface onAsyncTaskPostedListener {
		/**
		 * @param result 后台返回的文件路径, 失败时为 null
		 */
		public void onAsyncTaskFinish(String result);
	}
}
