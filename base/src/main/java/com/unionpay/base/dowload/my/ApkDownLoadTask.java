/*
 * Downloads one APK with an HTTP GET into the file path held by an ApkDownload, writing 1024-byte
 * chunks and redrawing a notification's progress bar and percent text as bytes arrive. The result
 * is the saved file path. It is null after a non-200 status or any exception, and in those cases
 * the error callback has already been called with the download URL. onPostExecute reports
 * completion only for a non-null result. The caller passes in the notification and its manager,
 * and the progress updates repost that notification under the ApkDownload's code.
 */
package com.unionpay.base.dowload.my;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.AsyncTask;

import com.base.unionpay.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * apk下载任务
 * 
 */
public class ApkDownLoadTask extends AsyncTask<String, Float, String> {

	private Notification notification; // 通知
	private OnApkDownload onApkDownload;
	private ApkDownload apkDownload;
	/**
	 * The last whole percent drawn, so the notification is reposted only when the percent changes;
	 * it starts at 0, so an update that rounds to 0% draws nothing.
	 */
	private int last;
	private NotificationManager notifiManager;

	public ApkDownLoadTask(NotificationManager notifiManager, Notification notification, OnApkDownload onApkDownload, ApkDownload apkDownload) {
		this.notification = notification;
		this.onApkDownload = onApkDownload;
		this.apkDownload = apkDownload;
		this.notifiManager = notifiManager;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String downloadedFile = null;
		try {
			HttpGet get = new HttpGet(apkDownload.getApkDownloadUrl());
			HttpResponse response = new DefaultHttpClient().execute(get);

			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent(); // 获取输入流
				try {
					OutputStream os = new FileOutputStream(apkDownload.getApkFile());
					try {
						byte[] bytes = new byte[1024];
						// The length can be -1 or 0 when the server does not send it; the length >
						// 0 check below then skips progress updates for the whole download rather
						// than dividing by it.
						long length = response.getEntity().getContentLength();
						int len, nowlength = 0;
						while ((len = is.read(bytes)) != -1) {
							os.write(bytes, 0, len);
							nowlength += len;
							// 更新进度条
							if (length > 0) {
								// Progress is a fraction from 0 to 1: 512000 of 1024000 bytes
								// gives 0.5, which onProgressUpdate draws as 50%.
								this.onProgressUpdate(1.0f * nowlength / length);
							}
							os.flush();
						}
					} finally {
						os.close();
					}
				} finally {
					is.close();
				}

				downloadedFile = apkDownload.getApkFile();
			} else {
				onApkDownload.onApkDownloadError(apkDownload.getApkDownloadUrl());
			}
		} catch (Exception e) {
			onApkDownload.onApkDownloadError(apkDownload.getApkDownloadUrl());
		}
		return downloadedFile;
	}

	/** 下载完成 **/
	@Override
	protected void onPostExecute(String result) {
		// A null result means the error callback already fired inside doInBackground, so nothing
		// more is reported here.
		if (result != null) {
			onApkDownload.onApkDownloadFinish(apkDownload.getApkDownloadUrl());
		}
	}

	/** 从服务器下载数据，更新进度条 **/
	@Override
	protected void onProgressUpdate(Float... values) {
		// The cast truncates to a whole percent: 0.999 becomes 99, so 100% is drawn only once
		// every byte counted by the content length has arrived.
		int now = (int) (values[0] * 100);
		if (now != last) {
			notification.contentView.setTextViewText(R.id.dolowad_tvPercent, new StringBuilder(String.valueOf(now)).append("%").toString());
			notification.contentView.setProgressBar(R.id.download_proBar, 100, now, false);
			notifiManager.notify(apkDownload.getApkNotifiCode(), notification);
			last = now;
		}
	}

}
