/*
 * A screen with four rows that open the collect, favourable, recent-browse and settings screens,
 * plus a left sliding menu filled by LeftBottomFragment. The "home" intent extra decides what back
 * does, both from the title-bar button and from the back key: close this screen with an animation,
 * or exit the whole app through UnionpayApplication. onResume updates the message icon from the
 * app's flag, reports to Baidu StatService and hides the sliding menu if it is open.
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

public class MyUnionpay2Activity extends BaseActivityWithSlidingMenu implements View.OnClickListener
{

	private SlidingMenu sm;
	private RelativeLayout collect_rl, favourable_rl, recent_rl, set_rl;// 收藏，优惠，最近浏览，设置
	/**
	 * Holds the "home" extra, or "" when it is absent, so the equals calls below never see null.
	 */
	private String home = "";

	@Override
	public void onBaseCreate(Bundle savedInstanceState)
	{
		setContentViewId(R.layout.myunionpay_fragment);
		setTitle(getResources().getString(R.string.myunionpay_title));
		baseAct_bottom.setVisibility(View.GONE);
		home = getIntent().getStringExtra("home") == null ? "" : getIntent().getStringExtra("home");
	}

	@Override
	protected void initView()
	{
		collect_rl = (RelativeLayout) findViewById(R.id.collect_rl);
		favourable_rl = (RelativeLayout) findViewById(R.id.favourable_rl);
		recent_rl = (RelativeLayout) findViewById(R.id.recent_rl);
		set_rl = (RelativeLayout) findViewById(R.id.set_rl);
		collect_rl.setOnClickListener(this);
		favourable_rl.setOnClickListener(this);
		recent_rl.setOnClickListener(this);
		set_rl.setOnClickListener(this);
		// The left title button does the same as the back key in onKeyDown.
		rl_left.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Opened with home = "home": finish only this screen with the push_bottom_out exit
				// animation; otherwise exit the whole app.
				if (home.equals("home"))
				{
					finish();
					overridePendingTransition(0, R.anim.push_bottom_out);
				}
				else 
				{
					UnionpayApplication.getInstance().exit();
				}
			}
		});
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState)
	{
		/* 设置左侧的Menu */
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		// Puts a LeftBottomFragment titled "我的银联" into the behind view.
		getSupportFragmentManager().beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("我的银联")).commit();

		// Kept in a field so that onResume can close the menu.
		sm = getSlidingMenu();
		/* 设置阴影效果 */
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);

		/* 设置Menu的宽度 */
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		/* 设置渐变程度 */
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(0);
		sm.setMode(1);
		
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// The flag can be null; in that case the message icon keeps its current image.
		if (app.getHasNesMeg() != null) 
		{
			if (app.getHasNesMeg()) 
			{
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			}
			else
			{
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		// Paired with StatService.onPause in onPause.
		StatService.onResume(this);
		// On return, an open sliding menu is closed and the main content is shown.
		if (sm.isMenuShowing())
			showContent();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// Separate checks, but each row has its own id, so at most one screen starts per click.
		if(v.getId() == R.id.collect_rl)
		{
			Intent in = new Intent(getApplicationContext(), MyUnionpayCollectActivity.class);
			startActivity(in);
		}
		if(v.getId() == R.id.favourable_rl)
		{
			Intent in = new Intent(getApplicationContext(), MyUnionpayFavorableActivity.class);
			startActivity(in);
		}
		if(v.getId() == R.id.recent_rl)
		{
			Intent in = new Intent(getApplicationContext(), MyUnionpayBrowseActivity.class);
			startActivity(in);
		}
		if(v.getId() == R.id.set_rl)
		{
			Intent in = new Intent(getApplicationContext(), SettingActivity.class);
			// Settings is told through the extra ISMY = "myunion" where it was opened from.
			in.putExtra("ISMY", "myunion");
			startActivity(in);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed (returns true) after the same home check as the left button; all other
		// keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (home.equals("home"))
			{
				finish();
				overridePendingTransition(0, R.anim.push_bottom_out);
			}
			else 
			{
				UnionpayApplication.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
