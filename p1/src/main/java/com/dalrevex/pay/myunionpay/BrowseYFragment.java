/*
 * Shows the discount browsing history from the local database, filtered by a single destination
 * drop-down placed in a list header. initData builds the header, list and adapter, runs a first
 * query, then fills the destination menu from the history selection map. A selection updates the
 * tab title and str_Query_mudi, then QueryData reruns the query and refreshes the adapter in
 * place. onResume reruns the query as well.
 */
package com.dalrevex.pay.myunionpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dalrevex.pay.db.DBManager;
import com.dalrevex.pay.db.HistoryBean;
import com.dalrevex.pay.db.QueryEntity;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.globaloffer.GlobalOfferPicAdapter;
import com.dalrevex.pay.widget.ExpandTabView;
import com.dalrevex.pay.widget.MenuViewSingle;
import com.unionpay.base.baseActivity.BaseFragment;
import com.unionpay.base.entity.BaseItem;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 优惠浏览记录界面
 * 
 */
public class BrowseYFragment extends BaseFragment implements View.OnClickListener {

	private ListView merchant_listview;
	private ExpandTabView expandTabView;
	private View headview;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	// 下拉列表标题
	private String[] menuDefault = { "目的地" };
	// 下拉列表内容（目的地）
	private List<BaseItem> menuList_mudi;
	// 下拉列表布局
	private MenuViewSingle menuViews_mudi;
	// 查询条件
	private String str_Query_mudi = "全部";
	// 商户信息数据
	private List<GlobalOfferItem> listdata;
	private GlobalOfferPicAdapter adapter;

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_collect_yfragment);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		merchant_listview = (ListView) view.findViewById(R.id.merchant_listview);
		initData();
	}

	/**
	 * 按查询条件查询数据库中的数据
	 */
	private void QueryData() {
		// 查询数据
		QueryEntity mQueryEntity = new QueryEntity("", str_Query_mudi
				.equals("全部") ? "" : str_Query_mudi, "");
		// The "2" argument selects the history kind shown here and matches the querySel call in
		// getMenuData. Only the destination condition is set; distance and type are always passed
		// as "".
		List<HistoryBean> list = DBManager.getInstance(context).queryHistory(
				"2", mQueryEntity);
		// Refilled in place because the adapter holds this same list object.
		listdata.clear();
		for (int i = 0; i < list.size(); i++) {
			GlobalOfferItem m = new GlobalOfferItem();
			m.setArticleId(list.get(i).dtl_id);
			m.setTitle((list.get(i).title));
			m.setLikeNum((list.get(i).like_num));
			m.setPicUrl((list.get(i).pic_url));
			m.setHasDiscount((list.get(i).has_discount));
			m.setContent((list.get(i).content));
			listdata.add(m);
		}
		// Skips notifying the adapter if it has not been created yet.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reruns the query on each resume so newly recorded history appears.
		QueryData();
	}

	@Override
	public void initData() {
		// headview must exist before addHeaderView, and listdata before the adapter and QueryData
		// use it; on older Android versions the header must also be added before setAdapter.
		addHeadView();
		listdata = new ArrayList<GlobalOfferItem>();
		menuList_mudi = new ArrayList<BaseItem>();
		merchant_listview.addHeaderView(headview);
		adapter = new GlobalOfferPicAdapter(context, listdata, "global", "",
				"true", "false");
		merchant_listview.setAdapter(adapter);
		QueryData();
		// ListView与查询的插件配置
		initMenuData();
	}

	/**
	 * add ExpandTabView_headview
	 */
	private void addHeadView() {
		headview = LayoutInflater.from(context).inflate(R.layout.my_global__head, null);
		expandTabView = (ExpandTabView) headview.findViewById(R.id.top_popmenu);
	}

	/**
	 * add ExpandTabView_head initdata
	 */
	private void initMenuData() {
		getMenuData();
		// 添加插件
		initMenuView();
	}

	/**
	 * 获取ExpandTabView_head数据
	 */
	private void getMenuData() {
		menuList_mudi.clear();
		DBManager dbManager = DBManager.getInstance(context);
		DBManager.SelEntity selEntity = dbManager.querySel("history", "2");
		HashMap<String, String> cityNameMap = selEntity.cityNameMap;
		// ExpandTabView_目的地数据
		BaseItem all_pul2 = new BaseItem();
		all_pul2.setName("全部");
		// "9999" marks the all entry; city entries get ids 0, 1, 2… by position.
		all_pul2.setId("9999");
		menuList_mudi.add(all_pul2);
		// Only the city map's keys become choices, and their order follows HashMap iteration,
		// which is not defined.
		Iterator<String> iterator = cityNameMap.keySet().iterator();
		List<String> strList_mudi = new ArrayList<String>();
		while (iterator.hasNext()) {
			strList_mudi.add(iterator.next().toString());
		}
		for (int i = 0; i < strList_mudi.size(); i++) {
			BaseItem p = new BaseItem();
			p.setId(String.valueOf(i));
			p.setName(strList_mudi.get(i));
			menuList_mudi.add(p);
		}

	}

	/**
	 * 设置插件的点击事件
	 */
	private void initMenuView() {
		menuViews_mudi = new MenuViewSingle(context, menuList_mudi, new BaseItem("", "", ""));
		mViewArray.add(menuViews_mudi);
		ArrayList<String> mTextArray = new ArrayList<String>();
		for (int i = 0; i < menuDefault.length; i++) {
			mTextArray.add(menuDefault[i]);
		}
		// There is one tab title and one view, paired at index 0.
		expandTabView.setValue(mTextArray, mViewArray);
		// ExpandTabView menu listener
		initMenuListener();
	}

	/**
	 * ExpandTabView menu listener
	 */
	private void initMenuListener() {
		menuViews_mudi.setOnSelectListener(new MenuViewSingle.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(menuViews_mudi, showText);
			}
		});
	}

	/**
	 * menu item listener
	 * 
	 * @param view
	 * @param showText
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		// Choosing the current title does nothing. Choosing "全部" sets the title back to "目的地" and
		// stores "", which clears the destination filter.
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			if (showText.equals("全部")) {
				showText = menuDefault[position];
			}
			expandTabView.setTitle(showText, position);
			setSearchConditions(showText.equals(menuDefault[position]) ? ""
					: showText, position);
		}
	}

	/**
	 * construct search condition
	 * 
	 * @param showText
	 * @param position
	 */
	private void setSearchConditions(String showText, int position) {
		// Position 0 is the only tab; any other value just reruns the query with the current
		// condition.
		if (position == 0) {
			str_Query_mudi = showText;
		}
		QueryData();
	}

	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			// Matches by reference; an unknown view gives -1, and onRefresh then ignores the
			// selection.
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 关闭插件
	 */
	public void closeDropDown() {
		// Safe to call before initView has created the header.
		if (expandTabView != null) {
			expandTabView.onPressBack();
		}
	}

	/**
	 * 收起插件
	 */
	public void BrowseyFra() {
		// This has no null check, so it must only be called after initData has run.
		expandTabView.onPressBack();
	}

}
