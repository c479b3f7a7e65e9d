/*
 * Two-tab golf screen: tapping tab1 or tab2 restyles both tabs, swaps the picture in img and
 * records the choice in FLAG as 0 or 1. FLAG then drives the other two clicks. For img, 0 opens an
 * external booking site and 1 opens GolfApplyAct. detail_btn starts GolfRuleAct with FLAG as its
 * "type" extra, which that screen uses to pick its page. All four views share this activity's
 * onClick, which dispatches by view id.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalleno.mobileunionpay.R;

public class GolfScheduleAct extends BaseActivityWithSlidingMenu implements View.OnClickListener {

	private Button detail_btn;

	private ImageView img;

	/**
	 * Starts at 0, so before any tab is tapped img and detail_btn act as they do for tab1.
	 */
	private int FLAG = 0;

	private SlidingMenu sm;// 菜单

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.golfschedule);
		setTitle(getResources().getString(R.string.golfapply_title));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
	}

	@Override
	protected void initView() {

		// tab1 and tab2 are fields declared further down; they are assigned here before any click
		// can reach onClick.
		tab1 = (TextView) findViewById(R.id.tab1);
		tab2 = (TextView) findViewById(R.id.tab2);
		img = (ImageView) findViewById(R.id.img);
		detail_btn = (Button) findViewById(R.id.detail_btn);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		detail_btn.setOnClickListener(this);
		img.setOnClickListener(this);
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// 设置侧滑菜单
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("ATM详情"))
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
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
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

	TextView tab1;
	TextView tab2;

	public void onClick(View v) {
		// The checks are separate ifs rather than else-if; because the ids differ, only one branch
		// matches per click.
		if (v.getId() == R.id.tab1) {
			tab1.setTextColor(getResources().getColor(com.base.unionpay.R.color.white));
			tab1.setBackgroundResource(R.drawable.globaldetail_yes);

			tab2.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));
			tab2.setBackgroundResource(R.drawable.globaldetail_no);

			img.setBackgroundResource(R.drawable.golf_testpic);
			FLAG = 0;
		}

		if (v.getId() == R.id.tab2) {
			tab2.setTextColor(getResources().getColor(com.base.unionpay.R.color.white));
			tab2.setBackgroundResource(R.drawable.globaldetail_yes);

			tab1.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));
			tab1.setBackgroundResource(R.drawable.globaldetail_no);

			img.setBackgroundResource(R.drawable.golf_testpic2);
			FLAG = 1;
		}

		if (v.getId() == R.id.img) {
			// Only 0 goes to the external site; any other value, in practice 1, opens the venue
			// list.
			if (FLAG == 0) {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://booking.teetime.example/"));
				startActivity(intent);
			} else {
				Intent intent = new Intent(getApplicationContext(), GolfApplyAct.class);
				startActivity(intent);
			}
		}

		if (v.getId() == R.id.detail_btn) {
			Intent intent = new Intent(getApplicationContext(), GolfRuleAct.class);
			// GolfRuleAct reads this with getInt("type") and handles only 0 and 1.
			intent.putExtra("type", FLAG);
			startActivity(intent);
		}
	}
}
