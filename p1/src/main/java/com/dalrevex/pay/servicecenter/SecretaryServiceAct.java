/*
 * Screen that displays a fixed remote page in a WebView with JavaScript enabled, inside the
 * sliding-menu base activity. A loading dialog is shown when loading starts and closed when the
 * page reports full progress. Links followed in the page open in the same WebView. The side menu,
 * message icon and statistics hooks are set up the same way as on the rate query screen.
 */
package com.dalrevex.pay.servicecenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalleno.mobileunionpay.R;

public class SecretaryServiceAct extends BaseActivityWithSlidingMenu implements View.OnClickListener {
	private SlidingMenu sm;
	private WebView webview;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.secretaryservice);
		setTitle(getResources().getString(R.string.secretaryservice_title));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
	}

	@Override
	protected void initView() {
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocus();
		// Loading starts here, before the clients below are attached.
		webview.loadUrl("http://www.payservice.example:9081/cardWebsite_emap-s/publicChinese/high_end_secretarial.html");
		webview.getSettings().setLoadWithOverviewMode(true);
		// 进度条
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		try {
			// runOnUiThread runs the block at once when called on the UI thread; otherwise it
			// posts the block to that thread.
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						webview.setWebChromeClient(new WebChromeClient() {
							@Override
							public void onProgressChanged(WebView view, int progress) {
								// The dialog closes only when progress reaches 100; lower values
								// leave it showing.
								if (progress == 100) {
									cancelLoadingDialog();
								}
							}
						});
						webview.setWebViewClient(new WebViewClient() {
							@Override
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
		getSupportFragmentManager().beginTransaction().replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("常见问题"))
				.commit();
		// 设置Sliding Menu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(0);
		sm.setMode(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same null-aware message icon update as on the rate query screen.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// An open side menu is closed back to the content on resume.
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
	public void onClick(View v) {

	}

}
