/*
 * Shows a country's card-usage detail screen split into four tabs. initView binds the views and
 * posts a request; the response handler parses four sections (tips, popular merchants, privilege
 * activities, local card application) into maps, and initData fills each tab from its map or hides
 * the tab's header when the section is empty. Each tab is a header TextView paired with a content
 * view in tv_list, and changeTab shows one pair and hides the rest. A broadcast receiver,
 * registered on creation and unregistered in onDestroy, adjusts merchant like counts in listdata
 * and rebuilds the merchant rows.
 */
package com.dalrevex.pay.servicecenter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.pay.LoadingImage;
import com.dalrevex.pay.SpaceImageDetailActivity;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.globaloffer.GlobalOfferListAct;
import com.dalrevex.pay.globaloffer.GlobalOfferPicAdapter;
import com.dalrevex.pay.merchant.MerchantDetailAct;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 全球畅游卡海外详情
 */
public class GlobalCardDetailAct extends BaseActivityWithSlidingMenu implements OnClickListener {
	// 定义滑动菜单类
	private SlidingMenu sm;
	
	/**
	 * Result code handed to setResult when the more/back buttons return the country name to the
	 * caller instead of opening the offer list.
	 */
	private static int GLOBALDETAIL=123;
	
	private LinearLayout title_tab;
	private ImageView pic;
	
	private TextView tab1,tab2,tab3,tab4;
	private WebView tab1_view;
	private LinearLayout tab2_view;
	
	private LinearLayout tab3_view,tab5_Lin;
	private TextView tab3_title;
	private ImageView tab3_img;
	
	private ImageView more_button;
	
	private WebView tab3_content;
	
	/**
	 * Header/content pairs in header order; tab4 is paired with tab5_Lin, and changeTab matches
	 * clicked views against these entries by id.
	 */
	private List<RelativeView> tv_list = new ArrayList<RelativeView>();
	/**
	 * One expandable entry per local card item, in list order; the click listeners capture indices
	 * into this list.
	 */
	private List<ExpendView> localCardViewList = new ArrayList<ExpendView>();
	
	private Button tab3_btn;
	
	private String countryName,countryId;
	private String articleId;
	/**
	 * Boxed flags read from the intent; isList makes initData select tab3 once data arrives,
	 * isGlobal2 decides what the more/back buttons do.
	 */
	private Boolean isList,isGlobal2;
	
	private String picUrl;
	
	/**
	 * Each section map holds a "tabName" plus its data under "content" (tips) or "items" (the
	 * other three).
	 */
	private Map<String, Object> map_tips;
	private Map<String, Object> map_popularMerchants;
	private Map<String, Object> map_privilegeActivities;
	private Map<String, Object> map_localCardApplication;
	
	/**
	 * Items of the privilege-activities section, read for "title", "picUrl" and "content"; also
	 * read by the tab3 image click, so it must be set by initData first.
	 */
	private Map<String, String> tab3_map;
	
	private List<String> tabName_list;
	
	/**
	 * Replaced in initData by the parsed merchant list; the like receiver edits the items in
	 * place.
	 */
	private List<GlobalOfferItem> listdata=new ArrayList<GlobalOfferItem>();
	private GlobalOfferPicAdapter merchantListAdapter;
	
	private List<LocalCardItem> localCard_list=new ArrayList<LocalCardItem>();
	
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.globalcarddetail);

		getIntentData();
		
		// A non-empty "search" extra hides the bottom bar; otherwise the base class's int-argument
		// changeTab marks the service-centre tab. getExtras() is assumed non-null here and in
		// getIntentData.
		if(!EmptyUtil.isEmpty(getIntent().getExtras().getString("search"))){ //特定为搜索进入详情页面标识
			baseAct_bottom.setVisibility(View.GONE);
		}else {
			changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
		}
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(likeReceiver, new IntentFilter("merchant_like_change"));
	}

	/**
	 * 获取intent传值
	 */
	private void getIntentData() {
		// countryId, countryName and articleId are the request parameters, so these must be set
		// before requestData runs.
		isList=getIntent().getExtras().getBoolean("isList");
		isGlobal2=getIntent().getExtras().getBoolean("isGlobal2");
		countryName=getIntent().getExtras().getString("countryName");
		countryId=getIntent().getExtras().getString("countryId");
		articleId=getIntent().getExtras().getString("articleId");
	}
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {
		tab3_view=(LinearLayout) findViewById(R.id.tab3_view);
		title_tab=(LinearLayout) findViewById(R.id.title_tab);
		
		pic=(ImageView) findViewById(R.id.pic);
		tab1=(TextView) findViewById(R.id.tab1);
		tab2=(TextView) findViewById(R.id.tab2);
		tab3=(TextView) findViewById(R.id.tab3);
		tab4=(TextView) findViewById(R.id.tab4);

		tab1_view=(WebView) findViewById(R.id.tab1_view);
		tab2_view=(LinearLayout) findViewById(R.id.tab2_view);
		tab3_title=(TextView) findViewById(R.id.tab3_title);
		tab3_img=(ImageView) findViewById(R.id.tab3_img);
		// Opens the image viewer on the privilege activity's picture URL, with transition
		// animations switched off.
		tab3_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GlobalCardDetailAct.this,
						SpaceImageDetailActivity.class);
				intent.putExtra("images",tab3_map.get("picUrl").toString());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		tab3_content=(WebView) findViewById(R.id.tab3_content);
		tab5_Lin=(LinearLayout) findViewById(R.id.tab5_view_Lin);
		
		// Both WebViews get the same settings: no file access, JavaScript on, and the later
		// setBuiltInZoomControls(false) is the value that takes effect.
		WebSettings webSettings1 = tab1_view.getSettings();
		webSettings1.setAllowFileAccess(false);
		webSettings1.setJavaScriptEnabled(true);
		webSettings1.setBuiltInZoomControls(true);						// 设置在内置的缩放控件,若为false,则该WebView不可缩放
		webSettings1.setBuiltInZoomControls(false);
		webSettings1.setDefaultTextEncodingName("UTF-8");;
		
		WebSettings webSettings3 = tab3_content.getSettings();
		webSettings3.setAllowFileAccess(false);
		webSettings3.setJavaScriptEnabled(true);
		webSettings3.setBuiltInZoomControls(true);						// 设置在内置的缩放控件,若为false,则该WebView不可缩放
		webSettings3.setBuiltInZoomControls(false);
		webSettings3.setDefaultTextEncodingName("UTF-8");;
		
		// tv_list order is the header order; changeTab walks it to decide which pair is shown.
		tv_list.add(new RelativeView(tab1, tab1_view));
		tv_list.add(new RelativeView(tab2, tab2_view));
		tv_list.add(new RelativeView(tab3, tab3_view));
		tv_list.add(new RelativeView(tab4, tab5_Lin));
		
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		
		more_button=(ImageView) findViewById(R.id.more_button);
		tab3_btn=(Button) findViewById(R.id.tab3_btn);
		more_button.setOnClickListener(this);;
		tab3_btn.setOnClickListener(this);
		
		// The request is sent only after every view is bound, because the response handler writes
		// straight into these views.
		requestData();
	}
	
	private void requestData(){
		Log.i("clear", "GlobalCardDetailAct");
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url = "http://api.example:9080/api/globalmap/countryId";
		try {
			// The request body is built from the intent's country and article values; encoding or
			// JSON errors are only printed and no request is sent.
			String str = MainRequest.getGlolabCardDetail(getApplicationContext(), countryId, countryName, articleId);
			Log.i("clear", "银联卡在全球"+str);
			HttpHelper.postString(this, url, str, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求返回
	 */
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		// On failure only the loading dialog is closed; the tabs keep their layout state.
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		};

		@Override
		public void onSuccess(String content) {
			// A non-success response shows the server's message as a toast instead of filling the
			// tabs.
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					// 数据记录
					
					picUrl = MainParser.getSCItemPic(baseParser.getJsonBody());
					countryName = MainParser.getGlobalCardDetailCountryName(baseParser.getJsonBody());
					map_tips = MainParser.getGlobalCardDetailTips(baseParser.getJsonBody());
					map_popularMerchants = MainParser.getGlobalCardDetailPopularMerchants(baseParser.getJsonBody());
					map_privilegeActivities = MainParser.getGlobalCardDetailPrivilegeActivities(baseParser.getJsonBody());
					map_localCardApplication = MainParser.getGlobalCardDetailLocalCardApplication(baseParser.getJsonBody());
					// Collects only non-empty tab names; initData uses its size to hide the tab
					// bar. Example: only tips has a name, so size is 1 and the bar is hidden when
					// there is no header picture.
					tabName_list=new ArrayList<String>();
					if(!EmptyUtil.isEmpty(map_tips.get("tabName").toString())){
						tabName_list.add(map_tips.get("tabName").toString());
					}
					if(!EmptyUtil.isEmpty(map_popularMerchants.get("tabName").toString())){
						tabName_list.add(map_popularMerchants.get("tabName").toString());
					}
					if(!EmptyUtil.isEmpty(map_privilegeActivities.get("tabName").toString())){
						tabName_list.add(map_privilegeActivities.get("tabName").toString());
					}
					if(!EmptyUtil.isEmpty(map_localCardApplication.get("tabName").toString())){
						tabName_list.add(map_localCardApplication.get("tabName").toString());
					}

					
					// initData runs before the dialog is closed, so the dialog covers the screen
					// while the tabs are built.
					initData();
					
					cancelLoadingDialog();
				} catch (JSONException e) {
					cancelLoadingDialog();
					e.printStackTrace();
				}
			} else {
				BaseHelper.makeToast(getApplicationContext(), baseParser.getMsg());
				cancelLoadingDialog();
			}
		};

	};
	
private void initData() {
	// Uses the country name from the response, which overwrote the one from the intent.
	setTitle(countryName);
	title_tab.setVisibility(View.VISIBLE);
	
	Log.i("picUrl", "picUrl"+picUrl);
	//顶部图片加目录显示
	if(!EmptyUtil.isEmpty(picUrl)){
		LoadingImage.LoadingImage(picUrl, pic, R.drawable.globalcarddetail_mr);
	}else {
		pic.setVisibility(View.GONE);
		if(tabName_list.size()<=1){
			title_tab.setVisibility(View.GONE);
		}
	}	
		
		tab1.setText(map_tips.get("tabName").toString());
		
		// Empty tips content hides only the header; the WebView's own visibility is left to
		// changeTab.
		if(map_tips.get("content").toString()==null||map_tips.get("content").toString().equals("")){
			tab1.setVisibility(View.GONE);	
		}else {
			tab1_view.loadDataWithBaseURL(null,map_tips.get("content").toString(), "text/html", "utf-8", null);
		}
		tab2.setText(map_popularMerchants.get("tabName").toString());

		// Unchecked cast: the parser must store a List under "items". An empty list hides the
		// merchants header.
		listdata = (List<GlobalOfferItem>) map_popularMerchants.get("items");
		if (listdata.size()<=0) {
			tab2.setVisibility(View.GONE);
		}else {
			createPopularMerchants(listdata);
		}
		
		tab3.setText(map_privilegeActivities.get("tabName").toString());
		// Unlike the other sections, this one's items is a single map; an empty map hides tab3.
		tab3_map=(Map<String, String>) map_privilegeActivities.get("items");
		
		if(tab3_map.size()>0){
			if(tab3_map.get("content").toString()==null){
			}else {
				tab3_title.setText(tab3_map.get("title"));
				if (!EmptyUtil.isEmpty(tab3_map.get("picUrl").toString())) {
					LoadingImage.LoadingImage(tab3_map.get("picUrl").toString(),
							tab3_img,R.drawable.little_img);
				}else{
					tab3_img.setVisibility(View.GONE);
				}
				tab3_content.loadDataWithBaseURL(null,tab3_map.get("content").toString(), "text/html", "utf-8", null);
			}
		}else {
			tab3.setVisibility(View.GONE);
		}

		tab4.setText(map_localCardApplication.get("tabName").toString());
		// Unchecked cast as for merchants; an empty list hides the local-card header.
		localCard_list=(List<LocalCardItem>) map_localCardApplication.get("items");
		if(localCard_list.size()>0){
			CreateLocalCardView(localCard_list);
		}else {
			tab4.setVisibility(View.GONE);
		}

		// Without isList no tab is selected here, so content views keep their layout visibility.
		if (isList) {
			changeTab(tab3);
		}
	}

	/**
	 * 热门商户
	 */
	private void createPopularMerchants(List<GlobalOfferItem> data){
		// Appends one merchant row per item to tab2_view with an 8px bottom margin; rows are never
		// removed here, so callers must clear tab2_view first, as the like receiver does.
		for (int i = 0; i < data.size(); i++) {
			final GlobalOfferItem item = data.get(i);
			View convertView=View.inflate(this, R.layout.merchant_listitem, null);
			LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.bottomMargin=8;
			convertView.setLayoutParams(lp1);
			
			LinearLayout lin=(LinearLayout) convertView.findViewById(R.id.merchant_listitem_lin);
			ImageView img=(ImageView) convertView.findViewById(R.id.merchantlist_pic);
			ImageView coupons=(ImageView) convertView.findViewById(R.id.merchantlist_coupons);
			TextView title=(TextView) convertView.findViewById(R.id.merchantlist_title);
			TextView distance=(TextView) convertView.findViewById(R.id.merchantlist_distance);
			TextView like=(TextView) convertView.findViewById(R.id.merchantlist_like);
			
			LoadingImage.LoadingImage(item.getPicUrl(), img,
					R.drawable.little_img);
			
			if(!EmptyUtil.isEmpty(item.getDistance())){
				// Distance is shown only when the text is non-empty and BaseHelper.RemoveUnitToInt
				// gives a non-zero value; the text is set in every branch.
				if(BaseHelper.RemoveUnitToInt(item.getDistance()).doubleValue()!=0.0){
					distance.setVisibility(View.VISIBLE);
					distance.setText(item.getDistance());
				}else {
					distance.setVisibility(View.GONE);
					distance.setText(item.getDistance());
				}
			}else{
				distance.setVisibility(View.GONE);
				distance.setText(item.getDistance());
			}
			
			
			title.setText(item.getTitle());
			like.setText(item.getLikeNum());
			
			// "true" or "1" shows the coupon icon, any other value hides it, and null leaves the
			// layout default.
			if (item.getHasDiscount()!=null) {
				if (item.getHasDiscount().equals("true")||item.getHasDiscount().equals("1")) {
					coupons.setVisibility(View.VISIBLE);
				}else{
					coupons.setVisibility(View.GONE);
				}
			}
			
			// Tapping a row opens the merchant detail keyed by the item's article id.
			lin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(GlobalCardDetailAct.this, MerchantDetailAct.class);
					intent.putExtra("isHistory", "false");
					intent.putExtra("isCollect", "false");
					intent.putExtra("from", "merchant");
					intent.putExtra("merchantsListId", item.getArticleId());
					intent.putExtra("vStatus", "");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
			tab2_view.addView(convertView);
		}
	}
	
	/**
	 * 本地卡申请列表
	 */
	private void CreateLocalCardView(List<LocalCardItem> localCardItems){
		// Inflates one row per local card item, picks one of three header styles and wraps it in
		// an ExpendView; the clickable header is the one made visible.
		for (int i = 0; i < localCardItems.size(); i++) {
			LocalCardItem item=localCardItems.get(i);
			View parentView=View.inflate(this, R.layout.localcard_item, null);
			
			LinearLayout lin_top=(LinearLayout) parentView.findViewById(R.id.localcard_item_topView);
			LinearLayout lin_top2=(LinearLayout) parentView.findViewById(R.id.localcard_item_topView2);
			LinearLayout lin_top3=(LinearLayout) parentView.findViewById(R.id.localcard_item_topView3);
			TextView title=(TextView) parentView.findViewById(R.id.title);
			TextView title2=(TextView) parentView.findViewById(R.id.title2);
			TextView title3=(TextView) parentView.findViewById(R.id.title3);
			ImageView arrow=(ImageView) parentView.findViewById(R.id.arrow);
			ImageView img=(ImageView) parentView.findViewById(R.id.img);
			ImageView img3=(ImageView) parentView.findViewById(R.id.img3);
			WebView wv_content=(WebView) parentView.findViewById(R.id.loacard_item_content);
			
			title.setText(item.getTitle());
			title2.setText(item.getTitle());
			title3.setText(item.getTitle());
			// Content is wrapped in a red span before loading into the row's WebView.
			wv_content.loadDataWithBaseURL(null, "<span style=\"color:#ff0000\">"+item.getContent()+"</span>", "text/html", "UTF-8", null);
			
			Object obj;
			// No picture gives the second header style; with a picture, one specific article id
			// gets the third style (using img3) and every other item the first (using img).
			if(!EmptyUtil.isEmpty(item.getPicUrl())){
				//特定条目使用第三种顶部样式
				if (item.getArticleId().equals("2252754")) {
					lin_top.setVisibility(View.GONE);
					lin_top2.setVisibility(View.GONE);
					lin_top3.setVisibility(View.VISIBLE);
					LoadingImage.LoadingImage(item.getPicUrl(), img3, R.drawable.localcard_test);
					// Entries start with the flag false, but the content WebView's visibility is
					// not touched until the first toggle.
					obj=new ExpendView(lin_top3, wv_content, arrow,false);
				}else {
					lin_top.setVisibility(View.VISIBLE);
					lin_top2.setVisibility(View.GONE);
					lin_top3.setVisibility(View.GONE);
					LoadingImage.LoadingImage(item.getPicUrl(), img, R.drawable.localcard_test);
					obj=new ExpendView(lin_top, wv_content, arrow,false);
				}
			}else {
				lin_top.setVisibility(View.GONE);
				lin_top2.setVisibility(View.VISIBLE);
				lin_top3.setVisibility(View.GONE);
				obj=new ExpendView(lin_top2, wv_content, arrow,false);
			}
			localCardViewList.add((ExpendView) obj);
			tab5_Lin.addView(parentView);
		}
		// Listeners are attached after all rows exist; both the header and the arrow toggle the
		// same entry. Example: a first tap on entry 0 flips false to true, shows the arrow-up icon
		// and makes its content visible; a second tap reverses it.
		for(int i=0;i<localCardViewList.size();i++){
			final int j=i;
			localCardViewList.get(j).getLin_top().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					localCardViewList.get(j).setBl_Expend(!localCardViewList.get(j).getBl_Expend());
				}
			});
			localCardViewList.get(j).getImg_arrow().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					localCardViewList.get(j).setBl_Expend(!localCardViewList.get(j).getBl_Expend());
				}
			});
		}
	}
	
	/**
	 * Builds the slide-out menu from the right, with the left-bottom fragment labelled for this
	 * screen; sm is set here and read again in onResume.
	 */
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// 设置滑动菜单视图
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						com.base.unionpay.R.id.fragment_left_bottom,
						(new LeftBottomFragment()).newInstance("卡产品专区详情"))
				.commit();

		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		// 设置滑动菜单视图的宽度
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);

		// 设置渐入渐出效果的值
		sm.setFadeDegree(0.35f);

		// 设置触摸屏幕的模式
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setMode(SlidingMenu.RIGHT);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The message icon shows the new-message image only when the app flag is true; a null flag
		// leaves the icon unchanged.
		if (app.getHasNesMeg()!=null) {
			if (app.getHasNesMeg()) {
					buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			}else {
					buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// Closes the sliding menu if it was left open when the screen was paused.
		if (sm.isMenuShowing()) {
			showContent();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// When isGlobal2 is false, the more/back buttons return the country name under
		// GLOBALDETAIL and finish; when it is true, they open the offer list for the country and
		// keep this screen. Any other click is a tab header.
		if(v.getId()==R.id.tab3_btn||v.getId()==R.id.more_button){
			if(!isGlobal2){
				Intent intent = new Intent();
				intent.putExtra("countryName",countryName);
				setResult(GLOBALDETAIL, intent);
				finish();
			}else {
				Intent intent = new Intent(getApplicationContext(), GlobalOfferListAct.class);
				intent.putExtra("countryName", countryName);
				startActivity(intent);
			}
		}else {
			changeTab(v);
		}
	}
	
	/**
	 * Selects the pair whose header id matches v: white text, highlighted background, content
	 * visible. Every other pair gets grey text and its content hidden, so an id matching no header
	 * hides all four content views.
	 */
	private void changeTab(View v){
		for(int i=0;i<tv_list.size();i++){
			if(v.getId()==tv_list.get(i).tv.getId()){
				tv_list.get(i).tv.setTextColor(getResources()
						.getColor(com.base.unionpay.R.color.white));
				tv_list.get(i).tv.setBackgroundResource(R.drawable.globaldetail_yes);
				
				// tab3_content is made non-focusable on every selection, not only when tab3 is
				// chosen.
				tab3_content.setFocusable(false);
				tv_list.get(i).view.setFocusable(false);
				
				tv_list.get(i).view.setVisibility(View.VISIBLE);
			}else {
				tv_list.get(i).tv.setTextColor(getResources()
						.getColor(com.base.unionpay.R.color.front_gray));
				tv_list.get(i).tv.setBackgroundResource(R.drawable.globaldetail_no);
				tv_list.get(i).view.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * For the merchant with the broadcast id, a false "merchant_like_changeLike" adds one like and
	 * true removes one, an empty count counting as 0. Example: "5" with false becomes "6". All
	 * merchant rows are then rebuilt from listdata.
	 */
	private BroadcastReceiver likeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("merchant_like_change")) {
				// 修改点赞数
				String id = intent.getExtras().getString("merchant_like_changeID");
				Boolean change = intent.getExtras().getBoolean("merchant_like_changeLike");
				for (int i = 0; i < listdata.size(); i++) {
					if (listdata.get(i).getArticleId().equals(id)) {
						if (!change) {
							int num_old = TextUtils.isEmpty(listdata.get(i).getLikeNum()) ? 0 : Integer.parseInt(listdata.get(i).getLikeNum());
							listdata.get(i).setLikeNum(num_old + 1 + "");
						}else {
							int num_old = TextUtils.isEmpty(listdata.get(i).getLikeNum()) ? 0 : Integer.parseInt(listdata.get(i).getLikeNum());
							listdata.get(i).setLikeNum(num_old - 1 + "");
						}
					}
				}
				tab2_view.removeAllViews();
				createPopularMerchants(listdata);
			}
		}
	};

	/**
	 * Frees the image loader's memory cache and drops the receiver registered on creation.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
		unregisterReceiver(likeReceiver);
		cancelLoadingDialog();
	}
	
	/**
	 * One tab: its header text and the content view shown when it is selected.
	 */
	private class RelativeView {
		public TextView tv;
		public View view;

		public RelativeView(TextView tv, View view) {
			this.tv = tv;
			this.view = view;
		}
	}
	
	/**
	 * One expandable local card row; setBl_Expend updates the arrow icon and shows or hides the
	 * content, but only when an arrow view is present.
	 */
	private class ExpendView{
		public LinearLayout lin_top;
		public WebView wv_content;
		public ImageView img_arrow;
		public Boolean bl_Expend;
		public ExpendView(LinearLayout lin_top, WebView wv_content,
				ImageView img_arrow, Boolean bl_Expend) {
			super();
			this.lin_top = lin_top;
			this.wv_content = wv_content;
			this.img_arrow = img_arrow;
			this.bl_Expend = bl_Expend;
		}
		public LinearLayout getLin_top() {
			return lin_top;
		}
		public void setLin_top(LinearLayout lin_top) {
			this.lin_top = lin_top;
		}
		public WebView getWv_content() {
			return wv_content;
		}
		public void setWv_content(WebView wv_content) {
			this.wv_content = wv_content;
		}
		public ImageView getImg_arrow() {
			return img_arrow;
		}
		public void setImg_arrow(ImageView img_arrow) {
			this.img_arrow = img_arrow;
		}
		public Boolean getBl_Expend() {
			return bl_Expend;
		}
		public void setBl_Expend(Boolean bl_Expend) {
			this.bl_Expend = bl_Expend;
			if(img_arrow!=null){
				img_arrow.setImageResource(bl_Expend ? R.drawable.detail_arrowup
						: R.drawable.detail_arrowdown);
				wv_content.setVisibility(bl_Expend ? View.VISIBLE : View.GONE);
			}
		}
	}

}
