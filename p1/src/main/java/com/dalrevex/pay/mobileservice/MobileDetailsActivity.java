/*
 * Shows the web page for one mobile-service entry inside the sliding-menu base screen.
 * onBaseCreate reads a title and a relative page name from the launching intent and hides the base
 * bottom bar. initView appends that page name to a fixed site prefix, loads it into the WebView
 * and shows a loading dialog, which a WebChromeClient closes once progress reaches 100.
 * initSlidingMenu fills a right-side menu with a LeftBottomFragment. onResume updates the message
 * icon, reports to Baidu statistics and returns to the content if the menu is open.
 */
package com.dalrevex.pay.mobileservice;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalleno.mobileunionpay.R;

/**
 * 手机服务详情界面
 * 
 */
public class MobileDetailsActivity extends BaseActivityWithSlidingMenu {

	/**
	 * Set from the "title" extra and used as the screen title.
	 */
	private String title;
	/**
	 * Set from the "url" extra; this holds only a page name such as "mobile_app.html", not a full
	 * address.
	 */
	private String url;
	private WebView webview;
	private SlidingMenu sm;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_trave_card_insure);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		setTitle(title);
		baseAct_bottom.setVisibility(View.GONE);

	}

	@Override
	protected void initView() {
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocus();
		// The final address is the fixed prefix followed by the page name, so the sender must pass
		// a name relative to that path.
		webview.loadUrl("http://www.cardservice.example:9081/mobile_site/cn/" + url);
		webview.getSettings().setLoadWithOverviewMode(true); // 设置WebView是否使用预览模式加载页面。
		webview.getSettings().setJavaScriptEnabled(true);
		// The dialog stays up until the chrome client below sees progress 100; nothing else in
		// this class dismisses it.
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						webview.setWebChromeClient(new WebChromeClient() {

							@Override
							public void onProgressChanged(WebView view,
									int newProgress) {
								// Intermediate progress values are ignored, so the dialog closes
								// only when the page has fully loaded.
								if (newProgress == 100) {
									cancelLoadingDialog();
								}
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
		// 设置菜单
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);

		FragmentTransaction t2 = this.getSupportFragmentManager()
				.beginTransaction();
		// The label passed to newInstance is the text this menu fragment receives for the current
		// section.
		LeftBottomFragment mFrag2 = new LeftBottomFragment()
				.newInstance("手机服务");
		t2.replace(com.base.unionpay.R.id.fragment_left_bottom, mFrag2);
		t2.commit();

		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// RIGHT places the menu on the right edge, and TOUCHMODE_MARGIN lets only a swipe starting
		// at the screen margin open it.
		sm.setMode(SlidingMenu.RIGHT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getHasNesMeg returns a boxed Boolean; checking for null first avoids an unboxing
		// exception, and when it is null the icon is left unchanged.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		// Paired with StatService.onPause in onPause so Baidu statistics can time this page.
		StatService.onResume(this);
		// Coming back with the menu open shows the content again.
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
