/*
 * Shows saved entries (store query "1") in a list under a header holding three filter tabs: type,
 * distance and destination. initView finds the list and calls initData, which builds the header,
 * the adapter and the first list, and then the menus. A tab selection goes through its listener to
 * onRefresh, which updates the tab title, writes one of the three str_Query fields in
 * setSearchConditions, and reruns QueryData. QueryData rebuilds listdata and notifies the adapter.
 * onResume queries again, reloads the menu lists from the database, and resets the destination tab
 * if its shown name is no longer offered.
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

public class CollectSFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * The adapter's list: QueryData clears and refills this same object, so it must not be
	 * reassigned after initData hands it to the adapter.
	 */
	private List<GlobalOfferItem> listdata;
	private View headview;
	private ListView merchant_listview;
	private GlobalOfferPicAdapter adapter;
	private ExpandTabView expandTabView;
	/**
	 * Dropdown views in tab order (0 type, 1 distance, 2 destination); an index here picks both
	 * the title in menuDefault and the filter field in setSearchConditions.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private MenuViewSingle menuViews_type, menuViews_distance,menuViews_mudi;
	private List<BaseItem> menuList_type;
	private List<BaseItem> menuList_distance;
	private List<BaseItem> menuList_mudi;
	/**
	 * Tab titles at the same indices as mViewArray; a tab showing its entry here has no filter.
	 */
	private String menuDefault[] = { "全部收藏", "距离", "目的地" };
	
	/**
	 * Fixed distance choices, listed after the "全部" item with ids 0 to 5.
	 */
	private static String  [] string_distance={"50km","100km","150km","200km","250km","300km"};

	/**
	 * Each filter holds "全部" before any selection and "" after a reset; QueryData treats both as
	 * no filter.
	 */
	private String str_Query_type = "全部";
	private String str_Query_mudi = "全部";
	private String str_Query_distance = "全部";
	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_collect_s);
	}

	@Override
	protected void initView() {
		merchant_listview=(ListView)view.findViewById(R.id.Sfmerchant_listview);
		
		initData();
	}

	/*************************************************
	 * 功 能：查询数据
	 ************************************************/
	private void QueryData() {
		// Turns the starting "全部" into an empty condition; an empty string passes through
		// unchanged.
		String str_distance=str_Query_distance.equals("全部")? "" : str_Query_distance;
		String str_mudi=str_Query_mudi.equals("全部")? "" : str_Query_mudi;
		String str_type=str_Query_type.equals("全部")? "" : str_Query_type;
		QueryEntity query=new QueryEntity(str_distance,str_mudi,str_type);
		// The "1" matches the value getMenuData passes to querySel, so menu choices and list rows
		// come from the same records.
		List<StoreBean> data = DBManager.getInstance(context).queryStore("1",query);
		// Refills the list in place, copying eight fields from each StoreBean; an empty result
		// leaves an empty list.
		listdata.clear();
		for (int i = 0; i < data.size(); i++) {
			GlobalOfferItem m = new GlobalOfferItem();
			m.setArticleId(data.get(i).dtl_id);
			m.setTitle(data.get(i).title);
			m.setLikeNum(data.get(i).like_num);
			m.setPicUrl(data.get(i).pic_url);
			m.setHasDiscount(data.get(i).has_discount);
			m.setContent(data.get(i).content);
			m.setFromType(data.get(i).fromType);
			m.setDistance(data.get(i).distance);
			listdata.add(m);
		}
		Log.i("clear", "收藏优惠" + listdata.size());
		// Guards calls made before initData has created the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.i("onResumesss", "CollectSFragment");
		// Requery first, then reload the menu names so that checkCityName compares against fresh
		// data; checkCityName also needs menuViews_mudi, built in initMenuView.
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
		// The names include "全部", so this fails only when the shown destination is a name querySel
		// no longer returns; onRefresh then sets the title back to "目的地" and stores "" as the
		// destination filter.
		if (!menuList_mudis.contains(menuViews_mudi.getShowText())) {
			// 重置目的地筛选
			onRefresh(menuViews_mudi, "目的地");
		}

	}
	@Override
	public void initData() {
		listdata = new ArrayList<GlobalOfferItem>();
		addHeadView();
		menuList_distance=new ArrayList<BaseItem>();
		menuList_mudi=new ArrayList<BaseItem>();
		menuList_type=new ArrayList<BaseItem>();
		// The header is added before setAdapter, which older ListView versions require.
		merchant_listview.addHeaderView(headview);
		adapter = new GlobalOfferPicAdapter(context, listdata, "merchant",
				"merchant", "false", "true");
		merchant_listview.setAdapter(adapter);
		// All filters are still at "全部", so the first list is unfiltered.
		QueryData();
		initMenuData();
	}

	private void addHeadView() {
		// Inflated without a parent; the filter tabs live in this list header and scroll with the
		// list.
		headview = LayoutInflater.from(context).inflate(R.layout.my_merchant_head,null);
		
		expandTabView = (ExpandTabView) headview.findViewById(R.id.top_popmenu);
	}

	private void initMenuData() {
		getMenuData();
		initMenuView();
	}

	private void getMenuData() {
		menuList_type.clear();
		menuList_distance.clear();
		menuList_mudi.clear();
		// Only the keys of the two maps are used; HashMap key order sets the menu order and the
		// ids 0 to n-1.
		DBManager.SelEntity selEntity=DBManager.getInstance(context).querySel("collect", "1");
		HashMap<String,String> cityNameMap=selEntity.cityNameMap;
		HashMap<String,String> typeNameMap=selEntity.typeNameMap;
		BaseItem all_pul = new BaseItem();
		// Every menu starts with this "全部" item, which onRefresh turns back into the tab's default
		// title.
		all_pul.setId("9999");
		all_pul.setName("全部");
		menuList_type.add(all_pul);
		Iterator<String> iterator=typeNameMap.keySet().iterator();   
        List<String> strList_type=new ArrayList<String>();
        while(iterator.hasNext()){
        	strList_type.add(iterator.next().toString());
        }  
		for (int i = 0; i <strList_type.size(); i++) {
			BaseItem p = new BaseItem();
			p.setId(String.valueOf(i));
			p.setName(strList_type.get(i));
			menuList_type.add(p);
		}
		BaseItem all_pul1 = new BaseItem();
		all_pul1.setName("全部");
		all_pul1.setId("9999");
		menuList_distance.add(all_pul1);
		for (int i = 0; i < string_distance.length; i++) {
			BaseItem p = new BaseItem();
			p.setId(String.valueOf(i));
			p.setName(string_distance[i]);
			menuList_distance.add(p);
		}
		BaseItem all_pul2 = new BaseItem();
		all_pul2.setName("全部");
		all_pul2.setId("9999");
		menuList_mudi.add(all_pul2);
		Iterator<String> iterator1=cityNameMap.keySet().iterator();   
        List<String> strList_mudi=new ArrayList<String>();
        while(iterator1.hasNext()){
        	strList_mudi.add(iterator1.next().toString());
        }  
		for (int i = 0; i < strList_mudi.size(); i++) {
			BaseItem p = new BaseItem();
			p.setId(String.valueOf(i));
			p.setName(strList_mudi.get(i));
			menuList_mudi.add(p);
		}
	}
	private void initMenuView() {
		menuViews_type = new MenuViewSingle(context, menuList_type,
				new BaseItem("", "", ""));
		menuViews_distance= new MenuViewSingle(context, menuList_distance,
				new BaseItem("", "", ""));
		menuViews_mudi= new MenuViewSingle(context, menuList_mudi,
				new BaseItem("", "", ""));
		// Adding order fixes the tab indices that getPositon, menuDefault and setSearchConditions
		// rely on.
		mViewArray.add(menuViews_type);
		mViewArray.add(menuViews_distance);
		mViewArray.add(menuViews_mudi);

		ArrayList<String> mTextArray = new ArrayList<String>();
		for(int i = 0; i <menuDefault.length ; i++)
		{
			mTextArray.add(menuDefault[i]) ;
		}
		// 添加默认的值
		expandTabView.setValue(mTextArray, mViewArray);
		initMenuListener();
	}

	private void initMenuListener() {
		menuViews_type.setOnSelectListener(new MenuViewSingle.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(menuViews_type, showText); // 设置menuView的值
			}
		});
		menuViews_distance.setOnSelectListener(new MenuViewSingle.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(menuViews_distance, showText); // 设置menuView的值
			}
		});
		menuViews_mudi.setOnSelectListener(new MenuViewSingle.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(menuViews_mudi, showText); // 设置menuView的值
			}
		});
	}
	
	private void onRefresh(View view , String showText)
	{
		// The open dropdown closes whatever the outcome.
		expandTabView.onPressBack();
		int position = getPositon(view);
		// Unknown views (-1) and reselecting the title already shown do nothing. Example: picking
		// "100km" on tab 1 sets the title and str_Query_distance to "100km" and requeries; picking
		// "全部" next turns showText into "距离" and stores "".
		if(position >= 0 && !expandTabView.getTitle(position).equals(showText)){
			if(showText.equals("全部")){
				showText=menuDefault[position];
			}
			expandTabView.setTitle(showText, position); // 设置顶部标题
			setSearchConditions(showText.equals(menuDefault[position]) ? "" :showText, position);
		}
	}

	/**
	 * 设置检索条件并重新查询
	 * @param selectText 选中的值
	 * @param position 菜单下标
	 */
	private void setSearchConditions(String selectText, int position)
	{
		// Any other position changes no field but still requeries.
		if(position == 0){
			this.str_Query_type = selectText;
		}else if(position == 1){
			this.str_Query_distance = selectText;
		}else if(position == 2){
			this.str_Query_mudi = selectText;
		}
		
		QueryData();
	}
	
	/**
	 * 获取Position
	 * @param tView
	 * @return
	 */
	private int getPositon(View tView)
	{
		// Matches by identity, not equals.
		for(int i = 0; i < mViewArray.size(); i++){
			if(mViewArray.get(i) == tView){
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
	
	public void collestsFra(){
		// Unlike closeDropDown, this expects the header to exist already.
		expandTabView.onPressBack();
	}
	
	
	@Override
	public void onClick(View v) {
		
	}

}
