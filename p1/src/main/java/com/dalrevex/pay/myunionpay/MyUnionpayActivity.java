/*
 * Shows the "my" hub screen, whose four tappable rows open the collection, offers, recent-browsing
 * and settings screens. It runs inside a base activity that owns a right-side sliding menu.
 * onBaseCreate sets the layout and title, hides the bottom bar and saves the "home" extra. The
 * back key and the title bar's left button both read that flag: they either close only this screen
 * or call the application's exit. onResume refreshes the message icon, reports the page to
 * StatService and folds the sliding menu away if it was left open.
 */
package com.dalrevex.pay.myunionpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.SettingActivity;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.UnionpayApplication;
import com.dalleno.mobileunionpay.R;

/**
 * 我的银联
 */
public class MyUnionpayActivity extends BaseActivityWithSlidingMenu implements View.OnClickListener {
	private SlidingMenu sm;
	
	private RelativeLayout  collect_rl ;
	private RelativeLayout  favourable_rl ;
	private RelativeLayout  recent_rl ;
	private RelativeLayout  set_rl	;

	/**
	 * Kept non-null (empty when the extra is missing) so the equals checks in the left-button
	 * listener and onKeyDown cannot throw; only the exact value "home" selects the
	 * close-this-screen path.
	 */
	private String home = "";//判断是否由 首页跳转过来

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.myunionpay_fragment);
		setTitle(getResources().getString(R.string.myunionpay_title));
		baseAct_bottom.setVisibility(View.GONE);

		home = getIntent().getStringExtra("home") == null ? "" : getIntent()
				.getStringExtra("home");
	}

	@Override
	protected void initView() {
		collect_rl = (RelativeLayout)findViewById(R.id.collect_rl);
		favourable_rl = (RelativeLayout)findViewById(R.id.favourable_rl);
		recent_rl = (RelativeLayout)findViewById(R.id.recent_rl);
		set_rl = (RelativeLayout)findViewById(R.id.set_rl);
		
		collect_rl.setOnClickListener( this );
		favourable_rl.setOnClickListener( this );
		recent_rl.setOnClickListener( this );
		set_rl.setOnClickListener( this );
		
		// Mirrors onKeyDown: opened from the home page, it finishes with no enter animation and a
		// push_bottom_out exit; otherwise it exits through UnionpayApplication.
		rl_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (home.equals("home")) {
							finish();
							overridePendingTransition(0,
									R.anim.push_bottom_out);
						} else {
							UnionpayApplication.getInstance().exit();
						}
					}
				});
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// replace() on the behind container keeps a single LeftBottomFragment there even if this
		// setup runs again.
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("\u6211\u7684\u94f6\u8054"))
				.commit();

		// 获取 SlidingMenu 对象
		sm = getSlidingMenu();
		// 设置阴影
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		// 设置渐入渐出
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		// TOUCHMODE_MARGIN lets the menu be dragged open only from the screen edge, and RIGHT puts
		// it on the right side.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setMode(SlidingMenu.RIGHT);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// getHasNesMeg yields a Boolean that can be null; when null the icon is left as it is,
		// true shows titlebar_push_new and false shows titlebar_push.
		if (app
				.getHasNesMeg() != null) {
			if (app
					.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// Returning to this screen with the menu still open collapses it, so content is always
		// shown on resume.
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
		 if (v.getId() == R.id.collect_rl) {
			Intent in = new Intent(getApplicationContext(), MyUnionpayCollectActivity.class);
			startActivity(in);
		}
		if (v.getId() == R.id.favourable_rl) {
			Intent in = new Intent(getApplicationContext(), MyUnionpayFavorableActivity.class);
			startActivity(in);
		}
		if (v.getId() == R.id.recent_rl) {
			Intent in = new Intent(getApplicationContext(), MyUnionpayBrowseActivity.class);
			startActivity(in);
		}
		
		// Only the settings row adds an extra, ISMY set to "myunion", for SettingActivity to read.
		if (v.getId() == R.id.set_rl) {
			Intent in = new Intent(getApplicationContext(), SettingActivity.class);
			in.putExtra("ISMY","myunion");
			startActivity(in);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not run as well;
		// any other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 退出程序
			if (home.equals("home")) {
				finish();
				overridePendingTransition(0, R.anim.push_bottom_out);
			} else {
				UnionpayApplication.getInstance().exit();
			}
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
