/*
 * Reads app metadata (label, package name, version code and name, icon) into AppInfo objects,
 * either from an APK file on disk or from the packages installed on the device. It can also test
 * whether a package is installed, and it passes APK downloads to ApkDownloadHelper. For an archive
 * file, getResources builds a separate Resources over that file, so the label and icon ids taken
 * from the archive are looked up in the archive's own resources and not in the running app's.
 * Every method is static, and the class keeps no state beyond its log tag.
 */
package com.unionpay.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.unionpay.base.dowload.my.ApkDownloadHelper;
import com.unionpay.base.entity.AppInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ApkHelper {
	private static final String TAG = "ApkHelper";
	/**
	 * 根据Apk路径获取Apk信息
	 * 
	 * @param apkFilePath
	 *            apk路径
	 * @param context
	 * @return 解析失败返回null
	 */
	public static AppInfo getAppinfoFromApkfile(String apkFilePath,Context context) {
		// Any failure is caught below and turned into a null result: an unparseable file, a null
		// PackageInfo, a reflection error in getResources or a missing resource id.
		try{
			AppInfo appInfo = new AppInfo();
			Resources res = getResources(context, apkFilePath);
			PackageInfo pkgInfo =context.getPackageManager().getPackageArchiveInfo(apkFilePath,
					PackageManager.GET_ACTIVITIES);
			// labelRes and icon are resource ids inside the archive, so they must be resolved
			// through res, which was built from the APK, and not through context.getResources().
			appInfo.setAppName(res.getString(pkgInfo.applicationInfo.labelRes));
			appInfo.setAppPackegeName(pkgInfo.packageName);
			appInfo.setAppVersionCode(String.valueOf(pkgInfo.versionCode));
			appInfo.setAppVersionName(pkgInfo.versionName);
			appInfo.setAppIcon(res.getDrawable(pkgInfo.applicationInfo.icon));
			return appInfo;
		}catch(Exception e) {
			Log.i(TAG,"解析apk信息出错："+(e.getMessage()==null?e.toString():e.getMessage()));
		}
		return null;
	}

	/**
	 * Reflectively creates a blank AssetManager and calls addAssetPath with the APK path. It then
	 * builds a Resources over those assets, using the caller's display metrics and configuration
	 * so that density- and locale-specific entries are picked as for this device. Every reflective
	 * failure is thrown to getAppinfoFromApkfile, which catches it.
	 */
	private static Resources getResources(Context context, String apkFilePath)
			throws Exception {
		String PATH_AssetManager = "android.content.res.AssetManager";
		Class<?> assetMagCls = Class.forName(PATH_AssetManager);
		Constructor<?> assetMagCt = assetMagCls.getConstructor((Class[]) null);
		Object assetMag = assetMagCt.newInstance((Object[]) null);
		Class[] typeArgs = new Class[1];
		typeArgs[0] = String.class;
		Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod(
				"addAssetPath", typeArgs);
		Object[] valueArgs = new Object[1];
		valueArgs[0] = apkFilePath;
		assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);

		Class<Resources> resourcesClass = android.content.res.Resources.class;
		Resources res = context.getResources();
		typeArgs = new Class[3];
		typeArgs[0] = assetMag.getClass();
		typeArgs[1] = res.getDisplayMetrics().getClass();
		typeArgs[2] = res.getConfiguration().getClass();
		Constructor<Resources> resCt = resourcesClass.getConstructor(typeArgs);
		valueArgs = new Object[3];
		valueArgs[0] = assetMag;
		valueArgs[1] = res.getDisplayMetrics();
		valueArgs[2] = res.getConfiguration();
		Resources res1 = (Resources) resCt.newInstance(valueArgs);
		return res1;
	}

	/**
	 * 检测本地是否安装指定apk
	 * @param packageName apk包名
	 * @param context 上下文环境
	 * @return 已安装返回true，未安装返回false
	 */
	public static boolean isAppInstalled(String packageName, Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context
					.getPackageManager()
					.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {

		}
		// packageInfo stays null only when getPackageInfo threw NameNotFoundException.
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 获取系统里安装的所有非系统apk列表
	 * 
	 * @param context
	 * @return
	 */
	public static List<AppInfo> getAllApps(Context context) {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		List<PackageInfo> packageInfoList = context.getPackageManager()
				.getInstalledPackages(0);
		if (packageInfoList != null) {
			for (PackageInfo pi : packageInfoList) {
				// Keeps only packages whose FLAG_SYSTEM bit is clear. Because these apps are
				// installed, loadLabel and loadIcon can resolve them through the package manager
				// directly.
				if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					AppInfo appInfo = new AppInfo();
					appInfo.setAppName(pi.applicationInfo.loadLabel(context.getPackageManager()).toString());
					appInfo.setAppPackegeName(pi.packageName);
					appInfo.setAppVersionCode(String.valueOf(pi.versionCode));
					appInfo.setAppVersionName(pi.versionName);
					appInfo.setAppIcon(pi.applicationInfo.loadIcon(context.getPackageManager()));
					apps.add(appInfo);
				}
			}
			return apps;
		}else {
			return apps;
		}
	}
	
	/**
	 * Delegates to the ApkDownloadHelper instance obtained for this context, passing on only the
	 * URL and file name.
	 */
	public static void downLoadApkfile(Context context,String url,String descrip,String apkName){
		ApkDownloadHelper.getInstance(context).downloadApk(url, apkName);
	}
	
	
}
