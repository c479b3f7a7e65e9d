/*
 * Shows a web page whose address comes from the intent extra "url" inside the sliding-menu base
 * activity, with the base bottom bar hidden. Both the title bar's left button and the back key
 * step back through the WebView's history before leaving the screen. A loading dialog opened in
 * initView is dismissed by the chrome client once page progress reaches 100. The sliding menu sits
 * on the right and cannot be opened by swiping the content, and it is closed whenever the activity
 * resumes.
 */
package com.dalrevex.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalleno.mobileunionpay.R;

/**
 * 网页容器，加载首页轮播图等外部链接
 */
public class HomeVPAct extends BaseActivityWithSlidingMenu {

	private WebView webview;
	private String url;

	private SlidingMenu sm;

	@Override
	public void onBaseCreate(Bundle mSavedInstanceState) {
		//设置内容填充区域的布局      
		setContentViewId(R.layout.webservice_fragment);
		// Kept in a field because initView, not this method, passes it to loadUrl.
		url = getIntent().getStringExtra("url");
		baseAct_bottom.setVisibility(View.GONE);
	}

	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void initView() {
		// Acts as a back button: it pops WebView history while there is any and finishes the
		// activity only when none is left.
		rl_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview.canGoBack())
					webview.goBack();
				else
					HomeVPAct.this.finish();
			}
		});
		webview = (WebView) findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
		webview.requestFocus();
		webview.loadUrl(url);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); 
		webview.getSettings().setUseWideViewPort(true);  //将图片调整到适合webview的大小    
		webview.getSettings().setLoadWithOverviewMode(true);  //缩放至屏幕的大小     
		webview.getSettings().supportZoom();  //查询是否支持缩放（默认为true）     
		webview.getSettings().setBuiltInZoomControls(true); 
		// This dialog is closed only by onProgressChanged reaching 100, so the chrome client set
		// below is what ends it.
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		try{
		// runOnUiThread runs the Runnable at once when already on the UI thread, or else posts it
		// there; WebView clients must be set on that thread.
		runOnUiThread(new Runnable(){
		public void run(){
		try{
			webview.setWebChromeClient(new WebChromeClient() {
				// 加载进度条
				public void onProgressChanged(WebView view, int newProgress) {
					if(newProgress == 100){
						cancelLoadingDialog();
					}
				}

			});
			// 设置Web视图
			webview.setWebViewClient(new WebViewClient() {
				// Loads every clicked link in this same WebView, so it lands in the history that
				// the back handling walks.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		}
		});
		}catch(Exception e){
		}
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction().replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("首页轮播图")).commit();
	
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		// TOUCHMODE_NONE means swipes on the content never drag the menu out.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		sm.setMode(SlidingMenu.RIGHT);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//判断当下消息是否有未读消息
		if(app.getHasNesMeg() != null){
			if(app.getHasNesMeg()){
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			}else{
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		//百度统计
		StatService.onResume(this);
		//若侧滑菜单正在显示，则关闭
		if (sm.isMenuShowing()) {
			showContent();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
    /** 
     * 设置返回键监听 ,当webview中存在历史栈记录时，返回前一个页面。否则，销毁本身页面
     */  
    @Override  
    public void onBackPressed() {  
        // Uses the same history rule as the left title button, but leaves through the default back
        // handling, not finish().
        if (webview.canGoBack())  
            webview.goBack();  
        else  
            super.onBackPressed();  
    }
}
