/*
 * Base for activities that host a sliding menu, built on the sliding-menu library's
 * SlidingFragmentActivity. It mirrors BaseActivity: portrait orientation, entry and exit
 * animations, and registration in Utils' activity stack from onCreate to onDestroy. It also has
 * runtime-permission helpers with hooks, anti-hijacking calls on resume and pause, and empty
 * network callbacks. Unlike BaseActivity, it builds no image options.
 */
package com.dalleno.unionttt.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.net.AsyncHttpCallBack;
import com.dalleno.unionttt.net.NetWorkAction;
import com.dalleno.unionttt.utils.AntiHijackingUtils;
import com.dalleno.unionttt.utils.Utils;

public class BaseMenuActivity extends SlidingFragmentActivity implements AsyncHttpCallBack {

    protected Activity getContext() {
        // Returns this activity, for code that needs an Activity reference.
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);//动画
        // Set after orientation and animation here, unlike BaseActivity; subclasses that call
        // setContentView later replace it.
        setContentView(R.layout.activity_base);
        // 添加Activity到堆栈
        Utils.addToStack(this);
    }

    /*=======================6.0权限处理开始=======================*/

    /**
     * 检测是否有这个权限
     *
     * @param permissions 权限列表
     * @return boolean 是否具有权限
     */
    public boolean hasPermission(String... permissions) {
        // False at the first permission not granted; an empty list yields true.
        for (String permission : permissions) {
            int res = ContextCompat.checkSelfPermission(this, permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                // 没有权限
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限
     *
     * @param requestCode 请求码
     * @param permissions 权限列表
     */
    public void requestPermission(int requestCode, String... permissions) {
        // Results come back to onRequestPermissionsResult with the same code, which maps 1, 2 and
        // 3 to the hooks below.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * 权限返回处理
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code runs only its own hook. Hooks run regardless of
        // grantResults.
        switch (requestCode) {
            case 1:
                doCDCadePermission();
                break;
            case 2://打电话权限
                doCallPhone();
                break;
            case 3://deviceId权限
                doDeviceId();
                break;
        }
    }

    /**
     * 授权NO.1
     */
    public void doCDCadePermission() {

    }

    /**
     * 授权NO.2
     */
    public void doCallPhone() {

    }

    /**
     * 授权NO.3
     */
    public void doDeviceId() {
    }
    /*=======================6.0权限处理结束=======================*/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 从堆栈中删除Activity
        Utils.popFromStack(this);
        System.gc();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so that this exit animation is used on every finish.
        overridePendingTransition(R.anim.slide_left_on, R.anim.slide_right_on);
    }

    // -----------------接口回调----------------------------------------------------------------------------------------------
    @Override
    public void onSuccess(NetWorkAction action, String json) {
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
    }

    // --------防劫持-----------------------------------------------------------------------------------------------------------
    @Override
    protected void onResume() {
        Log.e("onResume", "onResume");
        // Runs before super.onResume; the pause counterpart passes this activity, also before the
        // superclass call.
        AntiHijackingUtils.getinstance().onResume();//防劫持
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e("onPause", "onPause");
        AntiHijackingUtils.getinstance().onPause(this);//防劫持
        super.onPause();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back event of a press. finish already plays the exit animation,
        // so the call below repeats it. Returning false reports the key as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 按下返回键
            finish();
            overridePendingTransition(R.anim.slide_left_on, R.anim.slide_right_on);
            System.gc();
        }
        return false;
    }

}
