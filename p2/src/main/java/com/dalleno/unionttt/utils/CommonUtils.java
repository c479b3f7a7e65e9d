package com.dalleno.unionttt.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sjtu.baselib.util.SharePreferenceHelper;
import com.dalleno.unionttt.activity.MainApplication;
import com.dalleno.unionttt.net.NetWorkAction;

import java.util.Locale;

/**
 * Small shared helpers: language, screen sizes, the push switch, manifest meta-data, file sizes
 * and the last reply of each request.
 */
public class CommonUtils {

    /**
     * "cn" when the device language is Chinese, else "en".
     */
    public static String isZh() {
        return Locale.getDefault().getLanguage().equals("zh") ? "cn" : "en";
    }

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * "1" push on, "0" off, null never set.
     */
    public static String getPushState() {
        return SharePreferenceHelper.getString(MainApplication.mContext, "PUSH_STATE");
    }

    public static void savaPushState(String state) {
        SharePreferenceHelper.saveString(MainApplication.mContext, "PUSH_STATE", state);
    }

    /**
     * The application meta-data value named key in the manifest, null when there is none.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A byte count for display: 0 gives "0.0B", 1536 gives "1.5KB".
     */
    public static String getFormatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * Keeps the last successful reply of a request, shown again when the next one fails.
     */
    public static void savaJsonData(NetWorkAction action, String json) {
        SharePreferenceHelper.saveString(MainApplication.mContext, "JSON_" + action.name(), json);
    }

    public static String getJsonData(NetWorkAction action) {
        return SharePreferenceHelper.getString(MainApplication.mContext, "JSON_" + action.name());
    }
}
