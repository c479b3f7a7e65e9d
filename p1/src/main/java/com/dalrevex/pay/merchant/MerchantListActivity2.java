/*
 * Shows a paged, pull-to-refresh list of merchants whose search criteria arrive as Intent extras,
 * under a three-tab dropdown filter bar. onBaseCreate sets the layout and copies the extras into
 * fields. initView then builds the adapter and filter menus, registers the listeners and starts
 * the option requests. The "Key" extra decides whether a refresh or load-more sends a keyword
 * search or a criteria search. Both searches report to one handler, which replaces or appends to
 * the shared listdata depending on isRefresh and then advances pageNo. Each list request clears
 * the refresh listener, and loadComplete installs it again once the response has been handled.
 */
package com.dalrevex.pay.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.globaloffer.GlobalOfferPicAdapter;
import com.dalrevex.pay.widget.ExpandTabView;
import com.dalrevex.pay.widget.MenuViewSingle;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseItem;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.widget.RefreshListView;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with a right-hand sliding menu (from the base class) whose merchant rows are drawn by
 * GlobalOfferPicAdapter.
 */
public class MerchantListActivity2 extends BaseActivityWithSlidingMenu implements View.OnClickListener {
	
	private ExpandTabView expandTabView;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private MenuViewSingle  	menuViews_distance,menuViews_mudi,menuViews_type;
	/**
	 * Tab labels for distance, type and destination, in the same order that initMenuData adds the
	 * three menu views, because setValue pairs labels and views by index.
	 */
	private String[] menuDefault={"距离","类型","目的地"};
	private List<BaseItem> menuList_distance;
	private List<BaseItem> menuList_type;
	private List<BaseItem> menuList_contry;
	private List<BaseItem> menuList_city;
	private TextView nodata;
	private Activity context;
	private RefreshListView merchant_listview;
	private GlobalOfferPicAdapter merchantListAdapter;
	private List<GlobalOfferItem> listdata=new ArrayList<GlobalOfferItem>();
	/**
	 * The filter fields default to "" so that request builders receive empty values instead of
	 * null; key stays null until getIntentData runs.
	 */
	private String Keyword="",countryId="",cardId="",offerId="",merchantName="",offersFlag="",cityId = "",typeId="",distance="",key;
	/**
	 * True means the next response replaces listdata (refresh); false means it is appended (load
	 * more).
	 */
	private Boolean isRefresh=true;
	/**
	 * One-based page number: reset to 1 on refresh and incremented only after a page has been
	 * parsed and shown.
	 */
	private int pageNo=1;
	private SlidingMenu sm;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.merchant_list2);
		setTitle(getResources().getString(R.string.merchantlist_title));
		context = this;
		getIntentData();
	}
	
	/**
	 * Copies each extra into its field and turns a missing extra into "". For example, with no
	 * "Key" extra, key becomes "", so neither listener in setListener sends a list request.
	 */
	private void getIntentData(){
		Intent intent = getIntent();
		countryId =intent.getStringExtra("CountryID")==null ? "":intent.getStringExtra("CountryID");
		cityId = intent.getStringExtra("CityID")==null? "":intent.getStringExtra("CityID");
		typeId = intent.getStringExtra("TypeID")==null?"":intent.getStringExtra("TypeID");
		cardId = intent.getStringExtra("CarID")==null?"":intent.getStringExtra("CarID");
		offerId = intent.getStringExtra("OfferID")==null?"":intent.getStringExtra("OfferID");
		key = intent.getStringExtra("Key")==null?"":intent.getStringExtra("Key");
		offersFlag = intent.getStringExtra("offersFlag")==null?"":intent.getStringExtra("offersFlag");
		merchantName = intent.getStringExtra("Merchantname")==null?"":intent.getStringExtra("Merchantname");
		Keyword= intent.getStringExtra("Keyword")==null?"":intent.getStringExtra("Keyword");
	}

	@Override
	protected void initView() {
		nodata=(TextView) findViewById(R.id.nodata);
		expandTabView = (ExpandTabView) findViewById( R.id.top_popmenu);
		merchant_listview = (RefreshListView) findViewById(R.id.Sfmerchant_listview);
		// The adapter wraps listdata itself, so later addAll calls followed by
		// notifyDataSetChanged show new rows without building a new adapter.
		merchantListAdapter=new GlobalOfferPicAdapter(getApplicationContext(), listdata,"merchant","merchant", "false","false");
		merchant_listview.setAdapter(merchantListAdapter);
		// The menus need expandTabView and the listeners need merchant_listview, so both views are
		// looked up first; initData runs last, after the listeners exist.
		initMenuData();
		setListener();
		initData();
	}
	
	
	private void initMenuData() {

		menuList_distance = new ArrayList<BaseItem>();
		menuList_type=new ArrayList<BaseItem>();
		menuList_contry=new ArrayList<BaseItem>();
		menuList_city=new ArrayList<BaseItem>();
		// Each dropdown starts with an empty option list and a blank BaseItem as its selection.
		menuViews_distance=new MenuViewSingle(context, menuList_distance,new BaseItem("", "", ""));
		menuViews_type=new MenuViewSingle(context, menuList_type,new BaseItem("", "", ""));
		menuViews_mudi=new MenuViewSingle(context, menuList_contry,new BaseItem("", "", ""));
		mViewArray.add(menuViews_distance);
		mViewArray.add(menuViews_type);
		mViewArray.add(menuViews_mudi);
		
		ArrayList<String> mTextArray = new ArrayList<String>(); 
		
		for (int i = 0; i < menuDefault.length; i++) {
			mTextArray.add(menuDefault[i]);
		}
		expandTabView.setValue(mTextArray, mViewArray);	
	};
	
	private void initData() {
		merchant_listview.initHeaderPostiosn();
		// Puts the list into its refreshing-header state before the option requests go out.
		merchant_listview.setHeaderRefreshIng();
		requestDistance();
		requestType();
		// Any type other than "city" is routed to responseCountryHandler, so this call with an
		// empty country id loads the destination (country) options.
		requestCity("", "conutry");
	}
	
	//获取距离选项数据
	private void requestDistance() {
		// Shows the loading dialog; each handler's onFailure dismisses it.
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url ="http://172.19.5.247:9080/api/travel/distanceSelect";
		try {
			String request=MainRequest.getHomePic(this);
			HttpHelper.postString(this, url,request, responseDistanceHandler);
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
			BaseParser jsonParser = BaseParser.getBaseParser(content);
			if(jsonParser.isSuccess()){
			}
			
		}
	};

	//获取城市选项数据
	private void requestCity(String countryId ,String type) {
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url ="http://172.19.5.247:9080/api/merchant/merchantCity";
		try {
			String request=MainRequest.getCountryrequest(getApplicationContext(), countryId);
			// The URL and request body are the same for both cases; only the handler that receives
			// the response differs.
			if(type.equals("city"))	
				HttpHelper.postString(this, url,request, responseCityHandler);
			else 
				HttpHelper.postString(this, url,request, responseCountryHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private AsyncHttpResponseHandler responseCountryHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser jsonParser = BaseParser.getBaseParser(content);
			Log.i("clear", "===================================");
			if(jsonParser.isSuccess()){
			}else{
				cancelLoadingDialog();
				BaseHelper.makeToast(getApplicationContext(),jsonParser.getMsg());
			}
			
		}
	};

	
	private AsyncHttpResponseHandler responseCityHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser jsonParser = BaseParser.getBaseParser(content);
			if(jsonParser.isSuccess()){
			}else{
				cancelLoadingDialog();
				BaseHelper.makeToast(getApplicationContext(),jsonParser.getMsg());
			}
			
		}
	};
	
	//获取类型选项数据
	private void requestType() {
		// Unlike the other option requests, this one does not open the loading dialog itself.
		String url ="http://172.19.5.247:9080/api/merchant/merchantDictionary";
		try {
			String request=MainRequest.getlineartypeRequest(getApplicationContext(), "");
			Log.i("SYSO", "request==>"+request);
			HttpHelper.postString(this, url,request, responseTypeHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private AsyncHttpResponseHandler responseTypeHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser jsonParser = BaseParser.getBaseParser(content);
			if(jsonParser.isSuccess()){
				
			}else{
				cancelLoadingDialog();
			}
			
		}
	};
	
	/**
	 * Sends every current filter field with the current pageNo and a page size of "10". For
	 * example, after the first page succeeds, pageNo is 2, so the next load-more asks for page 2.
	 */
	private void requestMerchlist() {
		
		// Clearing the refresh listener keeps a second pull from being handled while this request
		// is pending; loadComplete installs it again.
		merchant_listview.setOnRefreshListener(null);
		// Only a full refresh shows the dialog; load-more relies on the list's own footer.
		if(isRefresh){
			showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		}
		String url ="http://172.19.5.247:9080/api/merchant/merchants";
		try {
			String request =MainRequest.getMerchlistquest(this, countryId, cityId,typeId,cardId,offerId,merchantName,distance,offersFlag,pageNo+"","10");
			Log.i("clear", "商户条件查询列表===》"+request);
			HttpHelper.postString(this, url,request, responseMerchlistHandler);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Keyword search that uses the same page size and response handler as requestMerchlist and
	 * always shows the dialog.
	 */
	private void requestkeywordlist(String Keyword) {
		
		merchant_listview.setOnRefreshListener(null);
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url ="http://172.19.5.247:9080/api/merchant/keyword";
		try {
			String request =MainRequest.getkeywordlist(this, Keyword, pageNo+"","10");
			HttpHelper.postString(this, url,request, responseMerchlistHandler);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Shared by both list requests; every path through it ends in loadComplete, which restores the
	 * listeners.
	 */
	private AsyncHttpResponseHandler responseMerchlistHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
			// Flag 3 is passed to the list footer on every failure path in this handler.
			loadComplete(3);
		}
		@Override
		public void onSuccess(String content) {
			BaseParser jsonParser = BaseParser.getBaseParser(content);
			if(jsonParser.isSuccess()){
				try {
					List<GlobalOfferItem> list= MainParser.getMerchlist(jsonParser.getJsonBody());
					if(isRefresh){
						// Clearing and refilling the existing list keeps the same instance that
						// the adapter holds.
						listdata.clear();
						listdata.addAll(list);
						Log.i("商户数量", "==>"+listdata.size());
						// An empty first page hides the list and shows the nodata view instead.
						if(listdata.size()==0 || listdata==null){
							nodata.setVisibility(View.VISIBLE);
							merchant_listview.setVisibility(View.GONE);
						}else{
							nodata.setVisibility(View.GONE);
							merchant_listview.setVisibility(View.VISIBLE);
							merchantListAdapter=new GlobalOfferPicAdapter(getApplicationContext(), listdata,"merchant","merchant", "false","false");
							merchant_listview.setAdapter(merchantListAdapter);
						}
					}else{
						// An appended page always makes the list visible again, even if an earlier
						// refresh had hidden it.
						nodata.setVisibility(View.GONE);
						merchant_listview.setVisibility(View.VISIBLE);
						listdata.addAll(list);
						merchantListAdapter.notifyDataSetChanged();
					}
					// 2: all data loaded, 0: more pages available
					loadComplete(listdata.size()==Integer.parseInt(jsonParser.getTotalCnt()) ? 
							2 : 0);
					// Skipped when parsing throws, so a failed page is requested again with the
					// same number.
					pageNo++;
					cancelLoadingDialog();
				} catch (Exception e) {
					loadComplete(3);
					cancelLoadingDialog();
					e.printStackTrace();
				}
			}else{
				loadComplete(3);
				cancelLoadingDialog();
			}
		}
	};
	
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		
		// Fills the behind view with LeftBottomFragment and configures the menu to open from the
		// right, dragged only from the screen margin.
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
			getSupportFragmentManager()
			.beginTransaction()
			.replace(com.base.unionpay.R.id.fragment_left_bottom,
					new LeftBottomFragment().newInstance("")).commit();
		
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
		// The title-bar message icon is updated only when the app reports a non-null new-message
		// state.
		if(app.getHasNesMeg() != null){
			if(app.getHasNesMeg()){
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			}else{
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		// Paired with StatService.onPause in onPause, so that each visible period is reported.
		StatService.onResume(this);
		// Closes the sliding menu if it was left open when the screen was last paused.
		if(sm.isMenuShowing()){
			showContent();
		}
	}

	@Override
	protected void onPause (){
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Ends the header refresh, redraws the rows, passes the flag to the load-more footer and
	 * re-registers both listeners.
	 */
	private void loadComplete(int flag){
		merchant_listview.onRefreshComplete();
		merchantListAdapter.notifyDataSetChanged();
		merchant_listview.onLoadMoreComplete(flag);
		setListener();
	}

	/**
	 * Both listeners branch on key: "1" runs the keyword search, "2" runs the criteria search, and
	 * "3" forces distance "50", clears offersFlag and then runs the criteria search. Any other
	 * value sends nothing.
	 */
	private void setListener() {
		
		merchant_listview.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
			@Override
			public void OnRefresh() {
				isRefresh=true;
				// A refresh starts again from page 1; load-more keeps the pageNo left by the last
				// successful response.
				pageNo=1;
				if(key.equals("1")){
					requestkeywordlist(Keyword);
				}else if(key.equals("2")){
					requestMerchlist();
				}else if(key.equals("3")){
					distance="50";
					offersFlag="";
					requestMerchlist();
				}
				
			}
		});
		
		merchant_listview.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
			@Override
			public void OnLoadMore() {
				// Makes the shared handler append the response instead of replacing the list.
				isRefresh=false;
				if(key.equals("1")){
					requestkeywordlist(Keyword);
				}else if(key.equals("2")){
					requestMerchlist();
				}else if(key.equals("3")){
					distance="50";
					offersFlag="";
					requestMerchlist();
				}
			}
		});
	}



}
