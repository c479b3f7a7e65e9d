/*
 * Shows a fixed airport pickup web page, with JavaScript enabled, inside the app's sliding-menu
 * frame. initView loads the page and shows a loading dialog. The chrome client closes that dialog
 * when progress hits 100, and the view client keeps every followed link inside this WebView.
 * onResume updates the message icon and closes an open side menu.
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

/**
 * 旅游卡 - 接送机页面
 */
public class TraveCardPickupActivity extends BaseActivityWithSlidingMenu {
	private SlidingMenu sm;
	private WebView webview;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_trave_card_pickup);
		setTitle(getResources().getString(R.string.cardproduct_trave));
		baseAct_bottom.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocus();
		webview.loadUrl("http://www.travelcard.example:9081/portalWebsite_emap-s/publicChinese/html_jiesongji.html");
		webview.getSettings().setLoadWithOverviewMode(true);
		// 支持JS
		webview.getSettings().setJavaScriptEnabled(true);
		// The dialog closes only when the progress callback below sees 100.
		showLoadingDiloag(getResources().getString(
				com.base.unionpay.R.string.loading));
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						webview.setWebChromeClient(new WebChromeClient() {
							@Override
							public void onProgressChanged(WebView view, int progress) {
								if (progress == 100) {
									cancelLoadingDialog();
								}
							}
						});
						webview.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								// Returning true after loading the URL in the same view keeps
								// links from opening outside the app.
								view.loadUrl(url);
								return true;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			});
		} catch (Exception e) {
		}
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("中国旅游卡")).commit();
		// Side-menu appearance matches the other travel-card screens.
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
		// The icon is switched only when the application holds a value; null keeps the current
		// image.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// If the side menu was left open, resuming closes it to show the page.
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
