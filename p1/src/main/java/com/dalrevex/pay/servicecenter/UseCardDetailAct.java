/*
 * Shows one article in a WebView. The article is picked by the "id" and "title" intent extras.
 * onBaseCreate stores those extras, and initView reads id, so initView depends on onBaseCreate
 * having run first. initView configures the WebView, installs its clients and calls requestData,
 * which opens a loading dialog and posts the request. The shared responseHandler fills the page
 * and heading from the reply and closes the dialog in each branch it handles. Links tapped in the
 * page open other screens or an external viewer instead of loading in place, and a right-side
 * sliding menu is closed again on resume.
 */
package com.dalrevex.pay.servicecenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UseCardDetailAct extends BaseActivityWithSlidingMenu{
	
	
	private WebView webview;
	/**
	 * Article id. It is sent in the request body and also chooses the WebView layout algorithm in
	 * initView.
	 */
	private String id;
	private String title;
	private TextView detail_title;
	/**
	 * Divider image that is shown only once content has arrived.
	 */
	private ImageView line;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.usecard_detail);
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with the "id" and "title" extras set.
		id = getIntent().getExtras().getString("id");
		title = getIntent().getExtras().getString("title");
		
		setTitle(title);
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
		
	}
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void initView() {
		webview=(WebView) findViewById(R.id.webview);
		line=(ImageView)findViewById(R.id.line);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocus();
		webview.getSettings().setLoadWithOverviewMode(true);
		// One specific article id keeps the default layout algorithm. Every other article is
		// reflowed into a single column.
		if(id.equals("218637")){
			Log.i("clear", "表格");
		}else{
			webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
		try {
			// runOnUiThread runs the Runnable at once when called on the UI thread, so the clients
			// are normally in place before requestData loads anything.
			runOnUiThread(new Runnable() {
				public void run(){
					try {
						webview.setWebChromeClient(new WebChromeClient() {
							public void onProgressChanged(WebView view,int progress) {
							// A page reaches 100 when it finishes loading, which closes the dialog
							// requestData opened. The response handler also closes it, so either
							// path can dismiss it.
							if (progress == 100) {
								cancelLoadingDialog();
								}
							}
							});
							// 添加webview的点击监听，具体动作
							webview.setWebViewClient(new WebViewClient(){
								// Every path returns true, so the WebView never navigates by
								// itself. The checks run in order: a wapATMSearch link opens
								// ATMSearchFirstAct, a PG_inGlobal link opens GlobalCardAct, and
								// any other URL starting with "http" goes to an ACTION_VIEW
								// handler. Empty or other URLs do nothing. For example, an http
								// URL containing wapATMSearch opens the ATM screen, not the
								// browser.
								public boolean shouldOverrideUrlLoading(WebView view, String url){
									if(!EmptyUtil.isEmpty(url)){
										if (url.contains("wapATMSearch")) {
											Intent intent = new  Intent(UseCardDetailAct.this, ATMSearchFirstAct.class);
											startActivity(intent);
										}else if(url.contains("PG_inGlobal")){
											Intent intent = new  Intent(UseCardDetailAct.this, GlobalCardAct.class);
											startActivity(intent);
										}else if(url.startsWith("http")){
											Uri uri = Uri.parse(url);
											Intent intent = new  Intent(Intent.ACTION_VIEW, uri);
											startActivity(intent);
										}
									}
									return true;
								}
							
						});
			} catch (Exception e) {
            	e.printStackTrace();
			}
		}
		});
		}catch(Exception e){		
		}
		// This must be bound before requestData, because the response handler writes the heading
		// into it.
		detail_title = (TextView) findViewById(R.id.detail_title);
		requestData();
	}

	private void requestData(){
		
		Log.i("clear",  "UseCardDetailAct");
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url = "http://203.0.113.10:9080/api/article/getArticleById";
		try {
			// The request body is built from id. If building or encoding it fails, the dialog is
			// closed right away so it does not stay on screen.
			String mainReq = MainRequest.getUseCardItem(getApplicationContext(), id);
			Log.i("clear", "用卡须知详情request==>" + mainReq);
			// The call returns at once, and the result arrives later in responseHandler.
			HttpHelper.postString(UseCardDetailAct.this, url, mainReq, responseHandler);
		} catch (JSONException e) {
			cancelLoadingDialog();
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
            cancelLoadingDialog();
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Holds the last parsed article and is replaced as a whole on each successful reply.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
		
		@Override
		public void onFailure(Throwable error, String content){
            cancelLoadingDialog();
		}
		
		@Override
		public void onSuccess(String content){
			BaseParser bp = BaseParser.getBaseParser(content);
			if (bp.isSuccess()){
				try {
					map = MainParser.getUseCardItemContent(bp.getJsonBody());
					// The article HTML is loaded as an inline string with no base URL. Taps on its
					// links still go through shouldOverrideUrlLoading.
					webview.loadDataWithBaseURL(null, map.get("content"), "text/html", "utf-8", null);
					detail_title.setText((String)map.get("title"));
					line.setVisibility(View.VISIBLE);
                    cancelLoadingDialog();
				} catch (JSONException e) {
                    cancelLoadingDialog();
					e.printStackTrace();
				}
				
			}else{
				// A reply the server flags as unsuccessful shows the server's message as a toast
				// and leaves the page empty.
				BaseHelper.makeToast(getApplicationContext(), bp.getMsg());
                cancelLoadingDialog();
			}
		}
	};
	
	/**
	 * Set in initSlidingMenu and read in onResume.
	 */
	private SlidingMenu sm;
	
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {		// customize the SlidingMenu
		// The behind view hosts a LeftBottomFragment labelled with this section's name.
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom, 
						new LeftBottomFragment().newInstance("用卡须知")).commit();
		
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// The menu opens from the right and can be dragged open only from the screen margin.
		sm.setMode(SlidingMenu.RIGHT);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// getHasNesMeg can be null. In that case the message icon is left unchanged, otherwise it
		// shows the new-message or the plain variant.
		if(app.getHasNesMeg() != null){
			if(app.getHasNesMeg()){
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			}else{
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this); //百度统计
				
		// If the menu was left open when the user navigated away, returning here shows the content
		// again.
		if(sm.isMenuShowing()){//如果菜单显示，则关闭侧边栏
			showContent();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);//百度统计
	}
	
}
