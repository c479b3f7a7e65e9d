/*
 * Lists recently browsed entries read from the local database and opens a tapped entry's link in
 * ActivityWeb. onCreate binds the title bar first, then initData obtains the tracker and queries
 * DBManager once into browsesList. That same list is handed to AdapterRecentlyBrowse, so list
 * positions index directly into it. Resume and pause report to Baidu statistics or to the tracker,
 * depending on MainApplication.isBaiDu.
 */
package com.dalleno.unionttt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.adapter.AdapterRecentlyBrowse;
import com.dalleno.unionttt.bean.collect.BeanRecentlyBrowse;
import com.dalleno.unionttt.utils.DBManager;

import java.util.List;

/**
 * 最近浏览
 */
public class ActivityRecentlyBrowse extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name;// 标题内容
    private TextView left_name_show;// 箭头右侧显示内容
    private LinearLayout title_left_layout;// 标题左边容器
    private ListView id_recentlyBrowse;// 查看列表
    private AdapterRecentlyBrowse adapterRecentlyBrowse;
    private List<BeanRecentlyBrowse> browsesList;
    private Tracker mTracker;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_browse);
        initView();
        initData();
    }

    /**
     * 为控件赋值
     * */
    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        left_name_show = (TextView) findViewById(R.id.left_name_show);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        id_recentlyBrowse = (ListView) findViewById(R.id.id_recentlyBrowse);
        title_left_layout.setOnClickListener(this);
        left_name_show.setText(R.string.center_title);// 返回头上其他菜单的显示文字
        title_text_name.setText(R.string.recently_browse);
    }

    /**
     * 为组件赋值，注册监听。
     * */
    private void initData() {
        MainApplication application = (MainApplication) getApplication();
        // 获取该全局变量对象
        mTracker = application.getDefaultTracker();
        // Queried only in onCreate; coming back from ActivityWeb does not re-query, so the list
        // shows the database as it was when this screen opened.
        browsesList = DBManager.getInstance(ActivityRecentlyBrowse.this).queryRecentlyBrowse();
        adapterRecentlyBrowse = new AdapterRecentlyBrowse(this, browsesList);
        id_recentlyBrowse.setAdapter(adapterRecentlyBrowse);

        id_recentlyBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
                Intent ToactivityWeb = new Intent(ActivityRecentlyBrowse.this, ActivityWeb.class);
                // position is used directly as an index into browsesList, which holds only while
                // the adapter shows that list in order with no extra rows.
                ToactivityWeb.putExtra("url", browsesList.get(position).getLinkUrl());
                // Alongside the url, the type extra carries this class's name as a fixed string.
                ToactivityWeb.putExtra("type", "ActivityRecentlyBrowse");
                startActivity(ToactivityWeb);
            }
        });
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:// 返回键
                finish();
                break;
        }
    }

    /**
     * baidu统计
     * */
    @Override protected void onResume() {
        super.onResume();
        // Baidu gets resume and pause calls, while the tracker path sends one screen view per
        // resume if a tracker was obtained.
        if (MainApplication.isBaiDu) {
            StatService.onResume(this);
        } else {
            // 数据分析起始点
            if (mTracker != null) {
                mTracker.setScreenName("最近浏览" + "ActivityRecentlyBrowse");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (MainApplication.isBaiDu) {
            StatService.onPause(this);
        }
    }
}
