/*
 * Holds an installed app's name, package name, version code, version name and icon. Both version
 * fields are strings. The class exposes setters only.
 */
package com.unionpay.base.entity;

import android.graphics.drawable.Drawable;

/**
 * 应用信息
 */
public class AppInfo {

	private String appName;
	private String appPackegeName;
	private String appVersionCode;
	private String appVersionName;
	/**
	 * Icon drawable as provided by the caller.
	 */
	private Drawable appIcon;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppPackegeName(String appPackegeName) {
		this.appPackegeName = appPackegeName;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
}
