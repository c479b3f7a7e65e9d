/*
 * Stateless static helper. Callers only need a Context, and every failure path returns null.
 */
package com.dalrevex.pay.baidu.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 百度推送用到的工具方法
 */
public class Utils {

	/**
	 * 读取 AndroidManifest.xml 中 application 下的 meta-data 值（如 api_key），没有时返回 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		// Null arguments return null before the package manager is touched.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				return metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
