/*
 * Custom row that wraps a TabLayout inflated from bar_below_title and fills it from a list of
 * BottomTabList entries. Each entry becomes one tab, and each tab shows a custom text view. The
 * constructor runs initData(null), which only clears the tabs and attaches a listener. A later
 * initData call with a real list rebuilds the tabs. Selecting or reselecting a tab reads the list
 * captured by that call and opens ActivityWeb with the entry's link URL.
 */
package com.dalleno.unionttt.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleno.unionttt.R;
import com.dalleno.unionttt.activity.ActivityWeb;
import com.dalleno.unionttt.bean.BottomTabList;
import com.dalleno.unionttt.utils.CommonUtils;

import java.util.List;

public class BarBelowTitle extends LinearLayout {

    private TabLayout tabLayout;
    private Context mContext;

    public BarBelowTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.bar_below_title, this);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // The layout editor runs this constructor in edit mode, and initData is skipped there.
        if (!isInEditMode()){
            initData(null);
        }

    }

    /**
     * 初始化数据
     */
    public void initData(final List<BottomTabList> bottomTabList) {
        // Existing tabs are cleared first, so a repeated call rebuilds the bar instead of
        // appending to it.
        if (tabLayout.getTabCount() > 0){
            tabLayout.removeAllTabs();
        }

        if (bottomTabList != null){
            int sizeList = bottomTabList.size();

            // Up to four entries share the width equally in fixed mode. Five or more are centred
            // and scroll, e.g. 6 entries give a scrollable bar.
            if (sizeList <= 4){
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }else{
                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

            for (int i=0;i<sizeList;i++){
                tabLayout.addTab(tabLayout.newTab());
                // The tab is added before getTabAt(i) is read, so index i matches entry i. The hot
                // flag is passed as "0", so the icon stays hidden.
                tabLayout.getTabAt(i).setCustomView(getTabViewText(bottomTabList.get(i).getContent(),"0"));
            }
        }

        // The listener keeps the list passed to this call, and each call replaces the previous
        // listener.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the first tab opens nothing; selecting any other tab opens its entry's
                // link.
                if (tab.getPosition() != 0){
                    jumpWebActivity(bottomTabList.get(tab.getPosition()).getLinkUrl());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting opens the link at every position, including the first.
                jumpWebActivity(bottomTabList.get(tab.getPosition()).getLinkUrl());
            }
        });
    }

    /**
     *  自定义样式文字
     * @param contetStr 文字
     * @param isHot 是否为热点  1为热点,0为非热点
     * @return
     */
    public View getTabViewText(String contetStr, String isHot){
        View viewText = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_itme_text,null);
        TextView id_text = (TextView) viewText.findViewById(R.id.id_text);
        ImageView id_icom = (ImageView) viewText.findViewById(R.id.id_icon);
        id_text.setTextSize(CommonUtils.dip2px(mContext,4));
        id_text.setText(contetStr);

        // "0" or an empty string hides the icon, and "1" shows the hot image. Any other value
        // leaves the icon as the layout defines it.
        if (isHot.equals("0") || isHot.equals("")){
            id_icom.setVisibility(GONE);
        } else if (isHot.equals("1")){
            id_icom.setImageResource(R.mipmap.hot);
        }
        return viewText;
    }

    /**
     * 设置背景颜色
     * @param colorStr
     */
    public void setBackColor(String colorStr){
        // colorStr must be in a form Color.parseColor accepts, such as #RRGGBB; otherwise
        // parseColor throws IllegalArgumentException.
        tabLayout.setBackgroundColor(Color.parseColor(colorStr));
    }

    /*
    跳转到web
     */
    private void jumpWebActivity(String url) {
        Intent intent = new Intent(mContext, ActivityWeb.class);
        // NEW_TASK lets startActivity work when mContext is not an Activity. The link travels
        // under the extra key "url".
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }



}
