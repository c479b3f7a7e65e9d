/*
 * Shows a screen with a title bar and a fixed, fill-width tab strip whose three labels come from
 * string resources, and reports screen views to one of two analytics services. onCreate must call
 * setDate before initData, because initData builds the tabs from tabList, and initView must run
 * before initData so the TabLayout reference exists. Tapping the left area of the title bar closes
 * the screen.
 */
package com.dalleno.unionttt.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dalleno.unionttt.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityDiscountDetails extends BaseActivity implements View.OnClickListener {

    //顶部标题
    private TextView title_text_name;
    //返回键上的中心
    private TextView left_name_show;
    private LinearLayout title_left_layout;
    private TabLayout id_tabsUser;
    /**
     * Starts false and becomes true after the first onTabSelected call, so it tells whether any
     * selection has been reported yet.
     */
    private boolean isTabLayout = false;
    /**
     * google分析sdk
     */
    private Tracker mTracker;
    private List<String> tabList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_details);
        // Fills tabList first; initData reads it to create the tabs, so running it later would
        // leave the strip empty.
        setDate();
        initView();
        initData();
    }

    private void initView() {
        //初始化控件
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        left_name_show = (TextView) findViewById(R.id.left_name_show);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);

        id_tabsUser = (TabLayout) findViewById(R.id.id_tabsUser);
        id_tabsUser.setTabGravity(TabLayout.GRAVITY_FILL);
        id_tabsUser.setTabMode(TabLayout.MODE_FIXED);
        //设置控件可点击
        title_left_layout.setOnClickListener(this);

        left_name_show.setText(R.string.center_title);
        title_text_name.setText(R.string.i_discount_details);
    }

    private void initData() {

        MainApplication application = (MainApplication) this.getApplication();
        // The tracker is read only in onResume, which runs after onCreate, so it is set before the
        // first screen-view hit.
        mTracker = application.getDefaultTracker();

        for (String s : tabList) {
            id_tabsUser.addTab(id_tabsUser.newTab().setText(s));
        }

        id_tabsUser.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (isTabLayout) {

                }
                isTabLayout = true;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout://返回键
                finish();
                break;
        }
    }

    private void setDate() {

        String merchantsAndPreferential = this.getResources().getString(R.string.merchants_and_preferential);
        String destination = this.getResources().getString(R.string.destination);
        String other = this.getResources().getString(R.string.other);
        tabList.add(merchantsAndPreferential);
        tabList.add(destination);
        tabList.add(other);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MainApplication.isBaiDu picks the analytics path: Baidu StatService gets paired resume
        // and pause calls, otherwise Google Analytics gets one screen-view hit per resume once the
        // tracker exists.
        if (MainApplication.isBaiDu) {
            StatService.onResume(this);
        } else {
            if (mTracker != null) {
                mTracker.setScreenName("我的优惠与详情" + "ActivityDiscountDetails");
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
}
