/*
 * Shows a swipeable guide with one full-screen page per picture passed in the "iconList" intent
 * extra, and a row of dots that tracks the selected page. initView must run before initData,
 * because initData reads iconList and adds the dots to the group found there. Each page holds the
 * picture, loaded asynchronously by ImageLoader, and an image view with no picture set near the
 * bottom; tapping it or the skip text opens MainActivity and closes this screen with a fade.
 * Screen views go to Baidu or Google analytics depending on MainApplication.isBaiDu.
 */
package com.dalleno.unionttt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.adapter.AdapterGuide;
import com.dalleno.unionttt.bean.BeanStartPicturesList;
import com.dalleno.unionttt.net.NetWorkAction;
import com.dalleno.unionttt.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuide extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private TextView id_jumpHomeText;//可跳转主页的文本
    private ViewPager vp;//页面填充器
    private AdapterGuide vpAdapter;//页面数据适配器
    private List<View> views;
    private int currentIndex;//当前图片的索引号
    private Tracker mTracker;
    private List<BeanStartPicturesList> iconList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        initData();
    }

    public void initView() {
        // ActivityLoading supplies this extra as a non-empty serializable list, and initData
        // relies on it being present.
        iconList = (List<BeanStartPicturesList>) getIntent().getSerializableExtra("iconList");
        //初始化页面组件
        vp = (ViewPager) findViewById(R.id.viewpager);
        id_jumpHomeText = (TextView) findViewById(R.id.id_jumpHomeText);
        group = (ViewGroup) findViewById(R.id.viewGroup);
        id_jumpHomeText.setOnClickListener(this);
    }

    /**
     * tips holds one dot per picture, indexed the same way as the pages, so setImageBackground can
     * highlight by page index.
     */
    private ViewGroup group;
    private ImageView[] tips;

    private void initData() {
        MainApplication application = (MainApplication) this.getApplication();
        mTracker = application.getDefaultTracker();

        //初始化数据
        views = new ArrayList<>();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // One params object is shared by every page's tap area: 220 x 44 dp, centered
        // horizontally, with a 130 dp gap above the bottom edge.
        RelativeLayout.LayoutParams mButParams = new RelativeLayout.LayoutParams(CommonUtils.dip2px
                (this, 220), CommonUtils.dip2px(this, 44));
        //让button在父布局中水平并居
        mButParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        //让button 父布局中底部
        mButParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mButParams.setMargins(0, 0, 0, CommonUtils.dip2px(this, 130));
        tips = new ImageView[iconList.size()];
        for (int i = 0; i < iconList.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Each dot is 8 x 8 dp with 5 dp on its left and right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dip2px(this,
                    8), CommonUtils.dip2px(this, 8));
            params.setMargins(CommonUtils.dip2px(this, 5), 0, CommonUtils.dip2px(this, 5), 0);
            imageView.setLayoutParams(params);
            tips[i] = imageView;
            // Only index 0 starts highlighted, matching the pager's first page.
            if (i != 0) {
                tips[i].setBackgroundResource(R.mipmap.white_point);
            } else {
                tips[i].setBackgroundResource(R.mipmap.coupon_list_dot);
            }
            group.addView(imageView);
        }

        for (int i = 0; i < iconList.size(); i++) {
            RelativeLayout rLayout = new RelativeLayout(this);
            ImageView iv = new ImageView(this);
            //设置图片平拉铺满屏幕
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            // The image URL is URL_ICON_ADDRESS followed by the item's file URL, loaded
            // asynchronously into the full-size view.
            ImageLoader.getInstance().displayImage(MainApplication.URL_ICON_ADDRESS +
                    iconList.get(i).getFileUrl(), iv, options);
            ImageView ivBut = new ImageView(this);
            ivBut.setLayoutParams(mButParams);
            ivBut.setScaleType(ImageView.ScaleType.FIT_XY);
            ivBut.setOnClickListener(ivButOnClick);
            //为父布局中添加两个控件，Button，ImageView
            rLayout.setTag(iconList.get(i).getLinkUrl());
            rLayout.addView(iv);
            rLayout.addView(ivBut);
            views.add(rLayout);
        }
        // 初始化adapter
        vpAdapter = new AdapterGuide(views);
        vp.setAdapter(vpAdapter);
        // 绑定回调
        vp.setOnPageChangeListener(this);

    }

    private View.OnClickListener ivButOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            jumpHome();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_jumpHomeText:
                jumpHome();
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // The modulo keeps the dot index inside tips even if the page index reaches
        // iconList.size(); with three pictures, page 4 maps to dot 1.
        setImageBackground(i % iconList.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    // 切换当前显示的图片
    private void setImageBackground(int selectItems) {
        // Resets every dot to plain and highlights only selectItems, so exactly one dot is lit
        // after each page change.
        for (int i = 0; i < tips.length; i++) {
            if (i != selectItems) {
                tips[i].setBackgroundResource(R.mipmap.white_point);
            } else {
                tips[i].setBackgroundResource(R.mipmap.coupon_list_dot);
            }
        }
    }

    //跳转到主页
    private void jumpHome() {
        Intent intent = new Intent(ActivityGuide.this, MainActivity.class);
        // Finishing right after the start means Back from the main screen does not return to the
        // guide.
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        //设置activity切换动画
        this.overridePendingTransition(R.anim.alphaout, R.anim.alphain);
    }

    /**
     * Both network callbacks are empty because this screen sends no requests.
     */
    @Override
    public void onSuccess(NetWorkAction action, String json) {
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics follow MainApplication.isBaiDu: Baidu gets paired resume and pause calls,
        // Google gets one screen-view hit per resume.
        if (MainApplication.isBaiDu) {
            StatService.onResume(this);
        } else {
            if (mTracker != null) {
                mTracker.setScreenName("引导页" + "ActivityGuide");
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
