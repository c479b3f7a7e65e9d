/*
 * Shows one help web page inside a WebView, under the shared sliding-menu activity frame.
 * onBaseCreate sets the layout, title and selected tab. initView loads the page and shows a
 * loading dialog, then attaches two clients: one closes the dialog when progress reaches 100, the
 * other keeps followed links inside the same WebView. initSlidingMenu builds the side menu and
 * stores it in sm, which onResume later reads to close a menu left open.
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

public class GlobalSupportAct extends BaseActivityWithSlidingMenu {

	private WebView webview;

	/**
	 * Assigned in initSlidingMenu and read in onResume, so the menu must be built before the
	 * activity resumes or this is still null.
	 */
	private SlidingMenu sm;// 菜单

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.globalsupport);
		setTitle(getResources().getString(R.string.globalsupport_title));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
	}

	protected void initView() {

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 使页面获得焦点，防止点击无反应
		webview.requestFocus();
		// 加载数据
		webview.loadUrl("http://www.cardnet.example:9081/website_emap-s/publicChinese/global_support.html");
		webview.getSettings().setLoadWithOverviewMode(true);
		// 显示loading框
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		try {
			// 在界面线程上设置网页监听
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						// 设置网页加载进度监听器
						webview.setWebChromeClient(new WebChromeClient() {
							public void onProgressChanged(WebView view, int progress) {
								// 当progress==100时，表示网页加载结束，接下来进行的操作
								if (progress == 100) {
									// 加载结束取消预加载圈
									cancelLoadingDialog();
								}
							}
						});
						// 重写webview的shouldOverrideUrlLoading()方法，让点击事件发生在webview内部
						webview.setWebViewClient(new WebViewClient() {
							// Returning true tells the WebView not to handle the link itself;
							// loading the URL into the same view keeps navigation inside this
							// screen instead of handing it to another app.
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								view.loadUrl(url);
								return true;
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {

		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("全球支援服务"))
				.commit();
		sm = getSlidingMenu();

		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(0);
		sm.setMode(1);

	}


	protected void onResume() {
		super.onResume();
		// getHasNesMeg is a nullable flag: null leaves the title-bar icon as it is, true shows the
		// new-message icon and false the plain one.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// A menu left open when the activity paused is closed so the main content shows again on
		// return.
		if(sm.isMenuShowing())
		{
			showContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}


}
