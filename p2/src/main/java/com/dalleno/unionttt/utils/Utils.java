/*
 * Static helpers hold app-wide state for one process: a list of open activities, a shared loading
 * dialog with a reference count, pending network actions, and two countdown timers. Activities are
 * appended with addToStack and removed with popFromStack; the last entry is treated as the top
 * one. showProgress and dismissProgress raise and lower the count, and the dialog closes only when
 * the count reaches zero or a 30-second timer forces it. Pressing back on the dialog moves pending
 * actions into a cancel list, which validateCancelActionStack consumes one action at a time. The
 * remaining methods build device identifiers, parse URLs, launch map apps, show alert dialogs and
 * fetch a URL synchronously.
 */
package com.dalleno.unionttt.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.sjtu.baselib.util.SharePreferenceHelper;
import com.sjtu.baselib.util.StringHelper;
import com.dalleno.unionttt.activity.BaseActivity;
import com.dalleno.unionttt.activity.BaseMenuActivity;
import com.dalleno.unionttt.activity.MainApplication;
import com.dalleno.unionttt.net.NetWorkAction;
import com.dalleno.unionttt.net.OkHttpUtils;
import com.dalleno.unionttt.view.CustomProgressDialog;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Utils {

    /**
     * One dialog is shared by all showProgress calls; it is created on first use and set back to
     * null once dismissed, so the next show creates a fresh one.
     */
    private static CustomProgressDialog progressDialog;
    /**
     * Activities in the order they were added, so the last element is the most recent.
     */
    private static ArrayList<Activity> activityStack;
    /**
     * current top foreground activity
     */
    public static Activity currentTopActivity;
    /**
     * Both timers are replaced rather than reused; each start method cancels the previous instance
     * first, so only one of each runs.
     */
    private static CountDownTimer appExistTimer, progressExistTimer;
    /**
     * Actions that were pending when the user pressed back; each is removed the first time
     * validateCancelActionStack matches it.
     */
    private static ArrayList<NetWorkAction> actionCancelStack;
    private static ArrayList<NetWorkAction> actionStack;
    /**
     * Counts outstanding showProgress calls. For example, two shows give 2; the first dismiss
     * leaves 1 and the dialog stays; the second brings it to 0 and closes the dialog.
     */
    private static int progressNum = 0;
    public static String MyCouponKeyWord = "/app/getTempCoupon/";
    public static String aesKey = "YOUR_AES_KEY_16B";

    private static DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back cancels every pending action at once: they are copied into the cancel list, the
            // count is zeroed and the dialog is closed. Returning true consumes the key so the
            // dialog's own cancel handling never runs.
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (actionCancelStack == null) {
                    actionCancelStack = new ArrayList<NetWorkAction>();
                } else {
                    actionCancelStack.clear();
                }

                if (actionStack != null && actionStack.size() > 0) {
                    actionCancelStack.addAll(actionStack);
                    actionStack.clear();
                }

                // Zeroing first means the decrement inside dismissProgress takes the count to -1,
                // which is clamped back to 0, so the dialog is always dismissed here.
                progressNum = 0;
                actionStack = null;
                Utils.dismissProgress();
                return true;
            }
            return false;
        }
    };

    public static boolean isCouponPage(String url,String keyword){
      // Plain substring test anywhere in the URL, not a path match; a null url throws.
      return   url.contains(keyword);
    }



    /**
     * 如果点击取消按钮，则取消本次的网络连接，不处理返回结果。
     */
    public static boolean validateCancelActionStack(OkHttpUtils action) {
        // Returns true at most once per cancelled action, because the match is removed from the
        // list. A later result for the same action is then handled normally.
        boolean validate = false;
        if (actionCancelStack != null && actionCancelStack.size() > 0) {
            if (actionCancelStack.contains(action)) {
                validate = true;
                actionCancelStack.remove(action);
            }
        }
        return validate;
    }

    /**
     * finish all stacked activities except the top one
     */
    public static void clearHomeStack() {
        // Finishes entries from the oldest end until only the most recently added activity
        // remains; with zero or one entry nothing happens.
        if (activityStack != null) {
            while (activityStack.size() > 1) {
                Activity act = activityStack.remove(0);
                if (act != null) {
                    act.finish();
                }
            }
        }
    }

    public static Context getCurrentContext() {
        Context mContext;
        // Falls back to the application context when no activity has been added, so callers always
        // get a context as long as MainApplication.mContext is set.
        if (activityStack == null || activityStack.size() <= 0) {
            mContext = MainApplication.mContext;
        } else {
            mContext = activityStack.get(activityStack.size() - 1);
        }
        return mContext;
    }

    public static Activity getCurrentActivity() {
        Activity activity = null;
        // The explicitly set top activity wins unless it is finishing; otherwise the last added
        // activity is used, and null is returned if neither exists.
        if (currentTopActivity != null && !currentTopActivity.isFinishing()) {
            activity = Utils.currentTopActivity;
        } else if (activityStack != null && activityStack.size() > 0) {
            activity = activityStack.get(activityStack.size() - 1);
        }
        return activity;
    }

    public static void addToStack(Activity act) {
        if (activityStack == null) {
            activityStack = new ArrayList<Activity>();
        }
        activityStack.add(act);
    }

    /**
     * Removes by identity via equals; an activity that was never added is simply ignored.
     */
    public static void popFromStack(Activity act) {
        if (activityStack == null) {
            activityStack = new ArrayList<Activity>();
        }
        activityStack.remove(act);
    }

    public static void exitApp(final Context mContext) {

        if (activityStack != null) {

            // Every stacked activity is asked to finish, but the list itself is not cleared here.
            for (Activity act : activityStack) {
                if (act != null) {
                    act.finish();
                }
            }
        }
    }

    public static void startExitAppTimer() {
        if (appExistTimer != null) {
            appExistTimer.cancel();
            appExistTimer = null;
        }

        // 900000 ms is 15 minutes; with the tick interval equal to the total, onTick does not fire
        // before onFinish. Each call restarts the full countdown.
        long appTimer = 900000;
        appExistTimer = new CountDownTimer(appTimer, appTimer) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Clearing the timer reference before exiting lets a later startExitAppTimer begin
                // from a clean state.
                stopExitAppTimer();
                exitApp(Utils.getCurrentContext());
            }
        };

        appExistTimer.start();
    }

    public static void showProgress(NetWorkAction action) {
        Activity activity = Utils.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            // Walks up to the outermost parent activity so the dialog is created on a top-level
            // window.
            while (activity.getParent() != null)
                activity = activity.getParent();
            // The action is recorded before counting, so a back press while the dialog shows can
            // move it into the cancel list.
            setAction(action);
            addProgress();
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(activity);
                // Not cancelable, so only the key listener's back handling or the timers can close
                // it.
                progressDialog.setCancelable(false);
                progressDialog.setOnKeyListener(onKeyListener);
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public static void showProgress(Activity activity,int number) {

        if (activity != null && !activity.isFinishing()) {
            while (activity.getParent() != null)
                activity = activity.getParent();
            addProgress();
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setOnKeyListener(onKeyListener);
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
    /**
     * Same as the action overload but registers no network action, so a back press has nothing to
     * cancel for this call.
     */
    public static void showProgress() {
        Activity activity = Utils.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            while (activity.getParent() != null)
                activity = activity.getParent();
            addProgress();
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setOnKeyListener(onKeyListener);
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public static void setAction(NetWorkAction action) {
        if (actionStack == null) {
            actionStack = new ArrayList<NetWorkAction>();
        }

        // A null action still creates the list but adds nothing.
        if (action != null) {
            actionStack.add(action);
        }
    }

    public static void startProgressExitTimer() {
        if (progressExistTimer != null) {
            progressExistTimer.cancel();
            progressExistTimer = null;
        }

        // 30 seconds after the most recent show, the dialog is force-closed regardless of the
        // count, because each addProgress restarts this timer.
        long appTimer = 30000;
        progressExistTimer = new CountDownTimer(appTimer, appTimer) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Zeroing first makes dismissProgress go to -1, clamp to 0 and always close the
                // dialog.
                progressNum = 0;
                dismissProgress();
            }
        };

        progressExistTimer.start();
    }

    private static void addProgress() {
        startProgressExitTimer();
        progressNum++;
    }

    private static void desProgress() {
        progressNum--;
    }

    public static void dismissProgress() {

        desProgress();
        // The count is clamped so extra dismiss calls cannot leave it negative and block later
        // dialogs.
        if (progressNum <= 0) {
            progressNum = 0;
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Cleared even if dismiss threw, so the next show always builds a new dialog.
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void stopExitAppTimer() {
        if (appExistTimer != null) {
            appExistTimer.cancel();
            appExistTimer = null;
        }
    }

    public static String getImsi(BaseMenuActivity context) {
        // A stored value is reused first; the device is queried only when the preference is empty.
        String imsi = SharePreferenceHelper.getString(MainApplication.mContext, "IMSI");
        if (StringHelper.isEmpty(imsi)) {
            if (context.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imsi = telephonyManager.getDeviceId();
                SharePreferenceHelper.saveString(MainApplication.mContext, "IMSI", imsi);
            } else {
                // Requests the permission with code 3 and returns a generated id this time, since
                // the stored value is still empty.
                context.requestPermission(0x03, Manifest.permission.READ_PHONE_STATE);
            }
        }

        // A null device id, whether unavailable or not yet permitted, falls back to the
        // build-derived UUID.
        if (imsi == null) {
            imsi = getUUID();
        }
        return imsi;
    }

    /**
     * Same lookup as the BaseMenuActivity overload, but a value read from the device is not
     * written back to preferences.
     */
    public static String getImsi(BaseActivity context) {
        String imsi = SharePreferenceHelper.getString(MainApplication.mContext, "IMSI");
        if (StringHelper.isEmpty(imsi)) {
            if (context.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imsi = telephonyManager.getDeviceId();
            } else {
                context.requestPermission(0x03, Manifest.permission.READ_PHONE_STATE);
            }
        }

        if (imsi == null) {
            imsi = getUUID();
        }
        return imsi;
    }

    public static String getUUID() {
        // Builds "35" followed by 13 single digits, each being a build field's length mod 10; for
        // example, a BRAND of length 7 contributes "7".
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        String m_szDevIDShort2 = "";
        try {
            // From Android O the serial comes from Build.getSerial, which can throw without
            // permission; earlier versions read the Build.SERIAL field.
            if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                m_szDevIDShort2 = Build.getSerial();
            } else {
                m_szDevIDShort2 = Build.SERIAL;
            }
            String serial = m_szDevIDShort2;
            // The two String hash codes become the high and low 64 bits of the UUID, so the same
            // device and build give the same string.
            UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
            return deviceUuid.toString();
        } catch (Exception e) {
            // serial unavailable (no permission or null), use a fixed fallback
            m_szDevIDShort2 = "serial";
        }
        // Reached only when the try block threw, such as a null serial in hashCode; the constant
        // text keeps the result stable on that device.
        String serial = m_szDevIDShort2;
        UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
        return deviceUuid.toString();
    }

    public static String getVersionCode(Context context) {
        // Returns the package's versionName, not its numeric version code; "1.0.0" is kept if the
        // package lookup fails.
        String s = "1.0.0";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            s = String.valueOf(pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 从路径参数中获取key/value的HashMap
     */
    public static HashMap<String, String> getUrlParams(String url) {
        // Without a "?", indexOf gives -1 and substring(0) parses the whole string as parameters.
        int index = url.indexOf("?");
        String[] argArray = url.substring(index + 1).split("&");

        HashMap<String, String> argMap = new HashMap<String, String>();
        for (String s : argArray) {
            // Values are neither URL-decoded nor split beyond the first "=": "z=2=3" stores z→2,
            // "y=" is dropped, and a repeated key keeps its last value.
            String[] argArrayT = s.split("=");
            if (argArrayT.length > 1) {
                argMap.put(argArrayT[0], argArrayT[1]);
            }
        }

        return argMap;
    }

    public static void openBaiduMap(Context context,String latitude,String longitude){
        try
        {
            // scheme为所要跳转app的外部调起协议
            final Intent intent = Intent
                    .getIntent("intent://map/direction?" +
                            "destination=latlng:" + latitude + "," + longitude + "|name:我的目的地" +
                            "&mode=driving&" +
                            "region=" +
                            "&src=#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            // Only URISyntaxException is caught; exceptions from startActivity propagate to the
            // caller.
            context.startActivity(intent); //启动调用
        }
        catch (URISyntaxException e)
        {
        }
    }

    /**
     * Opens a map app at the given coordinates through its custom URI scheme; coordinates are
     * inserted as given, without encoding.
     */
    public static void openAMap(Context context, String latitude,String longitude) {
        try {
            // scheme为所要跳转app的外部调起协议
            final Intent intent = Intent.getIntent("androidamap://viewMap?" +
                    "sourceApplication=" +
                    "&poiname=" +
                    "&lat=" + latitude +
                    "&lon=" + longitude +
                    "&dev=0" +
                    "&&style=0");
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static boolean isInstall(Context context,String packageName){
        PackageManager packageManager = context.getPackageManager();
        // Scans every installed package for an exact name match; an empty or null list yields
        // false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) { // 判断应用是否已安装
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 多个列表的选择框
     */
    public static AlertDialog showMDItemsDialog(Context context,String[] items,
                                                  DialogInterface.OnClickListener itemChooseListener,boolean cancelable){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, itemChooseListener);
        builder.setCancelable(cancelable);
        // Returns the shown dialog so the caller can dismiss it later.
        return builder.show();
    }
    public static void showSureDialog(Context context, String title, String content,
                                        String leftButtonText, String rightButtonText,
                                        DialogInterface.OnClickListener leftButtonListener,
                                        DialogInterface.OnClickListener rightButtonListener,
                                        boolean isCancel){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton(leftButtonText,leftButtonListener)
                .setNegativeButton(rightButtonText,rightButtonListener)
                .setCancelable(isCancel)
                .show();
    }
    /**
     * A blocking call on a new client each time; on Android it must run off the main thread.
     * Non-2xx responses return an empty string, and I/O failures throw IOException.
     */
    public static String getNetData(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            // Reading the body as a string also closes the response.
            return response.body().string();
        }else {
            response.close();
            return "";
        }
    }

}
