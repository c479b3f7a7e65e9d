/*
 * Hosts five tab fragments declared in the layout and switches between them with show and hide
 * fragment transactions when a bottom tab layout is clicked, alongside a sliding side menu.
 * onBaseCreate reads the starting tab's layout id from the FRAGMENTID extra and registers a local
 * broadcast receiver. initView then builds tabList and ends by calling showView with that id, so
 * the id must already be read. showView sets the title, tracks currentTab and calls changeTab,
 * which recolours the tab buttons and writes the static WMI and BOTTOMHEIGHT fields. Like-change
 * broadcasts are forwarded to the global-offer fragment until onDestroy unregisters the receiver.
 */
package com.dalrevex.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.cardproduct.CardProductActivity;
import com.dalrevex.pay.globaloffer.GlobalOfferFragment;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.CommonStr;
import com.unionpay.base.baseActivity.BaseFragment;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivityWithSlidingMenu implements View.OnClickListener {

	/**
	 * Looked up by layout id in initView; each is paired with its tab layout and button in a
	 * TabView.
	 */
	private BaseFragment fragmentHome, fragmentMerchant, fragmentGlobalOffer,
	fragmentServiceCenter,fragmentCardProduct;

	private LinearLayout layoutHome, layoutMerchant, layoutGlobalOffer,
	layoutServiceCenter,layoutCardProduct;

	private Button buHome, buMerchant, buGlobalOffer, buServiceCenter,buCardProduct;

	/**
	 * Cast to Activity in changeTab to measure the screen height.
	 */
	private Context context = this;

	/**
	 * Filled once in initView in the order home, merchant, global offer, service center, card
	 * product; index 0 (home) is the fallback for currentTab.
	 */
	private List<TabView> tabList = new ArrayList<TabView>();// 页面索引

	/**
	 * Null until the first showView; onClick compares its layout id with the clicked view to
	 * ignore clicks on the tab already shown.
	 */
	private TabView currentTab;

	/**
	 * Holds a tab layout's view id, not a list index; with the default 0 no layout matches, so
	 * showView hides every fragment.
	 */
	private int fragment_id;

	/**
	 * Written by changeTab from the screen height: 48, 87 or 145.
	 */
	public static int BOTTOMHEIGHT = 0;// 底部选项卡的高度
	/**
	 * Written by changeTab: "1" by default, then "2", "3" or "4" for the global offer, service
	 * center and card product tabs.
	 */
	public static String WMI = "";// ===============================定义底部变量==================

	private SlidingMenu sm;

	/**
	 * Intent extra key under which the caller passes the starting tab's layout id.
	 */
	private static String FRAGMENTID = "FRAGMENTID";

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_main);
		checkSoftInput = false;
		Intent intent = getIntent();
		fragment_id = intent.getIntExtra(FRAGMENTID, 0);
		// Leaving by this view behaves like onBackPressed: when the cardToService flag is set it
		// first reopens CardProductActivity and clears the flag.
		rl_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonStr.cardToService) {
					Intent intent = new Intent(MainActivity.this,
							CardProductActivity.class);
					startActivity(intent);
					CommonStr.cardToService = false;
				}
				MainActivity.this.finish();
			}
		});
		baseAct_bottom.setVisibility(View.GONE);
		// Paired with the unregisterReceiver call in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(likeReceiver, new IntentFilter(ACTION_GLOBAL_LIKETASK));
	}

	@Override
	public void onBackPressed() {
		// Clearing the flag after starting CardProductActivity makes this redirect happen only
		// once.
		if (CommonStr.cardToService) {
			Intent intent = new Intent(this, CardProductActivity.class);
			startActivity(intent);
			CommonStr.cardToService = false;
		}
		finish();
	}

	@Override
	protected void initView() {
		// 在单独的布局页面,FragmentManager当中活的当前的Fragment:
		fragmentHome = (BaseFragment) getSupportFragmentManager()
		.findFragmentById(R.id.main_fragment_home);
		// The casts require every fragment in these slots to be a BaseFragment.
		fragmentMerchant = (BaseFragment) getSupportFragmentManager()
		.findFragmentById(R.id.main_fragment_merchant);
		fragmentGlobalOffer = (BaseFragment) getSupportFragmentManager()
		.findFragmentById(R.id.main_fragment_globaloffer);
		fragmentServiceCenter = (BaseFragment) getSupportFragmentManager()
		.findFragmentById(R.id.main_fragment_servicecenter);
		fragmentCardProduct = (BaseFragment) getSupportFragmentManager()
		.findFragmentById(R.id.main_fragment_cardproduct);
		

		// These layout ids are the values that showView, showTitle, changeTab and onClick compare
		// against.
		layoutHome = (LinearLayout) findViewById(com.base.unionpay.R.id.main_tabLayout_home);
		layoutMerchant = (LinearLayout) findViewById(com.base.unionpay.R.id.main_tabLayout_merchant);
		layoutGlobalOffer = (LinearLayout) findViewById(com.base.unionpay.R.id.main_tabLayout_globalOffer);
		layoutServiceCenter = (LinearLayout) findViewById(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
		layoutCardProduct = (LinearLayout) findViewById(com.base.unionpay.R.id.main_tabLayout_cardProduct);

		buHome = (Button) findViewById(com.base.unionpay.R.id.main_tab_buHome);
		buMerchant = (Button) findViewById(com.base.unionpay.R.id.main_tab_buMerchant);
		buGlobalOffer = (Button) findViewById(com.base.unionpay.R.id.main_tab_buGlobalOffer);
		buServiceCenter = (Button) findViewById(com.base.unionpay.R.id.main_tab_buServiceCenter);
		buCardProduct = (Button) findViewById(com.base.unionpay.R.id.main_tab_buCardProduct);

		layoutHome.setOnClickListener(this);
		layoutMerchant.setOnClickListener(this);
		layoutGlobalOffer.setOnClickListener(this);
		layoutServiceCenter.setOnClickListener(this);
		layoutCardProduct.setOnClickListener(this);
		// The menu button shares this listener; onClick treats id topItem_menu as the menu toggle
		// and any other id as a tab.
		buMenu.setOnClickListener(this);
		// 将每个标签的选项卡的资源id取出来,方便用于显示标签的特有的图标:
		tabList.add(new TabView(fragmentHome, layoutHome, buHome));
		// Home must stay first, since showView falls back to tabList.get(0) when no tab is current
		// yet.
		tabList.add(new TabView(fragmentMerchant, layoutMerchant, buMerchant));
		tabList.add(new TabView(fragmentGlobalOffer, layoutGlobalOffer,
				buGlobalOffer));
		tabList.add(new TabView(fragmentServiceCenter, layoutServiceCenter,
				buServiceCenter));
		tabList.add(new TabView(fragmentCardProduct, layoutCardProduct,
				buCardProduct));

		showView(fragment_id);
	}

	/**
	 * 显示相应id 的 Fragment
	 */
	@Override
	public void showView(int id) {
		// On the first call home becomes current, so a home id then leaves the home fragment
		// visible.
		if (currentTab == null) {
			currentTab = tabList.get(0);// 默认为第一个
		}
		showTitle(id);// 显示标题
		for (int i = 0; i < tabList.size(); i++) {
			TabView tempView = tabList.get(i);
			// The matching tab is shown and every other tab is hidden, each in its own
			// transaction, except that home keeps the current tab shown. changeTab therefore runs
			// once per tab with the same id.
			if (id == (tempView.layout.getId())) {
				// The home tab starts HomeActivity instead of showing a fragment, and currentTab
				// is left as it was.
				if (id == com.base.unionpay.R.id.main_tabLayout_home) {
					Intent intent = new Intent(MainActivity.this,
							HomeActivity.class);
					startActivity(intent);
				} else {
					currentTab = tempView;// 当前的
					changeTab(id);
					getSupportFragmentManager().beginTransaction()
					.show(tempView.fragment).commit();
				}

			} else {
				changeTab(id);
				// Example: with merchant current and home clicked, the merchant fragment stays
				// shown and the other four are hidden.
				if (id != com.base.unionpay.R.id.main_tabLayout_home
						|| tempView != currentTab) {
					getSupportFragmentManager().beginTransaction()
					.hide(tempView.fragment).commit();
				}
			}
		}
	}

	/**
	 * Home and unknown ids leave the title unchanged; the card product case has no break and
	 * reaches default, which only breaks.
	 */
	private void showTitle(int id) {
		switch (id) {
		case com.base.unionpay.R.id.main_tabLayout_merchant:
			this.setTitle(getResources().getString(
					com.base.unionpay.R.string.main_tabName_merchant));
			break;
		case com.base.unionpay.R.id.main_tabLayout_globalOffer:
			this.setTitle(getResources().getString(
					com.base.unionpay.R.string.main_tabName_globalOffer));
			break;
		case com.base.unionpay.R.id.main_tabLayout_serviceCenter:// 服务中心
			this.setTitle(getResources().getString(
					com.base.unionpay.R.string.main_tabName_serviceCenter));
			break;
		case com.base.unionpay.R.id.main_tabLayout_cardProduct:// 银行卡产品
			this.setTitle(getResources().getString(
					R.string.main_tabName_mobileservice));
		default:
			break;
		}
	}

	@Override
	public void changeTab(int id) {
		// Set first so any id not matched below, including home, leaves WMI at "1".
		WMI = "1";
		// In each branch the selected tab gets its own drawable and front_blue text while the
		// other four get their plain drawable and front_gray; a home id matches no branch and
		// leaves the buttons as they were.
		if (id == (com.base.unionpay.R.id.main_tabLayout_merchant)) {
			buHome.setCompoundDrawablesWithIntrinsicBounds(null,// 首页
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_home), null, null);
			buHome.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buMerchant.setCompoundDrawablesWithIntrinsicBounds(null, // 抵现
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_merchants), null,
					null);
			buMerchant.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_blue));

			buGlobalOffer.setCompoundDrawablesWithIntrinsicBounds(null,// 优惠
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_globaloffer),
					null, null);
			buGlobalOffer
			.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buServiceCenter.setCompoundDrawablesWithIntrinsicBounds(
					null,// 服务中心
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_servicecenter),
					null, null);
			buServiceCenter.setTextColor(getResources().getColor(												
					com.base.unionpay.R.color.front_gray));

			buCardProduct.setCompoundDrawablesWithIntrinsicBounds(null, // 手机服务
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_cardproduct),
					null, null);
			buCardProduct.setTextColor(getResources().getColor(
					com.base.unionpay.R.color.front_gray));

		}

		if (id == (com.base.unionpay.R.id.main_tabLayout_globalOffer)) {
			WMI = "2";
			buHome.setCompoundDrawablesWithIntrinsicBounds(null,//首页
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_home), null,
					null);
			buHome.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buMerchant.setCompoundDrawablesWithIntrinsicBounds(null,//抵现
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_merchant), null,
					null);
			buMerchant.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buGlobalOffer.setCompoundDrawablesWithIntrinsicBounds(null,//优惠
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_globaloffers),
					null, null);
			buGlobalOffer.setTextColor(getResources()
					.getColor(com.base.unionpay.R.color.front_blue));

			buServiceCenter.setCompoundDrawablesWithIntrinsicBounds(null,//服务中心
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_servicecenter),
					null, null);
			buServiceCenter.setTextColor(getResources().getColor(
					com.base.unionpay.R.color.front_gray));

			buCardProduct.setCompoundDrawablesWithIntrinsicBounds(null, //手机服务
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_cardproduct),
					null, null);
			buCardProduct.setTextColor(getResources().getColor(
					com.base.unionpay.R.color.front_gray));
		}
		if (id == (com.base.unionpay.R.id.main_tabLayout_serviceCenter)) {
			WMI = "3";
			buHome.setCompoundDrawablesWithIntrinsicBounds(null,//首页
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_home), null,
					null);
			buHome.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buMerchant.setCompoundDrawablesWithIntrinsicBounds(null,//抵现
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_merchant), null,
					null);
			buMerchant.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buGlobalOffer.setCompoundDrawablesWithIntrinsicBounds(null,//优惠
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_globaloffer),
					null, null);
			buGlobalOffer.setTextColor(getResources().getColor(
					com.base.unionpay.R.color.front_gray));

			buServiceCenter.setCompoundDrawablesWithIntrinsicBounds(null,//服务中心
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_servicecenters),
					null, null);
			buServiceCenter.setTextColor(getResources().getColor(
					com.base.unionpay.R.color.front_blue));
			buCardProduct.setCompoundDrawablesWithIntrinsicBounds(null,//手机服务
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_cardproduct),
					null, null);
			buCardProduct.setTextColor(getResources().getColor(
					com.base.unionpay.R.color.front_gray));
		}
		if (id == (com.base.unionpay.R.id.main_tabLayout_cardProduct)) {
			WMI = "4";
			buHome.setCompoundDrawablesWithIntrinsicBounds(null,//首页
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_home), null,
					null);
			buHome.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buMerchant.setCompoundDrawablesWithIntrinsicBounds(null,//抵现
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_merchant), null,
					null);
			buMerchant.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_gray));

			buGlobalOffer.setCompoundDrawablesWithIntrinsicBounds(null,//优惠
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_globaloffer),
					null, null);
			buGlobalOffer.setTextColor(getResources().getColor(
					com.base.unionpay.R.color.front_gray));

			buServiceCenter.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(com.base.unionpay.R.drawable.icon_servicecenter),
					null, null);
			buServiceCenter.setTextColor(getResources().getColor(
					com.base.unionpay.R.color.front_gray));

			buCardProduct.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(com.base.unionpay.R.drawable.icon_cardproducts),
						null, null);
			buCardProduct
						.setTextColor(getResources().getColor(com.base.unionpay.R.color.front_blue));

		}

		// Runs on every call, whatever the id; for example heights of 800, 1080 and 1920 give 48,
		// 87 and 145.
		if (BaseHelper.getPhoneHeight((Activity) context) <= 854) {
			BOTTOMHEIGHT = 48;
		} else if (BaseHelper.getPhoneHeight((Activity) context) <= 1280) {
			BOTTOMHEIGHT = 87;
		} else {
			BOTTOMHEIGHT = 145;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The menu first closes the global offer drop-down, then toggles the sliding menu.
		if (v.getId() == R.id.topItem_menu) {// 左边菜单
			closeDropDown();
			toggle();
		} else {
			if ((currentTab == null)
					|| (currentTab.layout.getId() != (v.getId()))) {
				// Switching tabs clears cardToService, so a later back press just finishes without
				// reopening CardProductActivity.
				showView(v.getId());
				CommonStr.cardToService = false;
			}
		}
	}

	/**
	 * The cast requires the fragment in main_fragment_globaloffer to be a GlobalOfferFragment.
	 */
	private void closeDropDown() {
		Log.i("clear", "关闭下拉");
		((GlobalOfferFragment) fragmentGlobalOffer).closeDropDown();
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// Fills the behind view with a new LeftBottomFragment, replacing any fragment already in
		// that container.
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(com.base.unionpay.R.id.fragment_left_bottom,
				new LeftBottomFragment().newInstance("主页")).commit();

		// sm is kept so onResume can check whether the menu is open; this method has to run before
		// onResume.
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(0);
		sm.setMode(1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// getHasNesMeg returns a Boolean that may be null, and null leaves the message icon
		// unchanged.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// Returning to the activity with the menu open slides it back to the content.
		if(sm.isMenuShowing()){
			this.showContent();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared image loader's memory cache whenever this activity is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(likeReceiver);
		cancelLoadingDialog();
	}

	/**
	 * 对应每个点击到的条目,包含当前Fragment;选项卡的布局:
	 */
	private class TabView {
		/**
		 * fragment is shown or hidden by showView, and layout's view id is the key that identifies
		 * the tab.
		 */
		public BaseFragment fragment;
		public LinearLayout layout;
		public Button button;

		public TabView(BaseFragment fragment, LinearLayout layout, Button button) {
			this.fragment = fragment;
			this.layout = layout;
			this.button = button;
		}
	}

	/*************************************** 广播接收 ***************************************/
	public static final String ACTION_GLOBAL_LIKETASK = "global_like_change";
	/**
	 * Extra keys read by likeReceiver: the LIKED key carries a boolean and the ID key carries a
	 * string.
	 */
	public static final String ACTION_GLOBAL_LIKETASK_LIKED = "global_like_changeLike";
	public static final String ACTION_GLOBAL_LIKETASK_ID = "global_like_changeID";

	/**
	 * Reads the item id and liked flag from the broadcast extras and passes them to the global
	 * offer fragment's changeLikeNum.
	 */
	private BroadcastReceiver likeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_GLOBAL_LIKETASK)) {
				String id = intent.getExtras().getString(
						ACTION_GLOBAL_LIKETASK_ID);
				// Bundle.getBoolean returns false when the key is absent, so a broadcast without
				// the flag is passed on as false.
				Boolean change = intent.getExtras().getBoolean(
						ACTION_GLOBAL_LIKETASK_LIKED);
				((GlobalOfferFragment) fragmentGlobalOffer)
				.changeLikeNum(id, change);
			}
		}

	};

}
