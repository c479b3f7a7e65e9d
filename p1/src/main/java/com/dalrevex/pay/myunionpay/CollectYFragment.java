/*
 * Shows saved entries from store query "2" in a list whose header has a single destination tab.
 * initView calls initData, which builds the header and adapter, loads the list and then builds the
 * menu. Choosing a destination goes through onRefresh to setSearchConditions, which stores the
 * filter and reruns QueryData. onResume requeries, reloads the destination names and resets the
 * tab if its shown name has disappeared.
 */
package com.dalrevex.pay.myunionpay;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dalrevex.pay.db.DBManager;
import com.dalrevex.pay.db.QueryEntity;
import com.dalrevex.pay.db.StoreBean;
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

public class CollectYFragment extends BaseFragment implements View.OnClickListener {
	private List<GlobalOfferItem> listdata;
	private View headview;
	private ListView merchant_listview;
	private GlobalOfferPicAdapter adapter;
	private ExpandTabView expandTabView;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private MenuViewSingle menuViews_mudi;
	private List<BaseItem> menuList_mudi;
	/**
	 * With a single tab, getPositon returns only 0 or -1.
	 */
	private String menuDefault[] = { "目的地" };
	/**
	 * "全部" before a selection and "" after a reset; both mean no filter.
	 */
	private String str_Query_mudi = "全部";

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_collect_yfragment);
	}

	@Override
	protected void initView() {
		merchant_listview = (ListView) view.findViewById(R.id.merchant_listview);

		initData();
	}

	/*************************************************
	 * 功 能：查询数据
	 ************************************************/
	private void QueryData() {
		// Only the destination filters this list; the distance and type conditions stay empty.
		String str_distance = "";
		String str_mudi = str_Query_mudi.equals("全部") ? "" : str_Query_mudi;
		String str_type = "";
		QueryEntity query = new QueryEntity(str_distance, str_mudi, str_type);
		// The "2" matches the value getMenuData passes to querySel, which keeps the menu and the
		// list on the same records.
		List<StoreBean> data = DBManager.getInstance(context).queryStore("2",
				query);
		// Refilled in place, since this object is the adapter's list; only six fields are copied,
		// so fromType and distance are not set here.
		listdata.clear();
		for (int i = 0; i < data.size(); i++) {
			GlobalOfferItem m = new GlobalOfferItem();
			m.setArticleId(data.get(i).dtl_id);
			m.setTitle(data.get(i).title);
			m.setLikeNum(data.get(i).like_num);
			m.setPicUrl(data.get(i).pic_url);
			m.setHasDiscount(data.get(i).has_discount);
			m.setContent(data.get(i).content);
			listdata.add(m);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("onResumesss", "CollectYFragment");
		// The reload must come before checkCityName so the shown name is compared with current
		// data.
		QueryData();
		getMenuData();
		checkCityName();
	}

	private void checkCityName() {
		// 先检查是否有改变城市
		List<String> menuList_mudis = new ArrayList<String>();
		for (int i = 0; i < menuList_mudi.size(); i++) {
			menuList_mudis.add(menuList_mudi.get(i).getName());
		}
		// "全部" is in the names, so only a destination that querySel no longer returns triggers the
		// reset to "目的地" with an empty filter.
		if (!menuList_mudis.contains(menuViews_mudi.getShowText())) {
			// 重置目的地筛选
			onRefresh(menuViews_mudi, "目的地");
		}

	}

	@Override
	public void initData() {
		listdata = new ArrayList<GlobalOfferItem>();
		menuList_mudi = new ArrayList<BaseItem>();
		addHeadView();
		// The header is added before setAdapter, as older ListView versions require.
		merchant_listview.addHeaderView(headview);
		adapter = new GlobalOfferPicAdapter(context, listdata, "global", "",
				"false", "true");
		merchant_listview.setAdapter(adapter);
		QueryData();
		initMenuData();
	}

	private void addHeadView() {
		headview = LayoutInflater.from(context).inflate(R.layout.my_global__head, null);

		expandTabView = (ExpandTabView) headview.findViewById(R.id.top_popmenu);
	}

	private void initMenuData() {
		getMenuData();
		initMenuView();
	}

	private void getMenuData() {
		menuList_mudi.clear();
		// Only the keys of cityNameMap are used; HashMap order sets the menu order and the ids 0
		// to n-1.
		DBManager.SelEntity selEntity = DBManager.getInstance(context).querySel("collect",
				"2");
		HashMap<String, String> cityNameMap = selEntity.cityNameMap;
		BaseItem all_pul = new BaseItem();
		all_pul.setName("全部");
		// Id "9999" marks the all item, whose name onRefresh maps back to "目的地".
		all_pul.setId("9999");
		menuList_mudi.add(all_pul);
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

	private void initMenuView() {
		menuViews_mudi = new MenuViewSingle(context, menuList_mudi,
				new BaseItem("", "", ""));
		// The only view, so its index is 0.
		mViewArray.add(menuViews_mudi);
		ArrayList<String> mTextArray = new ArrayList<String>();
		for (int i = 0; i < menuDefault.length; i++) {
			mTextArray.add(menuDefault[i]);
		}
		// 添加默认的值
		expandTabView.setValue(mTextArray, mViewArray);
		initMenuListener();
	}

	private void initMenuListener() {
		menuViews_mudi.setOnSelectListener(new MenuViewSingle.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(menuViews_mudi, showText); // 设置menuView的值
			}
		});
	}

	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		// Example: picking "北京" while the title is "目的地" sets both the title and the filter;
		// picking "全部" later restores "目的地" and stores "".
		if (position >= 0
				&& !expandTabView.getTitle(position).equals(showText)) {
			if (showText.equals("全部")) {
				showText = menuDefault[position];
			}
			expandTabView.setTitle(showText, position); // 设置顶部标题
			setSearchConditions(showText.equals(menuDefault[position]) ? ""
					: showText, position);
		}
	}

	/**
	 * 设置检索条件并重新查询
	 * 
	 * @param selectText
	 *            选中的值
	 * @param position
	 *            菜单下标
	 */
	private void setSearchConditions(String selectText, int position) {
		// Other positions only requery.
		if (position == 0) {
			this.str_Query_mudi = selectText;
		}
		QueryData();
	}

	/**
	 * 获取Position
	 * 
	 * @param tView
	 * @return
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 按返回键此时消失下拉框。
	 */
	public void closeDropDown() {
		// Null until addHeadView has run.
		if (expandTabView != null) {
			expandTabView.onPressBack();
		}

	}

	public void collestyFra() {
		expandTabView.onPressBack();
	}

	@Override
	public void onClick(View v) {

	}

}
