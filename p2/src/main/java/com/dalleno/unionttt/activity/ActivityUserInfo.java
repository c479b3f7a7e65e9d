/*
 * Shows the personal-centre menu and routes each tapped row to a screen, dialog or web page.
 * onCreate wires the rows to onClick, then initData fills the title and version label and fetches
 * the analytics tracker from MainApplication. onClick reads the stored user id and name on each
 * tap. One switch case then either builds an Intent or shows a dialog, and the Intent is started
 * only if one was built. onResume and onPause report screen views to Baidu stats or to the Google
 * Analytics tracker, chosen by MainApplication.isBaiDu.
 */
package com.dalleno.unionttt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.utils.AESUtil;
import com.dalleno.unionttt.utils.CommonUtils;
import com.dalleno.unionttt.utils.UrlUtils;
import com.dalleno.unionttt.utils.UserInfoUtils;
import com.dalleno.unionttt.utils.Utils;
import com.dalleno.unionttt.view.QrCodeDialog;

/**
 * 个人中心
 */
public class ActivityUserInfo extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name, id_Versions;
    private RelativeLayout id_RelativeUnionpay, id_RelativeMy, id_RelativeLook, id_RelativeShare, id_RelativeVersions, id_RelativeMyCard, id_RelativeMyMsg, id_RelativeSettings , id_RelativeChangePsw;
    private RelativeLayout id_RelativeSettings2;
    private RelativeLayout id_RelativeExit;
    private LinearLayout title_left_layout;

    private Tracker mTracker;

    /**
     * Evaluated once when the activity object is constructed, so every URL built in onClick uses
     * the language in force at that moment, not any later change.
     */
    String languageStr = CommonUtils.isZh();//语言

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        initData();

    }

    /**
     * Binds the title bar and each row and makes this activity the one click listener for all of
     * them, so a new row needs both a findViewById here and a case in onClick.
     */
    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        id_Versions = (TextView) findViewById(R.id.id_Versions);
        id_RelativeSettings2 = (RelativeLayout) findViewById(R.id.id_RelativeSettings2);

        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);

        id_RelativeUnionpay = (RelativeLayout) findViewById(R.id.id_RelativeUnionpay);
        id_RelativeMy = (RelativeLayout) findViewById(R.id.id_RelativeMy);
        id_RelativeLook = (RelativeLayout) findViewById(R.id.id_RelativeLook);
        id_RelativeShare = (RelativeLayout) findViewById(R.id.id_RelativeShare);
        id_RelativeVersions = (RelativeLayout) findViewById(R.id.id_RelativeVersions);
        id_RelativeMyCard = (RelativeLayout) findViewById(R.id.id_RelativeMyCard);
        id_RelativeMyMsg = (RelativeLayout) findViewById(R.id.id_RelativeMyMsg);
        id_RelativeSettings = (RelativeLayout) findViewById(R.id.id_RelativeSettings);
        id_RelativeChangePsw = (RelativeLayout) findViewById(R.id.id_RelativeChangePsw);

        id_RelativeExit = (RelativeLayout) findViewById(R.id.id_RelativeExit);

        title_left_layout.setOnClickListener(this);
        id_RelativeUnionpay.setOnClickListener(this);
        id_RelativeMy.setOnClickListener(this);
        id_RelativeLook.setOnClickListener(this);
        id_RelativeShare.setOnClickListener(this);
        id_RelativeVersions.setOnClickListener(this);
        id_RelativeMyCard.setOnClickListener(this);
        id_RelativeMyMsg.setOnClickListener(this);
        id_RelativeSettings.setOnClickListener(this);
        id_RelativeChangePsw.setOnClickListener(this);
        id_RelativeExit.setOnClickListener(this);
        id_RelativeSettings2.setOnClickListener(this);
    }

    /**
     * Must run after initView, since it writes into the views bound there. The label shows the
     * version code, e.g. code 12 gives "Ver12". mTracker keeps whatever the application returns
     * and is null-checked in onResume.
     */
    private void initData() {
        title_text_name.setText(R.string.center_title);//个人中心
        id_Versions.setText("Ver"+ Utils.getVersionCode(this));
        MainApplication application = (MainApplication) getApplication();
        mTracker = application.getDefaultTracker();

    }




    @Override
    public void onClick(View v) {
        // Stays null for the back, QR code and logout cases and when the message-list URL fails,
        // so the final check starts nothing for them.
        Intent intent =null;
        // Read fresh on every tap, passing the empty string as the default, so a login or logout
        // done elsewhere is picked up here.
        String userId = UserInfoUtils.getParam("USER_ID", "").toString();
        String userName = UserInfoUtils.getParam("USER_NAME", "").toString();
        switch (v.getId()) {
            //个人中心 --- 返回
            case R.id.title_left_layout :
                finish();
                break;

            //个人中心 --- 银联收藏
            case R.id.id_RelativeUnionpay :
                intent  =new Intent(ActivityUserInfo.this , ActivityMyFavorite.class);
                break ;
            //个人中心 --- 优惠详情
            case R.id.id_RelativeMy :
                intent  =new Intent(ActivityUserInfo.this , ActivityDiscountDetails.class);
                break;
            //个人中心 --- 浏览历史
            case R.id.id_RelativeLook :
                intent  =new Intent(ActivityUserInfo.this , ActivityRecentlyBrowse.class);
                break ;
            //个人中心 --- 二维码
            case R.id.id_RelativeShare :
                // The dialog is shown over this screen and no Intent is built, so nothing is
                // started afterwards.
                QrCodeDialog qrCodeDialog= new QrCodeDialog(this);
                qrCodeDialog.show();
                break;
            //个人中心 --- 推送
            case R.id.id_RelativePush :
                Log.e("con", "userId" + userId);
                intent = new Intent(this, ActivityWeb.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", UrlUtils.MainUrl + "/ims/unionPayAPP/wapsetup.do?userId=" + userId + "&language=" + languageStr);
                break;
            //个人中心 --- 隐私政策
            case R.id.id_RelativeSettings2:
                intent = new Intent(ActivityUserInfo.this, PrivacyActivity2.class);
                break;

            //个人中心 --- 优惠券
            case R.id.id_RelativeMyCard :
                Log.e("con", "userId" + userId);
                // The Intent is created before the try, so if building the URL throws, ActivityWeb
                // is still started, only without a "url" extra.
                intent = new Intent(this, ActivityWeb.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    String Youhuiquanbiaoshi ;
                    //已进入过优惠券页面时为0，否则为1
                    if(  UserInfoUtils.getParam("BIAOSHI2","").equals("biaoshi2")){
                         Youhuiquanbiaoshi ="0";
                    }else {
                        Youhuiquanbiaoshi ="1";
                    }

                    intent.putExtra("url", "https://m.portal.example/u-plan/app/tempCoupon?language="+languageStr+"&userId="+userId+"&deviceid="+Utils.getImsi(this)+"&cindex="+Youhuiquanbiaoshi);
                    String url = "https://uat-wap.portal.example/u-plan/app/tempCoupon?language="+languageStr+"&userId="+userId+"&deviceid="+Utils.getImsi(this)+"&cindex="+Youhuiquanbiaoshi;
                    Log.d("UUUUUUUUUUUUiiii", url);

                    // Runs only after the URL extra is set, so if getImsi throws, the marker is
                    // not stored and the next visit still sends cindex=1.
                    UserInfoUtils.setAllBISOSHI2("biaoshi2");//标记已进入过优惠券页面
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //个人中心 --- 站内信
                case R.id.id_RelativeMyMsg :
                    intent = new Intent(this, ActivityWeb.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If AESUtil.Decrypt or getImsi throws, ActivityWeb is not opened.
                try {
                    // personId is the stored user id passed through AESUtil.Decrypt, while the
                    // coupon and bank card pages send the id as stored; type is always 0 here.
                    intent.putExtra("url", "https://uat-web.portal.example/uplan/message/getMessagelist?language=" + languageStr + "&personId=" + AESUtil.Decrypt(userId) + "&uid=" + Utils.getImsi(this) + "&type=" + 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    intent = null;
                }
                     break ;

            //个人中心 --- 银行卡
            case R.id.id_RelativeSettings :
                Log.e("con", "userId" + userId);
                intent = new Intent(this, ActivityWeb.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // The language code goes into the path of this URL rather than its query.
                    intent.putExtra("url", "https://login.portal.example/cardholder/card/index/3/"+languageStr+"?username=" + userName + "&id=" + userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //个人中心 --- 修改密码
            case R.id.id_RelativeChangePsw :
                Log.e("con", "userId" + userId);
                intent = new Intent(this, ActivityWeb.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // Only the language goes through AESUtil.Encrypt; if that throws, the Intent
                    // is still started, without a "url" extra.
                    intent.putExtra("url", UrlUtils.MainUrl + "/ims/unionPayAPP/wapModifyPassword.do?userId=" + userId + "&language=" + AESUtil.Encrypt(languageStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break ;

            //退出登录
            case R.id.id_RelativeExit :
                Resources res = getResources();
                // Logout asks for confirmation first; the Intent stays null, so the real work
                // happens later in the positive callback.
                Utils.showSureDialog(this, res.getString(R.string.dialog_tips), res.getString(R.string.dialog_msg), res.getString(R.string.dialog_yes), res.getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, sets the saved push state to "0" and resets stored user
                        // fields through setAllDefault before closing this screen.
                        CommonUtils.savaPushState("0");
                        UserInfoUtils.setAllDefault();
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    // Cancel runs no code of its own.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, true);

                break;
            default:
                break;
        }
        // Single start point for every case that built an Intent.
        if (intent != null) {
            startActivity(intent);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Only one analytics backend is used: Baidu when the flag is set, otherwise the Google
        // tracker, which is skipped if initData got no tracker.
        if (MainApplication.isBaiDu) {
            StatService.onResume(this);
        } else {
            if (mTracker != null) {
                mTracker.setScreenName("个人中心ActivityUserInfo");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only Baidu needs a pause call; the Google tracker sends one screen view per resume and
        // has no pause counterpart here.
        if (MainApplication.isBaiDu) {
            StatService.onPause(this);
        }
    }

}
