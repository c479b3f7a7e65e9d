/*
 * Drives an ATM search screen with four cascading dropdown tabs (country or region, province,
 * city, bank), a name field and a chip filter, then opens ATMListAct with the choices. Each tab
 * selection records the picked id and name, clears the levels below it, sets TYPE to its level and
 * calls requestcountry. The shared response handler reads TYPE to decide which lower lists to
 * parse from the reply and which menus to rebuild. With TYPE still empty, the first reply fills
 * the country list and may auto-select a country from the stored location, which chains a
 * level-one request. Whenever a level has no data, its list holds a single placeholder item with
 * id "999".
 */
package com.dalrevex.pay.servicecenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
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

public class ATMSearchAct extends BaseActivityWithSlidingMenu implements View.OnClickListener
{
	private Activity context = this;
	private NewExpandTabView placeTab,provinceTab, cityTab,bankTab;
	private NewMenuViewSingle placeMenu,provinceMenu, cityMenu,bankMenu;
	/**
	 * Each list is handed to a NewMenuViewSingle. PullToBase and DefaultBase clear and refill the
	 * same list object, so a menu must be rebuilt through its init method after each refill.
	 */
	private List<BaseItem> placeItems,provinceItems, cityItems, bankItems;
	private List<PulldownSelectItem> list_place=new ArrayList<PulldownSelectItem>();
	private List<PulldownSelectItem> list_province=new ArrayList<PulldownSelectItem>();
	private List<PulldownSelectItem> list_city=new ArrayList<PulldownSelectItem>();
	private List<PulldownSelectItem> list_bank=new ArrayList<PulldownSelectItem>();
	private ArrayList<NewExpandTabView> tabList;
	/**
	 * Default tab titles in tab order: index 0 place, 1 province, 2 city, 3 bank. Each init method
	 * passes its entry again when it rebuilds a tab.
	 */
	private String[] menuDefault = new String[] {"国家/地区", "大区/省/州", "城市", "所属银行/机构" };
    private EditText merchant_name;
    private TextView linear_about;
    private LinearLayout search_btn;
    /**
     * Level of the last dropdown change ("1" place, "2" province, "3" city). It stays "" until the
     * first selection, and responseCountryHandler uses it to route each reply.
     */
    private String TYPE="";
    /**
     * An empty id means that level was never chosen or was reset by a higher-level change. Picking
     * the placeholder stores "999" here.
     */
    private String placeId="";
    private String provinceId = "";
    private String cityId = "";
    private String bankId = "";
    private String placeStr="";
    private String provinceStr = "";
    private String cityStr = "";
    private String bankStr = "";
    private ImageButton atm_no,atm_yes;
    /**
     * Chip filter sent as chipFlag: "1" after tapping atm_yes, "0" after atm_no, and "" if neither
     * was tapped.
     */
    private String isFavor="";
    private SlidingMenu sm;
	@Override
    public void onBaseCreate(Bundle savedInstanceState) 
	{
        setContentViewId(R.layout.atm_search);
        checkSoftInput = false;
        setTitle(getResources().getString(R.string.atm_title));
    	changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);      
       
    }
	@Override
    protected void initView() 
	{
		
			buMenu.setOnClickListener(this);
		    placeTab=(NewExpandTabView) findViewById(R.id.a1);
			provinceTab = (NewExpandTabView) findViewById(R.id.a2);
			cityTab = (NewExpandTabView) findViewById(R.id.a3);
			bankTab=(NewExpandTabView)findViewById(R.id.a4);
			tabList=new ArrayList<NewExpandTabView>();
			tabList.add(placeTab);
			tabList.add(provinceTab);
			tabList.add(cityTab);
			tabList.add(bankTab);
			placeItems = new ArrayList<BaseItem>();
			provinceItems = new ArrayList<BaseItem>();
			cityItems = new ArrayList<BaseItem>();
			bankItems=new ArrayList<BaseItem>();

			// The same placeholder instance seeds all four lists, so every tab opens with one
			// entry until data arrives.
			BaseItem base=new BaseItem();
			base.setId("999");
			base.setName("请选择");
			
			placeItems.add(base);
			provinceItems.add(base);
			cityItems.add(base);
			bankItems.add(base);
			
			// Place is built without a title argument because its title is fixed. The other three
			// get their default titles and are rebuilt later from server data.
			init1MenuData();
			init2MenuData(menuDefault[1]);
			init3MenuData(menuDefault[2]);
			init4MenuData(menuDefault[3]);
			
			
			
			//提示文字
			
			Html.ImageGetter imageGetter = new Html.ImageGetter() {
		        @Override
				public Drawable getDrawable(String source) {
		            int rId = Integer.parseInt(source);
		            Drawable drawable = getResources().getDrawable(rId);
		            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		            return drawable;
		           }
		          };
			merchant_name=(EditText)findViewById(R.id.merchant_name);
			// Touching the name field folds any open dropdown. Returning false lets the EditText
			// still take focus and show the keyboard.
			merchant_name.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					closeDropDown();
					return false;
				}
			});
			linear_about=(TextView)findViewById(R.id.linear_about);
			linear_about.setText(getClickableSpan(imageGetter));
			linear_about.setMovementMethod(LinkMovementMethod.getInstance());
			
			search_btn=(LinearLayout)findViewById(R.id.search_btn);
			search_btn.setOnClickListener(this);
			
			atm_yes=(ImageButton)findViewById(R.id.atm_yes);
			atm_no=(ImageButton)findViewById(R.id.atm_no);
			atm_yes.setOnClickListener(this);
			atm_no.setOnClickListener(this);
			
		
			
			// TYPE is still "" here, so this first reply is handled by the country branch of
			// responseCountryHandler.
			requestcountry();
			initData();
    }
	
	private void init1MenuData(){
		
		
		// Selection handling finds the chosen item by scanning the list for a matching display
		// name, not by position. With duplicate names, the last match's id wins because the loop
		// has no break.
		placeMenu = new NewMenuViewSingle(context, placeItems,new BaseItem("","",""));
		placeTab.setValue(menuDefault[0], placeMenu,tabList,0,fuckHandler);
		placeMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {
			
			@Override
			public void getValue(String distance, String showText) {
				TYPE="1";
				onRefresh(placeTab, placeMenu,showText);
				
				for(int i=0;i<placeItems.size();i++){
					BaseItem b=placeItems.get(i);

					if(showText.equals(b.getName())){
						
						placeId=b.getId();
						placeStr=b.getName();
						
					}
				}
				
				
				// Changing the country invalidates everything below it. Without this reset, a
				// stale province or city id would be sent with the next request or search.
				provinceId ="";
				provinceStr="";
				cityId = "";
				cityStr="";
				bankId="";
				bankStr="";
				// Choosing the placeholder country rebuilds the lower menus locally with
				// placeholders and makes no server call. Any real country triggers a level-one
				// request that fills provinces and banks.
				if (showText.equals("请选择")) {

					
					provinceItems.clear();
					cityItems.clear();
					bankItems.clear();
					
					BaseItem base=new BaseItem();
					base.setId("999");
					base.setName("请选择");
					
					
					provinceItems.add(base);
					cityItems.add(base);
					bankItems.add(base);
					init2MenuData(menuDefault[1]);
					init3MenuData(menuDefault[2]);
					init4MenuData(menuDefault[3]);
				}else{
					
					requestcountry();
				}
				
			}
		});
		
	}
	
	private void init2MenuData(String showText){
		
		
		
		// Clears the previous menu view before attaching a new one built on the refilled list.
		// Otherwise both would stay inside the tab.
		provinceTab.removeAllViews();
		
		provinceMenu = new NewMenuViewSingle(context, provinceItems,new BaseItem("","",""));
		provinceTab.setValue(showText,provinceMenu,tabList,0,fuckHandler);
		provinceMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {
			
			@Override
			public void getValue(String distance, String showText) {
				TYPE="2";
				onRefresh(provinceTab, provinceMenu,showText);
				
				for(int i=0;i<provinceItems.size();i++){
					BaseItem b=provinceItems.get(i);

					if(showText.equals(b.getName())){
						provinceId=b.getId();
						provinceStr=b.getName();
					}
				}
				cityId = "";
				cityStr="";
				bankId="";
				bankStr="";
				// A province change asks for cities and banks. The request carries placeId,
				// provinceId and the just-cleared cityId.
				requestcountry();
				
			
				
			}
		});
		
	}
	private void init3MenuData(String showText){
		
		cityTab.removeAllViews();
		
	    cityMenu = new NewMenuViewSingle(context, cityItems,new BaseItem("","",""));
		cityTab.setValue(showText,cityMenu,tabList,0,fuckHandler);
		cityMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {
			
			@Override
			public void getValue(String distance, String showText) {
				TYPE="3";
				onRefresh(cityTab, cityMenu,showText);
				
				for(int i=0;i<cityItems.size();i++){
					BaseItem b=cityItems.get(i);

					if(showText.equals(b.getName())){
						cityId=b.getId();
						cityStr=b.getName();
					}
				}
				
			    // A city change only invalidates the bank, and its reply (TYPE "3") rebuilds only
			    // the bank menu.
			    bankId="";
			    bankStr="";
				requestcountry();
				
				
				
			}
		});
	}
	private void init4MenuData(String showText){
		
		bankTab.removeAllViews();
		bankMenu = new NewMenuViewSingle(context, bankItems,new BaseItem("","",""));
		bankTab.setValue(showText,bankMenu,tabList,0, fuckHandler);
		bankMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {
			
			@Override
			public void getValue(String distance, String showText) {
				// Bank is the lowest level: it sets no TYPE and makes no request, and only records
				// the chosen id and name.
				onRefresh(bankTab, bankMenu,showText);
				
				for(int i=0;i<bankItems.size();i++){
					BaseItem b=bankItems.get(i);

					if(showText.equals(b.getName())){
						bankId=b.getId();
						bankStr=b.getName();
					}
				}
				
			}
		});
	}
	
	/**
	 * Collapses every tab's open dropdown, then shows showText as the title of the given tab.
	 */
	private void onRefresh(NewExpandTabView view, View mView,String showText) {
		for(int i = 0; i < tabList.size(); i++){
			tabList.get(i).onPressBack();
		}
		
		
		if(!view.equals(showText)){
			view.setTitle(showText);
			
		}
	}
	
	  /**
	   * Builds the hint text with an inline icon and two red spans. The phone number gets a tel:
	   * URLSpan that dials it, and the hotline phrase gets a Clickable that opens ServicePhoneAct.
	   * LinkMovementMethod on the TextView makes both tappable.
	   */
	  private SpannableString getClickableSpan(Html.ImageGetter imageGetter)
	    {
		
			View.OnClickListener l = new View.OnClickListener() {
				
				@SuppressLint("DefaultLocale")
				@Override
				public void onClick(View v) {
					Intent in=new Intent(getApplicationContext(),ServicePhoneAct.class);
					startActivity(in);
				}
			};
	    Spanned sp = Html.fromHtml("如需要更多信息，请联系示例支付客服热线<img src=\"2130837514\"/><u><font color=\"#ed171f\">12345</font></u>（中国境内）或其他<u><font color=\"#ed171f\">热线电话</font></u>（境外）",
                imageGetter, null);
	    SpannableString spanableInfo = new SpannableString(sp);

	    // Span ends are start index plus the searched text's length: 4 characters for the hotline
	    // phrase and 5 for "12345". For example, a phone_start of 20 gives phone_end 25.
	    int start = spanableInfo.toString().indexOf("热线电话");
	    int end = start + 4;
	    int phone_start=spanableInfo.toString().indexOf("12345");
	    int phone_end=phone_start+5;
	    spanableInfo.setSpan(new URLSpan("tel:"+"12345"), phone_start, phone_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    spanableInfo.setSpan(new Clickable(l), start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    spanableInfo.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    spanableInfo.setSpan(new ForegroundColorSpan(Color.RED), phone_start, phone_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

	    return spanableInfo;
	    }
	  
	  /**
	   * ClickableSpan whose click is forwarded to a supplied listener, so the span's action can be
	   * written as an ordinary View.OnClickListener.
	   */
	  class Clickable extends ClickableSpan implements View.OnClickListener {                
	        
	        private final View.OnClickListener mListener;          
	  
	        public Clickable(View.OnClickListener l)       
	        {         
	            mListener = l;  
	        }          
	  
	        @Override
			public void onClick(View v)      
	        {         
	            mListener.onClick(v);         
	        }  
	    }
	  /**
	   * Shows the loading dialog and posts the current place, city and province ids. The reply
	   * goes to responseCountryHandler, which closes the dialog on every path, including failure.
	   * If building or posting throws, the exception is only printed.
	   */
	  private void requestcountry(){
			
			showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		
			String url = "http://203.0.113.10:9080/api/atm/atmCityAndBank";
			
			try {
				Log.i("ATM","countryId==>"+placeId);
				String request = MainRequest.getCountryrequest(this,placeId,cityId,provinceId);
				Log.i("ATM","Atmcountrycrequest==>"+request);
				HttpHelper.postString(this, url, request, responseCountryHandler);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	  /**
	   * Routes each reply by the TYPE in effect when the reply arrives. "" fills countries and
	   * banks, "1" fills provinces and banks and resets cities, "2" fills cities and banks, and
	   * "3" fills banks only. Replies not marked successful just close the dialog.
	   */
	  private AsyncHttpResponseHandler responseCountryHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				BaseParser baseParser = BaseParser.getBaseParser(content);
				Log.i("SYSO","国家：ATMcontent"+content);
				
				if(baseParser.isSuccess())
				{	
					try {
						
						
						if(TYPE.equals("1")){
							
						
							list_province=MainParser.getlinearAtmProvincelist(baseParser.getJsonBody());
							list_bank=MainParser.getlinearAtmBanklist(baseParser.getJsonBody());
							
							provinceItems=PullToBase(provinceItems,list_province);
							bankItems=PullToBase(bankItems,list_bank);
							// A new country invalidates any earlier city list, so cities fall back
							// to the placeholder until a province is picked.
							cityItems = DefaultBase(cityItems);
							init2MenuData(menuDefault[1]);
							init3MenuData(menuDefault[2]);
							init4MenuData(menuDefault[3]);
							
						}else if(TYPE.equals("2")){
							
							
							list_city = MainParser.getlinearAtmCitylist(baseParser.getJsonBody());
							list_bank=MainParser.getlinearAtmBanklist(baseParser.getJsonBody());
							
							cityItems=PullToBase(cityItems,list_city);
							bankItems=PullToBase(bankItems,list_bank);
							
							init3MenuData(menuDefault[2]);
							init4MenuData(menuDefault[3]);
							
							
						}else if(TYPE.equals("3")){
							
							list_bank = MainParser.getlinearAtmBanklist(baseParser.getJsonBody());
							bankItems=PullToBase(bankItems,list_bank);
							init4MenuData(menuDefault[3]);
							
							
							
						}else if(TYPE.equals("")){
							// Initial load: fills the country list and resets the place tab title
							// to its default.
							list_place = MainParser.getlinearAtmCountrylist(baseParser.getJsonBody());
							placeItems = PullToBase(placeItems,list_place);
							onRefresh(placeTab, placeMenu, menuDefault[0]);
							
							   // Auto-selects the first country whose name contains, or is
							   // contained in, the stored location name. For example, a stored
							   // name "Foo Bar" matches an item "Foo". TYPE is set to "1" before
							   // the chained request so its reply is parsed as provinces and
							   // banks.
							   String countryName = (String) PreferenceHelper.getLocInfo(ATMSearchAct.this).get("countryName");
							   if(!EmptyUtil.isEmpty(countryName)){
							    for(int i=0; i<placeItems.size();i++){
							     if(countryName.contains(placeItems.get(i).getName()) || placeItems.get(i).getName().contains(countryName)){
							    	 onRefresh(placeTab, placeMenu,placeItems.get(i).getName());
							    	 placeMenu.setChoosedItem(placeItems.get(i));
							    	 placeMenu.setPosition(i);
							    	
							    	 placeId=placeItems.get(i).getId();
							    	 placeStr=placeItems.get(i).getName();
										
										TYPE="1";
										provinceId ="";
										cityId = "";
										bankId="";
										requestcountry();
										break;
							     }
							    }
							   }
							
							
							// Still runs after any auto-selection, so the bank menu first shows
							// banks from this initial reply until the chained reply replaces them.
							list_bank=MainParser.getlinearAtmBanklist(baseParser.getJsonBody());
							if(list_bank.size()<=0)
							{
								bankItems = DefaultBase(bankItems);
								Log.i("下载地址","000000");
							}
							else
							{
								bankItems=PullToBase(bankItems,list_bank);
								Log.i("下载地址","11111");
							}
							
							
							onRefresh(bankTab, bankMenu, menuDefault[3]);
							
							
							
						}
						cancelLoadingDialog();
							
						} catch (Exception e) {
							e.printStackTrace();
							cancelLoadingDialog();
						}
					
				} else {
					cancelLoadingDialog();
					
				}
			}
			@Override
			public void onFailure(Throwable error, String content){
				cancelLoadingDialog();
			}
		};
		
		/**
		 * Refills baseList in place from pullList, copying only id and name. An empty pullList
		 * leaves just the placeholder. The same list object is returned.
		 */
		private List<BaseItem> PullToBase(List<BaseItem> baseList,List<PulldownSelectItem> pullList){
			baseList.clear();
			  
			if(pullList.size()<=0)
			{
				baseList = DefaultBase(baseList);
			}
			else
			{
		     for(int i=0;i<pullList.size();i++){
		    	 BaseItem b=new BaseItem();
		    	 b.setId(pullList.get(i).getId());
		    	 b.setName(pullList.get(i).getName());
		    	 baseList.add(b);
		     }
			}
		     return baseList;
		}
		
		/**
		 * Replaces the list's contents with a single placeholder item (id "999") and returns the
		 * same list.
		 */
		private List<BaseItem> DefaultBase(List<BaseItem> baseList){
			baseList.clear();
	    	 BaseItem b=new BaseItem();
	    	 b.setId("999");
	    	 b.setName("请选择");
	    	 baseList.add(b);
	    	 return baseList;
		}
		
		private void initData(){
		}
		
		/**
		 * Receives code 654321 from the tabs with a HandlerItem. It replies with 123456 on the
		 * handler the item carries, setting isClick to false and hiding the keyboard if the
		 * keyboard was showing, or true otherwise. A tab tap while typing therefore only dismisses
		 * the keyboard.
		 */
		Handler fuckHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 654321:
					final HandlerItem handlerItem = (HandlerItem) msg.obj;
					Message message = new Message();
					message.what = 123456;

					if (SoftInputIsShow()) {

						hideSoftInput();
						handlerItem.setIsClick(false);
					} else {

						handlerItem.setIsClick(true);
					}
					message.obj = handlerItem;

					handlerItem.getHandler().sendMessage(message);
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		@Override
		protected void initSlidingMenu(Bundle savedInstanceState) {
			
			// Puts LeftBottomFragment in the behind view and sets the SlidingMenu to open from the
			// right, with margin-only touch so dragging does not clash with the dropdowns.
			setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
			getSupportFragmentManager()
			.beginTransaction()
			.replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("ATM查询"))
			.commit();

			// customize the SlidingMenu

			sm = getSlidingMenu();
			sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
			sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
			sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
			sm.setFadeDegree(0.35f);
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			sm.setMode(SlidingMenu.RIGHT);
		}
		
		@Override
		public void onClick(View v) {
			int i = v.getId();
			// The title-bar menu button folds the dropdowns before toggling the sliding menu, so
			// no dropdown stays open behind it.
			if (v.getId() == R.id.topItem_menu) {
				closeDropDown();
				toggle();
			}else{
				
				
				
				// The two chip buttons act as a radio pair: each swaps the backgrounds of both
				// buttons and sets isFavor.
				if(i==R.id.atm_yes){
					
					closeDropDown();
					atm_yes.setBackgroundResource(R.drawable.merchant_choiced);
					atm_no.setBackgroundResource(R.drawable.merchant_choice);
					isFavor="1";
				}
				if(i==R.id.atm_no){
					closeDropDown();
					atm_yes.setBackgroundResource(R.drawable.merchant_choice);
					atm_no.setBackgroundResource(R.drawable.merchant_choiced);
					isFavor="0";
				}
				if(i==R.id.search_btn){
					
					
					Intent intent = new Intent(getApplicationContext(),ATMListAct.class);
					intent.putExtra("placeId", placeId);
					intent.putExtra("provinceId", provinceId);
					intent.putExtra("cityId", cityId);
					intent.putExtra("bankId", bankId);
					
					// Ids are passed as stored, while names equal to the placeholder text are sent
					// as "". key is fixed at "2" for this screen.
					intent.putExtra("place", placeStr.equals("请选择")?"":placeStr);
					intent.putExtra("province", provinceStr.equals("请选择")?"":provinceStr);
					intent.putExtra("city", cityStr.equals("请选择")?"":cityStr);
					intent.putExtra("bank", bankStr.equals("请选择")?"":bankStr);
					intent.putExtra("merchantname", merchant_name.getText().toString());
					intent.putExtra("chipFlag", isFavor);
					intent.putExtra("key", "2");
					startActivity(intent);
				}
				
			}
		}
		
		/**
		 * The null checks let this run before initView has looked up the tabs, for example from
		 * onClick.
		 */
		public void closeDropDown(){
			if(placeTab != null){
				placeTab.onPressBack();
			}
			if (provinceTab != null) {
				provinceTab.onPressBack();
			}
			if (cityTab != null) {
				cityTab.onPressBack();
			}
			if (bankTab != null) {
				bankTab.onPressBack();
			}
		}
		@Override
		protected void onResume() {
			super.onResume();
			// The flag is a Boolean that may be null, in which case the message icon is left
			// unchanged.
			if (app.getHasNesMeg() != null) {
				if (app.getHasNesMeg()) {
					buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
				} else {
					buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
				}
			}
			StatService.onResume(this);
			// sm is assigned in initSlidingMenu. If the side menu was left open, returning to the
			// screen shows the main content.
			if (sm.isMenuShowing()) {
				showContent();
			}
		 
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			 StatService.onPause(this);
		}
		
		/**
		 * Returns true only when the keyboard was visible, which the handler uses to decide
		 * between hiding the keyboard and letting the tab open.
		 */
		private Boolean SoftInputIsShow() {
			Boolean isHide = false;
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// hiding succeeds only if the keyboard was showing; show it again right away
			if (imm.hideSoftInputFromWindow(merchant_name.getWindowToken(), 0)) {

				imm.showSoftInput(merchant_name, 0);

				isHide = true;
			}
			return isHide;
		}

		private void hideSoftInput() {
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
}
