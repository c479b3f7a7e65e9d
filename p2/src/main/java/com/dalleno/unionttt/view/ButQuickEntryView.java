/*
 * Row of up to seven fixed quick-entry buttons, each a TextView paired with a hot-marker
 * ImageView, filled from a BottomTabList list. initView binds the fourteen views, registers this
 * view as click listener for all seven buttons and computes one button width. initData stores the
 * list and the MainActivity, then fills the first n buttons for a list size n from 1 to 7 with the
 * entry's text and hot state. A tap maps the button to its zero-based list index and opens
 * ActivityWeb with that entry's link URL.
 */
package com.dalleno.unionttt.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleno.unionttt.R;
import com.dalleno.unionttt.activity.ActivityWeb;
import com.dalleno.unionttt.activity.MainActivity;
import com.dalleno.unionttt.bean.BottomTabList;
import com.dalleno.unionttt.utils.CommonUtils;

import java.util.List;

public class ButQuickEntryView extends LinearLayout implements View.OnClickListener {

    private MainActivity mainActivity;
    private TextView id_but1, id_but2, id_but3, id_but4, id_but5, id_but6, id_but7;
    private List<BottomTabList> bottomTabList;
    /**
     * Width applied to every filled button, computed once in initView.
     */
    private int width = 0;
    private ImageView id_hot1, id_hot2, id_hot3, id_hot4, id_hot5, id_hot6, id_hot7;
    private LinearLayout id_Linear;
    private Context mContext;

    public ButQuickEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {

        LayoutInflater.from(mContext).inflate(R.layout.but_quick_entry, this);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Integer division by four: a width of 1080 gives 270, and 1081 also gives 270.
        width = CommonUtils.getWidth(mContext) / 4;
        id_but1 = (TextView) findViewById(R.id.id_but1);
        id_but2 = (TextView) findViewById(R.id.id_but2);
        id_but3 = (TextView) findViewById(R.id.id_but3);
        id_but4 = (TextView) findViewById(R.id.id_but4);
        id_but5 = (TextView) findViewById(R.id.id_but5);
        id_but6 = (TextView) findViewById(R.id.id_but6);
        id_but7 = (TextView) findViewById(R.id.id_but7);
        id_hot1 = (ImageView) findViewById(R.id.id_hot1);
        id_hot2 = (ImageView) findViewById(R.id.id_hot2);
        id_hot3 = (ImageView) findViewById(R.id.id_hot3);
        id_hot4 = (ImageView) findViewById(R.id.id_hot4);
        id_hot5 = (ImageView) findViewById(R.id.id_hot5);
        id_hot6 = (ImageView) findViewById(R.id.id_hot6);
        id_hot7 = (ImageView) findViewById(R.id.id_hot7);

        // All seven buttons route to this view's onClick, which tells them apart by view id.
        id_but1.setOnClickListener(this);
        id_but2.setOnClickListener(this);
        id_but3.setOnClickListener(this);
        id_but4.setOnClickListener(this);
        id_but5.setOnClickListener(this);
        id_but6.setOnClickListener(this);
        id_but7.setOnClickListener(this);

        // Skipped in the layout editor. Otherwise initData is called with null lists, which stores
        // nothing and leaves the buttons as laid out.
        if (!isInEditMode()){
            initData(null, null);
        }

    }

    /**
     * 初始化数据
     *
     * @param bottomTabList2
     */
    public void initData(MainActivity mainActivity1, List<BottomTabList> bottomTabList2) {
        // A null list changes nothing, so mainActivity and bottomTabList keep any earlier values.
        if (bottomTabList2 != null) {
            int bottomTabListSize = bottomTabList2.size();
            this.mainActivity = mainActivity1;
            this.bottomTabList = bottomTabList2;
            // Size n fills buttons 1 to n in order, e.g. size 3 fills buttons 1 to 3 and leaves 4
            // to 7 as laid out. Size 0 or more than 7 fills none, yet the list is still stored, so
            // taps within its size still open links.
            if (bottomTabListSize == 1) {
                showBut(bottomTabList.get(0), id_but1, id_hot1);
            } else if (bottomTabListSize == 2) {
                showBut(bottomTabList.get(0), id_but1, id_hot1);
                showBut(bottomTabList.get(1), id_but2, id_hot2);
            } else if (bottomTabListSize == 3) {
                showBut(bottomTabList.get(0), id_but1, id_hot1);
                showBut(bottomTabList.get(1), id_but2, id_hot2);
                showBut(bottomTabList.get(2), id_but3, id_hot3);
            } else if (bottomTabListSize == 4) {
                showBut(bottomTabList.get(0), id_but1, id_hot1);
                showBut(bottomTabList.get(1), id_but2, id_hot2);
                showBut(bottomTabList.get(2), id_but3, id_hot3);
                showBut(bottomTabList.get(3), id_but4, id_hot4);
            } else if (bottomTabListSize == 5) {
                showBut(bottomTabList.get(0), id_but1, id_hot1);
                showBut(bottomTabList.get(1), id_but2, id_hot2);
                showBut(bottomTabList.get(2), id_but3, id_hot3);
                showBut(bottomTabList.get(3), id_but4, id_hot4);
                showBut(bottomTabList.get(4), id_but5, id_hot5);
            } else if (bottomTabListSize == 6) {
                showBut(bottomTabList.get(0), id_but1, id_hot1);
                showBut(bottomTabList.get(1), id_but2, id_hot2);
                showBut(bottomTabList.get(2), id_but3, id_hot3);
                showBut(bottomTabList.get(3), id_but4, id_hot4);
                showBut(bottomTabList.get(4), id_but5, id_hot5);
                showBut(bottomTabList.get(5), id_but6, id_hot6);
            } else if (bottomTabListSize == 7) {
                showBut(bottomTabList.get(0), id_but1, id_hot1);
                showBut(bottomTabList.get(1), id_but2, id_hot2);
                showBut(bottomTabList.get(2), id_but3, id_hot3);
                showBut(bottomTabList.get(3), id_but4, id_hot4);
                showBut(bottomTabList.get(4), id_but5, id_hot5);
                showBut(bottomTabList.get(5), id_but6, id_hot6);
                showBut(bottomTabList.get(6), id_but7, id_hot7);
            }
        }

    }


    private void showBut(BottomTabList bottomTabList, TextView id_but, ImageView id_hot) {
        // TextView.setWidth takes pixels, so this is the screen-based quarter width computed in
        // initView.
        id_but.setWidth(width);
        id_but.setText(bottomTabList.getContent());
        // "Y" shows the hot image, and "N" hides it while keeping its space (INVISIBLE). Any other
        // value leaves the marker as it was.
        if (bottomTabList.getIsHot().equals("Y")) {
            id_hot.setVisibility(View.VISIBLE);
            id_hot.setImageResource(R.mipmap.hot);
        } else if (bottomTabList.getIsHot().equals("N")) {
            id_hot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Button n opens list entry n-1. A tap before initData has stored a list, or on a button
        // past the list size, does nothing.
        switch (v.getId()) {
            case R.id.id_but1:
                jumpAt(0);
                break;
            case R.id.id_but2:
                jumpAt(1);
                break;
            case R.id.id_but3:
                jumpAt(2);
                break;
            case R.id.id_but4:
                jumpAt(3);
                break;
            case R.id.id_but5:
                jumpAt(4);
                break;
            case R.id.id_but6:
                jumpAt(5);
                break;
            case R.id.id_but7:
                jumpAt(6);
                break;
        }
    }

    /**
     * Both a null stored list and an index at or past the list size are rejected before the entry
     * is read.
     */
    private void jumpAt(int index) {
        if (bottomTabList != null && index < bottomTabList.size()) {
            jumpWebActivity(bottomTabList.get(index).getLinkUrl());
        }
    }

    /*
      跳转到web
     */
    private void jumpWebActivity(String url) {
        // NEW_TASK lets startActivity work when mContext is not an Activity. The link is passed
        // under the extra key "url".
        Intent intent = new Intent(mContext, ActivityWeb.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }


}
