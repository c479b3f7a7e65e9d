/*
 * Shows the travel card insurance page from a fixed address in a JavaScript-enabled WebView, with
 * a loading dialog over it until loading finishes. initView starts the load, then attaches a
 * chrome client that cancels the dialog at full progress and a view client that opens every
 * followed link in the same view. The sliding menu set up in initSlidingMenu is kept in sm, and
 * onResume closes it if it is still open.
 */
package com.dalrevex.pay.cardproduct;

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

public class TraveCardInsureActivity extends BaseActivityWithSlidingMenu {

	private SlidingMenu sm;
	private WebView webview;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		// 添加ContentView到baseAct_content

		setContentViewId(R.layout.activity_trave_card_insure);
		setTitle(this.getResources()
				.getString(R.string.cardproduct_trave));
		baseAct_bottom.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {

		webview = (WebView) findViewById(R.id.webview);
		webview = (WebView) findViewById(R.id.webview);
		// Scripts are allowed before the page request is made so the first load runs with them.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocus();
		webview.loadUrl("http://www.cardportal.example:9081/portal_emap-s/publicChinese/html_travel_baoxian.html");
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptEnabled(true);
		// The dialog is cancelled only by the progress callback attached below, not on a timer.
		showLoadingDiloag(this.getResources().getString(com.base.unionpay.R.string.loading));
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						webview.setWebChromeClient(new WebChromeClient() {
							@Override
							public void onProgressChanged(WebView view,
									int progress) {
								// Only a report of exactly 100 cancels the dialog; lower values
								// such as 80 leave it on screen.
								if (progress == 100) {
									cancelLoadingDialog();
								}
							}
						});
						webview.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								// Returning true after loading the link here means navigation
								// never leaves this WebView.
								view.loadUrl(url);
								return true;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
		}

	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// set the Behind View
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		// The right-hand menu gets a new LeftBottomFragment with the travel card label; replace()
		// drops any earlier one in that container.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("中国旅游卡"))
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
		// The Boolean may be null before any message state is known; in that case the icon is not
		// touched.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		/**
		 * 百度Mtj上报
		 */
		StatService.onResume(this);

		// This relies on sm being set in initSlidingMenu before the first resume; an open menu is
		// shut so content shows.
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
