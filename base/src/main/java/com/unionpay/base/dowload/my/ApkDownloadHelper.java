/*
 * Singleton that starts APK downloads, keyed by download URL so that a URL already downloading is
 * ignored. downloadApk checks connectivity and asks for confirmation on a non-Wi-Fi network.
 * startDownload then creates an empty .apk file under a folder chosen at construction, posts an
 * ongoing notification with a stored, incrementing ID, and runs an ApkDownLoadTask with this
 * helper as its callback. When the task reports back, processDownloadState either cancels the
 * notification and opens the package installer on the file, or replaces it with a failure
 * notification. Either way it drops the URL from the map, so that URL can be downloaded again.
 */
package com.unionpay.base.dowload.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.base.unionpay.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * apk下载类
 *
 */
public class ApkDownloadHelper implements OnApkDownload {

	/**
	 * Serves both as the SharedPreferences file name and as the key of the counter stored in it.
	 */
	private static final String APK_DOWNLOAD_CODE = "APK_DOWNLOAD_CODE"; // 下载值关键字
	/**
	 * Folder for the saved APKs, set once by initFile in the constructor.
	 */
	private String rootFile = "";
	private Context mContext;
	private NotificationManager mNotifiManager; // 通知栏栏管理器
	/**
	 * The one shared instance; dialogs, toasts and the install intent use whichever context was
	 * passed to getInstance most recently.
	 */
	private static ApkDownloadHelper mDownloadHelper; // 实例对象
	/**
	 * One entry per download in progress: added by startDownload and removed in
	 * processDownloadState.
	 */
	private HashMap<String, ApkDownload> mDownloadMap; // 下载地址对于文件名的map

	private ApkDownloadHelper(Context context) {
		mContext = context;
		mNotifiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mDownloadMap = new HashMap<String, ApkDownload>();
		initFile();
	}

	/**
	 * Creates the instance lazily; the storage folder and notification manager stay tied to the
	 * first context, while mContext is replaced on every later call.
	 */
	public static ApkDownloadHelper getInstance(Context context) {
		if (mDownloadHelper == null)
			mDownloadHelper = new ApkDownloadHelper(context);
		else
			mDownloadHelper.mContext = context;
		return mDownloadHelper;
	}

	/**
	 * 开始下载apk
	 * 
	 * @param downloadUrl
	 *            下载地址
	 * @param apkName
	 *            apk名字，带".apk"
	 */
	public void downloadApk(final String downloadUrl, final String apkName) {
		Log.e("xyh", "downloadUrl:" + downloadUrl);
		Log.e("xyh", "apkName:" + apkName);
		// A URL still in the map is already downloading, so a repeated request does nothing and
		// shows no message.
		if (mDownloadMap.get(downloadUrl) == null) {
			if (isNetworkValuable()) {
				if (checkIsWifi()) {
					startDownload(downloadUrl, apkName);
				} else {
					// 弹窗提示
					new AlertDialog.Builder(mContext).setTitle("下载提示").setMessage("检测到当前网络为移动网络，是否继续下载?").setNegativeButton("取消", null)
							.setPositiveButton("继续", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startDownload(downloadUrl, apkName);
								}
							}).show();
				}
			} else {
				Toast.makeText(mContext, "未检测到网络连接，暂无法进行下载", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 开始下载
	 * 
	 * @param downloadUrl
	 *            下载地址
	 * @param apkName
	 */
	private void startDownload(final String downloadUrl, String apkName) {
		// A name such as "app" becomes "app.apk", while "app.apk" is kept as it is.
		if (!apkName.endsWith(".apk"))
			apkName = new StringBuilder(String.valueOf(apkName)).append(".apk").toString();
		final File file = new File(new StringBuilder(String.valueOf(rootFile)).append("/").append(apkName).toString());
		// Any earlier copy is deleted so the task writes into a fresh file; a failed create is
		// only logged, and the download goes ahead.
		if (file.exists())
			file.delete();
		try {
			file.createNewFile();
		} catch (IOException e) {
			Log.e("IOException", "文件新建失败");
		}

		// The cast requires mContext to be an Activity at this point.
		RemoteViews remoteView = new RemoteViews(((Activity) mContext).getApplication().getPackageName(), R.layout.download);
		remoteView.setTextViewText(R.id.dolowad_tvPercent, "0%");
		remoteView.setTextViewText(R.id.dolowad_tvTitle, apkName);

		final Notification notifi = new Notification();
		notifi.contentView = remoteView;
		notifi.when = System.currentTimeMillis();
		notifi.tickerText = new StringBuilder("开始下载").append(apkName).toString();
		// The ongoing flag keeps the progress notification from being swiped away until it is
		// cancelled or replaced under the same ID.
		notifi.flags = Notification.FLAG_ONGOING_EVENT;
		notifi.defaults = Notification.DEFAULT_LIGHTS;
		notifi.icon = android.R.drawable.stat_sys_download;

		ApkDownload apkDownload = new ApkDownload();
		apkDownload.setApkName(apkName);
		apkDownload.setApkDownloadUrl(downloadUrl);
		apkDownload.setApkFile(file.getAbsolutePath());
		// Every notify and cancel for this download uses this ID, so progress, failure and
		// completion all act on one notification.
		apkDownload.setApkNotifiCode(getDownloadCode());
		mNotifiManager.notify(apkDownload.getApkNotifiCode(), notifi);
		ApkDownLoadTask task = new ApkDownLoadTask(mNotifiManager, notifi, this, apkDownload);
		task.execute("");
		// The entry is added after execute; processDownloadState looks it up by URL and does
		// nothing when it is missing.
		mDownloadMap.put(downloadUrl, apkDownload);
	}

	/**
	 * 判断当前是否是wifi
	 * 
	 * @return
	 */
	private boolean checkIsWifi() {
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// A null active network counts as not Wi-Fi.
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断当前网络是否可用
	 * 
	 * @return
	 */
	private boolean isNetworkValuable() {
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// No active network, or one reported as unavailable, blocks the download and shows a
		// toast.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 初始化文件存储路径
	 */
	private void initFile() {
		// 如果有sd卡，则使用整个sd卡来存放，没有就使用内置存储器
		String sdCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().toString() : mContext.getFilesDir().toString();
		// With storage mounted at /sdcard the folder becomes /sdcard/UnionPay/DowloadApks;
		// otherwise the same subpath is built under the app's files directory.
		rootFile = new StringBuilder(String.valueOf(sdCard)).append("/").append("UnionPay").append("/DowloadApks").toString();
		File file = new File(rootFile);
		if (!file.exists())
			file.mkdirs();

	}

	/**
	 * 得到下载标志
	 * 
	 * @return
	 */
	@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles" })
	private int getDownloadCode() {
		// The counter persists across launches: the first read gives 0, so the first download gets
		// ID 1, the next gets 2, and so on.
		SharedPreferences sp = mContext.getSharedPreferences(APK_DOWNLOAD_CODE, Context.MODE_WORLD_READABLE + Context.MODE_WORLD_WRITEABLE);
		int code = sp.getInt(APK_DOWNLOAD_CODE, 0);
		code++;
		sp.edit().putInt(APK_DOWNLOAD_CODE, code).commit();
		return code;
	}

	@Override
	public void onApkDownloadFinish(String dowloadUrl) {
		processDownloadState(dowloadUrl, true);
	}

	@Override
	public void onApkDownloadError(String dowloadUrl) {
		processDownloadState(dowloadUrl, false);
	}

	/**
	 * 处理下载状态
	 * 
	 * @param dowloadUrl
	 * @param isSuccess
	 */
	private void processDownloadState(String dowloadUrl, boolean isSuccess) {
		ApkDownload apkDownload = mDownloadMap.get(dowloadUrl);
		if (apkDownload != null) {
			if (isSuccess) {
				mNotifiManager.cancel(apkDownload.getApkNotifiCode());
				Intent installIntent = new Intent();
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setAction(Intent.ACTION_VIEW);
				// The Android package MIME type makes the system open the installer for the saved
				// file.
				installIntent.setDataAndType(Uri.fromFile(new File(apkDownload.getApkFile())), "application/vnd.android.package-archive");
				mContext.startActivity(installIntent);
			} else {
				Notification notifi = new Notification();
				notifi.when = System.currentTimeMillis();
				notifi.icon = android.R.drawable.stat_sys_warning;
				notifi.tickerText = new StringBuilder(String.valueOf(apkDownload.getApkName())).append("下载失败").toString();
				// An empty-action broadcast, passed as the content intent to setLatestEventInfo.
				PendingIntent pi = PendingIntent.getBroadcast(mContext, 3, new Intent(""), 0);
				notifi.setLatestEventInfo(mContext, apkDownload.getApkName(), "下载失败", pi);
				notifi.flags = Notification.FLAG_AUTO_CANCEL;
				notifi.defaults = Notification.DEFAULT_LIGHTS;
				// Posting under the same ID replaces the progress notification with this failure
				// notice, which clears when tapped.
				mNotifiManager.notify(apkDownload.getApkNotifiCode(), notifi);
			}
			// Removing the URL lets a later downloadApk call start it again.
			mDownloadMap.remove(dowloadUrl);
		}
	}
}
