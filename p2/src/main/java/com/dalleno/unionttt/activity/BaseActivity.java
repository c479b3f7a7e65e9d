/*
 * Common base for the app's plain activities. onCreate locks portrait, plays the entry animation,
 * registers the activity in Utils' stack and builds the shared image options. onDestroy removes it
 * from that stack, and finish plays the exit animation. It also provides runtime-permission
 * helpers whose results go to overridable hooks, calls AntiHijackingUtils on every resume and
 * pause, and supplies empty network callbacks for subclasses to override.
 */
package com.dalleno.unionttt.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.net.AsyncHttpCallBack;
import com.dalleno.unionttt.net.NetWorkAction;
import com.dalleno.unionttt.utils.AntiHijackingUtils;
import com.dalleno.unionttt.utils.Utils;

public class BaseActivity extends FragmentActivity implements AsyncHttpCallBack {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call setContentView after super.onCreate replace this placeholder
        // layout.
        setContentView(R.layout.activity_base);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//启动时，设置竖屏为默认
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);//动画，进入页面时调用
        // 添加Activity到堆栈
        Utils.addToStack(this);


        initImageView();

    }

    // --------------------------------------------------------------------------------------------
    protected Activity getContext() {
        return this;
    }


    /**
     * 图片加载配置
     */
        public DisplayImageOptions options;
        /**
         * Fills the public options field that subclasses use with Universal Image Loader: an empty
         * URI or a failed load shows the launcher icon, images are cached in memory and on disk,
         * and the rounded displayer uses radius 0.
         */
        private void initImageView() {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .showImageOnFail(R.mipmap.ic_launcher)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(0))
                    .build();
        }



    /*=======================6.0权限处理开始=======================*/
    /**
     * 检测是否有这个权限
     *
     * @param permissions 权限列表
     * @return boolean 是否具有权限
     */
    public boolean hasPermission(String... permissions) {
        // Returns false at the first permission not granted; with no arguments it returns true.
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
        // Results come back to onRequestPermissionsResult with the same requestCode, where codes
        // 1, 2 and 3 map to the hooks below.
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
        // Hooks run whatever grantResults holds. Each case runs only its own hook; any other
        // code is ignored.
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

    // ---------------------------------防劫持---------------------------------------------------------------------------
    @Override
    protected void onResume() {
        Log.e("onResume", "onResume");
        // AntiHijackingUtils is told of every resume and, with this activity, of every pause, in
        // both cases before the superclass call.
        AntiHijackingUtils.getinstance().onResume();//防劫持
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e("onPause", "onPause");
        AntiHijackingUtils.getinstance().onPause(this);//防劫持
        super.onPause();
    }

    // -----------------接口回调----------------------------------------------------------------------------------------------
    @Override
    public void onSuccess(NetWorkAction action, String json) {
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 从堆栈中删除Activity
        Utils.popFromStack(this);
        System.gc();
    }

    @Override
    public void finish() {
        // Every finish, including the one from onKeyDown, plays the exit animation after
        // super.finish.
        super.finish();
        overridePendingTransition(R.anim.slide_left_on, R.anim.slide_right_on);//动画--->出去页面时调用
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled, and held-key repeats are ignored.
        // finish already applies the exit animation, so the call below repeats it. Returning false
        // reports the key as not handled by this method.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 按下返回键
            finish();
            overridePendingTransition(R.anim.slide_left_on, R.anim.slide_right_on);//动画
            System.gc();
        }
        return false;
    }

}
