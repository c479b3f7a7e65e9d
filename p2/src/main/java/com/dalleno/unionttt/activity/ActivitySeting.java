/*
 * Settings screen that shows the version code and the size of the image cache directory. It lets
 * the user clear that cache, toggle push notifications, open a share popup and start an update
 * download. Every clickable view, including the clear-cache dialog's two buttons, routes to the
 * single onClick switch. Push state is a string flag read and saved through CommonUtils, with "1"
 * meaning on, and the toggle is set from it on creation and on each tap. Clearing runs
 * ImageFileCache.clear first and, in its callback, deletes the files in ConstValue.SDCARD_PATH +
 * "/cache/", the same directory whose total size is displayed.
 */
package com.dalleno.unionttt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.service.UpdateService;
import com.dalleno.unionttt.utils.CommonUtils;
import com.dalleno.unionttt.utils.ConstValue;
import com.unionpay.base.ImageFileCache;
import com.dalleno.unionttt.utils.MyToast;
import com.dalleno.unionttt.utils.Utils;
import com.dalleno.unionttt.view.SharePopView;

import java.io.File;

/**
 * 设置
 */
public class ActivitySeting extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name;// 标题内容
    private TextView left_name_show;// 箭头右侧显示内容
    private LinearLayout title_left_layout;// 标题左边容器
    private LinearLayout id_linear;
    private RelativeLayout id_RelativeCache;// 清除缓存点击
    private RelativeLayout id_RelativeApp;// 应用推荐
    private RelativeLayout id_RelativeVersions;// 版本更新
    private ToggleButton is_openOrClose;// 推送开关
    private TextView id_context;// 缓存大小
    private TextView id_context2;// 当前版本
    private Tracker mTracker;
    /**
     * Created by the first clearCacheDialog call and reused afterwards; its confirm and cancel
     * buttons report back to onClick.
     */
    private Dialog dialog;
    /**
     * Replaced by a new instance on every tap of the app recommendation row.
     */
    private SharePopView sharePopView = null;// 分享

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
        initData();
    }

    /**
     * 为控件赋值
     */
    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        left_name_show = (TextView) findViewById(R.id.left_name_show);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        id_linear = (LinearLayout) findViewById(R.id.id_linear);
        id_RelativeCache = (RelativeLayout) findViewById(R.id.id_RelativeCache);
        id_context = (TextView) findViewById(R.id.id_context);
        is_openOrClose = (ToggleButton) findViewById(R.id.is_openOrClose);
        id_RelativeApp = (RelativeLayout) findViewById(R.id.id_RelativeApp);
        id_RelativeVersions = (RelativeLayout) findViewById(R.id.id_RelativeVersions);
        id_context2 = (TextView) findViewById(R.id.id_context2);
        title_left_layout.setOnClickListener(this);
        id_RelativeCache.setOnClickListener(this);
        is_openOrClose.setOnClickListener(this);
        id_RelativeApp.setOnClickListener(this);
        id_RelativeVersions.setOnClickListener(this);
    }

    /**
     * 为组件赋值，注册监听。
     */
    private void initData() {
        left_name_show.setText(R.string.center_title);// 返回头上其他菜单的显示文字
        title_text_name.setText(R.string.set);
        id_context2.setText("Ver" + Utils.getVersionCode(this));
        // Byte total from getFolderSize, formatted by CommonUtils; it is 0 when storage is not
        // mounted or the directory cannot be listed.
        id_context.setText(CommonUtils.getFormatFileSize(getFolderSize()));
        MainApplication application = (MainApplication) getApplication();
        // 获取该全局变量对象
        mTracker = application.getDefaultTracker();
        // The toggle's checked state comes from the saved flag rather than from the layout's
        // default.
        String getPushState = CommonUtils.getPushState();
        setIsPush(getPushState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_RelativeCache:// 清除缓存点击
                clearCacheDialog();
                break;
            case R.id.id_RelativeApp:// 应用推荐
                sharePopView = new SharePopView(this);
                // A new popup is built on each tap and shown against id_linear.
                sharePopView.initData(this, "0");
                sharePopView.showPopWindow(id_linear);
                break;
            case R.id.is_openOrClose:// 是否开启推送
                // The saved flag, not the ToggleButton's own checked state, decides the direction:
                // "1" turns push off and anything else turns it on, after which setIsPush makes
                // the button match the new flag.
                String getPushState = CommonUtils.getPushState();
                if (getPushState.equals("1")) {
                    // 关闭推送
                    CommonUtils.savaPushState("0");
                    setIsPush("0");
                    PushManager.stopWork(getApplicationContext());
                } else {
                    // 开启推送
                    CommonUtils.savaPushState("1");
                    setIsPush("1");
                    // Starting needs the value CommonUtils.getMetaValue returns for "api_key";
                    // stopping needs no key.
                    PushManager.startWork(getApplicationContext(), 0,
                            CommonUtils.getMetaValue(this, "api_key"));
                }
                break;
            case R.id.id_RelativeVersions:// 新版本更新
                 // The address is fixed and passed to UpdateService as the url extra; this screen
                 // makes no version comparison of its own.
                 String  downURL = "https://downloads.example:9081/website/d/app.apk";
                Intent updateIntent = new Intent(this, UpdateService.class);
                updateIntent.putExtra("url", downURL);
                startService(updateIntent);
                break;
            case R.id.title_left_layout:// 返回键
                finish();
                break;
            // These two ids belong to the clear-cache dialog's buttons, which use this activity as
            // their click listener.
            case R.id.dialog_update_confirm:// 清除缓存
                clearCache();
                break;
            case R.id.dialog_update_cancle:// 取消
                dialog.cancel();
                break;
        }
    }

    /**
     * Any value other than "1", including "0", unchecks the toggle; the argument must be non-null
     * because equals is called on it.
     */
    private void setIsPush(String string) {
        if (string.equals("1")) {
            is_openOrClose.setChecked(true);
        } else {
            is_openOrClose.setChecked(false);
        }
    }

    /**
     * 清除缓存的提示
     */
    private void clearCacheDialog() {
        // The dialog is built only once; later calls just show the existing one again.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.CustomerDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater factory = LayoutInflater.from(this);
            View view = factory.inflate(R.layout.dialog_app_checkupdate, null);
            dialog.setContentView(view);
            View id_view = (View) view.findViewById(R.id.id_view);
            TextView id_title = (TextView) view.findViewById(R.id.id_title);
            TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
            Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
            Button button = (Button) view.findViewById(R.id.dialog_update_cancle);
            // The shared update-dialog layout is reused here, with id_view hidden and the title,
            // message and confirm text replaced for cache clearing.
            id_view.setVisibility(View.GONE);
            okBut.setBackgroundResource(R.drawable.left_right_but_onclick);
            id_title.setText(getResources().getString(R.string.alert_remind));
            tvContent.setText(getResources().getString(R.string.alert_clean_content));
            okBut.setText(getResources().getString(R.string.alert_clean_action));
            okBut.setOnClickListener(this);
            button.setOnClickListener(this);
        }
        dialog.show();
    }

    /**
     * 删除缓存信息
     */
    private void clearCache() {
        // The toast depends only on clear()'s result; the isAllDelete value passed to the callback
        // does not change what the user sees.
        ImageFileCache.clear(new ImageFileCache.OnFinishDelete() {

            public void onFinishDelete(boolean isAllDelete) {
                if (clear().booleanValue()) {
                    MyToast.showText("缓存清除成功");
                    // The displayed size is set to a fixed zero text instead of calling
                    // getFolderSize again.
                    id_context.setText("0.0B");
                } else {
                    MyToast.showText("缓存清除失败");
                }
            }
        });
        // The dialog is cancelled as soon as ImageFileCache.clear returns.
        dialog.cancel();
    }

    /**
     * 删除方法
     * @return Boolean
     */
    private Boolean clear() {
        // Deletes only the direct entries of the cache directory. True is returned once delete has
        // been called on every entry, whatever each call returned. Unmounted external storage
        // gives false. If the directory cannot be listed, arrayOfFile is null and the exception
        // from reading its length is caught, which also gives false.
        File localFile = new File(getDirectory());
        try {
            File[] arrayOfFile = localFile.listFiles();
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                return false;
            }
            int i = 0;
            int j = arrayOfFile.length;
            while (true) {
                if (i >= j) {
                    return true;
                }
                arrayOfFile[i].delete();
                i += 1;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获得缓存图片的地址
     */
    private String getDirectory() {
        // clear and getFolderSize both use this path, so the size shown is for the same files that
        // clear deletes.
        String dir = ConstValue.SDCARD_PATH + "/cache/";
        return dir;
    }

    /**
     * 读取缓存目录
     */
    private long getFolderSize() {
        // Sums File.length over the directory's direct entries without descending into
        // subdirectories; for example, files of 1024 and 2048 bytes give 3072.
        long size = 0;
        File localFile = new File(getDirectory());
        File[] arrayOfFile = localFile.listFiles();
        String sdStatus = Environment.getExternalStorageState();
        if (arrayOfFile == null || !sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return size;
        }
        int i = 0;
        int j = arrayOfFile.length;
        while (true) {
            if (i >= j) {
                return size;
            }
            size = size + arrayOfFile[i].length();
            i += 1;
        }
    }

    /**
     * baidu统计
     */
    @Override protected void onResume() {
        super.onResume();
        // One backend per resume, chosen by MainApplication.isBaiDu; the tracker hit is sent only
        // when a tracker was obtained in initData.
        if (MainApplication.isBaiDu) {
            StatService.onResume(this);
        } else {
            // 数据分析起始点
            if (mTracker != null) {
                mTracker.setScreenName("设置" + "ActivitySeting");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // Only Baidu needs a pause call to pair with the one made in onResume.
        if (MainApplication.isBaiDu) {
            StatService.onPause(this);
        }
    }
}
