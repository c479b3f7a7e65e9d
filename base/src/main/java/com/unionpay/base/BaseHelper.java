/*
 * Static helpers for an Android app, grouped loosely: toasts and clock time, turning distance
 * strings into kilometres, reading the app's version, the SIM's subscriber id and the screen size,
 * converting dip to pixels, guarding against quick repeat clicks, finding external storage,
 * formatting file sizes and dates, and building view intents and download paths for local files.
 * Most methods stand alone. getScreenSize calls the two pixel getters, and CreateFile builds on
 * getStorePath. checkQuickClick keeps its state in two static fields that every caller in the
 * process shares.
 */
package com.unionpay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：提示、时间、单位、屏幕、版本、文件
 */
public class BaseHelper {

	/**
	 * Time and view id of the previous click seen by checkQuickClick; one pair for all views, so a
	 * click on another view replaces it.
	 */
	private static long lastClickTime;
	private static int lastClickId;

	public static void makeToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static Long getNowTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 距离去掉单位得公里数，如"10km"得10，"800m"得0.8；没有数字时为0
	 */
	public static Double RemoveUnitToInt(String value) {
		// Takes the first numeric run only, e.g. "800m" gives "800"; the unit check below then
		// turns it into 0.8.
		String num = RemoveUnitToString(value);
		if (num.length() == 0) {
			return 0.0;
		}
		// Runs such as "." or "1.2.3" pass the character filter but fail parseDouble, and come out
		// as 0.0.
		try {
			double d = Double.parseDouble(num);
			String unit = value.trim().toLowerCase(Locale.US);
			// Only a trailing "m" that is not part of "km" divides by 1000, so "10km" stays 10 and
			// a bare "12" with no unit also stays 12.
			return unit.endsWith("m") && !unit.endsWith("km") ? d / 1000 : d;
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	/**
	 * 去掉单位，只留数字部分，如"10km"得"10"
	 */
	public static String RemoveUnitToString(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Digits and dots are gathered from the first one seen, and the first other character
		// after that ends the run; " ab12.5cd9" gives "12.5", since leading letters are skipped
		// and the trailing 9 is never reached.
		for (char c : value.trim().toCharArray()) {
			if (Character.isDigit(c) || c == '.') {
				sb.append(c);
			} else if (sb.length() > 0) {
				break;
			}
		}
		return sb.toString();
	}

	public static String getAppVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// A manifest without a version name gives null here, which callers receive as "".
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getVerCode(Context context) {
		try {
			// Returns 0 when the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 屏幕分辨率，如"720*1280" */
	public static String getScreenSize(Activity activity) {
		return getPhoneWidth(activity) + "*" + getPhoneHeight(activity);
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission this throws SecurityException, caught below; a
			// null result is also returned as "".
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static int getPhoneWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills a fresh DisplayMetrics from the default display on each call.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getPhoneHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 防止连续点击：同一控件0.5秒内再次点击返回true
	 */
	public static boolean checkQuickClick(View v) {
		long now = System.currentTimeMillis();
		// A click is quick only with the same id and under 500 ms since the previous one. The
		// state updates either way, so a steady run of fast taps keeps being rejected because each
		// tap restarts the window.
		boolean quick = v.getId() == lastClickId && now - lastClickTime < 500;
		lastClickId = v.getId();
		lastClickTime = now;
		return quick;
	}

	/** SD卡根目录，没有SD卡时为null */
	public static String getStorePath() {
		// Only a mounted external storage gives a path; any other state returns null.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	public static String getFormatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		// Steps are powers of 1024, with one decimal place: 500 gives "500.0B" and 1536 gives
		// "1.5KB".
		if (size < 1024) {
			return df.format(size) + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** 日期格式化为 yyyy.MM.dd，无法识别时原样返回 */
	public static String StringPattern(String date) {
		if (date == null) {
			return "";
		}
		// Each pattern is tried in turn, and the first one that parses is reformatted with dots;
		// parse reads from the start of the string, so trailing text after a matching prefix does
		// not stop it.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd" };
		for (String p : patterns) {
			try {
				Date d = new SimpleDateFormat(p, Locale.CHINA).parse(date);
				return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(d);
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		// Text that matches no pattern comes back unchanged.
		return date;
	}

	/** 按文件扩展名打开文件的Intent */
	public static Intent OpenFileIntent(String filePath) {
		String name = filePath.toLowerCase(Locale.US);
		String type = "*/*";
		if (name.endsWith(".pdf")) {
			type = "application/pdf";
		} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")
				|| name.endsWith(".bmp")) {
			type = "image/*";
		} else if (name.endsWith(".doc") || name.endsWith(".docx")) {
			type = "application/msword";
		} else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
			type = "application/vnd.ms-excel";
		} else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
			type = "application/vnd.ms-powerpoint";
		} else if (name.endsWith(".txt")) {
			type = "text/plain";
		} else if (name.endsWith(".apk")) {
			type = "application/vnd.android.package-archive";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the intent be started from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), type);
		return intent;
	}

	/**
	 * 为下载地址建好保存路径（SD卡/UnionPay/DOWNLOADFILE/文件名，与DownloadFile.DefaultCreatePath一致）
	 */
	public static String CreateFile(String url, Context context) {
		// The name is everything after the last slash; a string with no slash stays whole, because
		// lastIndexOf gives -1 and the substring starts at 0.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		String root = getStorePath();
		if (root == null) {
			// Without mounted storage only the bare file name is returned, and no directory is
			// made.
			return fileName;
		}
		File dir = new File(root + File.separator + CommonStr.File.ROOT_FILENAME + "/DOWNLOADFILE/");
		if (!dir.exists()) {
			// Creates the download directory under the storage root the first time it is needed.
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator + fileName;
	}
}
