/*
 * Shows an airport VIP web page in a WebView and routes the links tapped inside it. onBaseCreate
 * starts cookie syncing and drops session cookies before initView loads the page, shows a loading
 * dialog and installs two clients. The chrome client closes the dialog once loading finishes. The
 * view client sends two known page URLs to ApplyCardAct with a url and title, hands two outside
 * hosts to the system viewer, and loads every other URL in place. onResume refreshes the message
 * icon and closes the menu if it is open.
 */
package com.dalrevex.pay.servicecenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalleno.mobileunionpay.R;

@SuppressLint("SetJavaScriptEnabled")
public class AirportVipAct extends BaseActivityWithSlidingMenu {
  private WebView webview;
  private SlidingMenu sm;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.airportvip);
		setTitle(getResources().getString(R.string.airportvip_title));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
		
		// CookieSyncManager must be created before getInstance is called. Removing session cookies
		// means each visit starts without the previous session's cookies.
		CookieSyncManager.createInstance(this); 
	    CookieSyncManager.getInstance().startSync(); 
	    CookieManager.getInstance().removeSessionCookie();

	}
   
	@Override
	protected void initView() {

		webview = (WebView) findViewById(R.id.webview);
		//设置WebView属性，能够执行Javascript脚本  
		webview.getSettings().setJavaScriptEnabled(true);  
		 webview.requestFocus();
		 webview.loadUrl("http://www.cardservice.example:9081/website_emap-s/publicChinese/airport_vip.html");
		 webview.getSettings().setLoadWithOverviewMode(true);
	      webview.getSettings().setJavaScriptEnabled(true);
	      webview.clearCache(true);
	      webview.clearHistory();
		
        // The only place this dialog is dismissed is the onProgressChanged callback below.
        showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
        try
	      {	
	        runOnUiThread(new Runnable()
	        {
	          public void run()
	          {
	          try{
	        	  
	            webview.setWebChromeClient(new WebChromeClient() 
	            {
	        	  @Override
	        	public void onProgressChanged(WebView view, int progress) {
		                // The dialog closes only when progress equals exactly 100; intermediate
		                // values are ignored.
		                if (progress == 100) {  
		                	cancelLoadingDialog();  
		                   }  
		                  } 
	        });
	            webview.setWebViewClient(new WebViewClient() { 
	                @Override 
	                public boolean shouldOverrideUrlLoading(WebView view, String url) { 
	                	// Whole URLs are compared with equals, so a URL with a query string or a
	                	// different port misses both branches and falls through.
	                	if (url.equals("http://www.cardservice.example:9081/website_emap-s/publicChinese/airport_lounges_facilities.html")) {
		                	Intent i = new Intent(AirportVipAct.this,
	        					 ApplyCardAct.class);
		                	i.putExtra("url", url);
		                	i.putExtra("title", getResources().getString(R.string.airport_service));
		                	startActivity(i);
		                }else if (url.equals("http://www.cardservice.example:9081/website_emap-s/publicChinese/card_apply.html")) {
		                	Intent i = new Intent(AirportVipAct.this,
	        					 ApplyCardAct.class);
		                	i.putExtra("url", url);
		                	i.putExtra("title", getResources().getString(R.string.airport_applycard));
		                	startActivity(i);
		                }else if (url.contains("www.hyvip.com.tw") || url.contains("www.youfirst.com.tw")) {
	                    Uri uri = Uri.parse(url);  
	          		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	          		    AirportVipAct.this.startActivity(intent);
	                  }	else {
	                	  view.loadUrl(url);  
	     
					}
	                     // Returning true for every URL stops WebView from navigating on its own.
	                     // The else branch loads the URL into this view itself, while the other
	                     // branches leave the current page unchanged.
	                     return true; 
	                }; 
	            }); 

	          }
	          catch (Exception e)
	          {
		        e.printStackTrace();
	          }
	          }
	       });
	      }
	      catch(Exception e)
	      {
	      }
	}
	// 滑出界面控制
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("ATM详情"))
				.commit();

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
		
			// getHasNesMeg yields a Boolean that may be null; null leaves the title-bar icon
			// untouched, and true or false picks the new-message or plain icon.
			if (app.getHasNesMeg() != null) {
				if (app.getHasNesMeg() == true) {
					buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
				} else {
					buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
				}
			}

			StatService.onResume(this);
			// If the sliding menu was left open, it is closed on return so the page content is
			// visible.
			if(sm.isMenuShowing()){
				showContent();
			}
	}

	@Override
	protected void onPause() {
		super.onPause();
		  
		// StatService is called in both onResume and onPause, so every visible period of this
		// screen is recorded.
		StatService.onPause(this);
	   
	}
   
}
