/*
 * Shows the merchant browsing history stored in the local database, filtered by three drop-down
 * menus placed in a list header. initData creates the list and adapter, runs a first query with no
 * filters, then builds the menus: type and destination choices come from the history selection
 * maps, and distance choices come from a fixed array. Picking an item closes the drop-down,
 * updates that tab's title and one of three query fields, and QueryData reruns the query and
 * refreshes the adapter. onResume also reruns the query. The order of mViewArray (type, distance,
 * destination) must match menuDefault and the position checks in setSearchConditions.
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
 * 商户浏览记录界面
 * 
 */
public class BrowseSFragment extends BaseFragment implements View.OnClickListener {

	private ListView merchant_listview;
	private ExpandTabView expandTabView;
	private View headview;
	/**
	 * The index of each menu view here is its tab position in expandTabView and in menuDefault.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	// 下拉列表标题
	private String[] menuDefault = { "全部收藏", "距离", "目的地" };
	// 下拉列表内容（距离）
	private static String[] string_distance = { "50km", "100km", "150km",
			"200km", "250km", "300km" };
	// 下拉列表内容（种类,目的地）
	private List<BaseItem> menuList_distance, menuList_mudi, menuList_type;
	// 下拉列表布局
	private MenuViewSingle menuViews_distance, menuViews_mudi, menuViews_type;
	// 查询条件
	private String str_Query_type = "全部", str_Query_mudi = "全部",
			str_Query_distance = "全部";
	// 商户信息数据
	private List<GlobalOfferItem> listdata;
	private GlobalOfferPicAdapter adapter;

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_collect_s);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		merchant_listview = (ListView) view
				.findViewById(R.id.Sfmerchant_listview);
		initData();
	}

	/**
	 * 按查询条件查询数据库中的数据
	 */
	private void QueryData() {
		// 查询数据
		QueryEntity mQueryEntity = new QueryEntity(str_Query_distance
				.equals("全部") ? "" : str_Query_distance,
				str_Query_mudi.equals("全部") ? "" : str_Query_mudi,
				str_Query_type.equals("全部") ? "" : str_Query_type);
		// The "1" argument selects which kind of history is read; getMenuData passes the same
		// value to querySel, so the menu choices come from the same records. QueryEntity takes
		// distance, destination and type, in that order.
		List<HistoryBean> list = DBManager.getInstance(context).queryHistory(
				"1", mQueryEntity);
		// The list is cleared and refilled in place because the adapter was built with this same
		// list object.
		listdata.clear();
		for (int i = 0; i < list.size(); i++) {
			GlobalOfferItem m = new GlobalOfferItem();
			m.setArticleId(list.get(i).dtl_id);
			m.setTitle((list.get(i).title));
			m.setLikeNum((list.get(i).like_num));
			m.setPicUrl((list.get(i).pic_url));
			m.setHasDiscount((list.get(i).has_discount));
			m.setContent((list.get(i).content));
			m.setFromType((list.get(i).fromType));
			m.setDistance((list.get(i).distance));
			listdata.add(m);
		}
		// Guards the case where this runs before initData has created the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reruns the query on every resume, so records added on other screens appear when the user
		// returns.
		QueryData();
	}

	/**
	 * add ExpandTabView_headview
	 */
	private void addHeadView() {
		// Inflated without a parent because the view is added to the ListView as a header.
		headview = LayoutInflater.from(context).inflate(
				R.layout.my_merchant_head, null);
		expandTabView = (ExpandTabView) headview.findViewById(R.id.top_popmenu);
	}

	@Override
	public void initData() {
		// The order here matters: listdata must exist before the adapter and QueryData use it,
		// headview must be inflated before addHeaderView, and on older Android versions
		// addHeaderView must come before setAdapter.
		listdata = new ArrayList<GlobalOfferItem>();
		addHeadView();
		menuList_distance = new ArrayList<BaseItem>();
		menuList_mudi = new ArrayList<BaseItem>();
		menuList_type = new ArrayList<BaseItem>();
		merchant_listview.addHeaderView(headview);
		adapter = new GlobalOfferPicAdapter(context, listdata, "merchant",
				"merchant", "true", "false");
		merchant_listview.setAdapter(adapter);
		QueryData();
		// ListView与查询的插件配置
		initMenuData();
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
		menuList_distance.clear();
		menuList_mudi.clear();
		menuList_type.clear();
		DBManager dbManager = DBManager.getInstance(context);
		DBManager.SelEntity selEntity = dbManager.querySel("history", "1");
		HashMap<String, String> cityNameMap = selEntity.cityNameMap;
		HashMap<String, String> typeNameMap = selEntity.typeNameMap;
		// ExpandTabView_你的收藏数据
		BaseItem all_pul = new BaseItem();
		// "9999" marks the all entry; other entries get ids 0, 1, 2… by their position in the
		// list.
		all_pul.setId("9999");
		all_pul.setName("全部");
		menuList_type.add(all_pul);
		// Only the keys of typeNameMap are used. Because HashMap does not define iteration order,
		// the order of menu entries can differ between runs.
		Iterator<String> iterator = typeNameMap.keySet().iterator();
		List<String> strList_type = new ArrayList<String>();
		while (iterator.hasNext()) {
			strList_type.add(iterator.next().toString());
		}
		for (int i = 0; i < strList_type.size(); i++) {
			BaseItem p = new BaseItem();
			p.setId(String.valueOf(i));
			p.setName(strList_type.get(i));
			menuList_type.add(p);
		}
		// ExpandTabView_距离数据
		BaseItem all_pul1 = new BaseItem();
		all_pul1.setName("全部");
		all_pul1.setId("9999");
		menuList_distance.add(all_pul1);
		// Six fixed entries follow the all entry, with ids 0 to 5, for example id 0 for "50km" and
		// id 5 for "300km".
		for (int i = 0; i < string_distance.length; i++) {
			BaseItem item = new BaseItem();
			item.setId(String.valueOf(i));
			item.setName(string_distance[i]);
			menuList_distance.add(item);
		}
		// ExpandTabView_目的地数据
		BaseItem all_pul2 = new BaseItem();
		all_pul2.setName("全部");
		all_pul2.setId("9999");
		menuList_mudi.add(all_pul2);
		iterator = cityNameMap.keySet().iterator();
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
		// Each menu gets a BaseItem with empty fields as its initial selection.
		menuViews_type = new MenuViewSingle(context, menuList_type, new BaseItem("", "", ""));
		menuViews_distance = new MenuViewSingle(context, menuList_distance, new BaseItem("", "", ""));
		menuViews_mudi = new MenuViewSingle(context, menuList_mudi, new BaseItem("", "", ""));
		mViewArray.add(menuViews_type);
		mViewArray.add(menuViews_distance);
		mViewArray.add(menuViews_mudi);
		ArrayList<String> mTextArray = new ArrayList<String>();
		for (int i = 0; i < menuDefault.length; i++) {
			mTextArray.add(menuDefault[i]);
		}
		// The titles and views are paired by index, so the first tab is the type menu.
		expandTabView.setValue(mTextArray, mViewArray);
		// ExpandTabView menu listener
		initMenuListener();
	}

	/**
	 * ExpandTabView menu listener
	 */
	private void initMenuListener() {
		menuViews_type.setOnSelectListener(new MenuViewSingle.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onRefresh(menuViews_type, showText);
			}
		});
		menuViews_distance.setOnSelectListener(new MenuViewSingle.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(menuViews_distance, showText);
			}
		});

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
		// The drop-down is closed before the new choice is applied.
		expandTabView.onPressBack();
		int position = getPositon(view);
		// Choosing the entry already shown as the tab title does nothing. For example, picking
		// "全部" on the distance tab turns showText into "距离", sets that title, and passes "" as the
		// condition, which clears the distance filter.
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
		// Positions 0, 1 and 2 map to type, distance and destination, matching the order in
		// mViewArray; any other position only requeries.
		if (position == 0) {
			str_Query_type = showText;
		} else if (position == 1) {
			str_Query_distance = showText;
		} else if (position == 2) {
			str_Query_mudi = showText;
		}
		QueryData();
	}

	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			// Compares by reference. It returns -1 for an unregistered view, and onRefresh then
			// ignores the selection.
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
		// The null check lets callers close the drop-down before initView has run.
		if (expandTabView != null) {
			expandTabView.onPressBack();
		}
	}

	/**
	 * 收起插件
	 */
	public void BrowsesFra() {
		// Unlike closeDropDown, this has no null check, so it may only be called after initData
		// has created expandTabView.
		expandTabView.onPressBack();
	}

}
