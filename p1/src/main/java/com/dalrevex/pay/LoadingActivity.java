/*
 * Splash screen that starts the push service (and stops it again if the stored "isPush" value is
 * "0") and then posts a request for either navigation or ad-page data. The stored show-navigation
 * flag picks the endpoint and request body, and it is checked again to pick the next screen. Every
 * response outcome waits 1 s through handler.postDelayed, starts the next activity and finishes
 * this one. A non-empty picture list goes to NavigationActivity or ADPageActivity as the "pic"
 * extra; all other outcomes go to HomeActivity. The same handler also drives a row of loading
 * dots, which share pointList with getRange.
 */
package com.dalrevex.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.dalrevex.pay.baidu.push.Utils;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.baseActivity.BaseActivity;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 程序启动时的加载页面（请求完成后延迟1s跳转）
 */
public class LoadingActivity extends BaseActivity {

    private static final int POINT_COUNT = 5;

    private LinearLayout layoutPoint;

    private List<ImageView> pointList;

    private List<String> homeImgList;

    @Override
    protected void create(Bundle mSavedInstanceState) {
        setContentView(R.layout.activity_loading);

        PushManager.startWork(getApplicationContext(),
                PushConstants.LOGIN_TYPE_API_KEY,
                Utils.getMetaValue(this, "api_key"));

        //如果为"0"，即关闭百度云推送
        String isPush = (String) PreferenceHelper.getIsPushInfo(getApplicationContext()).get("isPush");
        Log.i("clear","准备推送");

        // Only the exact string "0" stops the service, and it is stopped just after startWork
        // started it.
        if(isPush.equals("0")){
            Log.i("clear","关闭推送");
            PushManager.stopWork(this);
        }

        layoutPoint = (LinearLayout) findViewById(R.id.loading_layoutPoint);
        getPicture();
    }

    /**
     * Adds POINT_COUNT hidden dots to the row; pointList must be filled before getRange or
     * handleMessage run, because both index into it up to position 4.
     */
    private void initPoint() {
        pointList = new ArrayList<>();
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        par.setMargins(20, 0, 20, 0);

        for (int i = 0; i < POINT_COUNT; i++) {
            ImageView tv = new ImageView(context);
            tv.setBackgroundResource(R.drawable.main_point_selected);
            tv.setVisibility(View.INVISIBLE);
            tv.setLayoutParams(par);
            layoutPoint.addView(tv);
            pointList.add(tv);
        }

    }

    /**
     * Sweeps indexes 0..max with 200 ms pauses. handleMessage leaves the dot at max visible, so
     * each sweep lowers the next getRange by one (4, then 3, and so on) until max is 0, when a
     * last 0 is sent and the loop ends.
     */
    private void refreshPointView() {

        new Thread() {
            public void run() {
                int max = getRange();
                while (max >= 0) {
                    if (max == 0) {
                        handler.sendEmptyMessage(0);
                        break;
                    }
                    for (int index = 0; index <= max; index++) {
                        handler.sendEmptyMessage(index);
                        try {
                            sleep(200);
                        } catch (InterruptedException e) {
                        }
                    }
                    max = getRange();
                }
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            int index = msg.what;
            Log.e("", "max==" + getRange() + ";index=" + index);
            // The bound is read again on every pass and can shrink mid-loop. Example: with index 4
            // and all dots hidden, dots 0–3 are hidden and dot 4 is shown; getRange then gives 3,
            // so the loop stops and dot 4 stays lit.
            for (int i = 0; i <= getRange(); i++) {
                if (index == i) {
                    pointList.get(i).setVisibility(View.VISIBLE);
                } else {
                    pointList.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Returns the highest index whose dot is still INVISIBLE, scanning from 4 down. If no dot is
     * hidden, the initial 4 is returned. Example: dots 3 and 4 visible gives 2.
     */
    private int getRange() {
        int latest = 4;
        for (int i = 4; i >= 0; i--) {
            if (pointList.get(i).getVisibility() == View.INVISIBLE) {
                latest = i;
                break;
            }
        }
        return latest;
    }

    /**
     * Every callback path schedules navigation to exactly one next screen 1 s later and finishes
     * this activity, so the splash never stays on screen after a reply.
     */
    private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(Throwable error, String content) {

            //此时网络请求失败，只好直接跳转到首页
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LoadingActivity.this,
                            HomeActivity.class);

                    startActivity(intent);
                    LoadingActivity.this.finish();
                }
            }, 1 * 1000);
        }

        @Override
        public void onSuccess(String content) {

            BaseParser baseParser = BaseParser.getBaseParser(content);
            if (baseParser.isSuccess()) {
                try {
                    homeImgList = MainParser.getPicture(baseParser
                            .getJsonBody());
                    // Only a non-empty list leads to the picture screens; an empty list falls
                    // through to HomeActivity.
                    if (homeImgList.size() > 0) {
                        //此时成功返回广告页向量服务器的值，此时直接跳转页面
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent toMain;
                                // Uses the same preference that chose the endpoint in getPicture,
                                // so the screen matches the kind of data requested.
                                if (PreferenceHelper.getShowNavigation(LoadingActivity.this.context)) {

                                    toMain = new Intent(LoadingActivity.this,
                                            NavigationActivity.class);
                                } else {
                                    toMain = new Intent(LoadingActivity.this,
                                            ADPageActivity.class);
                                }
                                toMain.putStringArrayListExtra("pic",
                                        (ArrayList) homeImgList);

                                startActivity(toMain);
                                LoadingActivity.this.finish();
                            }
                        }, 1 * 1000);
                    } else {
                        //没有广告图片，直接跳转到首页
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(LoadingActivity.this,
                                        HomeActivity.class);

                                startActivity(intent);
                                LoadingActivity.this.finish();
                            }
                        }, 1 * 1000);
                    }
                } catch (JSONException e) {
                    //解析失败，直接跳转到首页
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(LoadingActivity.this,
                                    HomeActivity.class);

                            startActivity(intent);
                            LoadingActivity.this.finish();
                        }
                    }, 1 * 1000);
                    e.printStackTrace();
                    cancelLoadingDialog();
                }
            } else {
                //请求返回失败，直接跳转到首页
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LoadingActivity.this,
                                HomeActivity.class);

                        startActivity(intent);
                        LoadingActivity.this.finish();
                    }
                }, 1 * 1000);
                // Shows the server's message to the user while the delayed jump to HomeActivity is
                // pending.
                BaseHelper.makeToast(getApplicationContext(),
                        baseParser.getMsg());
                cancelLoadingDialog();
            }
        }
    };

    /**
     * The empty body swallows the back key, so the user can only leave through the scheduled
     * navigation.
     */
    @Override
    public void onBackPressed() {
        //此页面不允许返回
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    //获取广告页显示信息
    private void getPicture() {
        // Any exception while building or posting the request is caught and ignored; navigation
        // starts only from responseHandler callbacks.
        try {
            String request = "";
            // Base address; the endpoint name is appended below, e.g. "getNavigation".
            String api = "http://172.19.5.247:9080/api/";
            // One flag decides both the request body and the endpoint, so the two always match.
            if (PreferenceHelper.getShowNavigation(context)) {

                request = MainRequest.getNavigation(this);
                api += "getNavigation";// 获取导航页
            } else {
                request = MainRequest.getADPage(this);
                api += "getADPage";// 获取广告页
            }

            HttpHelper.postString(this, api, request, responseHandler);
            Log.i("clear", "首页请求：" + request);
        } catch (Exception e) {
        }
    }

}
