/*
 * Holds one apk download: display name, source URL, local file path and the integer that
 * identifies its notification. It has no logic; values are only stored and returned.
 */
package com.unionpay.base.dowload.my;

/**
 * 一次apk下载：名称、地址、保存文件与通知编号
 */
public class ApkDownload {

	private String apkName;
	private String apkDownloadUrl;
	private String apkFile;
	/**
	 * Notification id; 0 until set.
	 */
	private int apkNotifiCode;

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}

	public void setApkDownloadUrl(String apkDownloadUrl) {
		this.apkDownloadUrl = apkDownloadUrl;
	}

	public String getApkFile() {
		return apkFile;
	}

	public void setApkFile(String apkFile) {
		this.apkFile = apkFile;
	}

	public int getApkNotifiCode() {
		return apkNotifiCode;
	}

	public void setApkNotifiCode(int apkNotifiCode) {
		this.apkNotifiCode = apkNotifiCode;
	}
}
