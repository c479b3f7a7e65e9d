/*
 * Builds a merchant search screen with five dropdown tabs (country/region, city, merchant type,
 * card type, offer form), a name field, an offer yes/no toggle and two buttons that open
 * MerchantListActivity. initView seeds each dropdown list with a placeholder and builds the menus
 * over those lists. It then posts two requests, and their handlers replace the list contents and
 * reset the tab titles. The country response picks the entry that matches the stored location and
 * fetches that country's cities, and the city response may then preselect the stored city. Each
 * menu selection maps the shown name back to an id field, and the search button passes those ids
 * as intent extras.
 */
package com.dalrevex.pay.merchant;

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

/**
 * 精选商户
 */
public class MerchantSearchAct extends BaseActivityWithSlidingMenu implements View.OnClickListener{
	/**
	 * Each filter has a tab view, the BaseItem list its menu shows, and the menu itself. The five
	 * sets are wired together in init1MenuData, init2MenuData and init3MenuData.
	 */
	private NewExpandTabView placeTab;
	private List<BaseItem> placeList;
	private NewMenuViewSingle placeMenu;
	private NewExpandTabView cityTab;
	private List<BaseItem> cityList;
	private NewMenuViewSingle cityMenu;
	private NewExpandTabView typeTab;
	private List<BaseItem> typeList;
	private NewMenuViewSingle typeMenu;
	private NewExpandTabView cardTab;
	private List<BaseItem> cardList;
	private NewMenuViewSingle cardMenu;
	private NewExpandTabView offerTab;
	private List<BaseItem> offerList;
	private NewMenuViewSingle offerMenu;
	
	/**
	 * Raw items parsed from server responses. The handlers copy each one into the matching
	 * BaseItem list in the same order, so an index in one list names the same entry in the other;
	 * initCity and the country handler rely on this.
	 */
	private List<PulldownSelectItem> list_place = new ArrayList<PulldownSelectItem>();
    private List<PulldownSelectItem> list_city = new ArrayList<PulldownSelectItem>();
    private List<PulldownSelectItem> list_type = new ArrayList<PulldownSelectItem>();
    private List<PulldownSelectItem> list_card = new ArrayList<PulldownSelectItem>();
    private List<PulldownSelectItem> list_favor = new ArrayList<PulldownSelectItem>();
    /**
     * Set when the type and country responses succeed. cancel() dismisses the shared loading
     * dialog only after both are true, so whichever response finishes first leaves the dialog
     * showing.
     */
    private boolean TYPE = false,COUNTRY = false;
    /**
     * Filter ids sent by the search button. Each starts as an empty string, as does the
     * placeholder item's id. isFavor becomes "1" or "0" after the yes/no toggle and stays empty if
     * neither was pressed.
     */
    private String CountryID = "",CityID="",TypeID="",CarID="",OfferID="",isFavor="";
    private LinearLayout search_btn,yes,no;
    private EditText merchant_name;
    private ImageButton merchant_yes,merchant_no;
    private TextView linear_about,lookaaround_btn;
    private SlidingMenu sm;
    /**
     * True until the user picks a country. While it is true, a city response tries to preselect
     * the stored location's city instead of rebuilding the city menu.
     */
    private Boolean isFirstCity = true; 

	private ArrayList<NewExpandTabView> tabList;
	/**
	 * Default tab titles, indexed 0 to 4 in the same order as tabList. The response handlers reset
	 * titles from here.
	 */
	private String[] menuDefault = { "国家/地区","城市","商户类型","卡种","优惠形式"};
	
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.merchantfragment);
		checkSoftInput = false;
		 setTitle("精选商户");
		 changeTab(com.base.unionpay.R.id.main_tabLayout_merchant);
	}
 
	@Override
	protected void initView() {
		buMenu.setOnClickListener(this);
		placeTab = (NewExpandTabView) findViewById(R.id.a1);
		cityTab = (NewExpandTabView) findViewById(R.id.a2);
		typeTab = (NewExpandTabView) findViewById(R.id.a3);
		cardTab = (NewExpandTabView) findViewById(R.id.a4);
		offerTab = (NewExpandTabView) findViewById(R.id.a5);
		
		tabList = new ArrayList<NewExpandTabView>();
		tabList.add(placeTab);
		tabList.add(cityTab);
		tabList.add(typeTab);
		tabList.add(cardTab);
		tabList.add(offerTab);
		
		placeList = new ArrayList<BaseItem>();
		cityList = new ArrayList<BaseItem>();
		typeList = new ArrayList<BaseItem>();
		cardList = new ArrayList<BaseItem>();
		offerList = new ArrayList<BaseItem>();
		
		
		// One placeholder instance is shared by all five lists, so the menus built next have a
		// single entry until the responses arrive.
		BaseItem base = new BaseItem();
		base.setId("");
		base.setName("请选择");
		
		placeList.add(base);
		cityList.add(base);
		typeList.add(base);
		cardList.add(base);
		offerList.add(base);
		

		// The menus are built after the lists exist because each NewMenuViewSingle is constructed
		// over its list object. The city tab starts with the default city label as its title.
		init1MenuData();
		init2MenuData();
		init3MenuData(menuDefault[1]);
		
		
		// the img src values are drawable resource ids
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				int rId =  Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(rId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
		
		merchant_name = (EditText)findViewById( R.id.merchant_name );
		// Touching the name field closes any open dropdown. Returning false lets the EditText
		// still receive the touch and take focus.
		merchant_name.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeDropDown();
				return false;
			}
			
		});
		linear_about = (TextView)findViewById( R.id.linear_about );
		linear_about.setText(Html.fromHtml("本栏目收集的商户仅为部分精选商户，如需了解更多银联卡受理商户，请认准“银联”标识<img src=\"2130837773\"/>，或向收银员出示<font color=\"#ed171f\">银联卡（卡号以62开头）</font><img src=\"2130837761\"/>询问即可。", imageGetter, null)); 
		search_btn = (LinearLayout)findViewById( R.id.search_btn );
		lookaaround_btn = (TextView)findViewById( R.id.lookaaround_btn );
		lookaaround_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		search_btn.setOnClickListener(this);
		lookaaround_btn.setOnClickListener(this);
		merchant_yes = (ImageButton)findViewById( R.id.merchant_yes );
		merchant_no = (ImageButton)findViewById( R.id.merchant_no );
		merchant_yes.setOnClickListener(this);
		merchant_no.setOnClickListener(this);
		
		yes = (LinearLayout)findViewById( R.id.yes );
		no = (LinearLayout)findViewById( R.id.no );
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		// The requests go out last, after every tab and menu exists, because their handlers call
		// onRefresh on the tabs.
		requestType();
		requestCountry();
		
	}
	
	private void requestType(){
    	// The loading dialog is shown only when MainActivity.WMI is "1". The handler dismisses it
    	// on failure, or through cancel() on success. An exception while building the request is
    	// only printed.
    	if(MainActivity.WMI.equals("1")){
    		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
    	}
        String url = "http://172.19.5.247:9080/api/merchant/merchantDictionary";
        try {
        	String request = MainRequest.getlineartypeRequest(this,"");
			Log.i("SYSO", "request==>"+request);
			HttpHelper.postString(this, url, request, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Closes the dropdown of every tab in tabList, not only the given one, and then updates the
	 * given tab's title to showText.
	 */
	private void onRefresh(NewExpandTabView tab, View menu,String showText) {
    	for(int i = 0;i < tabList.size();i++){
    		tabList.get(i).onPressBack();
    	}
        if(!tab.equals(showText)){
        	tab.setTitle(showText);
        }
    }
	
	//商户类型、卡种、优惠形式
	private void init1MenuData(){
		typeMenu = new NewMenuViewSingle(this, typeList, new BaseItem("","",""));
		cardMenu = new NewMenuViewSingle(this, cardList, new BaseItem("","",""));
		offerMenu = new NewMenuViewSingle(this, offerList, new BaseItem("","",""));
		typeTab.setValue(menuDefault[2], typeMenu,tabList,0, fuckHandler);
		cardTab.setValue(menuDefault[3], cardMenu,tabList,0, fuckHandler);
		offerTab.setValue(menuDefault[4], offerMenu,tabList,1, fuckHandler);
		
		typeMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                onRefresh(typeTab, typeMenu, showText);
                // A selection reports only the shown name, so the id is looked up by name. If two
                // items share a name the last one wins, and if none match, TypeID keeps its
                // previous value. The card and offer listeners below work the same way.
                for(int i =0; i < typeList.size();i++){
					BaseItem b = typeList.get(i);
					if(showText.equals(b.getName())){
						TypeID = b.getId();
					};
				}
            }
        });
		
		cardMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                onRefresh(cardTab, cardMenu, showText);
                for(int i =0; i < cardList.size();i++){
					BaseItem b = cardList.get(i);
					if(showText.equals(b.getName())){
						CarID = b.getId();
					};
				}
            }
        });
		
		offerMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                onRefresh(offerTab, offerMenu, showText);
                for(int i =0; i < offerList.size();i++){
					BaseItem b = offerList.get(i);
					if(showText.equals(b.getName())){
						OfferID = b.getId();
					};
				}
            }
        });
	}
	
	//国家、地区
	private void init2MenuData(){
		placeMenu = new NewMenuViewSingle(this, placeList, new BaseItem("","",""));
		placeTab.setValue(menuDefault[0], placeMenu,tabList,0, fuckHandler);
		placeMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                onRefresh(placeTab, placeMenu, showText);
                // Picking any country turns off location-based city preselection and clears the
                // city filter, because the old city no longer belongs to the chosen country.
                isFirstCity = false;
                CityID = "";
                for(int i =0; i < placeList.size();i++){
					BaseItem b = placeList.get(i);
					if(showText.equals(b.getName())){
						CountryID = b.getId();
					};
				}if(showText.equals("请选择")){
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
	//城市
	private void init3MenuData(String showText){
		// The old views are removed first so the new menu replaces the old one rather than
		// stacking on it. cityMenu becomes a fresh object over the same cityList.
		cityTab.removeAllViews();
		cityMenu = new NewMenuViewSingle(this, cityList, new BaseItem("","",""));
		cityTab.setValue(showText, cityMenu,tabList,0, fuckHandler);
		cityMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                onRefresh(cityTab, cityMenu, showText);
                for(int i =0; i < cityList.size();i++){
					BaseItem b = cityList.get(i);
					if(showText.equals(b.getName())){
						CityID = b.getId();
					};
				}
            }
        });
	}
	
	//国家、地区数据
	private void requestCountry(){
    	if(MainActivity.WMI.equals("1")){
    		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
    	}
        String url = "http://172.19.5.247:9080/api/merchant/merchantCity";
        try {
        	// The request carries an empty country id, and responseCountryHandler reads the reply
        	// as the country list. requestCity sends the chosen CountryID to the same address.
        	String request = MainRequest.getCountryrequest(this,"");
			HttpHelper.postString(this, url, request, responseCountryHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	//城市请求数据
	private void requestCity(){
    	// Unlike the other two requests, this one always shows the loading dialog.
    	// responseCityHandler dismisses it directly rather than through cancel().
    	showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
        String url = "http://172.19.5.247:9080/api/merchant/merchantCity";
        try {
        	String request = MainRequest.getCountryrequest(this,CountryID);
			Log.i("SYSO", "城市request==>"+request);
			HttpHelper.postString(this, url, request, responseCityHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	
	private void cancel(){
		if(COUNTRY&&TYPE){
			cancelLoadingDialog();
		}
	}
	/**
	 * Applies the stored location's city only when the stored country name is empty or exactly
	 * "中国大陆". Otherwise the city title is reset to the placeholder and the city filter is cleared.
	 */
	private void initCity(){
		Map<String, String> info = PreferenceHelper.getLocInfo(this);
		String countryName = info.get("countryName");
		if(EmptyUtil.isEmpty(countryName)||countryName.equals("中国大陆")){
			String cityName = info.get("cityName");
			if(!EmptyUtil.isEmpty(cityName)){
				// list_city and cityList are indexed with the same i, which holds because
				// responseCityHandler fills cityList from list_city in order. There is no break,
				// so the last matching name is selected. Example: with cities A, B, C and a stored
				// name of B, i is 1, cityList.get(1) is chosen and CityID becomes B's id.
				for(int i = 0 ;i < list_city.size() ; i ++){
					if(cityName.equals(list_city.get(i).getName())){
						cityTab.setTitle(list_city.get(i).getName());
						onRefresh(cityTab, cityMenu, list_city.get(i).getName());
						cityMenu.setChoosedItem(cityList.get(i));
						cityMenu.setPosition(i);
						CityID = list_city.get(i).getId();
					
					};
				}
			
			}
		}else{
			cityTab.setTitle("请选择"); 
			CityID = "";
		}
	}
	
	/**
	 * Handles the dictionary response, one body of which yields the merchant type, card type and
	 * offer lists. These replace the three menu lists in place, so the existing menus, which were
	 * built over those list objects, hold the new items.
	 */
	private AsyncHttpResponseHandler responseHandler= new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(Throwable error, String content) {
        	cancelLoadingDialog();
        }


        @Override
        public void onSuccess(String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);
            
            if(baseParser.isSuccess()){
                try {
                	list_type = MainParser.getlineartypelist(baseParser.getJsonBody());
                	list_card = MainParser.getlinearcarlist(baseParser.getJsonBody());
                	list_favor = MainParser.getlinearofferlist(baseParser.getJsonBody());
                	// Clearing drops the shared placeholder, so from here on these menus hold only
                	// server entries.
                	typeList.clear();
                	cardList.clear();
                	offerList.clear();
                	for(int i = 0; i < list_type.size();i++){
					BaseItem b = new BaseItem();
					b.setId(list_type.get(i).getId());
					b.setName(list_type.get(i).getName());
					typeList.add(b);
                	}
                	for(int i = 0; i < list_card.size();i++){
					BaseItem b = new BaseItem();
					b.setId(list_card.get(i).getId());
					b.setName(list_card.get(i).getName());
					cardList.add(b);
                	}
                	for(int i = 0; i < list_favor.size();i++){
					BaseItem b = new BaseItem();
					b.setId(list_favor.get(i).getId());
					b.setName(list_favor.get(i).getName());
					offerList.add(b);
                	}
                	
                	// Resets the three titles to their defaults and closes every dropdown.
                	onRefresh(typeTab, typeMenu, menuDefault[2]);
                	onRefresh(cardTab, cardMenu, menuDefault[3]);
                	onRefresh(offerTab, offerMenu, menuDefault[4]);
                	
                	TYPE = true;
                	cancel();
                
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelLoadingDialog();
                }
            }else{
            	cancelLoadingDialog();
            }
        }

    };
    
 private AsyncHttpResponseHandler responseCountryHandler= new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(Throwable error, String content) {
        	cancelLoadingDialog();
        }


        @Override
        public void onSuccess(String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);
            
            if(baseParser.isSuccess()){
                try {
                	list_place = MainParser.getlinearCountrylist(baseParser.getJsonBody());
                	placeList.clear();
                	for(int i = 0; i < list_place.size();i++){
					BaseItem b = new BaseItem();
					b.setId(list_place.get(i).getId());
					b.setName(list_place.get(i).getName());
					placeList.add(b);
                	}
                	onRefresh(placeTab, placeMenu, menuDefault[0]);
                	String countryName = (String) PreferenceHelper.getLocInfo(MerchantSearchAct.this).get("countryName");
                	if(!EmptyUtil.isEmpty(countryName)){
                		for(int i = 0;i < list_place.size();i++){
                			// Matches by substring in either direction, so a stored name of "中国大陆"
                			// matches an entry named "中国", and the reverse also matches. placeList
                			// and list_place share indices, so i selects the same entry in both.
                			if(countryName.contains(list_place.get(i).getName())||list_place.get(i).getName().contains(countryName)){
                				onRefresh(placeTab, placeMenu, list_place.get(i).getName());
                				placeMenu.setChoosedItem(placeList.get(i));
                				placeMenu.setPosition(i);
                				CountryID = list_place.get(i).getId();
                				// The first matching entry sets CountryID and sends the city
                				// request.
                				requestCity();
                				break;
                			}
                		}
                	}
                	
                	// COUNTRY is set whether or not any entry matched the stored country name.
                	COUNTRY = true;
                	cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelLoadingDialog();
                }
            }else{
            	cancelLoadingDialog();
            }
        }

    };
    
   
    private AsyncHttpResponseHandler responseCityHandler= new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(Throwable error, String content) {
        	cancelLoadingDialog();
        }


        @Override
        public void onSuccess(String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);
            
            if(baseParser.isSuccess()){
                try {
                	
                	// The city body is parsed with the same parser used for the country list.
                	list_city = MainParser.getlinearCountrylist(baseParser.getJsonBody());
                	cityList.clear();
					for(int i = 0; i < list_city.size();i++){
					BaseItem b = new BaseItem();
					b.setId(list_city.get(i).getId());
					b.setName(list_city.get(i).getName());
					cityList.add(b);
                	}
					onRefresh(cityTab, cityMenu, menuDefault[1]);
					// On the first city response, the existing cityMenu (built over this same
					// cityList object) is kept, and initCity selects the stored city. After the
					// user chooses a country, the city menu is rebuilt with the placeholder as its
					// title.
					if(isFirstCity){
						initCity();
					}else{
						init3MenuData("请选择");
					}
					// The dialog is dismissed whatever initCity found.
					cancelLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelLoadingDialog();
                }
            }else{
            	cancelLoadingDialog();
            }
        }

    };
    
    /**
     * fuckHandler is passed to every tab through setValue. When it receives the first code, it
     * replies with the second code on the HandlerItem's own handler.
     */
    public static final int FUCKHANDLER = 654321;
    public static final int FUCK2HANDLER = 123456;
	
	android.os.Handler fuckHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FUCKHANDLER:
				final com.dalrevex.pay.entity.HandlerItem handleritem = (com.dalrevex.pay.entity.HandlerItem) msg.obj;
				Message message = new Message();
				message.what = FUCK2HANDLER;
				// If the keyboard was up, the tap only hides it and isClick is false; otherwise
				// isClick is true. SoftInputIsShow itself hides and re-shows the keyboard, so the
				// hideSoftInput call is what leaves it hidden.
				if(SoftInputIsShow()==true){
					hideSoftInput();
					handleritem.setIsClick(false);
				}else{
					handleritem.setIsClick(true);
				}
				message.obj = handleritem;
				handleritem.getHandler().sendMessage(message);
				 
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// The behind view holds the left menu fragment, given the merchant list label. Shadow
		// width, shadow drawable and offset come from resources.
		this.setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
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
		// A null new-message flag leaves the message button icon as it is.
		if(app.getHasNesMeg()!=null){
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		 
		StatService.onResume(this);
		// If the sliding menu was left open, it is closed so the screen returns showing its
		// content.
		if(sm.isMenuShowing()){
			showContent();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The menu button closes any dropdown before toggling the sliding menu.
		if(v.getId() == R.id.topItem_menu){
			closeDropDown();
		    toggle();
		}else{
			
			// The row and its icon button share each branch. Choosing yes enables the offer tab.
			// Choosing no disables it and clears OfferID so no offer id is sent.
			if(id == R.id.yes || id == R.id.merchant_yes){
				closeDropDown();
				merchant_yes.setBackgroundResource(R.drawable.merchant_choiced);
				merchant_no.setBackgroundResource(R.drawable.merchant_choice);
				isFavor = "1";
				offerTab.setClick(true);
			} 
			if(id == R.id.no || id == R.id.merchant_no){
				closeDropDown();
				merchant_yes.setBackgroundResource(R.drawable.merchant_choice);
				merchant_no.setBackgroundResource(R.drawable.merchant_choiced);
				isFavor = "0";
				OfferID = "";
				offerTab.setClick(false);
			}
			
			// Passes every filter id, the typed name and isFavor, with Key "2" as the list type.
			// Unset filters are passed as empty strings.
			if(id == R.id.search_btn){
				Intent intent = new Intent(this,MerchantListActivity.class);
				intent.putExtra("CountryID", CountryID);intent.putExtra("CityID", CityID);intent.putExtra("TypeID", TypeID);intent.putExtra("CarID", CarID);
				intent.putExtra("Merchantname", merchant_name.getText().toString());intent.putExtra("OfferID", OfferID);intent.putExtra("offersFlag", isFavor);
				intent.putExtra("Key", "2");//商户列表类型
				startActivity(intent);
			} 
			// Key "3" opens the list without any filter extras.
			if(id == R.id.lookaaround_btn){
				Intent intent = new Intent(this,MerchantListActivity.class);
				intent.putExtra("Key", "3");//商户列表类型
				startActivity(intent);
			}
		
		}
	}
	


	/**
	 * Each tab is null-checked so this can run before initView has bound them.
	 */
	public void closeDropDown() {
		if(placeTab!=null){
			placeTab.onPressBack();
		}
	    if(cityTab!=null){
	    	cityTab.onPressBack();
	    }
		if(typeTab!=null){
			typeTab.onPressBack();
		}
		if(cardTab!=null){
			cardTab.onPressBack();
		}
		if(offerTab!=null){
			offerTab.onPressBack();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	// hiding succeeds only while the keyboard is shown; it is shown again right away
	private Boolean SoftInputIsShow(){
		InputMethodManager imm = ((InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		Boolean a;
		InputMethodManager m = imm;
        if (m.hideSoftInputFromWindow(merchant_name.getWindowToken(), 0)) {         
            m.showSoftInput(merchant_name, 0);
             a = true;
        }else{
        	 a = false;
        }
		return a;
	}
	
	/**
	 * Hides the keyboard using the window token of the currently focused view.
	 */
	private void hideSoftInput(){
		((InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
 
}
