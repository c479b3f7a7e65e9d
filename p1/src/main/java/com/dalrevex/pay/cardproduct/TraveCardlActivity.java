/*
 * Shows a two-entry list of card services, each an icon and a label from the parallel arrays
 * int_card and string_car, inside a scroll view. initView wires the tap handler and then calls
 * initData, which builds list_cart and binds it to a ServiceCenterAdapter. A tap compares the
 * tapped entry's name with the two label strings to pick which detail activity to start. The
 * activity also configures a right-side sliding menu. On resume it refreshes the title-bar message
 * icon, reports to StatService and closes the menu if it is open.
 */
package com.dalrevex.pay.cardproduct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.servicecenter.ServiceCenterAdapter;
import com.dalrevex.pay.servicecenter.ServiceCenterItem;
import com.unionpay.base.widget.ListViewForScrollView;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

public class TraveCardlActivity extends BaseActivityWithSlidingMenu {
	private ListViewForScrollView listview_trave;
	private ScrollView scrollview_trave;
	private ServiceCenterAdapter adapter_travecard;
	private List<ServiceCenterItem> list_cart;
	private SlidingMenu sm;
	/**
	 * Index i of int_card pairs with index i of string_car; initData reads indices 0 and 1 of both
	 * arrays, so each must hold at least two entries.
	 */
	private int[] int_card = new int[] {
			R.drawable.card_favorable,
			R.drawable.card_service };
	/**
	 * These labels are also compared literally in onItemClick, so a label edited here without the
	 * same edit there makes its entry open nothing.
	 */
	private String[] string_car = new String[] {
			"旅游卡专享优惠商户",
			"旅游卡旅行相关服务" };

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		this.setContentViewId(R.layout.activity_trave_cardl);
		setTitle(getResources().getString(R.string.cardproduct_trave));
		// baseAct_bottom comes from the base class; this screen hides that bottom area entirely.
		baseAct_bottom.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		
		scrollview_trave=(ScrollView)this.findViewById(R.id.scrollview_travecard);
		// Posting defers the scroll until after layout, so the scroll view starts at the top once
		// the nested list has been measured rather than keeping an offset from it.
		scrollview_trave.post(new Runnable() {   
            @Override  
            public void run() {   
            	scrollview_trave.fullScroll(ScrollView.FOCUS_UP);  
            	scrollview_trave.smoothScrollTo(0, 0);
            }   
        });
		listview_trave=(ListViewForScrollView)this.findViewById(R.id.listview_travecard);
		listview_trave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list has no header, so position indexes list_cart directly; a name matching
				// neither label starts nothing.
				String st=list_cart.get(position).getServiceName();
				if(st.equals("旅游卡专享优惠商户")){
					Intent in=new Intent (getApplicationContext(),TraveCardItemSActivity.class);
					startActivity(in);
				}
				if(st.equals("旅游卡旅行相关服务")){
					Intent in=new Intent (getApplicationContext(),TraveCardItemFActivity.class);
					startActivity(in);
				}
					
			}
		});
		initData();
		
	}

	private void initData() {
		list_cart=new ArrayList<ServiceCenterItem>();
		// The bound 2 is fixed rather than taken from the arrays' length.
		for(int i=0;i<2;i++){
			ServiceCenterItem ServiceCenterItem1=new ServiceCenterItem();
			ServiceCenterItem1.setImg(int_card[i]);
			ServiceCenterItem1.setServiceName(string_car[i]);
			list_cart.add(ServiceCenterItem1);
		}
		adapter_travecard =new ServiceCenterAdapter(
				getApplicationContext(),
				list_cart, "vip");
		listview_trave.setAdapter(adapter_travecard);
	}
	
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// The behind view holds a LeftBottomFragment built with this screen's title text,
		// replacing whatever occupied that container.
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("中国旅游卡")).commit();
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		// With TOUCHMODE_MARGIN the menu opens only from a swipe that starts at the screen edge,
		// and RIGHT places it on the right side.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setMode(SlidingMenu.RIGHT);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// getHasNesMeg returns a Boolean that may be null; null leaves the icon as it was.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// sm is assigned in initSlidingMenu; if the menu was left open, showContent closes it so
		// the screen returns showing the list.
		if (sm.isMenuShowing()) {
			showContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with StatService.onResume so each visit to the page is measured from resume to
		// pause.
		StatService.onPause(this);
	}


}
