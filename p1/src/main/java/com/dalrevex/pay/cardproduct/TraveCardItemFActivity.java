/*
 * Lists the five travel card services and opens a separate detail screen for the one tapped, with
 * the right-hand sliding menu and title bar message icon used across these screens. initView finds
 * the views, scrolls the page to the top after layout, registers the tap handler, and then fills
 * the list in initDate. Taps are matched by title text, so the titles in title_string and the
 * literals in the handler must stay identical. sm is set in initSlidingMenu and read in onResume.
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

public class TraveCardItemFActivity extends BaseActivityWithSlidingMenu {

	private ListViewForScrollView listview_ItemF;
	private ScrollView scrollview_ItemF;
	private List<ServiceCenterItem> list_ItmF;
	private ServiceCenterAdapter servicecenteradapter;
	private SlidingMenu sm;
	/**
	 * Each title is both the text of its row and the key the click handler matches on; its icon
	 * sits at the same index in image_int.
	 */
	private String title_string[] = new String[] { "旅游卡旅行援助", "旅游卡医疗援助",
			"旅游卡旅行保险", "中国大陆机场接送机", "中国大陆无线上网", }; // 旅游卡的内容text
	/**
	 * Icons in the same order as title_string; both arrays need five entries to match the loop in
	 * initDate.
	 */
	private int image_int[] = { R.drawable.teavecard_item1,
			R.drawable.teavecard_item2, R.drawable.teavecard_item3,
			R.drawable.teavecard_item4, R.drawable.teavecard_item5 };

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		// 添加ContentView到baseAct_content
		setContentViewId(R.layout.activity_trave_card_item_f);
		setTitle(this.getResources().getString(R.string.cardproduct_trave));
		baseAct_bottom.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		listview_ItemF = (ListViewForScrollView) findViewById(R.id.listview_itemF);
		scrollview_ItemF = (ScrollView) findViewById(R.id.scrollview_ItemF);
		// Posted so the scroll happens after the list inside the ScrollView has been laid out and
		// the content height is known, leaving the page at the top.
		scrollview_ItemF.post(new Runnable() {

			@Override
			public void run() {
				// 主动滚动
				scrollview_ItemF.fullScroll(ScrollView.FOCUS_UP);
				scrollview_ItemF.smoothScrollTo(0, 0);
			}
		});
		// The handler is registered before initDate fills list_ItmF, but no tap can arrive until
		// the adapter is set, so the list is already filled when it is read.
		listview_ItemF.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's title picks the screen, so the first row, for example, opens
				// TraveCardAideActivity.
				String st = list_ItmF.get(position).getServiceName();
				if (st.equals("旅游卡旅行援助")) {
					Intent in = new Intent(getApplicationContext(),
							TraveCardAideActivity.class);
					// None of these branches call finish(), so Back from any detail screen returns
					// to this list.
					startActivity(in);
				}
				if (st.equals("旅游卡医疗援助")) {
					Intent in = new Intent(getApplicationContext(),
							TraveCardMedicalActivity.class);
					startActivity(in);
				}
				if (st.equals("旅游卡旅行保险")) {
					Intent in = new Intent(getApplicationContext(),
							TraveCardInsureActivity.class);
					startActivity(in);
				}
				if (st.equals("中国大陆机场接送机")) {
					Intent in = new Intent(getApplicationContext(),
							TraveCardPickupActivity.class);
					startActivity(in);
				}
				if (st.equals("中国大陆无线上网")) {
					Intent in = new Intent(getApplicationContext(),
							TraveCardInternetActivity.class);
					startActivity(in);
				}
			}
		});
		initDate();
	}

	/**
	 * init data
	 */
	private void initDate() {
		list_ItmF = new ArrayList<ServiceCenterItem>();
		// The bound 5 must match both arrays; a longer bound throws
		// ArrayIndexOutOfBoundsException, and a shorter one hides trailing services.
		for (int i = 0; i < 5; i++) {
			ServiceCenterItem serverItemF = new ServiceCenterItem();
			serverItemF.setImg(image_int[i]);
			serverItemF.setServiceName(title_string[i]);
			list_ItmF.add(serverItemF);
		}
		// The adapter gets the same "vip" mode string as the card product list.
		servicecenteradapter = new ServiceCenterAdapter(getApplicationContext(),
				list_ItmF, "vip");
		listview_ItemF.setAdapter(servicecenteradapter);

	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// set the Behind View
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		// The menu container gets a fresh LeftBottomFragment with the travel card label; replace()
		// removes any earlier fragment there.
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
		sm.setMode(SlidingMenu.RIGHT);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The message flag is a Boolean that may be null, in which case the icon keeps its current
		// image.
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

		// A menu left open on leaving is closed so the list is visible when the user returns.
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
