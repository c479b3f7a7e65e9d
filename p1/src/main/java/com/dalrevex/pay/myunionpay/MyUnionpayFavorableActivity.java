/*
 * Lists the offers the user saved, read from the local database through DBManager.queryDis. Each
 * StoreBean row becomes a GlobalOfferItem, and the items are shown with GlobalOfferPicAdapter.
 * initView builds the list and the adapter once. Each onResume clears that same list, reloads the
 * rows and notifies the adapter, so changes made on other screens show up when the user returns.
 * The sliding-menu, message-icon and stats handling match the sibling screens.
 */
package com.dalrevex.pay.myunionpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.db.DBManager;
import com.dalrevex.pay.db.StoreBean;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.globaloffer.GlobalOfferPicAdapter;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠
 */
public class MyUnionpayFavorableActivity extends BaseActivityWithSlidingMenu {

	private SlidingMenu sm;

	private ListView mypay_listview ;
	private GlobalOfferPicAdapter adapter;
	/**
	 * This single list object is handed to the adapter; onResume refills it in place rather than
	 * replacing it, then notifies that adapter.
	 */
	private List<GlobalOfferItem> listdata ;

	
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_my_unionpay_favorable);
		setTitle(getResources().getString(R.string.myunionpay_favourable));
		baseAct_bottom.setVisibility(View.GONE);
	}
	
	@Override
	protected void initView() {
		mypay_listview = (ListView) findViewById(R.id.mypay_listview);
		
		initData();
	}

	private void initData() {
		
		listdata = new ArrayList<GlobalOfferItem>();
		
		// Each row maps dtl_id to article id, and title, like_num, pic_url and has_discount to the
		// matching setters; an empty query result leaves the ListView empty.
		List<StoreBean> data = DBManager.getInstance(getApplicationContext()).queryDis();
		for (int i = 0; i < data.size(); i++) {
			GlobalOfferItem m = new GlobalOfferItem();
			m.setArticleId(data.get(i).dtl_id);
			m.setTitle(data.get(i).title);
			m.setLikeNum(data.get(i).like_num);
			m.setPicUrl(data.get(i).pic_url);
			m.setHasDiscount(data.get(i).has_discount);

			listdata.add(m);
		}
		// The adapter is built from getApplicationContext() and is given the listdata object that
		// onResume later clears and refills.
		adapter = new GlobalOfferPicAdapter(getApplicationContext(), listdata, "global", "", "false", "false");
		mypay_listview.setAdapter(adapter);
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

		// Clearing first stops rows doubling: with 3 saved rows, initData adds 3, and without the
		// clear the first resume would show 6 instead of 3.
		listdata.clear();
		List<StoreBean> data = DBManager.getInstance(getApplicationContext()).queryDis();
		for (int i = 0; i < data.size(); i++) {
			GlobalOfferItem m = new GlobalOfferItem();
			m.setArticleId(data.get(i).dtl_id);
			m.setTitle(data.get(i).title);
			m.setLikeNum(data.get(i).like_num);
			m.setPicUrl(data.get(i).pic_url);
			m.setHasDiscount(data.get(i).has_discount);
			listdata.add(m);
		}
		// The null check skips the notify if the adapter has not been built yet.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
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
}
