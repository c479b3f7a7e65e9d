/*
 * Shows a fixed terms-of-service web page inside the sliding-menu base screen. initView loads the
 * page with JavaScript enabled and shows a loading dialog, which a WebChromeClient closes when
 * loading progress reaches 100. The right-hand sliding menu, the title-bar message icon and the
 * back key behave as on the shake screen: back exits the whole application.
 */
package com.dalrevex.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.UnionpayApplication;
import com.dalleno.mobileunionpay.R;

public class WebServiceActivity extends BaseActivityWithSlidingMenu {
	private WebView webview;
	private SlidingMenu sm;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.webservice_fragment);
		setTitle(getResources().getString(R.string.webservice_title));
		// The bottom bar of the base layout is hidden so the web view can fill the screen.
		baseAct_bottom.setVisibility(View.GONE);			
	}

	@Override
	protected void initView() {
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocus();
		webview.loadUrl("http://www.cardnetwork.example:9081/website_emap-s/publicChinese/html_shiyongtiaokuan.html");
		// Overview mode zooms out so the page's full width fits the view on first load.
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptEnabled(true);
		// The dialog stays up until the page reports 100 percent progress.
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		try {
				// runOnUiThread runs the block at once when it is called from the UI thread;
				// otherwise it posts the block to that thread.
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							webview.setWebChromeClient(new  WebChromeClient(){  
							    // Progress runs from 0 to 100; only the final value closes the
							    // dialog.
							    public   void  onProgressChanged(WebView view,  int  progress){//这里更新
							    		if(progress==100)
							    		{
							    			cancelLoadingDialog();			
							    		}
							    	}
							    }); 
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		} catch (Exception e1) {
		}
	}
	
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom,new LeftBottomFragment().newInstance("网站服务条款")).commit();
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setMode(SlidingMenu.RIGHT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The message icon is updated only when the application's new-message flag is set.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// Closes a menu left open, so the page is shown when the user returns.
		if (sm.isMenuShowing()) {
			showContent();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits the whole application instead of navigating back in the web view or finishing
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UnionpayApplication.getInstance().exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
