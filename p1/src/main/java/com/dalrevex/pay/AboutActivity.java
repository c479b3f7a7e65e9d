/*
 * Shows an about page in a WebView on the shared sliding-menu base screen, with the bottom bar
 * hidden and a fixed title. The left title button and the back key both quit the whole app through
 * UnionpayApplication.exit instead of closing only this screen. A loading dialog opens when the
 * page load starts, and a WebChromeClient closes it once progress reaches 100. initSlidingMenu
 * puts a LeftBottomFragment in the behind view and sets up the menu, and onResume closes that menu
 * if it was left open.
 */
package com.dalrevex.pay;

import android.annotation.SuppressLint;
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

public class AboutActivity extends BaseActivityWithSlidingMenu {

	private WebView webview;
	private SlidingMenu sm;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.about_fragment);
		baseAct_bottom.setVisibility(View.GONE);
		setTitle("关于银联国际");

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		rl_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UnionpayApplication.getInstance().exit();
			}
		});
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);// 设置webview支持javascript脚本
		webview.requestFocus();
		webview.loadUrl("http://www.cardintl.example:9081/unipayWebsite_emap-s/publicChinese/html_aboutunipay.html");
		// Overview mode zooms the page out so its full width fits the view when it first loads.
		webview.getSettings().setLoadWithOverviewMode(true);

		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						webview.setWebChromeClient(new WebChromeClient() {
							public void onProgressChanged(WebView view,
									int progress) {
								// Progress runs from 0 to 100, and only the final value closes the
								// dialog shown before this.
								if (progress == 100) {
									cancelLoadingDialog();
								}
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
		// 设置滑动菜单
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("关于银联国际")).commit();

		// 实例化滑动菜单对象
		sm = getSlidingMenu();
		// 设置阴影宽度
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);

		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		// 设置滑动菜单视图的宽度
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		sm.setFadeDegree(0.35f);
		// 设置触摸屏幕的模式
		sm.setTouchModeAbove(0);
		// In the SlidingMenu library mode 1 is RIGHT and touch mode 0 is MARGIN, so the menu sits
		// on the right and opens by a swipe from the screen edge.
		sm.setMode(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getHasNesMeg returns a Boolean that can be null, and the message icon changes only when
		// it holds a value, with true showing the new-message icon.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// Closes a menu that was left open, so coming back to this screen shows the content view.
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
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back quits the application instead of popping this activity, and returning true
			// consumes the key.
			UnionpayApplication.getInstance().exit();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
