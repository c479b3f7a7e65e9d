/*
 * Shows a paged, pull-to-refresh list of offers filtered by a country picked from a drop-down in
 * the list header. Loading starts in initView through initData: the country list is fetched first,
 * and its handler then requests page one of offers whether or not that fetch succeeds. The offer
 * handler either replaces the shared list, when isRefresh is true, or appends to it, then advances
 * pageNo and tells the list view whether more pages remain. Picking a country, or coming back from
 * the detail screen with a country name, resets pageNo to 1, clears keyword and reloads.
 */
package com.dalrevex.pay.globaloffer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.servicecenter.GlobalCardDetailAct;
import com.dalrevex.pay.widget.ExpandTabView;
import com.dalrevex.pay.widget.MenuViewSingle;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseItem;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.widget.RefreshListView;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GlobalOfferListAct extends BaseActivityWithSlidingMenu implements
		View.OnClickListener {

	/**
	 * Request code for the detail screen; onActivityResult checks the returned result code against
	 * this same value.
	 */
	private static int GLOBALDETAIL = 123;

	private RefreshListView merchant_listview;
	private GlobalOfferListAdapter globalOfferListAdapter;
	/**
	 * Backing data shared with the adapter; refreshes clear and refill this same instance so the
	 * adapter keeps seeing it.
	 */
	private List<GlobalOfferItem> list = new ArrayList<GlobalOfferItem>();
	private String keyword = "";
	private String countryName = "";
	private String countryId = "";
	/**
	 * True makes the next offer response replace the list; load-more sets it false so the response
	 * is appended instead.
	 */
	private Boolean isRefresh = true;
	/**
	 * Page sent with each offer request; it grows only after a successful parse, so it always
	 * names the next page to fetch.
	 */
	private int pageNo = 1;
	private SlidingMenu sm;
	/**
	 * A refresh shows the loading dialog only when this is true; it becomes true once the user
	 * picks a country or returns from the detail screen.
	 */
	private Boolean isShow = false;
	/**
	 * Lets the first successful offer response reveal the header, which initView hides.
	 */
	private Boolean bl_isFirst = false;

	private View headerView;

	private View noresult;

	private ExpandTabView expandTabView;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Title of the single drop-down tab when no country is chosen; picking a name equal to it
	 * clears the country filter.
	 */
	private String[] menuDefault = { "全部" };
	private MenuViewSingle menuViews_mudi;
	private List<BaseItem> menuList_mudi = new ArrayList<BaseItem>();

	private ImageView top_line;
	private Button more_btn;

	/**
	 * Keeps the no-result footer from being added more than once.
	 */
	private Boolean hasFoorView = false;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.globalofferfragment);
		setTitle(getResources().getString(R.string.globalOfferlist_title));
		// getExtras() must be non-null here; a non-empty search extra hides the bottom tab bar,
		// otherwise the offer tab is marked current.
		if (!EmptyUtil.isEmpty(getIntent().getExtras().getString("search"))) {
			baseAct_bottom.setVisibility(View.GONE);
		} else {
			changeTab(com.base.unionpay.R.id.main_tabLayout_globalOffer);
		}

		if (getIntent().getExtras().getString("countryName") != null) {
			countryName = getIntent().getExtras().getString("countryName");
		}
		// Overwritten even when the extra is absent, so keyword may be null until a selection
		// resets it to empty.
		keyword = getIntent().getExtras().getString("keyword");
		bl_isFirst = true;
		buMenu.setOnClickListener(this);
	}

	@Override
	protected void initView() {

		CreateHeaderView();

		merchant_listview = (RefreshListView) findViewById(R.id.merchant_listview);
		globalOfferListAdapter = new GlobalOfferListAdapter(
				getApplicationContext(), list);
		merchant_listview.addHeaderView(headerView);
		// Stays invisible until the first successful offer response.
		headerView.setVisibility(View.INVISIBLE);
		merchant_listview.setAdapter(globalOfferListAdapter);
		merchant_listview.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {

			@Override
			public void OnLoadMore() {
				isRefresh = false;
				requestData();
			}
		});
		merchant_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,View view, int position, long id) {
				// Positions include header rows, so they are subtracted; taps on the header or the
				// footer map outside the list and are ignored.
				int index = position - merchant_listview.getHeaderViewsCount();
				if (index < 0 || index >= list.size()) {
					return;
				}
				Intent intent_global = new Intent(GlobalOfferListAct.this,
						GlobalCardDetailAct.class);
				intent_global.putExtra("countryName", "");
				intent_global.putExtra("countryId", "");
				intent_global.putExtra("articleId", list.get(index)
						.getArticleId());
				intent_global.putExtra("isList", true);
				intent_global.putExtra("isGlobal2", false);
				// The result comes back through onActivityResult.
				startActivityForResult(intent_global, GLOBALDETAIL);
			}
		});

		initData();
	}

	private void CreateHeaderView() {
		headerView = View.inflate(this, R.layout.globalofferfragment_head, null);

		more_btn = (Button) headerView.findViewById(R.id.more_btn);
		more_btn.setVisibility(View.INVISIBLE);
		top_line = (ImageView) headerView.findViewById(R.id.top_line);
		top_line.setVisibility(View.VISIBLE);
		expandTabView = (ExpandTabView) headerView
				.findViewById(R.id.top_popmenu_mudi);
	}

	private void CreateFootView() {
		// The footer shows an empty result; removeFootView clears the guard so a later empty page
		// can add it again.
		if (!hasFoorView) {
			noresult = View.inflate(this, R.layout.noresult, null);
			merchant_listview.addFooterView(noresult);
			hasFoorView = true;
		}
	}

	private void removeFootView() {
		if (noresult != null) {
			merchant_listview.removeFooterView(noresult);
			hasFoorView = false;
		}
	}

	private void requestData() {
		Log.i("clear", "GlobalOfferListAct");

		// Load-more and the first load, which runs while isShow is still false, skip the dialog.
		if (isRefresh && isShow) {
			this.showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		}
		String url = "http://172.19.5.247:9080/api/globaloffer/list";
		try {
			// Page size is 20, with the current countryId and keyword; on a JSON or encoding error
			// nothing is sent.
			String request = MainRequest.getGlobalOfferList(
					getApplicationContext(), "0", pageNo + "", "20", "",
					countryId, keyword);
			Log.i("银联卡在全球详情", "无图列表request==>" + request);
			HttpHelper.postString(this, url, request, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topItem_menu:
			// Closes an open drop-down before the sliding menu is toggled.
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

	private void initMenuData() {
		top_line.setVisibility(View.VISIBLE);
		initMenuView();
	}

	private void initMenuView() {
		// The menu view is appended to mViewArray, so its index there is the tab position that
		// onRefresh looks up.
		menuViews_mudi = new MenuViewSingle(getApplicationContext(),
				menuList_mudi, new BaseItem("", "", ""));

		mViewArray.add(menuViews_mudi);

		ArrayList<String> mTextArray = new ArrayList<String>();
		for (int i = 0; i < menuDefault.length; i++) {
			mTextArray.add(menuDefault[i]);
		}
		expandTabView.setValue(mTextArray, mViewArray);
		initMenuListener();
	}

	private void initMenuListener() {

		menuViews_mudi
				.setOnSelectListener(new MenuViewSingle.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						// Any selection resets paging and clears keyword, so the reload is a fresh
						// search by country alone.
						isShow = true;
						isRefresh = true;
						pageNo = 1;
						keyword = "";
						onRefresh(menuViews_mudi, showText);
					}
				});
	}

	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		// Does nothing when the view is not a tab or the chosen text is already the tab title, so
		// picking the same country again does not reload.
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			if (showText.equals("Please Choose"))
				showText = menuDefault[position];
			expandTabView.setTitle(showText, position);
			// The default entry turns into an empty string, which clears countryId in
			// setSearchConditions.
			setSearchConditions(
					showText.equals(menuDefault[position]) ? "" : showText,
					position);
		}
	}

	private void setSearchConditions(String showText, int position) {

		if (showText.equals("")) {
			countryId = "";
		} else {
			// Matches by display name; with duplicate names the last match wins, and a name not in
			// the list leaves countryId unchanged.
			for (int i = 0; i < menuList_mudi.size(); i++) {
				if (showText.equals(menuList_mudi.get(i).getName())) {
					countryId = menuList_mudi.get(i).getId();
				}
			}
		}
		requestData();
	}

	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			// Compares by identity; returns -1 when the view is not one of the tabs.
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void requestCountry() {
		Log.i("clear", "GlobalOfferFragment");

		this.showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url = "http://172.19.5.247:9080/api/globaloffer/countryListNoPic";
		try {
			String request = MainRequest.getHomePic(getApplicationContext());
			Log.i("clear", "request==>gof" + request);
			HttpHelper.postString(this, url, request, responseCountryHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private AsyncHttpResponseHandler responseCountryHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
			requestData();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					// Replaces the list reference, so it must come before initMenuData, which
					// builds the menu from it.
					menuList_mudi = MainParser.getBaseCountryList(
							baseParser.getJsonBody(), "global");
					initMenuData();
					// Starts with no filter and the first entry, then chooseCountry applies the
					// countryName from the intent if the list has it.
					countryId = "";
					menuViews_mudi.setChoosedIndex(0);
					chooseCountry();
					requestData();
				} catch (JSONException e) {
					requestData();
					e.printStackTrace();
				}
			} else {
				requestData();
				BaseHelper.makeToast(getApplicationContext(),
						baseParser.getMsg());
			}
		}

	};

	private void initData() {
		// Puts the list into its refreshing state before the first request; loadComplete in the
		// offer handler ends it.
		merchant_listview.initHeaderPostiosn();
		merchant_listview.setHeaderRefreshIng();
		requestCountry();
	}

	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
			loadComplete(3);
		}

		@Override
		public void onSuccess(String content) {
			if (bl_isFirst) {
				headerView.setVisibility(View.VISIBLE);
				bl_isFirst = false;
			}
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					Log.i("clear", "总条数" + baseParser.getTotalCnt());

					List<GlobalOfferItem> list_new = MainParser
							.getGlobalOfferList(baseParser.getJsonBody());
					if (isRefresh) {
						// list_new is added before the emptiness check; an empty page shows the
						// no-result footer, a non-empty one removes it and binds a new adapter to
						// the same list.
						list.clear();
						list.addAll(list_new);
						if (list_new == null || list_new.size() == 0) {
							CreateFootView();
						} else {
							removeFootView();
							globalOfferListAdapter = new GlobalOfferListAdapter(
									getApplicationContext(), list);
							merchant_listview
									.setAdapter(globalOfferListAdapter);
						}
					} else {
						list.addAll(list_new);
						globalOfferListAdapter.notifyDataSetChanged();
					}

					// Flag 2 means no more pages: the list holds the total count, or the server
					// reports -1; otherwise 0. With a total of 45 and pages of 20, the list holds
					// 40 after page 2, giving 0, and 45 after page 3, giving 2.
					loadComplete(list.size() == Integer.parseInt(baseParser
							.getTotalCnt())
							|| Integer.parseInt(baseParser.getTotalCnt()) == -1 ? 2
							: 0);
					// Failures skip this step, so a failed load-more asks for the same page again.
					pageNo++;
					cancelLoadingDialog();
				} catch (JSONException e) {
					loadComplete(3);
					cancelLoadingDialog();
					e.printStackTrace();
				}
			} else {
				loadComplete(3);
				cancelLoadingDialog();
				BaseHelper.makeToast(getApplicationContext(),
						baseParser.getMsg());
			}
		}
	};

	protected void initSlidingMenu(Bundle savedInstanceState) {
		// The fragment fills the behind view; the menu opens from the right and can be dragged
		// only from the edge margin.
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("银联卡申请")).commit();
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
		// Null leaves the message icon as it is.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// Coming back to this screen closes a sliding menu left open.
		if (sm.isMenuShowing()) {
			showContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this); // 百度
	}

	/**
	 * Ends both the refresh and load-more states; this class passes 0 for more pages, 2 for all
	 * loaded and 3 for an error.
	 */
	private void loadComplete(int flag) {
		merchant_listview.onRefreshComplete();
		globalOfferListAdapter.notifyDataSetChanged();
		merchant_listview.onLoadMoreComplete(flag);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Runs only when the detail screen returns result code GLOBALDETAIL, and then data must
		// carry a countryName extra; the chosen country is applied and page one is reloaded.
		if (resultCode == GLOBALDETAIL) {
			countryName = data.getExtras().getString("countryName");
			chooseCountry();

			isRefresh = true;
			isShow = true;
			pageNo = 1;
			keyword = "";
			requestData();
		}
	}

	/** Chooses the country that countryName names, if the country list has it. */
	private void chooseCountry() {
		// With duplicate names the last match wins; no match leaves the title, countryId and
		// selection unchanged.
		for (int i = 0; i < menuList_mudi.size(); i++) {
			if (countryName.equals(menuList_mudi.get(i).getName())) {
				expandTabView.setTitle(menuList_mudi.get(i).getName(), 0);
				countryId = menuList_mudi.get(i).getId();
				menuViews_mudi.setChoosedIndex(i);
			}
		}
	}
}
