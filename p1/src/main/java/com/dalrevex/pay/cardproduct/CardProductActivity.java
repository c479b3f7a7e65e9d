/*
 * Shows a short list of card zones and sends a tap either back to the main screen's service center
 * tab or on to the travel card screen. The page also has a right-hand sliding menu that holds a
 * LeftBottomFragment. The base class calls the hooks: onBaseCreate sets the layout and title,
 * initView builds the list, and initSlidingMenu stores the menu in sm. onResume reads sm, so
 * initSlidingMenu must have run before the first onResume. onResume and onPause also report the
 * screen to the statistics service.
 */
package com.dalrevex.pay.cardproduct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.servicecenter.ServiceCenterAdapter;
import com.dalrevex.pay.servicecenter.ServiceCenterItem;
import com.unionpay.base.CommonStr;
import com.unionpay.base.widget.ListViewForScrollView;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

public class CardProductActivity extends BaseActivityWithSlidingMenu {

	/**
	 * Intent extra key under which the service center tab's view id is passed to MainActivity.
	 */
	private static String FRAGMENTID = "FRAGMENTID";
	private ListViewForScrollView listview_card;
	private SlidingMenu sm;
	/**
	 * Icons paired by index with String_card, so both arrays must stay the same length as the loop
	 * bound in initData.
	 */
	private int[] int_card = { R.drawable.car_platinum, R.drawable.car_diamond,
			R.drawable.car_travel };// 卡的图标
	/**
	 * These titles are also the keys the click handler compares against, so a change here must be
	 * copied there or a tap on that row does nothing.
	 */
	private String[] String_card = { "白金卡专区", "钻石卡专区", "中国旅游卡专区" };// 卡的标题
	private List<ServiceCenterItem> list_cart;
	private ServiceCenterAdapter adapter_cardpriduct;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		// 添加ContentView到baseAct_content
		setContentViewId(R.layout.cardproductfragment);
		setTitle(this.getResources().getString(com.base.unionpay.R.string.main_tabName_cardProduct));
		baseAct_bottom.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		listview_card = (ListViewForScrollView) findViewById(R.id.listview_cardproduct);
		initData();
	}

	/**
	 * initdata
	 */
	private void initData() {
		list_cart = new ArrayList<ServiceCenterItem>();
		// The bound 3 matches both arrays; adding a card means growing both arrays and this bound
		// together, or the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 3; i++) {// 有几种卡就取之。
			ServiceCenterItem cardItem = new ServiceCenterItem();
			cardItem.setImg(int_card[i]);
			cardItem.setServiceName(String_card[i]);
			list_cart.add(cardItem);
		}
		adapter_cardpriduct = new ServiceCenterAdapter(getApplicationContext(),
				list_cart, "vip");
		listview_card.setAdapter(adapter_cardpriduct);
		listview_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are dispatched by title text, not by position, so reordering the arrays
				// keeps each tap going to the same target.
				String st = list_cart.get(position).getServiceName();
				if (st.equals("白金卡专区")) {
					// 交由MainActivity切换到服务中心
					CommonStr.cardToService = true;
					Intent in = new Intent(getApplicationContext(),
							MainActivity.class);
					in.putExtra(FRAGMENTID,
							com.base.unionpay.R.id.main_tabLayout_serviceCenter);
					startActivity(in);
					finish();
				}
				if (st.equals("钻石卡专区")) {
					CommonStr.cardToService = true;
					Intent in = new Intent(getApplicationContext(),
							MainActivity.class);
					in.putExtra(FRAGMENTID,
							com.base.unionpay.R.id.main_tabLayout_serviceCenter);
					startActivity(in);
					finish();
				}
				if (st.equals("中国旅游卡专区")) {
					// The travel card screen is opened on top without finish(), so Back comes back
					// to this list.
					Intent in = new Intent(getApplicationContext(),
							TraveCardlActivity.class);
					startActivity(in);
				}
			}
		});
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// set the Behind View
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		// replace() swaps out whatever fragment is already in the menu container, so it holds one
		// LeftBottomFragment built with the travel card label.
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
		// The menu opens from the right and can only be dragged open from the screen edge, because
		// of the margin touch mode.
		sm.setMode(SlidingMenu.RIGHT);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// getHasNesMeg gives a Boolean that may be null; the null check avoids an unboxing
		// NullPointerException and leaves the icon as it was.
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

		// If the menu was still open when the user left, it is closed so the screen comes back
		// showing its content.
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
