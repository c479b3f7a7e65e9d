/*
 * Shows one merchant's offer details opened from a shake result, taking every value from a
 * serialized map that getData reads out of the launching intent. initView binds the views, groups
 * the collapsible sections and calls initData, which fills text, the image pager, like and collect
 * state and the map link from the fields getData set. A single onClick handles several jobs: it
 * toggles the local DBManager collection record, opens or closes the share panel, sends like
 * requests and expands or collapses sections. A successful like response flips the like state, and
 * saveNewData then writes the stored records again with the new count.
 */
package com.dalrevex.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.db.DBManager;
import com.dalrevex.pay.db.HistoryBean;
import com.dalrevex.pay.db.QueryEntity;
import com.dalrevex.pay.db.StoreBean;
import com.dalrevex.pay.entity.HomeImgs;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.entity.SerializableMap;
import com.dalrevex.pay.merchant.MapDetailAct;
import com.dalrevex.pay.shares.ShareUtil;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ShakeResultAct extends BaseActivityWithSlidingMenu implements OnClickListener {

	/**
	 * Merchant id taken from the "merchantsId" key; used for every DBManager lookup and for the
	 * like request.
	 */
	private String merchantsListId;
	private TextView merdetail_title;
	private ImageView map_webView;
	private RelativeLayout map_details;
	
	/* 商家详情内容 */
	private RelativeLayout rela_content,rela_time, rela_cardtype, rela_phone,
			rela_address, rela_intro, rela_mertype, rela_detail;
	private LinearLayout rela_content2,rela_time2, rela_cardtype2, rela_phone2, rela_address2,
			rela_intro2, rela_mertype2, rela_detail2;
	private ImageView rela_content_line,rela_time_line,rela_cardtype_line,rela_phone_line, rela_address_line, rela_intro_line,
			rela_mertype_line, rela_detail_line;
	private ImageView rela_content_arrow, rela_time_arrow,rela_cardtype_arrow,rela_phone_arrow,
			rela_address_arrow, rela_intro_arrow, rela_mertype_arrow, rela_detail_arrow;
	private TextView content, time,cardtype, phone, address, intro, mertype,
			detail;


	/**
	 * All three are click targets; their background drawable shows the current collect or like
	 * state.
	 */
	private ImageView merdetail_collect, merdetail_share, merdetail_like;// 收藏、分享、点赞
	
	/* 分享页面 */
	private RelativeLayout share;// 分享布局
	private LinearLayout linear_1, linear_2, linear_3, linear_4;// 分享布局
	private Button share_btn;// 取消分享

	/* 商家首页广告图 */
	private HomeImgAdapter pagerAdapter;
	private LinearLayout layoutPoint;// 点的布局
	private ViewPager viewPager;// 图片轮播
	private List<HomeImgs> homeImgList;
	private List<ImageView> homeImgViewList;

	private SlidingMenu sm;
	/**
	 * FLAG_LIKE true means the merchant is liked and the liked icon is shown. FLAG_COLLECT true
	 * means a collection record exists in DBManager.
	 */
	private boolean FLAG_LIKE = true, FLAG_COLLECT = true;

	/**
	 * Detail fields keyed by the strings read throughout the class; replaced in getData by the map
	 * passed in the intent.
	 */
	private Map<String, Object> data = new HashMap<String, Object>();
	private Map<String, String> dis_data = new HashMap<String, String>();
	private List<String> imgs = new ArrayList<String>();
	
	/**
	 * One entry per collapsible section, so hideList can find a section by its header view's id.
	 */
	private List<RelativeView> linearlist = new ArrayList<RelativeView>();
	
	/**
	 * Cached copies of map values, used to build the HistoryBean and StoreBean records on create,
	 * collect and like.
	 */
	private String  title_c = "", likeNum_c = "",picUrl_c = "",
			hasDiscount_c = "", content_c = "";
	private String isPushMes = "";
	private String distance = "";
	private String cityName = "";
	private String typeName = "";
	/**
	 * Fixed source tag stored in every history and collection record this screen writes.
	 */
	private String from ="merchant";
	/**
	 * Running like count. It starts from "likeNum" and is moved by one on each successful like
	 * toggle.
	 */
	private int LIKE_NUM ;
	
	@Override
	public void onBaseCreate(Bundle arg0) {
		setContentViewId(R.layout.merchant_details);
		ShareSDK.initSDK(this);
		setTitle(getResources().getString(R.string.shake_title));	
		changeTab(com.base.unionpay.R.id.main_tabLayout_merchant);
		getData();
		// getData always leaves isPushMes as "false", so a browsing-history record is added on
		// every create that reaches this line.
		if (isPushMes.equals("false")){
			Long time_c = BaseHelper.getNowTime();
			HistoryBean s=new HistoryBean(title_c,
					distance, likeNum_c, merchantsListId,time_c,picUrl_c,
					hasDiscount_c, content_c, "1",from,cityName,typeName);
			QueryEntity entity=new QueryEntity(distance,cityName,typeName);
			Boolean b=DBManager
					.getInstance(this).add(s,entity);
			Log.i("clear", "商户浏览记录"+b+cityName);
		}
	}

	private void getData() {
		// Expects intent extras holding a SerializableMap under "info". Missing extras or a
		// missing map would throw here.
		SerializableMap info=(SerializableMap)getIntent().getExtras().get("info");
		data=info.getMap();
		// Each key read with toString must have a non-null value, otherwise a NullPointerException
		// is thrown.
		merchantsListId = data.get("merchantsId").toString();
		title_c = data.get("标题").toString();
		likeNum_c = data.get("likeNum").toString();
		// An empty count becomes 0. Any other text must parse as an int, or Integer.parseInt
		// throws.
		if (EmptyUtil.isEmpty(likeNum_c)){
			LIKE_NUM = 0;
		}else {
			LIKE_NUM = Integer.parseInt(likeNum_c);
		}
		distance= data.get("distance").toString();
		imgs = (List<String>)data.get("picUrls");
	    // An empty picture list gets one "" entry, so imgs.get(0) below does not fail and picUrl_c
	    // becomes "".
	    if (imgs.size()<=0){
	    	imgs.add("");
	    }
		picUrl_c = imgs.get(0);
		// Records written from this screen always store "0" as the discount flag.
		hasDiscount_c = "0";
		content_c = data.get("优惠内容").toString();
		isPushMes = "false";
		typeName=data.get("商户类型").toString();
		// The city comes from the stored location info under "countryName", not from the intent
		// map.
		cityName=(String)(PreferenceHelper.getLocInfo(this).get("countryName"));
	}
	
	/**
	 * Holds one section's clickable header, its collapsible body and the arrow icon that shows
	 * whether the body is open.
	 */
	private class RelativeView{
		public RelativeLayout linear;
		public LinearLayout linear2;
		public ImageView imgview;
		
		public RelativeView(RelativeLayout linear,LinearLayout linear2,ImageView imgview){
			this.linear = linear;
			this.linear2 = linear2;
			this.imgview = imgview;
		}
	}

	/**
	 * Looks up every view and registers this activity as click listener for the action icons,
	 * share controls and section headers. It calls initData last, after all views and the section
	 * list exist.
	 */
	@Override
	protected void initView() {
		map_webView = (ImageView) findViewById(R.id.map_webView);
		map_details = (RelativeLayout) findViewById(R.id.map_details);
		merdetail_title = (TextView) findViewById(R.id.merdetail_title);
		content = (TextView) findViewById(R.id.content);
		time = (TextView) findViewById(R.id.time);
		cardtype = (TextView) findViewById(R.id.cardtype);
		phone = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		intro = (TextView) findViewById(R.id.intro);
		mertype = (TextView) findViewById(R.id.mertype);
		detail = (TextView) findViewById(R.id.detail);
		layoutPoint = (LinearLayout) findViewById(R.id.mer_layoutPoint);
		viewPager = (ViewPager) findViewById(R.id.mer_viewPager);
		merdetail_collect = (ImageView) findViewById(R.id.merdetail_collect);
		merdetail_share = (ImageView) findViewById(R.id.merdetail_share);
		merdetail_like = (ImageView) findViewById(R.id.merdetail_like);
		merdetail_collect.setOnClickListener(this);
		merdetail_share.setOnClickListener(this);
		merdetail_like.setOnClickListener(this);
		
		rela_content = (RelativeLayout) findViewById(R.id.rela_content);
		rela_content2 = (LinearLayout) findViewById(R.id.rela_content2);
		rela_time = (RelativeLayout) findViewById(R.id.rela_time);
		rela_time2 = (LinearLayout) findViewById(R.id.rela_time2);
		rela_cardtype = (RelativeLayout) findViewById(R.id.rela_cardtype);
		rela_cardtype2 = (LinearLayout) findViewById(R.id.rela_cardtype2);
		rela_phone = (RelativeLayout) findViewById(R.id.rela_phone);
		rela_phone2 = (LinearLayout) findViewById(R.id.rela_phone2);
		rela_address = (RelativeLayout) findViewById(R.id.rela_address);
		rela_address2 = (LinearLayout) findViewById(R.id.rela_address2);
		rela_intro = (RelativeLayout) findViewById(R.id.rela_intro);
		rela_intro2 = (LinearLayout) findViewById(R.id.rela_intro2);
		rela_mertype = (RelativeLayout) findViewById(R.id.rela_mertype);
		rela_mertype2 = (LinearLayout) findViewById(R.id.rela_mertype2);
		rela_detail = (RelativeLayout) findViewById(R.id.rela_detail);
		rela_detail2 = (LinearLayout) findViewById(R.id.rela_detail2);
		
		rela_content_line = (ImageView) findViewById(R.id.rela_content_line);
		rela_time_line = (ImageView) findViewById(R.id.rela_time_line);
		rela_cardtype_line = (ImageView) findViewById(R.id.rela_cardtype_line);
		rela_phone_line = (ImageView) findViewById(R.id.rela_phone_line);
		rela_address_line = (ImageView) findViewById(R.id.rela_address_line);
		rela_intro_line = (ImageView) findViewById(R.id.rela_intro_line);
		rela_mertype_line = (ImageView) findViewById(R.id.rela_mertype_line);
		rela_detail_line = (ImageView) findViewById(R.id.rela_detail_line);
		rela_content_arrow = (ImageView) findViewById(R.id.rela_content_arrow);
		rela_time_arrow = (ImageView) findViewById(R.id.rela_time_arrow);
		rela_cardtype_arrow = (ImageView) findViewById(R.id.rela_cardtype_arrow);
		rela_phone_arrow = (ImageView) findViewById(R.id.rela_phone_arrow);
		rela_address_arrow = (ImageView) findViewById(R.id.rela_address_arrow);
		rela_intro_arrow = (ImageView) findViewById(R.id.rela_intro_arrow);
		rela_mertype_arrow = (ImageView) findViewById(R.id.rela_mertype_arrow);
		rela_detail_arrow = (ImageView) findViewById(R.id.rela_detail_arrow);
		
		share = (RelativeLayout) findViewById(R.id.share);
		share.setOnClickListener(this);
		share_btn = (Button) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(this);
		rela_content.setOnClickListener(this);
		rela_time.setOnClickListener(this);
		rela_cardtype.setOnClickListener(this);
		rela_phone.setOnClickListener(this);
		rela_address.setOnClickListener(this);
		rela_intro.setOnClickListener(this);
		rela_mertype.setOnClickListener(this);
		rela_detail.setOnClickListener(this);
		
		linear_1 = (LinearLayout) findViewById(R.id.linear_1);
		linear_2 = (LinearLayout) findViewById(R.id.linear_2);
		linear_3 = (LinearLayout) findViewById(R.id.linear_3);
		linear_4 = (LinearLayout) findViewById(R.id.linear_4);
		linear_1.setOnClickListener(this);
		linear_2.setOnClickListener(this);
		linear_3.setOnClickListener(this);
		linear_4.setOnClickListener(this);
		
		
		
		// Only a page selection matters here: it moves the highlighted dot to the new page.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int arg0) {
				showPoint(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});

		// List order carries no meaning, because hideList matches each section by view id.
		linearlist.add(new RelativeView(rela_content,rela_content2,rela_content_arrow));
		linearlist.add(new RelativeView(rela_time,rela_time2,rela_time_arrow));
		linearlist.add(new RelativeView(rela_cardtype,rela_cardtype2,rela_cardtype_arrow));
		linearlist.add(new RelativeView(rela_phone,rela_phone2,rela_phone_arrow));
		linearlist.add(new RelativeView(rela_address,rela_address2,rela_address_arrow));
		linearlist.add(new RelativeView(rela_intro,rela_intro2,rela_intro_arrow));
		linearlist.add(new RelativeView(rela_mertype,rela_mertype2,rela_mertype_arrow));
		linearlist.add(new RelativeView(rela_detail,rela_detail2,rela_detail_arrow));		
		initData();
	}
	
	
	/**
	 * For each of the eight detail fields, empty text hides that section's header, body and
	 * divider line. For example, an empty "活动时间" hides rela_time, rela_time2 and rela_time_line,
	 * while the other sections stay as they are.
	 */
	private void showView(){
		if(EmptyUtil.isEmpty(data.get("优惠内容").toString())){
			rela_content.setVisibility(View.GONE);
			rela_content2.setVisibility(View.GONE);
			rela_content_line.setVisibility(View.GONE);
		}
		
		if(EmptyUtil.isEmpty(data.get("活动时间").toString())){
			rela_time.setVisibility(View.GONE);
			rela_time2.setVisibility(View.GONE);
			rela_time_line.setVisibility(View.GONE);
		}
		
		if(EmptyUtil.isEmpty(data.get("适用卡种").toString())){
			rela_cardtype.setVisibility(View.GONE);
			rela_cardtype2.setVisibility(View.GONE);
			rela_cardtype_line.setVisibility(View.GONE);
		}
		
		if(EmptyUtil.isEmpty(data.get("服务电话").toString())){
			rela_phone.setVisibility(View.GONE);
			rela_phone2.setVisibility(View.GONE);
			rela_phone_line.setVisibility(View.GONE);
		}
		
		if(EmptyUtil.isEmpty(data.get("商户地址").toString())){
			rela_address.setVisibility(View.GONE);
			rela_address2.setVisibility(View.GONE);
			rela_address_line.setVisibility(View.GONE);
		}
		
		if(EmptyUtil.isEmpty(data.get("商户介绍").toString())){
			rela_intro.setVisibility(View.GONE);
			rela_intro2.setVisibility(View.GONE);
			rela_intro_line.setVisibility(View.GONE);
		}
		
		if(EmptyUtil.isEmpty(data.get("商户类型").toString())){
			rela_mertype.setVisibility(View.GONE);
			rela_mertype2.setVisibility(View.GONE);
			rela_mertype_line.setVisibility(View.GONE);
		}
		
		if(EmptyUtil.isEmpty(data.get("活动细则").toString())){
			rela_detail.setVisibility(View.GONE);
			rela_detail2.setVisibility(View.GONE);
			rela_detail_line.setVisibility(View.GONE);
		}
	}

	/**
	 * 数据加载
	 */
	private void initData() {
		// Empty sections are hidden before the text is filled in below.
		showView();
		/* 初始化商家首页广告图 */
		homeImgList = new ArrayList<HomeImgs>();
		homeImgViewList = new ArrayList<ImageView>();
		// The image list is filled before the adapter is created and attached, so getCount already
		// sees every entry.
		getImages();
		pagerAdapter = new HomeImgAdapter();
		viewPager.setAdapter(pagerAdapter);
		
		merchantsListId = data.get("merchantsId").toString();
		merdetail_title.setText(data.get("标题").toString());
		content.setText(data.get("优惠内容").toString());
		time.setText(data.get("活动时间").toString());
		cardtype.setText(data.get("适用卡种").toString());
		phone.setText(data.get("服务电话").toString());
		address.setText(data.get("商户地址").toString());
		intro.setText(data.get("商户介绍").toString());
		mertype.setText(data.get("商户类型").toString());		
		detail.setText(data.get("活动细则").toString());	
		
		// Only the exact string "false" counts as not liked. Any other value shows the liked icon
		// and sets FLAG_LIKE to true.
		if(data.get("hasLike").equals("false")){
			merdetail_like.setBackgroundResource(R.drawable.detail_like);
			FLAG_LIKE = false;
		}else{
			merdetail_like.setBackgroundResource(R.drawable.detail_liked);
			FLAG_LIKE = true;
		}

		// Collect state comes from whether DBManager already holds this merchant id, not from the
		// intent map.
		FLAG_COLLECT = DBManager.getInstance(this).queryExist(merchantsListId);

		if (FLAG_COLLECT) {
			merdetail_collect.setBackgroundResource(R.drawable.detail_collected);
		} else {
			merdetail_collect.setBackgroundResource(R.drawable.detail_collect);
		}
		
		//地图加载
		if(!data.get("longitude").equals("")&&!data.get("latitude").equals("")){
			// Built only when both coordinates are non-empty. It is final so the click listener
			// below can pass it to MapDetailAct as the "url" extra.
			final String url = "http://merchant-map.example:9081/emap/mobilemanager/app/web/process/mapShow.action?lati="+data.get("latitude")+"&longi="+data.get("longitude")+"&type=1";
			map_details.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShakeResultAct.this,MapDetailAct.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			});
		}else {
			// Without coordinates the map image is hidden and map_details gets no click listener.
			map_webView.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取商家首页广告图
	 */
	private void getImages() {
		// Each picture URL becomes a HomeImgs whose id is its index as text, so two URLs give ids
		// "0" and "1". Because getData pads an empty list, at least one entry is normally added.
		if(imgs != null){
			if(imgs.size()==0){
				HomeImgs h = new HomeImgs();
				h.setImgId("");
				h.setImgUrl("");
				homeImgList.add(h);
			}else{
				for (int i = 0; i < imgs.size(); i++) {
					HomeImgs h = new HomeImgs();
					h.setImgId(i+"");
					h.setImgUrl(imgs.get(i));
					homeImgList.add(h);
				}
			}
		}
		createPointView(); //多于一张图片时，每张图片显示一个点
	}
	
	/**
	 * 设置点
	 */
	private void createPointView() {
		// Old dots are removed first, so calling this again never doubles them.
		if (layoutPoint.getChildCount() > 0) {
			layoutPoint.removeAllViews();
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 5, 0);
		// Dots are created only for more than one image. A single image shows no indicator, and
		// showPoint(0) then changes nothing.
		if(homeImgList.size()>1){
			for (int i = 0; i < homeImgList.size(); i++) {
				ImageView tv = new ImageView(this);
				tv.setImageResource(R.drawable.icon_circle_gray);
				layoutPoint.addView(tv, params);
			}
		}
		// Resets both the highlighted dot and the pager to the first image.
		showPoint(0);
		viewPager.setCurrentItem(0);
	}
	
	/**
	 * 显示点
	 */
	private void showPoint(int index) {
		// The dot at index gets the selected drawable and every other dot the plain one. An index
		// past the last dot leaves all of them plain.
		for (int i = 0; i < layoutPoint.getChildCount(); i++) {
			ImageView child = (ImageView) layoutPoint.getChildAt(i);
			if (i == index) {
				child.setImageResource(R.drawable.mer_vppointd);
			} else {
				child.setImageResource(R.drawable.mer_vppoint);
			}
		}
	}

	/**
	 * 广告页面图片轮播
	 * 
	 */
	private class HomeImgAdapter extends PagerAdapter {

		/**
		 * Page count follows homeImgList, which getImages fills before the adapter is attached.
		 */
		@Override
		public int getCount() {
			return homeImgList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		/**
		 * Removes the page view that instantiateItem added for this position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

		/**
		 * Creates a fresh ImageView for the page, shows the detail_pic placeholder, then passes
		 * the image URL and that placeholder to LoadingImage.LoadingImage. The view is added to
		 * the pager and returned as the page key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			final ImageView imgView = new ImageView(ShakeResultAct.this);
			final HomeImgs img = homeImgList.get(position);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			imgView.setImageResource(R.drawable.detail_pic);
			//加载图片
			LoadingImage.LoadingImage(img.getImgUrl(), imgView,R.drawable.detail_pic);
			((ViewPager) container).addView(imgView);
			// Every created page view is appended here, including pages that are created again
			// after being destroyed.
			homeImgViewList.add(imgView);
			return imgView;
		}
	}
	
	/** 
	 * 初始化左侧菜单
	 */
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// Puts a LeftBottomFragment, built with the label "商户详情", behind the content. The menu
		// opens from the right and responds to touch only at the screen margin.
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction().replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("商户详情")).commit();
		// sm is assigned here, and onResume reads it later, so this method must have run before
		// onResume.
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
		// A null message flag leaves the title-bar message icon unchanged. Otherwise the icon
		// shows whether there are new messages.
		if(app.getHasNesMeg()!=null){
			if(app.getHasNesMeg()){
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			}else{
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		// 统计页面
		StatService.onResume(this);
		// 收起侧边栏
		if (sm.isMenuShowing()) {
			// A side menu left open when the screen was left is closed on return.
			showContent();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/** 
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		
		// Nothing on the screen responds to clicks while the detail map is empty.
		if(!EmptyUtil.isEmpty(data)){
			if (v.getId() == R.id.merdetail_collect) {
				// If the merchant is already collected, its record is deleted. When DBManager
				// reports failure, a toast is shown and the method returns early, leaving the
				// icon, the flag and the section handling below untouched.
				if (FLAG_COLLECT) {
					Long time_c = BaseHelper.getNowTime();
					StoreBean s=new StoreBean(title_c,
							distance, LIKE_NUM+"", merchantsListId,time_c,picUrl_c,
							hasDiscount_c, content_c, "1",from,cityName,typeName);
					Boolean b=DBManager
							.getInstance(this).delete(s);
					if (!b){
						BaseHelper.makeToast(this.getApplicationContext(), "取消失败");
						return;
					}
					BaseHelper.makeToast(this.getApplicationContext(), "取消成功");
					merdetail_collect.setBackgroundResource(R.drawable.detail_collect);
					FLAG_COLLECT = false;
					
				} else {
					// Adds a collection record carrying the current LIKE_NUM. The icon and flag
					// change only when the add succeeds.
					Long time_c = BaseHelper.getNowTime();
					StoreBean s=new StoreBean(title_c,
							distance, LIKE_NUM+"", merchantsListId,time_c,picUrl_c,
							hasDiscount_c, content_c, "1",from,cityName,typeName);
					QueryEntity entity=new QueryEntity(distance,cityName,typeName);
					Boolean b=DBManager
							.getInstance(this).add(s,entity);
					if (!b){
						BaseHelper.makeToast(this.getApplicationContext(), "收藏失败");
						return;
					}
					BaseHelper.makeToast(this.getApplicationContext(), "收藏成功");
					merdetail_collect.setBackgroundResource(R.drawable.detail_collected);
					FLAG_COLLECT = true;
				}
			}
			
			if(v.getId()==R.id.merdetail_share){
				share.setVisibility(View.VISIBLE);
			}
			
			if(v.getId()==R.id.merdetail_like){
				// Sends "0" when currently liked and "1" otherwise. The flag and icon change only
				// in likeHandler.onSuccess.
				if(FLAG_LIKE){
					requestLike("0");
				}else{
					requestLike("1");
				}
			}
			
			// Every click except the cancel button reaches hideList, which acts only when the view
			// is one of the section headers.
			if(v.getId()==R.id.share_btn){
				share.setVisibility(View.GONE);
			}else{
				hideList(v);
			}
			
			// Each share target receives the title, the "商户介绍" text and "addressUrl", then the
			// share panel is closed.
			if (v.getId() == R.id.linear_1) {
				ShareUtil.WeiXin(ShakeResultAct.this, data.get("标题").toString(),
						data.get("商户介绍").toString(), data.get("addressUrl")
								.toString());
				share.setVisibility(View.GONE);
			}

			if (v.getId() == R.id.linear_2) {
				ShareUtil.WeixinPengyou(ShakeResultAct.this, data.get("标题")
						.toString(), data.get("商户介绍").toString(), data.get(
						"addressUrl").toString());
				share.setVisibility(View.GONE);
			}

			if (v.getId() == R.id.linear_3) {
				// 分享到新浪
				ShareUtil.Sina(ShakeResultAct.this, data.get("标题").toString(), data
						.get("商户介绍").toString(), data.get("addressUrl").toString());
				share.setVisibility(View.GONE);
			}

			if (v.getId() == R.id.linear_4) {
				// 分享到腾讯微博
				ShareUtil.TencentWeibo(ShakeResultAct.this,
						data.get("标题").toString(), data.get("商户介绍")
								.toString(), data.get("addressUrl").toString());
				share.setVisibility(View.GONE);
			}

			// 点击分享框以外任意位置，关闭分享窗口
			if (v.getId() == R.id.share) {
				share.setVisibility(View.GONE);
			}
		}		
	}
	
	/**
	 * Toggles the section whose header was clicked. For example, a click on rela_phone with
	 * rela_phone2 hidden shows the body and sets the up arrow; a second click hides it again and
	 * sets the down arrow.
	 */
	private void hideList(View v){
		for(int i=0;i<linearlist.size();i++){
			RelativeView rv = linearlist.get(i);
			if(v.getId()==rv.linear.getId()){
				if(rv.linear2.getVisibility()==View.GONE){
					rv.linear2.setVisibility(View.VISIBLE);
					rv.imgview.setBackgroundResource(R.drawable.detail_arrowup);
				}else{
					rv.linear2.setVisibility(View.GONE);
					rv.imgview.setBackgroundResource(R.drawable.detail_arrowdown);
				}
			}
		}
	}
	
	
	/**
	 * Handles the like request response. It is the only place where FLAG_LIKE and the like icon
	 * change after a tap.
	 */
	private AsyncHttpResponseHandler likeHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			// On a network failure only the loading dialog is dismissed, and the like state stays
			// as it was.
			cancelLoadingDialog();
		}
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				if(FLAG_LIKE){
					merdetail_like.setBackgroundResource(R.drawable.detail_like);
					FLAG_LIKE = false;
				}else{
					merdetail_like.setBackgroundResource(R.drawable.detail_liked);
					FLAG_LIKE = true;
				}
				// Runs after the flag flip, so saveNewData moves the count in the direction of the
				// new state.
				saveNewData(FLAG_LIKE); 
				cancelLoadingDialog();
			} else {
				// A response the parser does not mark as successful shows the server message and
				// leaves the like state unchanged.
				BaseHelper.makeToast(getApplicationContext(), baseParser.getMsg());
				cancelLoadingDialog();
			}
		}
	};
	
	/**
	 * 点赞请求
	 */
	private void requestLike(String opCode) {
		Log.i("clear", "GlobalOfferDetailAct");
		// The loading dialog is dismissed by likeHandler when the response arrives.
		showLoadingDiloag(getResources().getString( com.base.unionpay.R.string.loading));
		String url = "http://203.0.113.10:9080/api/up/merchant";
		try {
			// The request body is built from the merchant id and the opCode from onClick.
			String request = MainRequest.getUpMerchant(getApplicationContext(),merchantsListId,opCode);
			Log.i("clear", "全球特惠request===>" + request);
			HttpHelper.postString(this, url, request,
					likeHandler);
		} catch (JSONException e) {
			// On a JSON or encoding error the stack trace is printed and no request is posted.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Moves LIKE_NUM by one according to FLAG_LIKE. For example, 5 with FLAG_LIKE now true becomes
	 * 6, and false becomes 4. It then writes the new count to each stored record for this
	 * merchant.
	 */
	private void saveNewData(Boolean b_d){
		Long time_c = BaseHelper.getNowTime();
		if (FLAG_LIKE){
			LIKE_NUM++;
		}else{
			LIKE_NUM--;
		}
		// When queryExistOffer finds the merchant, a StoreBean is saved through addDis with the
		// new count and most other text fields blank.
		if (DBManager
				.getInstance(this).queryExistOffer(merchantsListId)){
			StoreBean s=new StoreBean(title_c,"", LIKE_NUM+"", merchantsListId,time_c,picUrl_c,
					hasDiscount_c, "", "","","","");
			Boolean lala=DBManager
					.getInstance(this).addDis(s);
			Log.i("clear", "重新保存"+lala);
		}
		    // A history record with the new count is always added.
		    HistoryBean s=new HistoryBean(title_c,
					distance, LIKE_NUM+"", merchantsListId,time_c,picUrl_c,
					hasDiscount_c, content_c, "1",from,cityName,typeName);
			QueryEntity entity=new QueryEntity(distance,cityName,typeName);
			DBManager
					.getInstance(this).add(s,entity);
		// Only a collected merchant has its collection record added again with the new count.
		if (FLAG_COLLECT){
			StoreBean s1=new StoreBean(title_c,
					distance, LIKE_NUM+"", merchantsListId,time_c,picUrl_c,
					hasDiscount_c, content_c, "1",from,cityName,typeName);
			QueryEntity entity1=new QueryEntity(distance,cityName,typeName);
			DBManager
					.getInstance(this).add(s1,entity1);
		}		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the image loader's memory cache and stops the share SDK started in
		// onBaseCreate, then dismisses any loading dialog still showing.
		ImageLoader.getInstance().clearMemoryCache(); // 清除内存缓存
		ShareSDK.stopSDK(this);
		cancelLoadingDialog();
	}
}
