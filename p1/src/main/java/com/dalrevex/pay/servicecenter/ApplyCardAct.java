/*
 * Shows a web page whose URL and title both come from the launching intent's extras, as sent by
 * AirportVipAct. initView loads the URL, shows a loading dialog that the chrome client closes at
 * full progress, and installs a view client that keeps http(s) navigation inside the WebView. The
 * sliding menu and the onResume and onPause handling follow the same pattern as the other
 * service-center screens.
 */
package com.dalrevex.pay.servicecenter;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalleno.mobileunionpay.R;

public class ApplyCardAct extends BaseActivityWithSlidingMenu {

  private WebView webview;
  private SlidingMenu sm;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.applycard);
		// The launching intent must carry extras: getExtras() returns null when none were added,
		// and this line would then throw.
		setTitle(getIntent().getExtras().getString("title"));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);

	}
   
	@Override
	protected void initView() {

		webview = (WebView) findViewById(R.id.webview);
		//设置WebView属性，能够执行Javascript脚本  
		webview.getSettings().setJavaScriptEnabled(true);  
		 webview.requestFocus();
		 webview.loadUrl(getIntent().getExtras().getString("url"));
		 webview.getSettings().setLoadWithOverviewMode(true);
	      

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
		                // Only a progress of exactly 100 closes the loading dialog.
		                if (progress == 100) {  
		                	cancelLoadingDialog();  
		                   }  
		                  } 
	        });
	            webview.setWebViewClient(new WebViewClient() { 
	                @Override 
	                public boolean shouldOverrideUrlLoading(WebView view, String url) { 
	                     // Only URLs that begin with "http", which also covers https, are loaded
	                     // in place. Any other scheme is consumed by returning true, and nothing
	                     // happens.
	                     if(url.startsWith("http")){  
	                          view.loadUrl(url);  
	                     }  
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
				.replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("银联卡申请"))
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
		
			// A null flag leaves the message icon as it is; otherwise the icon shows whether a new
			// message is pending.
			if (app.getHasNesMeg() != null) {
				if (app.getHasNesMeg() == true) {
					buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
				} else {
					buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
				}
			}
			StatService.onResume(this);
			// An open sliding menu is closed when the screen resumes, so the content is shown.
			if(sm.isMenuShowing()){
				showContent();
			}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		
	
	}
   
}
