/*
 * Downloads an update package over HTTP on a background thread, shows its progress in a custom
 * notification, and hands the finished file to a caller-supplied listener. upgrade builds file
 * paths from the version, returns an existing package at once, and otherwise clears old files and
 * calls downloadAPK. downloadAPK posts the notification and starts a thread that runs
 * downLoadFile. That thread streams into a temporary file, renames it when the stream ends, and
 * reports progress and the outcome through sendMsg to a Handler that redraws or cancels the
 * notification. The size, counters, result flag, paths and listener are instance fields shared by
 * the worker thread and the handler.
 */
package com.galnemex.frame.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.galnemex.frame.Frame;
import com.galnemex.frame.R;
import com.galnemex.frame.model.base.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;

/**
 * App更新管理
 * 
 */
@SuppressLint("HandlerLeak")
public class UpdateManager {
	
	private static UpdateManager self = null;
	
	/**
	 * 获取单例方法
	 * 
	 * @return
	 */
	public static synchronized UpdateManager getInstance() {
		// Lazily creates the single shared instance; the method is synchronized so concurrent
		// first calls cannot create two.
		if (self == null) {
			self = new UpdateManager();
		}

		return self;
	}
	
	/**
	 * 文件下载状态监听器
	 */
	public interface IUpdateMgrListener {

		/**
		 * 文件下载完成
		 */
		void onDownloadFinish(File file);
	}

	private Notification notification = null;
	PendingIntent pendingIntentForNotification = null;
	private long apkFileSize;
	private String apkFilePath = "";
	private String tmpFilePath = "";
	/**
	 * Set by the download thread just before the final message, so the handler can choose the
	 * success or failure toast.
	 */
	private boolean bResult;
	
	/**
	 * Total bytes written in the current download; the handler divides it by apkFileSize to get
	 * the percentage.
	 */
	private long downloadedSize = 0;
	/**
	 * Bytes since the last progress update; it is reduced by STEP_SIZE rather than reset, so
	 * remainders carry into the next step.
	 */
	private long currentSaved = 0;

	private VersionInfo versionInfo = null;
	private IUpdateMgrListener listener = null;
	
	private static final int BUFFER_SIZE = 10 * 1024;
	/**
	 * A progress message follows each 100 KB written; with full 10 KB reads, that is every tenth
	 * read.
	 */
	private static final int STEP_SIZE = 100 * 1024;
	
	/**
	 * Created by the default constructor, so it runs on the looper of the thread that builds the
	 * singleton. What 0 redraws the bar from the shared counters and reposts notification 2. What
	 * 1 removes that notification and shows a toast chosen by bResult.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// Example: 512000 of 1024000 bytes gives 51200000 / 1024000 = 50 percent.
					notification.contentView.setProgressBar(
							R.id.progressbar_download, 
							100, 
							(int)((downloadedSize * 100) / apkFileSize), 
							false);
					NotificationManager nm = (NotificationManager) Frame.getInstance()
							.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
					nm.notify(2, notification);
					break;
				case 1:
					NotificationManager nMgr = (NotificationManager) Frame.getInstance().getAppContext()
							.getSystemService(Context.NOTIFICATION_SERVICE);
					nMgr.cancel(2);

					Toast.makeText(Frame.getInstance().getAppContext(), bResult ? Frame.getInstance()
							.getAppContext().getResources().getString(R.string.downloading_file_finish) : Frame
							.getInstance().getAppContext().getResources().getString(R.string.downloading_file_failed),
							Toast.LENGTH_LONG).show();
					
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
	
	
	
	
	/**
	 * 显示进度notification
	 */
	@SuppressWarnings("deprecation")
	private void showProgressNotification() {
		NotificationManager nm = (NotificationManager) Frame.getInstance()
				.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Replaces the shared notification that the handler later updates, so this must run before
		// any progress message is handled.
		notification = new Notification(
				R.drawable.ic_launcher,
				Frame.getInstance().getAppContext().getResources().getString(R.string.download_file),
				System.currentTimeMillis());
		notification.setLatestEventInfo(
				Frame.getInstance().getAppContext(),
				"", "",
				this.pendingIntentForNotification);
		// The custom layout supplies the progress bar id that the handler updates.
		notification.contentView = new RemoteViews(Frame.getInstance().getAppContext()
				.getPackageName(), R.layout.notification_progress);
		// 先删去（如果有的话）
		nm.cancel(2);
		// 再显示新的notification
		nm.notify(2, notification);
	}
	
	

	/**
	 * 升级
	 * 
	 * @param httpUrl
	 *            下载地址
	 * @param listener
	 *            监听器：下载结束（或者本地已经存在）时回调
	 */
	public void upgrade(String httpUrl , final IUpdateMgrListener listener) {
		// Returns silently when the storage check warns or the URL is empty; the listener is not
		// called in either case.
		if (FileUtil.isCheckSDCardWarning())
			return;
		
		if (TextUtils.isEmpty(httpUrl)) return;

		this.listener = listener;

		// File names depend on the version from VersionInfo, so a package already downloaded for
		// this version is reused.
		versionInfo = VersionInfo.getVersionInfo();
		
		String apkFileName ="MeiliyueApp_"+versionInfo.getVersion()+".apk";
		String tmpFileName = "MeiliyueApp_"+versionInfo.getVersion()+".tmp";
		
		apkFilePath = FileUtil.getTmpDir() + File.separator + apkFileName;
		tmpFilePath = FileUtil.getTmpDir() + File.separator + tmpFileName;

		// 从本地取APK
		File file =new File(apkFilePath);
		// An existing package skips the download and calls the listener immediately, on the
		// calling thread.
		if(file.exists()) {
			if (listener != null) listener.onDownloadFinish(file);
			return;
		}
		
		//删除临时文件
		FileUtil.deleteFile(apkFilePath);
		FileUtil.deleteFile(tmpFilePath);
		
		// 初始化notification
		this.pendingIntentForNotification = PendingIntent.getBroadcast(
				Frame.getInstance().getAppContext(), 0,
				new Intent(), 0); // 表示什么动作也不干

		downloadAPK(httpUrl);
		
	}
	
	

	/**
	 * 开始下载APK
	 */
	private void downloadAPK(final String url) {
		if (TextUtils.isEmpty(url)) return;
		
		// The notification must exist before the worker thread sends its first progress message.
		showProgressNotification();
		
		// The listener runs on this worker thread and receives null if the download failed.
		new Thread() {
			@Override
			public void run() {
				try {
					File f = downLoadFile(url);
					if (listener != null) {
						listener.onDownloadFinish(f);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	
	

	/**
	 * 下载文件
	 * @param httpUrl
	 */
	private File downLoadFile(String httpUrl) {
		if (httpUrl == null) return null;
		File apkFile = new File(apkFilePath);
		File tmpFile = new File(tmpFilePath);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			String path = httpUrl;
			int bp = httpUrl.indexOf("://");
			int ep = httpUrl.indexOf("/", bp + 3);
			if (bp > 0 && ep > 0)
				path = httpUrl.substring(ep);

			// The request line carries only the path, while the full URI goes to NetWrapper
			// together with the request.
			HttpPost httpPost = new HttpPost(path);
			HttpResponse locationResponse = NetWrapper.setupHttpConnetion(
					URI.create(httpUrl), httpPost, 60000, 80);

			// Any status other than 200 jumps to the catch block, which cleans up and reports
			// failure.
			int nCode = locationResponse.getStatusLine().getStatusCode();
			if (nCode != HttpStatus.SC_OK)
				throw new HttpException("getResponseCode=" + nCode);

			is = locationResponse.getEntity().getContent();
			
			Header contentLength = locationResponse.getFirstHeader("Content-Length");
			long headerSize = contentLength != null ? Long.parseLong(contentLength.getValue()) : 0L;
			// Without a positive Content-Length, a fixed fallback divisor is used, so the
			// percentage then does not follow the real size.
			apkFileSize = headerSize > 0 ? headerSize : 99999L;
			// The counters are reset for each download because the single instance is reused.
			downloadedSize = 0;
			currentSaved = 0;
			
			fos = new FileOutputStream(tmpFile);
			// Posts an initial progress update at zero before any bytes arrive.
			sendMsg(0);
			byte buffer[] = new byte[BUFFER_SIZE];
			while (true) {
				// Any non-positive read result is treated as the end of the stream and completes
				// the download.
				int readsize = is.read(buffer);
				if (readsize > 0) {
					downloadedSize += readsize;
					currentSaved += readsize;
					fos.write(buffer, 0, readsize);
					if (currentSaved >= STEP_SIZE) {
						currentSaved -= STEP_SIZE;
						sendMsg(0);
					}
				} else {
					// 下载完成后，重命名
					tmpFile.renameTo(apkFile);
					// bResult must be set before sendMsg(1) so the handler shows the finish toast.
					bResult = true;
					sendMsg(1);
					break;
				}
			}
			return apkFile;
		} catch (Exception ex) {
			ex.printStackTrace();
			// On any exception, both files are removed, the handler shows the failure toast, and
			// the caller gets null.
			bResult = false;
			tmpFile.delete();
			apkFile.delete();
			apkFile = null;
			sendMsg(1);
			return null;
		} finally {
			// Both streams are closed here on the success and failure paths; errors from close are
			// ignored.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * 通知handler更改进度条
	 * 
	 * @param flag
	 */
	private void sendMsg(int flag) {
		// Messages are queued to the handler, so notification work runs on its thread rather than
		// the download thread.
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * 安装下载好的apk文件
	 */
	private void installApk() {
		File apkfile = new File(apkFilePath);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
	}
	
	
	/**
	 * 调起APK安装界面
	 */
	public static void installAPKFile(File file, Activity activity) {
		// Static helper that opens the system package installer view for the given file through
		// the activity.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
	
	
	
	
}
