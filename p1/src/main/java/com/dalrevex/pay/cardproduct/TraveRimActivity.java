/*
 * Shows a paged, pull-to-load list of nearby merchants, filtered through two drop-down menus,
 * distance and type, held in a list header. onBaseCreate sets distance to 50, reads the type
 * options from the launching intent and registers likeReceiver. initView builds the header and
 * adapter and calls initData, which starts both the distance-options request and the first page
 * request. The distance response builds the menus. Selecting a menu option resets pageNo to 1 and
 * sets isRefresh, updates distance or type, and requests again. isRefresh and pageNo are shared by
 * every request and decide whether a response replaces or extends listdata. likeReceiver adjusts
 * like counts in listdata in place.
 */
package com.dalrevex.pay.cardproduct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.globaloffer.GlobalOfferPicAdapter;
import com.dalrevex.pay.widget.ExpandTabView;
import com.dalrevex.pay.widget.MenuViewSingle;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseItem;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.entity.PulldownSelectItem;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.widget.RefreshListView;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

public class TraveRimActivity extends BaseActivityWithSlidingMenu implements View.OnClickListener {
	/**
	 * Action listened for by likeReceiver; the sender puts the article id under
	 * ACTION_MERCHANT_LIKETASK_ID and a boolean under ACTION_MERCHANT_LIKETASK_LIKED.
	 */
	public static final String ACTION_MERCHANT_LIKETASK = "merchant_like_change";
	public static final String ACTION_MERCHANT_LIKETASK_ID= "merchant_like_changeID";
	public static final String ACTION_MERCHANT_LIKETASK_LIKED = "merchant_like_changeLike";
	// 状态面板栏下拉选项listview
	private ExpandTabView expandTabView;
	private RefreshListView listview_itemrim;
	private Context context = this;
	private List<GlobalOfferItem> listdata = new ArrayList<GlobalOfferItem>();
	/**
	 * True makes the next merchant response replace listdata; false, set only by the load-more
	 * listener, makes it append.
	 */
	private Boolean isRefresh = true;
	/**
	 * Page number sent with each list request; it is advanced only after a successful parse.
	 */
	private int pageNo = 1;
	/**
	 * Holds the number without its "km" suffix, as setSearchConditions strips it.
	 */
	private String distance = "";                 // 距离
	private String type = "";                     // 类型
	private List<PulldownSelectItem> list_type = new ArrayList<PulldownSelectItem>();
	/**
	 * Keeps the filter header invisible until the first merchant response arrives.
	 */
	private Boolean bl_isFirst = false;           // 是否是第一次进入的头部 刷新
	private View headerView;                      // 组合查询界面
	private ArrayList<View> mViewArray = new ArrayList<View>();
	// 附近旅游卡菜单
	private String[] menuDefault = new String[] { "距离", "类型"};
	private MenuViewSingle menuViews_distance, menuViews_type;
	private List<BaseItem> menuList_distance = new ArrayList<BaseItem>();
	private List<BaseItem> menuList_type = new ArrayList<BaseItem>();
	private GlobalOfferPicAdapter merchantListAdapter;
	private View noresult;
	/**
	 * Guards CreateFootView so the no-result footer is never added twice.
	 */
	private Boolean hasFootView = false;
	private SlidingMenu sm;
	//更新点赞、喜欢动作
	private BroadcastReceiver likeReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every item with the broadcast article id is updated. A liked extra of false adds one
			// like; true removes one. An empty getLikeNum counts as 0.
			if (intent.getAction().equals(TraveRimActivity.ACTION_MERCHANT_LIKETASK)) {
				String id = intent.getExtras().getString(TraveRimActivity.ACTION_MERCHANT_LIKETASK_ID);
				Boolean change = intent.getExtras().getBoolean(TraveRimActivity.ACTION_MERCHANT_LIKETASK_LIKED);
				for (int i = 0; i < listdata.size(); i++) {
					if (listdata.get(i).getArticleId().equals(id)) {
						if (!change) {
							int num_old = TextUtils.isEmpty(listdata.get(i).getLikeNum()) ? 0 : Integer.parseInt(listdata.get(i)
									.getLikeNum());
							listdata.get(i).setLikeNum(
									String.valueOf(num_old + 1));
						} else {
							int num_old = TextUtils.isEmpty(listdata.get(i).getLikeNum()) ? 0 : Integer.parseInt(listdata.get(i)
									.getLikeNum());
							listdata.get(i).setLikeNum(
									String.valueOf(num_old - 1));
						}
					}
				}
				// Called even when no item carried the id, which just redraws the list.
				merchantListAdapter
						.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		this.setContentViewId(R.layout.activity_trave_rim);
		setTitle(getResources().getString(R.string.cardproduct_nearby));
		baseAct_bottom.setVisibility(View.GONE);
		// Matches the "50km" title and default item set in initMenuView, so the first request and
		// the shown filter agree.
		distance = "50";
		bl_isFirst = true;
		getType();
		buMenu.setOnClickListener(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(likeReceiver, new IntentFilter(ACTION_MERCHANT_LIKETASK));
	}

	private void getType() {
		// Requires the launching intent to carry an ArrayList of PulldownSelectItem under "Type";
		// each entry is copied into a BaseItem with the same id and name for the type menu.
		list_type = (ArrayList<PulldownSelectItem>) this.getIntent()
				.getSerializableExtra("Type");
		for (int i = 0; i < list_type.size(); i++) {
			BaseItem item = new BaseItem();
			item.setId(list_type.get(i).getId());
			item.setName(list_type.get(i).getName());
			menuList_type.add(item);
		}
	}

	@Override
	protected void initView() {
		CreateHeadView();
		listview_itemrim = (RefreshListView) this.findViewById(R.id.Slistview_itemrim);
		merchantListAdapter = new GlobalOfferPicAdapter(
				getApplicationContext(), listdata, "merchant",
				"card", "false", "false");
		// The header is added before setAdapter, which ListView requires on older platform
		// versions.
		listview_itemrim.addHeaderView(headerView);
		// INVISIBLE rather than GONE keeps the header's space in the list while it is hidden.
		headerView.setVisibility(View.INVISIBLE);
		listview_itemrim.setAdapter(merchantListAdapter);
		listview_itemrim.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
			@Override
			public void OnLoadMore() {
				// Load-more requests the current pageNo and appends the result.
				isRefresh = false;
				requestMerchlist();
			}
		});
		initData();
	}
	
	private void CreateHeadView() {
		headerView = View.inflate(context, R.layout.my_merchant_head, null);
		expandTabView = (ExpandTabView) headerView
				.findViewById(R.id.top_popmenu);
	}
	
	private void CreateFootView() {
		if (!hasFootView) {
			noresult = View.inflate(context, R.layout.noresult, null);
			listview_itemrim.addFooterView(noresult);
			hasFootView = true;
		}
	}

	private void removeFootView() {
		if (noresult != null) {
			// Clearing the flag lets CreateFootView add the footer again after a later empty
			// refresh.
			listview_itemrim.removeFooterView(noresult);
			hasFootView = false;
		}
	}

	private void initData() {
		//异步加载数据
		listview_itemrim.initHeaderPostiosn();
		// The header refresh indicator stays active until loadComplete calls onRefreshComplete.
		listview_itemrim.setHeaderRefreshIng();
		// The two requests run concurrently and can complete in either order; the distance
		// response touches only the menus and the merchant response only the list.
		requestDistance();
		requestMerchlist();
	}
	
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("查找周边")).commit();
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setMode(SlidingMenu.RIGHT);
	}
	
	/**
	 * 请求距离 初始化查找
	 */
	private void requestDistance() {
		this.showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url = "http://203.0.113.10:9080/api/travel/distanceSelect";
		try {
			String request = MainRequest.getHomePic(this);
			HttpHelper.postString(this, url, request,
					responseDistanceHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private AsyncHttpResponseHandler responseDistanceHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);

			if (baseParser.isSuccess()) {
				try {
					String JsonItems = baseParser.getJsonBody()
							.getString("items");
					// The items string is split on "@!@", and a placeholder entry is inserted
					// before the first piece; for example "5@!@10" yields the placeholder, "5km"
					// and "10km".
					String[] string_distance = JsonItems.split("@!@");
					for (int i = 0; i < string_distance.length; i++) {
						if (i == 0) {
							BaseItem items = new BaseItem();
							items.setName("请选择");
							menuList_distance.add(items);
						}
						BaseItem item = new BaseItem();
						item.setName(string_distance[i] + "km");
						menuList_distance.add(item);
					}
					// Menus are built only here, so they appear only after a successful distance
					// response.
					initMenuView();
				} catch (Exception e) {
					cancelLoadingDialog();
					e.printStackTrace();
				}
			} else {
				cancelLoadingDialog();
			}
		}

	};
	
	/**
	 * 请求 查找商户列表
	 */
	private void requestMerchlist() {
		// Only full refreshes show the loading dialog; load-more shows none.
		if(isRefresh){
			this.showLoadingDiloag(getResources()
				.getString(com.base.unionpay.R.string.loading));
		}
		String url = "http://203.0.113.10:9080/api/travel/travelList";
		try {
			// Sends type, an empty second argument, distance, pageNo and a page size of 10.
			String request = MainRequest.getCardquest(this,
					type, "", distance,
					String.valueOf(pageNo), "10");
			Log.i("clear", "旅游卡===》"+request);
			HttpHelper.postString(this, url, request,
					responseMerchlistHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private AsyncHttpResponseHandler responseMerchlistHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
			loadComplete(3);
		}

		@Override
		public void onSuccess(String content) {
			// The header is revealed on the first response even when the server reports failure.
			if(bl_isFirst){		
				headerView.setVisibility(View.VISIBLE);
				bl_isFirst = false;
			}
			BaseParser baseParser = BaseParser.getBaseParser(content);

			if (baseParser.isSuccess()) {
				try {
					List<GlobalOfferItem> data = null;
					data = MainParser.getMerchlist(baseParser.getJsonBody());	
					// 重新刷新
					if (isRefresh) {
						// On refresh the list is replaced; if it is non-empty, a new adapter over
						// the same listdata is set, otherwise the no-result footer is shown.
						listdata.clear();
						listdata.addAll(data);
						// 刷新为空
						if (listdata != null && listdata.size() > 0) {
							removeFootView();
							merchantListAdapter = new GlobalOfferPicAdapter(
									getApplicationContext(), listdata, "merchant",
									"card", "false", "false");
							listview_itemrim.setAdapter(merchantListAdapter);
						} else {
							CreateFootView();
						}
					}
					// 上拉加载更多
					else {
						listview_itemrim.setVisibility(View.VISIBLE);	
						listdata.addAll(data);
						merchantListAdapter.notifyDataSetChanged();

					}
					// 装载完毕
					loadComplete((listdata.size() == Integer.parseInt(baseParser
							.getTotalCnt()) || Integer.parseInt(baseParser
							.getTotalCnt()) == -1) ? 2 : 0);
					// A refresh starts at page 1, so after its response pageNo is 2, ready for the
					// first load-more.
					pageNo += 1;
					cancelLoadingDialog();
				} catch (Exception e) {
					loadComplete(3);
					cancelLoadingDialog();
					e.printStackTrace();
				}

			} else {
				loadComplete(3);
				cancelLoadingDialog();
			}
		}

	};
	
	@Override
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
		// Closes a sliding menu left open, so the screen returns showing the list.
		if (sm.isMenuShowing()) {
			showContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	// ---------------------------列表初始化数据-----------------------------

	private void initMenuView() {
		// The distance view is added first and the type view second, in the same order as the
		// menuDefault labels; setSearchConditions relies on this through positions 0 and 1.
		menuViews_type = new MenuViewSingle(context, menuList_type,
				new BaseItem("", "", ""));
		menuViews_distance = new MenuViewSingle(context, menuList_distance,
				new BaseItem("", "50km", ""));
		mViewArray.add(menuViews_distance);
		mViewArray.add(menuViews_type);
		ArrayList<String> mTextArray = new ArrayList<String>();
		for (int i = 0; i < menuDefault.length; i++) {
			mTextArray.add(menuDefault[i]);
		}
		expandTabView.setValue(mTextArray, mViewArray);
		// Shows the default 50 km distance on tab 0 to match distance set in onBaseCreate.
		expandTabView.setTitle("50km", 0);
		initMenuListener();
	}

	private void initMenuListener() {
		menuViews_type
				.setOnSelectListener(new MenuViewSingle.OnSelectListener() {
					@Override
					public void getValue(String distance, String showText) {
						isRefresh = true;
						pageNo = 1;
						onRefresh(menuViews_type, showText);
					}
				});
		menuViews_distance
				.setOnSelectListener(new MenuViewSingle.OnSelectListener() {
					@Override
					public void getValue(String distance, String showText) {
						isRefresh = true;
						pageNo = 1;
						onRefresh(menuViews_distance, showText);
					}
				});
	}

	private void onRefresh(View view, String showText) {
		// Closes the open drop-down before the filter is applied.
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0
				&& !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
			setSearchConditions(
					showText.equals(menuDefault[position]) ? "" : showText,
					position);
		}
	}

	private void setSearchConditions(String showText, int position) {
		if (position == 0) {
			// For example "20km" gives distance "20"; the placeholder entry has no "km" suffix and
			// so clears distance.
			if (showText.endsWith("km")) {
				distance = showText.substring(0, showText.length() - 2);
			} else {
				distance = "";
			}
		}
		if (position == 1) {
			if (showText.equals("")) {
				type = "";
			}
			else {
				// Maps the shown name back to its id; with duplicate names the last match wins,
				// and with no match type keeps its old value.
				for (int i = 0; i < menuList_type.size(); i++) {
					if (showText.equals(menuList_type.get(i).getName())) {
						type = menuList_type.get(i).getId();
					}
				}
			}
		}
		requestMerchlist();
	}

	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			// Compares by identity, so only the exact menu view instances in mViewArray match.
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topItem_menu:
			// Closes any open drop-down before toggling the sliding menu.
			closeDropDown();
			toggle();
			break;
		default:
			break;
		}
	}
	
	public void closeDropDown() {
		if (expandTabView != null) {
			expandTabView.onPressBack();
		}
	}
	
	/**
	 * 
	 * 刷新商户列表
	 * 
	 **/

	private void loadComplete(int flag) {
		// Ends the header refresh, redraws the rows and passes the flag on to the list's load-more
		// state.
		listview_itemrim.onRefreshComplete();
		merchantListAdapter.notifyDataSetChanged();
		listview_itemrim.onLoadMoreComplete(flag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the memory cache of the shared ImageLoader, which affects every screen that uses
		// it.
		ImageLoader.getInstance().clearMemoryCache();
		this.unregisterReceiver(likeReceiver);
		this.cancelLoadingDialog();
	}

}
