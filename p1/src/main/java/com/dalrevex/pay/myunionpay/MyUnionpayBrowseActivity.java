/*
 * Shows recently browsed items split over two tabs, each backed by a fragment that comes from the
 * layout and is looked up in initView. Tapping a tab restyles both labels and hides the other
 * tab's fragment. It then shows its own fragment and calls a method on the fragment it just hid.
 * The title bar's menu button closes the dropdowns in both fragments before toggling the
 * right-side sliding menu. On destroy the screen clears the image loader's memory cache and
 * cancels the loading dialog.
 */
package com.dalrevex.pay.myunionpay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalleno.mobileunionpay.R;

/**
 * 我的银联
 */
public class MyUnionpayBrowseActivity extends BaseActivityWithSlidingMenu implements View.OnClickListener {
	private SlidingMenu sm;
	/**
	 * Both fragments are found in the inflated layout by id, and onClick and closeDropDown use
	 * them without null checks, so the layout must declare both ids.
	 */
	private BrowseSFragment collectSFragment;
	private BrowseYFragment collectYFragment;

	private TextView tab1 ;
	private TextView tab2 ;
	
	
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_my_unionpay_browes);
		setTitle(getResources().getString(R.string.myunionpay_recent));
		baseAct_bottom.setVisibility(View.GONE);
		// Menu-button clicks go to this activity's onClick, where the topItem_menu branch toggles
		// the sliding menu.
		buMenu.setOnClickListener(this);
	}
	
	@Override
	protected void initView() {
		collectSFragment = (BrowseSFragment) getSupportFragmentManager().findFragmentById(R.id.collectSFragment);
		collectYFragment = (BrowseYFragment) getSupportFragmentManager().findFragmentById(R.id.collectYFragment);
		tab1 = (TextView) findViewById(R.id.myunbtn1);
		tab2 = (TextView) findViewById(R.id.myunbtn2);
		
		// The tab labels come from the base module's strings for the merchant and global-offer tab
		// names, not from this module's resources.
		tab1.setText(getResources().getString(com.base.unionpay.R.string.main_tabName_merchant));
		tab2.setText(getResources().getString(com.base.unionpay.R.string.main_tabName_globalOffer));
		
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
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
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setMode(SlidingMenu.RIGHT);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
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
		// Selecting tab 1 gives it white text on globaldetail_yes and turns tab 2 gray on
		// globaldetail_no; the hide and show run as two separate transactions.
		if (v.getId() == R.id.myunbtn1) {
			tab1.setTextColor(getResources().getColor(com.base.unionpay.R.color.white));
			tab1.setBackgroundResource(R.drawable.globaldetail_yes);
			tab2.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));
			tab2.setBackgroundResource(R.drawable.globaldetail_no);
			
			getSupportFragmentManager().beginTransaction().hide(collectYFragment).commit();
			getSupportFragmentManager().beginTransaction().show(
					collectSFragment).commit();
			
			// The method runs on the fragment that was just hidden, so that fragment is told once
			// it has left view.
			collectYFragment.BrowseyFra();
		} 
		if (v.getId() == R.id.myunbtn2) {
			tab2.setTextColor(getResources().getColor(com.base.unionpay.R.color.white));
			tab2.setBackgroundResource(R.drawable.globaldetail_yes);
			tab1.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));
			tab1.setBackgroundResource(R.drawable.globaldetail_no);
			
			// Tab 2 reverses tab 1's styling and visibility and then calls BrowsesFra on the S
			// fragment it just hid.
			getSupportFragmentManager().beginTransaction().hide(collectSFragment).commit();
			getSupportFragmentManager().beginTransaction().show(
					collectYFragment).commit();
			
			collectSFragment.BrowsesFra();
		}
		// Both fragments' dropdowns close first, so none stays open while the menu slides over the
		// content.
		if (v.getId() == R.id.topItem_menu) {
				closeDropDown();
				toggle();
		}
	}
	
	private void closeDropDown() {
		collectSFragment.closeDropDown();
		collectYFragment.closeDropDown();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ImageLoader is a singleton, so clearing its memory cache drops images cached for every
		// screen, not just this one.
		ImageLoader.getInstance().clearMemoryCache();
		cancelLoadingDialog();
	}
}
