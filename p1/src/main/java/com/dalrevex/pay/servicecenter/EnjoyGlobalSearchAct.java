/*
 * Lets the user pick country, city, merchant type, card type and offer filters from drop-down
 * tabs, set a yes/no offer toggle and type a merchant name, then opens EnjoyGlobalListAct with the
 * chosen IDs as extras. initView builds the tabs over placeholder lists and starts two parallel
 * POSTs, one for the type/card/offer dictionaries and one for countries. Their handlers refill the
 * shared BaseItem lists in place and retitle the tabs. Choosing a country posts a city request
 * whose handler rebuilds the city menu. Selection listeners write IDs into string fields that the
 * search click reads, and the TYPE and COUNTRY flags keep the loading dialog up until both first
 * requests succeed.
 */
package com.dalrevex.pay.servicecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.HandlerItem;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.widget.NewExpandTabView;
import com.dalrevex.pay.widget.NewMenuViewSingle;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.entity.BaseItem;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.entity.PulldownSelectItem;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnjoyGlobalSearchAct extends BaseActivityWithSlidingMenu implements View.OnClickListener{
	private Activity context = this;

	private LinearLayout search_btn;		//搜索按钮
	private TextView lookaaround_btn;       //搜所有商户
	private TextView linear_about;//说明
	private ImageButton merchant_yes;		//是否含优惠---是
	private ImageButton merchant_no;		//是否含优惠---否
	private LinearLayout yes;               //是否含优惠
	private LinearLayout no;
	
	private List<PulldownSelectItem> list_place = new ArrayList<PulldownSelectItem>();  //国家列表
	private List<PulldownSelectItem> list_city = new ArrayList<PulldownSelectItem>();  //城市列表
	private List<PulldownSelectItem> list_type = new ArrayList<PulldownSelectItem>();   //商户类型列表
	private List<PulldownSelectItem> list_card = new ArrayList<PulldownSelectItem>();   //卡种列表
	private List<PulldownSelectItem> list_favor = new ArrayList<PulldownSelectItem>();  //优惠形式列表
		
	private EditText merchant_name; 		//商户名称
	
	private SlidingMenu sm;
	
	/**
	 * Set by the type/card/offer success handler; together with COUNTRY it gates cancel(), so the
	 * shared loading dialog stays until both initial requests have finished.
	 */
	private boolean TYPE = false;
	private boolean COUNTRY = false;	
	
	/**
	 * Each ID starts empty and is set by a selection listener that matches the picked name;
	 * whatever value is here when search is clicked is sent, empty included.
	 */
	private String CountryID = "";   //国家/地区
	private String CityID = "";      //城市
	private String TypeID = "";		 //商户类型
	private String CarID = "";		 //卡种
	private String OfferID = "";	 //优惠
	/**
	 * "1" or "0" after a toggle click, empty until the user touches the toggle.
	 */
	private String isFavor = "";	 //是否含优惠
	
	/**
	 * True until the user picks a country; the city handler uses it to choose between preselecting
	 * the saved location's city and resetting the city tab to 请选择.
	 */
	private Boolean isFirstCity = true;
    
    private NewExpandTabView countryTab;
    private NewExpandTabView cityTab;
    private NewExpandTabView merchantTypeTab;
    private NewExpandTabView cardTypeTab;
    private NewExpandTabView offerTab;
    
    /**
     * All five tabs, handed to each tab's setValue and walked by onRefresh to collapse every open
     * drop-down.
     */
    private ArrayList<NewExpandTabView> tabList;

	private NewMenuViewSingle countryMenu;
	private NewMenuViewSingle cityMenu;
	private NewMenuViewSingle merchantTypeMenu;
	private NewMenuViewSingle cardTypeMenu;
	private NewMenuViewSingle offerMenu;
	
	/**
	 * The menus are built on these exact list objects, so the response handlers clear and refill
	 * them in place instead of assigning new lists.
	 */
	private List<BaseItem> countryList;
	private List<BaseItem> cityList;
	private List<BaseItem> merchantTypeList;
	private List<BaseItem> cardTypeList;
	private List<BaseItem> offerList;
	
	/**
	 * Default tab titles, indexed 0 country, 1 city, 2 merchant type, 3 card type, 4 offer.
	 */
	private String[] menuDefault = new String[] { "国家/地区", "城市","商户类型","卡种","优惠形式"};
	
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.merchantfragment);
		checkSoftInput = false;
		setTitle(getResources().getString(R.string.enjoyglobal_title));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
	}
	
	@Override
	protected void initView() {
		buMenu.setOnClickListener(this);
		
		countryTab = (NewExpandTabView) findViewById(R.id.a1);
		cityTab = (NewExpandTabView) findViewById(R.id.a2);
		merchantTypeTab = (NewExpandTabView) findViewById(R.id.a3);
		cardTypeTab = (NewExpandTabView) findViewById(R.id.a4);
		offerTab = (NewExpandTabView) findViewById(R.id.a5);
		
		tabList = new ArrayList<NewExpandTabView>();
		tabList.add(countryTab);
		tabList.add(cityTab);
		tabList.add(merchantTypeTab);
		tabList.add(cardTypeTab);
		tabList.add(offerTab);
		
		countryList = new ArrayList<BaseItem>();
		cityList = new ArrayList<BaseItem>();
		merchantTypeList = new ArrayList<BaseItem>();
		cardTypeList = new ArrayList<BaseItem>();
		offerList = new ArrayList<BaseItem>();
		
		// One shared placeholder with an empty ID goes into every list, so each menu has an entry
		// before the server answers; choosing it sets that filter's ID to empty.
		BaseItem base = new BaseItem();
		base.setId("");
		base.setName("请选择");
		
		countryList.add(base);
		cityList.add(base);
		merchantTypeList.add(base);
		cardTypeList.add(base);
		offerList.add(base);
		
		// The menus must exist before the requests start, because the response handlers call
		// onRefresh on these tabs and read these menus.
		init1MenuData();
		init2MenuData();
		init3MenuData(menuDefault[1]);
		
		// Resolves each img source in the notice text by parsing it as a drawable resource ID and
		// setting the drawable's bounds to its intrinsic size, which Html.fromHtml needs to lay
		// the image out; a non-numeric source throws NumberFormatException.
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int rId = Integer.parseInt(source);        
				Drawable drawable = getResources().getDrawable(rId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		
		merchant_name=(EditText)findViewById(R.id.merchant_name);
	
	    // Touching the name field collapses any open drop-down; returning false lets the EditText
	    // still handle the touch and take focus.
	    merchant_name.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeDropDown();
				return false;
			}
		});	    
	    
	    linear_about = (TextView)findViewById(R.id.linear_about);
	    linear_about.setText(Html.fromHtml("本栏目收集的商户仅为部分精选商户，如需了解更多银联卡受理商户，请认准“银联”标识<img src=\"2130837773\"/>，或向收银员出示<font color=\"#ed171f\">银联卡（卡号以62开头）</font><img src=\"2130837761\"/>询问即可。", imgGetter, null));
	    
	    search_btn=(LinearLayout) findViewById(R.id.search_btn);
	    lookaaround_btn=(TextView) findViewById(R.id.lookaaround_btn);
	    lookaaround_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	    search_btn.setOnClickListener(this);	
	    lookaaround_btn.setOnClickListener(this);
	    
	    merchant_yes=(ImageButton) findViewById(R.id.merchant_yes);
	    merchant_no=(ImageButton) findViewById(R.id.merchant_no);
	    merchant_yes.setOnClickListener(this);
	    merchant_no.setOnClickListener(this);
	    
	    yes=(LinearLayout) findViewById(R.id.yes);
	    no=(LinearLayout) findViewById(R.id.no);
	    yes.setOnClickListener(this);
	    no.setOnClickListener(this);
	    
	    // Both requests run at once; whichever finishes second closes the dialog through cancel().
	    requestType();		//请求类型数据
	    requestCountry();   //请求国家数据
	}
		
	private void requestType() {	
		final String WMI = MainActivity.WMI; 
	    // The loading dialog is shown only when MainActivity.WMI is "1"; otherwise the request
	    // runs without one.
	    if(WMI.equals("1")){
		     showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
	    }
		String url  = "http://172.19.5.247:9080/api/merchant/merchantDictionary";
		try {
			// The builder gets an empty argument, and one response body is then parsed three ways
			// in the handler below.
			String request = MainRequest.getlineartypeRequest(EnjoyGlobalSearchAct.this, "");	
			Log.i("SYSO", "request==>" + request);
			HttpHelper.postString(EnjoyGlobalSearchAct.this, url, request, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * On success, rebuilds the merchant-type, card and offer lists from three parses of the same
	 * body, which drops the 请选择 placeholder, then resets those tab titles and marks TYPE done. A
	 * parse exception or an unsuccessful response closes the dialog at once and leaves TYPE false.
	 */
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog(); 
         };	
        @Override
	     public void onSuccess(String content) {
    		BaseParser baseParser = BaseParser.getBaseParser(content);
    		if (baseParser.isSuccess()) {
    			try {
    		        list_type = MainParser.getlineartypelist(baseParser.getJsonBody());
    		        list_card = MainParser.getlinearcarlist(baseParser.getJsonBody());
    		        list_favor = MainParser.getlinearofferlist(baseParser.getJsonBody());
    		        // Clearing in place keeps the menus, which hold these same list objects,
    		        // seeing the new items.
    		        merchantTypeList.clear();
    		        cardTypeList.clear();
    		        offerList.clear();
    		               		        
    		    	for(int i=0;i<list_type.size();i++){	    		    		
    		    		BaseItem b = new BaseItem();
    		    		b.setId(list_type.get(i).getId());
    		    		b.setName(list_type.get(i).getName());  
    		    		
    		    		merchantTypeList.add(b);
    		    	}
    		    	
    		    	for(int i=0;i<list_card.size();i++){	    		    		
    		    		BaseItem b = new BaseItem();
    		    		b.setId(list_card.get(i).getId());
    		    		b.setName(list_card.get(i).getName());  
    		    		
    		    		cardTypeList.add(b);
    		    	}
    		    	
    		    	for(int i=0;i<list_favor.size();i++){	    		    		
    		    		BaseItem b = new BaseItem();
    		    		b.setId(list_favor.get(i).getId());
    		    		b.setName(list_favor.get(i).getName());  
    		    		
    		    		offerList.add(b);
    		    	}
    		    		   					
					onRefresh(merchantTypeTab, merchantTypeMenu, menuDefault[2]);
					onRefresh(cardTypeTab, cardTypeMenu, menuDefault[3]);
					onRefresh(offerTab, offerMenu, menuDefault[4]);
							    		
				    TYPE = true;
				    cancel();
	    		
    			} catch (Exception e) {
    				e.printStackTrace();
    				cancelLoadingDialog();
    			}
    		} else {
    			cancelLoadingDialog(); 
    		}
         }
    };
    
    /**
     * Collapses every tab's drop-down first, then sets the given tab's title to showText.
     */
    private void onRefresh(NewExpandTabView tab,View menu,String showText) {
		for (int i = 0; i < tabList.size(); i++) {
			tabList.get(i).onPressBack();
		}
		if(!tab.equals(showText)){
			tab.setTitle(showText);
		}
		
	}
   
    private void init1MenuData() {
    	// Each menu wraps its list object and starts with an empty choice; the listeners below map
    	// a picked display name back to its ID.
    	merchantTypeMenu = new NewMenuViewSingle(this, merchantTypeList, new BaseItem("","",""));
    	cardTypeMenu = new NewMenuViewSingle(this, cardTypeList, new BaseItem("","",""));
    	offerMenu = new NewMenuViewSingle(this, offerList, new BaseItem("","",""));
    

    	merchantTypeTab.setValue(menuDefault[2], merchantTypeMenu, tabList, 0,fuckHandler);
    	cardTypeTab.setValue(menuDefault[3], cardTypeMenu, tabList, 0,fuckHandler);
    	offerTab.setValue(menuDefault[4], offerMenu, tabList, 1,fuckHandler);
    	
    	merchantTypeMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {

    		@Override
    		public void getValue(String distance,  final String showText) {
        		onRefresh(merchantTypeTab, merchantTypeMenu, showText);
        		          		
            	// The ID is found by name with no break, so a later item with the same name wins,
            	// and a name that is not found leaves TypeID unchanged. For example, picking 请选择
            	// before data arrives sets TypeID to empty.
            	for(int i = 0 ; i< merchantTypeList.size(); i++){
            		BaseItem b =merchantTypeList.get(i);
            		if(showText.equals(b.getName())){
            			TypeID = b.getId();
            		}
            	}          
    		}	
    	});
		   		
		
    	cardTypeMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {

    		@Override
    		public void getValue(String distance,  final String showText) {
        		onRefresh(cardTypeTab, cardTypeMenu, showText);
        		          		
            	for(int i = 0 ; i< cardTypeList.size(); i++){
            		BaseItem b =cardTypeList.get(i);
            		if(showText.equals(b.getName())){
            			CarID = b.getId();
            		}
            	}        
    		}	
    	});
    	
    	offerMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {

    		@Override
    		public void getValue(String distance,  final String showText) {
        		onRefresh(offerTab, offerMenu, showText);
        		          		
            	for(int i = 0 ; i< offerList.size(); i++){
            		BaseItem b =offerList.get(i);
            		if(showText.equals(b.getName())){
            			OfferID = b.getId();
            		}
            	}        
    		}	
    	});

	}
    
    private void init2MenuData() {    	
    	countryMenu = new NewMenuViewSingle(this, countryList, new BaseItem("","",""));
		countryTab.setValue(menuDefault[0], countryMenu,tabList, 0,fuckHandler);

    	countryMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {

    		@Override
    		public void getValue(String distance,  final String showText) {
        		onRefresh(countryTab, countryMenu, showText);
        		// A user choice now drives city loading, so the city handler resets the city tab
        		// instead of preselecting a saved city; CityID is cleared because the old city
        		// belonged to the previous country.
        		isFirstCity = false;       		
        		CityID = "";        		
            	for(int i = 0 ; i< countryList.size(); i++){
            		BaseItem b =countryList.get(i);
            		if(showText.equals(b.getName())){
            			CountryID = b.getId();
            		}
            	}
            	// Picking the placeholder restores a one-item city list and rebuilds the city menu
            	// titled 请选择 without asking the server.
            	if(showText.equals("请选择")){
            		cityList.clear();
    		    	BaseItem base = new BaseItem();
    				base.setId("");
    				base.setName("请选择");
    				cityList.add(base);
    				init3MenuData(showText);
            	}else{
            		requestCity();
            	}         
    		}	
    	});

	}
    
   private void init3MenuData(String showText) {
	    // Old views are removed so setValue can attach a fresh menu; the listener must be set
	    // again because each call replaces cityMenu with a new object.
	    cityTab.removeAllViews();

    	cityMenu = new NewMenuViewSingle(this, cityList, new BaseItem("","",""));
		cityTab.setValue(showText, cityMenu,tabList, 0,fuckHandler);

    	cityMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {

    		@Override
    		public void getValue(String distance,  final String showText) {
        		onRefresh(cityTab, cityMenu, showText);
        		
            	for(int i = 0 ; i< cityList.size(); i++){
            		BaseItem b =cityList.get(i);
            		if(showText.equals(b.getName())){
            			CityID = b.getId();
            		}
            	}        		
    		}	
    	});
	}

	//请求国家列表数据
	private void requestCountry() {	
	    final String WMI = MainActivity.WMI; 
	    if(WMI.equals("1")){
		     showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
	    }
		String url  = "http://172.19.5.247:9080/api/merchant/merchantCity";
		try {
			String request = MainRequest.getCountryrequest(EnjoyGlobalSearchAct.this, "");
			HttpHelper.postString(EnjoyGlobalSearchAct.this, url, request, responseCountryHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Fills countryList from the parsed countries in server order, so countryList index i matches
	 * list_place index i, which the preselection below relies on.
	 */
	private AsyncHttpResponseHandler responseCountryHandler = new AsyncHttpResponseHandler(){
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog(); 
         };	
        @Override
	     public void onSuccess(String content) {
    		BaseParser baseParser = BaseParser.getBaseParser(content);
    		if (baseParser.isSuccess()) {
    			try {
    		        list_place = MainParser.getlinearCountrylist(baseParser.getJsonBody());
    		        countryList.clear();
    		        
    		    	for(int i=0;i<list_place.size();i++){	    		    		
    		    		BaseItem b = new BaseItem();
    		    		b.setId(list_place.get(i).getId());
    		    		b.setName(list_place.get(i).getName());       		
    		    		countryList.add(b);
    		    	}
    		    		   					
					onRefresh(countryTab, countryMenu, menuDefault[0]);
					
					// With a saved location country, the first matching entry is preselected and
					// its cities are requested; unless the user has already picked a country,
					// isFirstCity is still true, so the city response will also try to preselect
					// the saved city.
					Map<String, String> info = PreferenceHelper.getLocInfo(EnjoyGlobalSearchAct.this);
					String countryName = info.get("countryName");// 获取用户所在国家
					if (!EmptyUtil.isEmpty(countryName)) {
						for(int i=0;i<list_place.size();i++){	
							// The name test runs both ways, so partial names on either side still
							// match. The loop stops at the first hit, so only that country
							// refreshes the tab and sends a city request.
							if(countryName.contains(list_place.get(i).getName()) || list_place.get(i).getName().contains(countryName)) {
								onRefresh(countryTab, countryMenu, list_place.get(i).getName());   
							    countryMenu.setChoosedItem(countryList.get(i));
							    countryMenu.setPosition(i);
							    CountryID = list_place.get(i).getId();
							    
								requestCity();
								break;
							}
						}
					}					 
								    		
				    // COUNTRY is set whether or not a saved country matched.
				    COUNTRY = true;
				    cancel();
	    		
    			} catch (Exception e) {
    				e.printStackTrace();
    				cancelLoadingDialog();
    			}
    		} else {
    			cancelLoadingDialog();
    		}
         }
    };
	
	//请求城市列表数据
	private void requestCity() {	
	    // Unlike the first two requests, this always shows the dialog, and its own success handler
	    // closes it directly instead of going through cancel().
	    showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url  = "http://172.19.5.247:9080/api/merchant/merchantCity";
		try {
			// Same endpoint and builder as the country request, now given the chosen CountryID;
			// the response is parsed with the same country-list parser.
			String request = MainRequest.getCountryrequest(EnjoyGlobalSearchAct.this, CountryID);
			Log.i("SYSO", "城市request==>" + request);
			HttpHelper.postString(EnjoyGlobalSearchAct.this, url, request, responseCityHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Replaces cityList with the parsed cities, then either preselects the saved city on the first
	 * load or rebuilds the city menu titled 请选择 after a user pick.
	 */
	private AsyncHttpResponseHandler responseCityHandler = new AsyncHttpResponseHandler(){
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog(); 
         };	
        @Override
	     public void onSuccess(String content) {
    		BaseParser baseParser = BaseParser.getBaseParser(content);
    		if (baseParser.isSuccess()) {
    			try {
    		        list_city = MainParser.getlinearCountrylist(baseParser.getJsonBody());
    		        cityList.clear();
    		           		        
    		    	for(int i=0;i<list_city.size();i++){	    		    		
    		    		BaseItem b = new BaseItem();
    		    		b.setId(list_city.get(i).getId());
    		    		b.setName(list_city.get(i).getName());      		
    		    		cityList.add(b);
    		    	}
    		    	
    				onRefresh(cityTab, cityMenu, menuDefault[1]);
    				//初始化城市
    				if (isFirstCity) {
						initCity();
					} else {
						init3MenuData("请选择");
					}
    				
    				cancelLoadingDialog();
    		    	
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		} else {
    			cancelLoadingDialog();   
    		}
         }
    };
    
    /**
     * Closes the dialog only when both flags are true. For example, if types succeed first, TYPE
     * is true and COUNTRY false, so nothing closes; the country handler's later call then closes
     * it.
     */
    private void cancel(){
    	if(COUNTRY&&TYPE){
		    cancelLoadingDialog(); 
    	}
    }
    
	/**
	 * A city is preselected only when the saved country is 中国大陆 and a saved city name exactly
	 * equals a listed name; for any other non-empty saved country the city tab is titled 请选择 and
	 * CityID is cleared.
	 */
	private void initCity() {
		Map<String, String> info = PreferenceHelper.getLocInfo(this);
		String countryName = info.get("countryName");// 获取用户所在国家	
	
		if (EmptyUtil.isEmpty(countryName)
				|| countryName.equals("中国大陆")) {
			 String cityName = info.get("cityName");// 获取用户所在城市
				if (!EmptyUtil.isEmpty(countryName)) {
					// There is no break, so if two cities share a name the later one ends up
					// selected; cityList index i matches list_city index i because both were
					// filled in one loop.
					for(int i=0;i<list_city.size();i++){	
						if(cityName.equals(list_city.get(i).getName())) {
							cityTab.setTitle(list_city.get(i).getName());						    
						    onRefresh(cityTab, cityMenu, list_city.get(i).getName());   
						    cityMenu.setChoosedItem(cityList.get(i));
							cityMenu.setPosition(i);  
							CityID = list_city.get(i).getId();
					
						}
					}
				}
		} else {
			cityTab.setTitle("请选择");
			CityID = "";
		}

	}
	
	// 下拉菜单点击时先收起软键盘，再把是否可点击的结果发回给菜单
	Handler fuckHandler =new Handler(){ 
		public void handleMessage(android.os.Message msg) {			
			switch (msg.what) {
			// A tab's query arrives as 654321 carrying a HandlerItem, and the answer goes back as
			// 123456 to the handler inside that same item, which travels both ways.
			case 654321:
				final HandlerItem handlerItem = (HandlerItem)msg.obj;
				Message message = new Message();
				message.what = 123456;	
				// If the keyboard was up, this tap only hides it and the item is marked not
				// clickable; otherwise the item is marked clickable.
				if(SoftInputIsShow()){
					hideSoftInput();		 
					handlerItem.setIsClick(false);
				}else{
					handlerItem.setIsClick(true);
				}
				message.obj = handlerItem;
				handlerItem.getHandler().sendMessage(message);	
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (v.getId() == R.id.topItem_menu) { 
			closeDropDown();
			toggle();
		} else if (i==R.id.yes || i ==R.id.merchant_yes ) {  //是否含优惠---是
			closeDropDown();
			merchant_yes.setBackgroundResource(R.drawable.merchant_choiced);
			merchant_no.setBackgroundResource(R.drawable.merchant_choice);
			isFavor = "1";
			offerTab.setClick(true);
		}
		if (i==R.id.no || i ==R.id.merchant_no ) {    //是否含优惠---否
			closeDropDown();
			merchant_yes.setBackgroundResource(R.drawable.merchant_choice);
			merchant_no.setBackgroundResource(R.drawable.merchant_choiced);
			isFavor = "0";
			OfferID = "";
			offerTab.setClick(false);
		}
		
		// Sends every filter, empty ones included, along with the name text and Key "2".
		if (i==R.id.search_btn) {		//搜索按钮
            // 告诉EnjoyGlobalListAct点了搜索按钮
            Intent intent =new Intent(EnjoyGlobalSearchAct.this,EnjoyGlobalListAct.class);    
            intent.putExtra("CountryID", CountryID);  //国家
            intent.putExtra("CityID", CityID); 		  //城市
            intent.putExtra("TypeID", TypeID);        //类型
            intent.putExtra("CarID", CarID);          //卡种
            intent.putExtra("Merchantname", merchant_name.getText().toString());  //商户名称
            intent.putExtra("OfferID", OfferID);      //优惠形式
            intent.putExtra("offersFlag", isFavor);   //是否含优惠
            intent.putExtra("Key","2");              //搜索按钮
            startActivity(intent);
		}
		
		// Only Key "3" is sent, with no filters.
		if(i==R.id.lookaaround_btn){
			Intent intent = new Intent(EnjoyGlobalSearchAct.this,EnjoyGlobalListAct.class);
			intent.putExtra("Key", "3");//搜索附近
			startActivity(intent);
		}
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// Puts LeftBottomFragment behind the content and configures the sliding menu; sm is kept
		// so onResume can check whether the menu is open.
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("商户列表"))
				.commit();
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
		// A null flag leaves the message icon unchanged.
		if(app.getHasNesMeg()!=null)  {
			if(app.getHasNesMeg()){
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			}else{
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}	
		StatService.onResume(this);
		
		// Coming back to the screen with the sliding menu open shows the content again.
		if (sm.isMenuShowing()) {
			showContent();
		}
	}
	
	/**
	 * The null checks let this be called before the tabs have been found.
	 */
	public void closeDropDown(){
		if(countryTab != null){
			countryTab.onPressBack();
		}
		if(cityTab != null){
			cityTab.onPressBack();
		}
		if(merchantTypeTab != null){
			merchantTypeTab.onPressBack();
		}
		if(cardTypeTab != null){
			cardTypeTab.onPressBack();
		}
		if(offerTab != null){
			offerTab.onPressBack();
		}
			
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	

	/**
	 * Infers keyboard visibility by trying to hide it for the name field's window: the hide call
	 * returns true only if it was shown, in which case the keyboard is shown again and true is
	 * returned so the caller can decide to hide it.
	 */
	private Boolean SoftInputIsShow(){
		Boolean isSoft = false;
		InputMethodManager imm=(InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if(imm.hideSoftInputFromWindow(merchant_name.getWindowToken(), 0)){
			imm.showSoftInput(merchant_name, 0);
			isSoft = true;
		}else{
			isSoft = false;
		}
		return isSoft;
	}

	private void hideSoftInput(){
		 InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
         // Uses the window token of whichever view has focus rather than the name field's.
         imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   
	}
}
