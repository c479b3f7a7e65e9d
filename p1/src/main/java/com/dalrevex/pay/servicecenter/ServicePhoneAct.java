/*
 * Shows a service-phone web page inside a WebView, with a sliding menu that opens from the right.
 * onBaseCreate sets the layout and title and highlights the service-center tab. initView loads the
 * page, shows a loading dialog and installs clients that close the dialog when loading completes
 * and keep followed links in the same view. onResume refreshes the message icon, resumes
 * statistics and closes the menu if it was left open; onPause makes the matching statistics call.
 */
package com.dalrevex.pay.servicecenter;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalleno.mobileunionpay.R;

public class ServicePhoneAct extends BaseActivityWithSlidingMenu{
	private SlidingMenu sm;
	private WebView webview;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.servicephone);
		setTitle(getResources().getString(R.string.servicephone_title));
		
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
	}

	@Override
	protected void initView() {
		webview =(WebView)findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.requestFocus();
	    webview.loadUrl("http://www.service-portal.example:9081/website_emap-s/publicChinese/international_phone_service.html");
	    webSettings.setLoadWithOverviewMode(true);
	    // Only the chrome client below cancels this dialog, when progress reaches 100, so the page
	    // must finish loading for the dialog to close.
	    showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		try {
			Runnable t = new Runnable()
			{
				@Override
				public void run()
				{
					try {
						webview.setWebChromeClient(new WebChromeClient()
				           {
				               public void onProgressChanged(WebView view, int progress)
				               {
				            	   if (progress == 100) {
									 cancelLoadingDialog();
								}
				               }
				           });
				          
				           //当需要从一个网页跳转到另一个网页时，目标网页如果仍然希望在原webview中显示，而不是打开系统浏览器，
				           //则需要覆盖WebViewClient对象的shouldOverrideUrlLoading()方法，让目标网页仍然在当前WebView中显示。
				           webview.setWebViewClient(new WebViewClient()
				           {
				            @Override
				            public boolean shouldOverrideUrlLoading(WebView view, String url)
				            {
				              // Returning true for every URL means the WebView never handles links
				              // itself: http and https links are reloaded into this view, and
				              // links with any other scheme are dropped.
				              if (url.startsWith("http"))
				                view.loadUrl(url);
				              return true;
				            }
				           });
					} catch (Exception e) {
						e.printStackTrace();
					}
		           
				}
			};
			runOnUiThread(t);
		} catch (Exception e) {
		}
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction().replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("服务电话")).commit();
		
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// The menu opens from the right and can be dragged open only from the screen-edge margin.
		sm.setMode(SlidingMenu.RIGHT);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A null flag leaves the icon as it is; true shows the new-message icon and false the
		// plain one.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
		}
		StatService.onResume(this);
		if (sm.isMenuShowing()) {
			showContent();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
