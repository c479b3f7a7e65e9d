/*
 * Shows a paged list of offers filtered by country, with a single-choice country drop-down in the
 * list header. On start it first fetches the country list, builds the menu and preselects the
 * entry matching the locally stored country name. Only then does it request page one, so the first
 * list request already carries that country; the list is still requested if the country call
 * fails. Each list reply either replaces the rows (refresh) or appends them (load more), advances
 * pageNo and tells the list view whether more pages remain. Picking a country resets paging and
 * reloads.
 */
package com.dalrevex.pay.globaloffer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.widget.ExpandTabView;
import com.dalrevex.pay.widget.MenuViewSingle;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.baseActivity.BaseFragment;
import com.unionpay.base.entity.BaseItem;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.widget.RefreshListView;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GlobalOfferFragment extends BaseFragment implements View.OnClickListener{

	private GlobalOfferPicAdapter adapter;
	/**
	 * Backing rows shared with the adapter; refreshes clear and refill this same instance, while
	 * load-more appends to it.
	 */
	private List<GlobalOfferItem> list = new ArrayList<GlobalOfferItem>();
	private RefreshListView merchant_listview;//ListView列表
	/**
	 * True makes the next reply replace the rows; the load-more listener sets it false and only a
	 * menu pick sets it true again.
	 */
	private Boolean isRefresh = true;//刷新
	/**
	 * Starts false and is set true only by a menu pick, so the loading dialog in requestData can
	 * appear only for refreshes after a pick.
	 */
	private Boolean isShow = false;//是否显示加载条
	private Button more_btn;
	/**
	 * Page number sent with each list request; bumped after every successful reply and reset to 1
	 * on a menu pick.
	 */
	private int pageNo = 1;
	private ExpandTabView expandTabView;
	private MenuViewSingle menuViews_mudi;
	/**
	 * Country id sent with list requests; set to empty when the default label is chosen.
	 */
	private String countryId = "";//国家
	/**
	 * Set in setLayout so the first successful list reply makes the header visible once.
	 */
	private Boolean bl_isFirst = false;
	private View headerView;//HeaderView
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private String[] menuDefault = {"目的地"};//头栏顶条
	private List<BaseItem> menuList_mudi = new ArrayList<BaseItem>();//目的地列表
	private View noresult;//noresult数据加载页面
	/**
	 * Guards CreateFootView so the empty-result footer is added at most once.
	 */
	private Boolean hasFootView = false;//没有搜索结果的footView
	
	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.globalofferfragment);
		bl_isFirst = true;
	}
	
	/** 
	* changeLikeNum()点赞的时候修改数目
	 */
	public void changeLikeNum(String articleId, Boolean is_like) {
		// Changes the count of every row with this article id: is_like false adds one and true
		// subtracts one, e.g. "5" with false becomes "6", and an empty count is read as 0. It uses
		// adapter, so call it only after initView.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getArticleId().equals(articleId)) {
				if (!is_like) {
					int num_old = TextUtils.isEmpty(list.get(i).getLikeNum()) ? 0 : Integer.parseInt(list.get(i).getLikeNum());
					list.get(i).setLikeNum((num_old + 1) + "");
				} else {
					int num_old = TextUtils.isEmpty(list.get(i).getLikeNum()) ? 0 : Integer.parseInt(list.get(i).getLikeNum());
					list.get(i).setLikeNum((num_old - 1) + "");
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initView() {
		CreateHeaderView();//创建头部菜单
		merchant_listview = (RefreshListView) view.findViewById(R.id.merchant_listview);
		adapter = new GlobalOfferPicAdapter(context, list, "global", "","false","false");
		// The header is added before setAdapter and kept invisible until the first successful list
		// reply shows it.
		merchant_listview.addHeaderView(headerView);
		headerView.setVisibility(View.INVISIBLE);//设置HeaderviewInvisible
		merchant_listview.setAdapter(adapter);
		//ListView.OnLoadMore加载更多
		merchant_listview.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
			@Override
			public void OnLoadMore() {
				// Marks the coming reply as an append, not a replace.
				isRefresh  = false;
				requestData();
			}
		});
		initData();
	}
	
	//创建头部菜单HeaderView
	private void CreateHeaderView() {
		headerView = View.inflate(context, R.layout.globalofferfragment_head, null);
		more_btn = (Button) headerView.findViewById(R.id.more_btn);
		more_btn.setOnClickListener(this);
		
		expandTabView = (ExpandTabView) headerView.findViewById(R.id.top_popmenu_mudi);
	}
	
	//创建无结果时的footView
	private void CreateFootView() {
		if (!hasFootView) {
			noresult = View.inflate(context, R.layout.noresult,null);
			merchant_listview.addFooterView(noresult);
			hasFootView = true;
		}
	}
	
	//移除无结果时的footView
	private void removeFootView() {
		if (noresult != null) {
			merchant_listview.removeFooterView(noresult);
			hasFootView = false;
		}
	}
		
	/**
	 * 请求数据
	 */
	private void requestData() {
		Log.i("clear", "GlobalOfferFragment");
		if (MainActivity.WMI.equals("2")) {
			// The dialog shows only on a refresh after a menu pick, and only when MainActivity.WMI
			// is "2".
			if (isRefresh && isShow)
			showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		}
		String url = "http://203.0.113.10:9080/api/globaloffer/list";
		try {
			// Asks for page pageNo with a page size of 10, filtered by countryId; JSON or encoding
			// errors are only printed, so loadComplete is not called for that attempt.
			String request = MainRequest.getGlobalOfferList(context,"1", pageNo + "","10",countryId,"","");
			Log.i("clear", "request==>gof" + request);
			HttpHelper.postString(context,url, request,responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求国家数据
	 */
	private void requestCountry() {
		Log.i("clear", "GlobalOfferFragment");
		if (MainActivity.WMI.equals("2")) {
			showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		}
		String url = "http://203.0.113.10:9080/api/globaloffer/countryList";
		try {
			String request = MainRequest.getHomePic(context);
			Log.i("clear", "request==>gof" + request);
			HttpHelper.postString(context,url, request,responseCountryHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		merchant_listview.initHeaderPostiosn();
		// Starts the header refresh indicator; the country request then chains into the first list
		// request from its callback.
		merchant_listview.setHeaderRefreshIng();
		requestCountry();
	}
	
	/**
	 * responseHandler-获取数据API回调
	 */
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
			// Failure passes flag 3 to the list view, the same flag used for a rejected or
			// unparsable reply.
			loadComplete(3);
		}
		@Override
		public void onSuccess(String content) {
			if (bl_isFirst) {
				headerView.setVisibility(View.VISIBLE);//显示HeaderView
				bl_isFirst = false;
			}
			BaseParser parser = BaseParser.getBaseParser(content);
			if (parser.isSuccess()) {
				try {
					Log.i("clear", "总条数"+parser.getTotalCnt());
					List<GlobalOfferItem> data = MainParser.getGlobalOfferList(parser.getJsonBody());
					if (isRefresh) {
						list.clear();
						list.addAll(data);
						
						// An empty page on refresh adds the no-result footer; otherwise the footer
						// is removed and a new adapter over the same list is set.
						if (list == null || list.size()<=0) {
							CreateFootView();
						} else {
							removeFootView();
							adapter = new GlobalOfferPicAdapter(context, list, "global","","false","false");
							merchant_listview.setAdapter(adapter);
						}
					} else {
						list.addAll(data);
						adapter.notifyDataSetChanged();
					}
					int flag = 0 ;
					// 将获取的数据个数与服务器端数据总个数作比较，如果相同则说明数据已经全部加载完毕，否则认为还没有加载完毕
					if (list.size() == Integer.parseInt(parser.getTotalCnt())	|| Integer.parseInt(parser.getTotalCnt()) == -1) {
						flag = 2;
					} else {
						flag = 0;
					}
					loadComplete(flag);
					// Advances after every successful parse, refreshes included, so the next
					// load-more asks for the following page.
					pageNo ++;
					cancelLoadingDialog();
				} catch (JSONException e) {
					loadComplete(3);
					e.printStackTrace();
					cancelLoadingDialog();
				}
			} else {
				loadComplete(3);
				BaseHelper.makeToast(context, parser.getMsg());
				cancelLoadingDialog();
			}
		}
	};
	
	/**
	 * responseCountryHandler-国家数据API回调
	 */
	private AsyncHttpResponseHandler responseCountryHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
			// A failed country call still loads the list, using whatever countryId is already set.
			requestData();
		}
		@Override
		public void onSuccess(String content) {
			BaseParser parser = BaseParser.getBaseParser(content);
			if (parser.isSuccess()) {
				try {
					menuList_mudi.clear();
					menuList_mudi.addAll(MainParser.getBaseCountryList(parser.getJsonBody(),"global"));
					initMenuData();
					//初始化用户地址位置
					String currentCity = (String) PreferenceHelper.getLocInfo(context).get("countryName");
					for(int i = 0; i < menuList_mudi.size(); i++) {
						if(currentCity.contains(menuList_mudi.get(i).getName()) || menuList_mudi.get(i).getName().contains(currentCity)) {
							countryId = menuList_mudi.get(i).getId();
							currentCity = menuList_mudi.get(i).getName();
							expandTabView.setTitle(currentCity, 0);
							menuViews_mudi.setChoosedIndex(i);
							break;
						}
					}

			        // Requested only after the preselection, so the first page is already
			        // filtered.
			        requestData();
				} catch (JSONException e) {
					requestData();
					e.printStackTrace();
				}
			} else {
				requestData();
				BaseHelper.makeToast(context, parser.getMsg());
			}
		}
	};
	
	/**
	 * initMenuData-初始化菜单数据
	 */
	private void initMenuData() {
		initMenuView(); //初始化MenuView
	}
	
	/**
	 * initMenuView-初始化MenuView
	 */
	private void initMenuView() {
		// Rebuilt on every country reply; the single menu view goes into mViewArray, where
		// getPositon later looks it up.
		menuViews_mudi = new MenuViewSingle(context, menuList_mudi, (new BaseItem("", "", "")));
		mViewArray.clear();
		mViewArray.add(menuViews_mudi);
		
		ArrayList<String> mTextArray = new ArrayList<String>();
		for (int i = 0; i < menuDefault.length; i++) {
			mTextArray.add(menuDefault[i]);
		}
		
		// Pairs the one default title with the one menu view.
		expandTabView.setValue(mTextArray, mViewArray);
		
		initMenuListener();
	}
	
	//添加menuview关闭事件
	private void initMenuListener() {
		//目的地
		menuViews_mudi.setOnSelectListener(new MenuViewSingle.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				// The generic label is used for the "请选择" or "全部" choices, and the other label for
				// a specific country.
				if(showText.equals("请选择")|| showText.equals("全部")){
					more_btn.setText(getResources().getString(R.string.merchant_read_more));
				}else{
					more_btn.setText(getResources().getString(R.string.merchant_read_more_other));
				}
				// A pick resets paging to a refresh that may show the dialog, before reloading.
				isShow = true;
				isRefresh = true;
				pageNo = 1;
				onRefresh(menuViews_mudi, showText);
			}
		});
	}
	
	/**
	 * onRefresh-关闭菜单并按所选项刷新
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		// Nothing reloads when the chosen text equals the current tab title, so picking the same
		// country again only closes the menu.
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			if(showText.equals("Please Choose")) {
				showText = menuDefault[position];
			}
			expandTabView.setTitle(showText, position);
			String conditionId = "";
			// Choosing the default label ("目的地") passes an empty condition, which
			// setSearchConditions turns into an empty countryId.
			if (showText.equals(menuDefault[position])) {
				conditionId = "";
			} else {
				conditionId = showText;
			}
			setSearchConditions(conditionId, position);
			
		}
	}
	
	/**
	 * setSearchConditions-根据分类，设置筛选条件
	 */
	private void setSearchConditions(String showText, int position) {
		if (showText.equals("")) {
			countryId = "";
		} else {
			// There is no break, so when names repeat the last match's id wins; an unmatched name
			// keeps the previous countryId.
			for(int i = 0; i < menuList_mudi.size(); i++) {
				if(showText.equals(menuList_mudi.get(i).getName())) {
					countryId = menuList_mudi.get(i).getId();
				}
			}
		}
		
		requestData();
	}
	
	/**
	 * getPositon-获取菜单在列表中的位置
	 */
	private int getPositon(View tView) {
		
		for (int i = 0; i < mViewArray.size(); i++) {
			// Compares by reference, so only the exact view instance stored in mViewArray matches;
			// anything else gives -1.
			if (mViewArray.get(i) == tView) {

				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.more_btn) {
			Intent intent = new Intent(context, GlobalOfferListAct.class);
			// Opens the full offer list with an empty keyword.
			intent.putExtra("keyword","");
			startActivity(intent);
		}
	}

	/*
	 * 刷新和加载完毕时用的都是这个函数，flag为完成时的标志
	 */
	private void loadComplete(int flag) {
		// Ends the pull-refresh state, refreshes the adapter rows and passes the flag to the
		// load-more footer.
		merchant_listview.onRefreshComplete();
		adapter.notifyDataSetChanged();
		merchant_listview.onLoadMoreComplete(flag);
	}
	
	public void closeDropDown(){
		// The null check allows calls before initView has built the header.
		if(expandTabView!=null){
			expandTabView.onPressBack();
		}
	}
}
