/*
 * Shows the favorites screen: a title bar with a back control above a three-page ViewPager that is
 * bound to a fixed-mode TabLayout. onCreate inflates the layout and publishes the instance through
 * the static mContext. It then runs initView, which builds the pager adapter from the lists
 * returned by getFragment and setTabDate, and initData, which fetches the analytics tracker and
 * attaches a tab listener. onResume and onPause report the screen either to Baidu statistics or,
 * when that flag is off, as a screen view to the tracker. onDestroy clears mContext only while it
 * still refers to this activity.
 */
package com.dalleno.unionttt.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.adapter.SimpleFragmentPagerAdapter;
import com.dalleno.unionttt.fragment.FragmentElse;
import com.dalleno.unionttt.fragment.FragmentGlobalCard;
import com.dalleno.unionttt.fragment.FragmentOfferInfoFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class ActivityMyFavorite extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned to the newest instance in onCreate and cleared in onDestroy if it still points
     * at the instance being destroyed.
     */
    public static Context mContext = null;

    private TextView title_text_name;// 标题内容
    private TextView left_name_show;// 箭头右侧显示内容
    private LinearLayout title_left_layout;// 标题左边容器
    private Tracker mTracker;

    private SimpleFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout id_tabsUser;
    /**
     * Starts false, is set true by the first onTabSelected callback and is never reset.
     */
    private boolean isTabLayout = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        // Published as the newest instance; onDestroy undoes this only while it still points here,
        // so an older instance being destroyed does not wipe a newer one's value.
        mContext = this;
        setTabDate();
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

        // Fragments and titles are paired by index, and both lists have three entries in the same
        // order: FragmentOfferInfoFlag gets merchants_and_preferential, FragmentGlobalCard gets
        // destination and FragmentElse gets other.
        pagerAdapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager(), getFragment(), setTabDate());
        viewPager = (ViewPager) findViewById(R.id.vp_view);
        viewPager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 keeps every page's fragment alive, so swiping
        // between tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        id_tabsUser = (TabLayout) findViewById(R.id.id_tabsUser);
        // 设置TAB填充方式
        id_tabsUser.setTabGravity(TabLayout.GRAVITY_FILL);
        // 设置viewpager绑定到tablayout上
        id_tabsUser.setupWithViewPager(viewPager);
        // 设置tabs显示模式
        id_tabsUser.setTabMode(TabLayout.MODE_FIXED);

        title_left_layout.setOnClickListener(this);
        left_name_show.setText(R.string.center_title);// 返回头上其他菜单的显示文字
        title_text_name.setText(R.string.my_favorite);
    }

    /**
     * 为组件赋值，注册监听。
     */
    private void initData() {
        MainApplication application = (MainApplication) getApplication();
        // 获取该全局变量对象
        mTracker = application.getDefaultTracker();
        // Registered after setupWithViewPager in initView; its only effect is switching
        // isTabLayout to true on the first selection.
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

    /**
     * 注册监听方法
     */
    @Override
    public void onClick(View view) {
        // Only the title's back area is handled, and it just closes this screen.
        switch (view.getId()) {
            case R.id.title_left_layout:// 返回键
                finish();
                break;

        }
    }

    /**
     * TAB标题信息
     */
    private List<String> setTabDate() {
        List<String> tabList = new ArrayList<String>();
        String a = getResources().getString(R.string.merchants_and_preferential);
        String b = getResources().getString(R.string.destination);
        String c = getResources().getString(R.string.other);
        tabList.add(a);//0
        tabList.add(b);//1
        tabList.add(c);//2
        return tabList;
    }

    /**
     * 添加TAB列表
     */
    private List<Fragment> getFragment() {
        // Only the first page receives this activity through setActivity; the other two fragments
        // are constructed with no arguments.
        FragmentOfferInfoFlag offerInfoFlag = new FragmentOfferInfoFlag();
        offerInfoFlag.setActivity(this);
        List<Fragment> listFragment = new ArrayList<Fragment>();
        listFragment.add(offerInfoFlag);
        listFragment.add(new FragmentGlobalCard());
        listFragment.add(new FragmentElse());
        return listFragment;
    }

    /**
     * baidu统计
     *
     */
    @Override protected void onResume() {
        super.onResume();
        // Exactly one analytics backend is used per resume, chosen by the static
        // MainApplication.isBaiDu flag; the tracker branch is skipped when getDefaultTracker
        // returned null.
        if (MainApplication.isBaiDu) {
            StatService.onResume(this);
        } else {
            // 数据分析起始点
            if (mTracker != null) {
                // The screen name joins the Chinese title with the class name, giving each screen
                // its own label in the tracker's reports.
                mTracker.setScreenName("我的收藏" + "ActivityMyFavorite");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // Only Baidu gets a matching pause call; the tracker path sends a single hit from onResume
        // and nothing here.
        if (MainApplication.isBaiDu) {
            StatService.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }
}
