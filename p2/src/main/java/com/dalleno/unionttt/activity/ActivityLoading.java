/*
 * Runs the startup screen: it waits for the user to accept a first-run notice, then checks the app
 * signature and root status, may start push and refresh the stored session length, and posts a
 * request for startup pictures. When the pictures reply arrives, the handler waits 1.2 seconds and
 * either opens ActivityGuide with the pictures of file type "1" or opens MainActivity; a failed
 * request opens MainActivity at once. The isOK flag, cleared by a failed signature or root check,
 * blocks both forward paths, leaving the user at the blocking dialog. Accepting the notice is
 * stored, so later launches skip it.
 */
package com.dalleno.unionttt.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sjtu.baselib.util.JsonHelper;
import com.sjtu.baselib.util.SharePreferenceHelper;
import com.sjtu.baselib.util.StringHelper;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.bean.BeanStartPictures;
import com.dalleno.unionttt.bean.BeanStartPicturesList;
import com.dalleno.unionttt.dialog.CustomNewDialog;
import com.dalleno.unionttt.net.NetWorkAction;
import com.dalleno.unionttt.net.OkHttpUtils;
import com.dalleno.unionttt.utils.AppSignCheck;
import com.dalleno.unionttt.utils.CommonUtils;
import com.dalleno.unionttt.utils.MD5;
import com.dalleno.unionttt.utils.UserInfoUtils;
import com.dalleno.unionttt.utils.Utils;
import com.dalleno.unionttt.utils.isRoot.Root;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面
 */

public class ActivityLoading extends BaseActivity {

    /**
     * Collects the type "1" entries from the pictures reply; these become the guide pages.
     */
    private List<BeanStartPicturesList> iconList = new ArrayList<>();
    private BeanStartPicturesList bStartPicturesList;
    private BeanStartPictures beanBottomTab;
    private ProgressDialog mProgressDlg;
    private AppSignCheck signCheck;
    /**
     * Expected signing-certificate fingerprint handed to AppSignCheck in initView.
     */
    public static String MY_APP_SHA_1 = "68:5A:A3:5A:AB:2C:87:09:F9:2C:74:8B:68:E6:D8:43:8D:1E:AF:49";

    /**
     * google分析sdk
     */
    private Tracker mTracker;
    /**
     * Stays true unless the signature or root check fails; while false, neither the reply handler
     * nor onFail moves to another screen.
     */
    private boolean isOK = true;

    /**
     * Message 0 comes from onSuccess and schedules message 1 after 1200 ms, so the loading screen
     * stays up briefly before moving on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    handler.sendEmptyMessageDelayed(1, 1200);
                    break;
                case 1:
                    Intent intent = null;

                    // beanBottomTab is set in onSuccess just before message 0 is sent, and that is
                    // the only path that reaches this case.
                    for (BeanStartPicturesList b : beanBottomTab.getBottomTabList()) {

                        if (b.getFileType().equals("1")) {
                            iconList.add(b);
                        }
                    }

                    if (isOK) {
                        // With at least one picture the guide gets the list as a Serializable
                        // extra, which ActivityGuide reads under the same "iconList" key.
                        if (iconList.size() != 0) {
                            //有引导图时进入引导页
                            intent = new Intent(ActivityLoading.this, ActivityGuide.class);
                            intent.putExtra("iconList", (Serializable) iconList);
                        } else if (bStartPicturesList == null && iconList.size() == 0) {
                            startActivity(new Intent(ActivityLoading.this, MainActivity.class));
                            finish();
                        }
                        if (intent != null) {
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // The marker is written only when the user agrees, so the notice appears on each launch
        // until then.
        if (UserInfoUtils.getParam("BIAOSHITISHI", "").equals("tishikuang")) {
            getmain();
        } else {
            // The result of CommonUtils.isZh only picks the dialog text. In both variants agreeing
            // stores the marker and continues, and disagreeing closes the screen and exits the
            // process.
            if (CommonUtils.isZh().equals("cn")) {
                CustomNewDialog customDialog = new CustomNewDialog(this);
                customDialog.initqx("温馨提示", "", "您想了解信息，请参阅", "", "", "同意", "不同意"
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                                UserInfoUtils.setAllBISOSHITISHIKUANG("tishikuang");
                                getmain();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                                finish();
                                Utils.exitApp(getApplicationContext());
                                System.exit(0);
                            }
                        });
                customDialog.showDialog();
            } else {
                CustomNewDialog customDialog = new CustomNewDialog(this);
                customDialog.initqx("warm prompt", "", "", "", "", "consent", "disagree"
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                                UserInfoUtils.setAllBISOSHITISHIKUANG("tishikuang");
                                getmain();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                                finish();
                                Utils.exitApp(getApplicationContext());
                                System.exit(0);
                            }
                        });
                customDialog.showDialog();
            }
        }
    }

    public void getmain() {
        // Created non-cancelable here; the failure action passed by getByCodes() dismisses it.
        mProgressDlg = new ProgressDialog(this);
        mProgressDlg.setMessage(getResources().getString(R.string.loading_str));
        mProgressDlg.setCancelable(false);
        // initView runs the signature and root checks before the picture request, so isOK is
        // already decided when the asynchronous reply arrives.
        initView();
        //在6.0权限,写入的支持
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initData();
        } else {
            requestPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        MainApplication application = (MainApplication) this.getApplication();
        mTracker = application.getDefaultTracker();

        // Stores the MD5 of the identifier from Utils.getImsi under the "md5" preference key, then
        // logs it and reads it back.
        String imsistring = MD5.md5(Utils.getImsi(ActivityLoading.this));
        Log.e("imsistring", imsistring);
        SharePreferenceHelper.saveString(ActivityLoading.this, "md5", imsistring);//保存内化
        Log.e("imsistring2", SharePreferenceHelper.getString(this, "md5"));
    }

    private void initView() {
        signCheck = new AppSignCheck(this, MY_APP_SHA_1);
        // A signature mismatch and a rooted device each clear isOK and show a dialog whose button
        // closes the screen.
        if (signCheck.check()) {// 签名检测
            //root设备检测
            if (Root.isDeviceRooted()) {
                isOK = false;
                new AlertDialog.Builder(this).setMessage("抱歉，该应用不支持Root设备").setPositiveButton("确定", new DialogInterface
                        .OnClickListener
                        () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            } else {
                // Push state defaults to "1" on first run, so push starts unless the stored state
                // was changed to another value.
                if (StringHelper.isEmpty(CommonUtils.getPushState())) {
                    CommonUtils.savaPushState("1");
                }
                if (CommonUtils.getPushState().equals("1")) {//如果是开启状态
                    PushManager.startWork(getApplicationContext(), 0,
                            CommonUtils.getMetaValue(this, "api_key"));
                }
                String type = UserInfoUtils.getParam("LOGIN_STATUS", "").toString();
                // The refresh runs only for a logged-in user, and only when the last stored fetch
                // time is more than a day old.
                if (TextUtils.equals("login", type)) {//如果是登录状态
                    // main() returns seconds since REQUST_TIME2, and 86400 s is 24 h. A missing or
                    // unparsable stored time makes main() return 0, so no refresh runs.
                    if (main() > 86400) {//24小时以上间隔
                        getByCodes();
                    }

                }
            }
        } else {
            isOK = false;
            new AlertDialog.Builder(this).setMessage("请前往官方渠道下载正版APP").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public void doCDCadePermission() {
        // Sending the picture request here covers the case where getmain had to ask for storage
        // access first.
        super.doCDCadePermission();
        initData();
    }

    private void initData() {
        // Request body for the startup pictures: the app key, the device identifier, a fixed
        // institution code, the procedure type and the current language.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("encryptKey", MainApplication.URL_KEY);
            jsonObject.put("terminalKey", Utils.getImsi(this));
            jsonObject.put("insCode", "unionpay_official");
            jsonObject.put("procType", "startPictures");
            jsonObject.put("language", CommonUtils.isZh());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        // Posts asynchronously with this activity as the target; the reply comes back through
        // onSuccess or onFail.
        new OkHttpUtils(this, NetWorkAction.START_PICTURES, data).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        super.onSuccess(action, json);
        // Parses the whole reply into beanBottomTab and hands off to the handler; the screen
        // change happens in message 1, not here.
        beanBottomTab = JsonHelper.parserJson2Object(json, BeanStartPictures.class);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        super.onFail(action, json);
        // Only when the checks passed does a failed request fall back to MainActivity, skipping
        // any guide.
        if (isOK) {
            Intent intent = new Intent(ActivityLoading.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    //获取后台统一的超时时间
    public void getByCodes() {
        // On success only the time is saved; this screen does not wait for it and continues
        // through the picture request.
        getByCodes(new Runnable() {
            @Override
            public void run() {
                mProgressDlg.dismiss();
                setResult(4444);
                finish();
            }
        });
    }

    /**
     * Fetches the session length and saves it with the time it was fetched; failed runs on the
     * OkHttp thread when it cannot be fetched. A login (ActivityWeb) fetches it too.
     */
    public static void getByCodes(final Runnable failed) {
        // Asks for a single lookup definition code, the session-time setting.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("definitionCode", "dalleno.system.session.time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String body = jsonObject.toString();
        Log.e("action", "refreshToken");
        // A new client is built for each call with a 5-second read timeout; a reply slower than
        // that reaches onFailure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(5, TimeUnit
                .SECONDS).build();
        // The body is the JSON text written as UTF-8 under the declared media type.
        RequestBody requestBody = new RequestBody() {

            @Override
            public MediaType contentType() {
                return MediaType.parse("text/x-markdown; charset=utf-8");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.writeUtf8(body.toString());
                Log.e("请求：", body.toString() + "");
            }
        };
        Log.e("地址：", "https://uat-web.payments.example/dynamic/appforward/findLookupByCodes");
        Request request = new Request.Builder()
                .url(MainApplication.fixedUrl("https://www.payments.example/dynamic/appforward/findLookupByCodes"))
                .post(requestBody)
                .build();
        okhttp3.Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread. From the start, failure closes this
        // screen with result code 4444.
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e("weixin2", Thread.currentThread().getName() + "结果  " + e.toString());

                failed.run();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                try {
                    // Takes the "value" field of the first element of the "data" array and hands
                    // it to setTime2 together with the current time in yyyy-MM-dd HH:mm:ss form.
                    JSONObject object = new JSONObject(response.body().string());
                    String data0 = object.getJSONArray("data").getJSONObject(0).getString("value");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    UserInfoUtils.setTime2(data0, formatter.format(curDate));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Whole seconds between now and REQUST_TIME2. For example, stored 10:00:00 on one day and now
     * 10:00:05 the next day gives 86405. A stored time in the future gives a negative result.
     */
    public long main() {
        long diff = 0;
        // Both times are formatted and parsed with the same second-level pattern, which drops the
        // milliseconds, so diff is always a whole number of seconds times 1000.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String dates = formatter.format(curDate);
        try {
            Date d1 = formatter.parse(dates);
            Date d2 = formatter.parse(UserInfoUtils.getParam("REQUST_TIME2", "").toString());
            diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
        } catch (ParseException e) {
            e.getStackTrace();
        }
        long seconds = diff / 1000;

        return seconds;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // mTracker is set in getmain, so no Google hit is sent before the notice is accepted.
        if (MainApplication.isBaiDu) {
            StatService.onResume(this);
        } else {
            if (mTracker != null) {
                mTracker.setScreenName("启动页" + "ActivityLoading");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MainApplication.isBaiDu) {
            StatService.onPause(this);
        }
    }

    //获取用户唯一标识
    public static String getImsi(Context mContext) {
        // Returns an empty string when READ_PHONE_STATE is not granted, and a UUID from
        // Utils.getUUID when the device ID comes back null. An exception from getDeviceId leaves
        // the empty string.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(TELEPHONY_SERVICE);
        String deviceId = "";

        try {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission
                    .READ_PHONE_STATE) != PackageManager
                    .PERMISSION_GRANTED) {
                return "";
            }
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            //获取设备标识失败
        }

        if (deviceId == null) {
            deviceId = Utils.getUUID();
        }
        return deviceId;
    }
}
