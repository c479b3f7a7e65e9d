/*
 * Shows one merchant's detail page. It posts a detail request chosen by the "from" extra, then
 * uses the parsed MerchantDetail to fill an image pager with dot indicators, eight collapsible
 * text sections, a map link and the like and collect buttons. Data flows from getIntentData to
 * requestMerchlistItem, then to responseMerchlistItem, initData, getImages/createPointView, the
 * pager adapter and MerchlistItem, which also writes a browsing-history row through DBManager.
 * Clicks route through onClick, which does nothing until merchantDetail is set; collecting writes
 * or deletes a local record, while liking goes to the server and, on success, broadcasts the
 * change and rewrites the stored like count. FLAG_LIKE, FLAG_COLLECT and LIKE_NUM are the shared
 * state these paths read and update.
 */
package com.dalrevex.pay.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.pay.LoadingImage;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.db.DBManager;
import com.dalrevex.pay.db.HistoryBean;
import com.dalrevex.pay.db.QueryEntity;
import com.dalrevex.pay.db.StoreBean;
import com.dalrevex.pay.entity.HomeImgs;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.entity.MerchantDetail;
import com.dalrevex.pay.shares.ShareUtil;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MerchantDetailAct extends BaseActivityWithSlidingMenu implements
		View.OnClickListener {
	/**
	 * Origin tag from the launching intent. It picks the bottom tab and the request URLs for
	 * detail and like, and it is stored in history and collection rows.
	 */
	private String from;

	private ImageView map_arrow;
	private ImageView map_webView;
	private RelativeLayout map_details;
	private Button share_btn;
	private RelativeLayout share;
	private RelativeLayout rela_content;
	private RelativeLayout rela_time;
	private RelativeLayout rela_cardtype;
	private RelativeLayout rela_phone;
	private RelativeLayout rela_address;
	private RelativeLayout rela_intro;
	private RelativeLayout rela_mertype;
	private RelativeLayout rela_detail;
	private LinearLayout rela_content2;
	private LinearLayout rela_time2;
	private LinearLayout rela_cardtype2;
	private LinearLayout rela_phone2;
	private LinearLayout rela_address2;
	private LinearLayout rela_intro2;
	private LinearLayout rela_mertype2;
	private LinearLayout rela_detail2;
	private ImageView rela_content_line;
	private ImageView rela_time_line;
	private ImageView rela_cardtype_line;
	private ImageView rela_phone_line;
	private ImageView rela_address_line;
	private ImageView rela_intro_line;
	private ImageView rela_mertype_line;
	private ImageView rela_detail_line;
	private ImageView rela_content_arrow;
	private ImageView rela_time_arrow;
	private ImageView rela_cardtype_arrow;
	private ImageView rela_phone_arrow;
	private ImageView rela_address_arrow;
	private ImageView rela_intro_arrow;
	private ImageView rela_mertype_arrow;
	private ImageView rela_detail_arrow;
	private LinearLayout linear_1;
	private LinearLayout linear_2;
	private LinearLayout linear_3;
	private LinearLayout linear_4;
	private HomeImgAdapter pagerAdapter;
	private ImageView merdetail_collect;
	private ImageView merdetail_share;
	private ImageView merdetail_like;
	private TextView merchant_merchantName;
	private TextView merchant_offersContent;
	private TextView merchant_startDate;
	private TextView merchant_applicableCardsName;
	private TextView merchant_phone;
	private TextView merchant_address;
	private TextView merchant_merchantTypeName;
	private TextView merchant_description;
	private TextView merchant_offersRules;
	private LinearLayout layoutPoint;
	private ViewPager viewPager;
	/**
	 * Whether the current user has liked this merchant; set from the detail's hasLiked value and
	 * flipped only after a like request succeeds.
	 */
	private boolean FLAG_LIKE;
	/**
	 * Like count written into stored rows; parsed from the detail, then moved by one in
	 * saveNewData after each successful like or unlike.
	 */
	private int LIKE_NUM;
	/**
	 * Whether this merchant is in the local collection; the initial true is replaced in
	 * getIntentData by a DBManager lookup.
	 */
	private boolean FLAG_COLLECT = true;
	private List<HomeImgs> homeImgList;
	private List<ImageView> homeImgViewList;
	private String merchantId;
	private MerchantDetail merchantDetail;
	/**
	 * One entry per collapsible section, added in initView; hideList scans it to find the clicked
	 * header.
	 */
	private List<RelativeView> linearlist = new ArrayList<RelativeView>();
	/**
	 * Image URLs split from the detail's comma-separated imageUrl, e.g. "a.jpg,b.jpg" gives two
	 * pager pages.
	 */
	private String[] imgs;
	private SlidingMenu sm;
	private String vStatus;
	private String isHistory;
	private String isCollect;
	/**
	 * Handles the detail response; every branch, including a refused reply or an exception thrown
	 * while filling the views, dismisses the loading dialog shown by requestMerchlistItem.
	 */
	private AsyncHttpResponseHandler responseMerchlistItem = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			Log.i("DY", "商户详情content：" + content);
			if (baseParser.isSuccess()) {
				try {
					// Fresh lists per response so getImages and the adapter never see images left
					// from an earlier load.
					homeImgList = new ArrayList<HomeImgs>();
					homeImgViewList = new ArrayList<ImageView>();
					merchantDetail = MainParser.getMerchlistItem(baseParser
							.getJsonBody());
					initData();
					cancelLoadingDialog();
				} catch (Exception e) {
					e.printStackTrace();
					cancelLoadingDialog();
				}
			} else {
				cancelLoadingDialog();
			}

		}
	};

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.merchant_details);
		ShareSDK.initSDK(MerchantDetailAct.this);
		getIntentData();
		// "card" hides the bottom tab bar entirely; other origins select a tab instead.
		if (from.equals("card")) {
			baseAct_bottom.setVisibility(View.GONE);
		} else if (from.equals("enjoyglobal")) {
			Log.i("clear", "enjoy");
			changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
			// Rewritten here so requestMerchlistItem and requestLike, which only recognise
			// "merchant" and "card", pick the merchant endpoints.
			from = "merchant";
		} else {
			changeTab(com.base.unionpay.R.id.main_tabLayout_merchant);
			Log.i("clear", "merchant");
		}
	}

	/**
	 * Copies the launch extras into fields; merchantsListId becomes merchantId, which both
	 * requests and every DBManager call key on.
	 */
	private void getIntentData() {
		from = getIntent().getExtras().getString("from");
		isHistory = getIntent().getExtras().getString("isHistory");
		isCollect = getIntent().getExtras().getString("isCollect");
		merchantId = getIntent().getExtras().getString("merchantsListId");
		vStatus = getIntent().getExtras().getString("vStatus");
		Log.i("clear", "消息已读未读" + vStatus);
		// Collect state comes from the local database, not from the server response, so the icon
		// reflects what this device has stored.
		FLAG_COLLECT = DBManager.getInstance(this).queryExist(merchantId);
	}

	@Override
	protected void initView() {
		map_webView = (ImageView) findViewById(R.id.map_webView);
		map_arrow = (ImageView) findViewById(R.id.map_arrow);
		map_details = (RelativeLayout) findViewById(R.id.map_details);
		merchant_merchantName = (TextView) findViewById(R.id.merdetail_title);
		merchant_offersContent = (TextView) findViewById(R.id.content);
		merchant_startDate = (TextView) findViewById(R.id.time);
		merchant_applicableCardsName = (TextView) findViewById(R.id.cardtype);
		merchant_phone = (TextView) findViewById(R.id.phone);
		merchant_address = (TextView) findViewById(R.id.address);
		merchant_merchantTypeName = (TextView) findViewById(R.id.mertype);
		merchant_description = (TextView) findViewById(R.id.intro);
		merchant_offersRules = (TextView) findViewById(R.id.detail);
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
		share_btn = (Button) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(this);
		share.setOnClickListener(this);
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

		// Keeps the dot indicator in step with the page the user swipes to.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				showPoint(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// header, collapsible body and arrow of each detail section
		linearlist.add(new RelativeView(rela_content, rela_content2,
				rela_content_arrow));
		linearlist.add(new RelativeView(rela_time, rela_time2,
				rela_time_arrow));
		linearlist.add(new RelativeView(rela_cardtype, rela_cardtype2,
				rela_cardtype_arrow));
		linearlist.add(new RelativeView(rela_phone, rela_phone2,
				rela_phone_arrow));
		linearlist.add(new RelativeView(rela_address, rela_address2,
				rela_address_arrow));
		linearlist.add(new RelativeView(rela_intro, rela_intro2,
				rela_intro_arrow));
		linearlist.add(new RelativeView(rela_mertype, rela_mertype2,
				rela_mertype_arrow));
		linearlist.add(new RelativeView(rela_detail, rela_detail2,
				rela_detail_arrow));

		// Issued last so every view that initData touches in the response handler is already
		// bound.
		requestMerchlistItem();
	}

	/**
	 * Shows the loading dialog, picks the URL by from (for any other value the URL stays empty)
	 * and posts the request built from merchantId and vStatus; the reply arrives in
	 * responseMerchlistItem.
	 */
	private void requestMerchlistItem() {
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url = "";
		if (from.equals("merchant")) {
			url = "http://172.19.5.247:9080/api/merchant/id";
		} else if (from.equals("card")) {
			url = "http://172.19.5.247:9080/api/travel/detail";
		}
		try {
			String request = MainRequest.getMerchlistItem(this, merchantId,
					vStatus);
			Log.i("clear", "商户详情url==>" + url);
			Log.i("clear", "商户详情request==>" + request);
			HttpHelper.postString(MerchantDetailAct.this, url, request,
					responseMerchlistItem);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pager adapter whose pages are ImageViews created on demand from homeImgList; the page object
	 * returned to ViewPager is the view itself, which is why isViewFromObject compares by
	 * identity.
	 */
	private class HomeImgAdapter extends PagerAdapter {
		public HomeImgAdapter() {
		}

		@Override
		public int getCount() {
			// Reads homeImgList, so getImages must have filled it before setAdapter in initData.
			return homeImgList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imgView = new ImageView(MerchantDetailAct.this);
			HomeImgs img = homeImgList.get(position);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// Placeholder shown at once; LoadingImage then loads the URL into the same view, with
			// detail_pic passed as its fallback image.
			imgView.setImageResource(R.drawable.detail_pic);
			LoadingImage.LoadingImage(img.getImgUrl(), imgView,
					R.drawable.detail_pic);
			((ViewPager) container).addView(imgView);
			// Every created page view is recorded here in creation order.
			homeImgViewList.add(imgView);
			return imgView;
		}
	}

	/**
	 * Hides the header, body and divider line of each of the eight sections whose detail field is
	 * empty, so only sections with content remain.
	 */
	private void showView() {
		if (EmptyUtil.isEmpty(merchantDetail.getOffersContent())) {
			rela_content.setVisibility(View.GONE);
			rela_content2.setVisibility(View.GONE);
			rela_content_line.setVisibility(View.GONE);
		}
		if (EmptyUtil.isEmpty(merchantDetail.getTime())) {
			rela_time.setVisibility(View.GONE);
			rela_time2.setVisibility(View.GONE);
			rela_time_line.setVisibility(View.GONE);
		}
		if (EmptyUtil.isEmpty(merchantDetail.getApplicableCardsName())) {
			rela_cardtype.setVisibility(View.GONE);
			rela_cardtype2.setVisibility(View.GONE);
			rela_cardtype_line.setVisibility(View.GONE);
		}
		if (EmptyUtil.isEmpty(merchantDetail.getPhone())) {
			rela_phone.setVisibility(View.GONE);
			rela_phone2.setVisibility(View.GONE);
			rela_phone_line.setVisibility(View.GONE);
		}
		if (EmptyUtil.isEmpty(merchantDetail.getAddress())) {
			rela_address.setVisibility(View.GONE);
			rela_address2.setVisibility(View.GONE);
			rela_address_line.setVisibility(View.GONE);
		}
		if (EmptyUtil.isEmpty(merchantDetail.getDescription())) {
			rela_intro.setVisibility(View.GONE);
			rela_intro2.setVisibility(View.GONE);
			rela_intro_line.setVisibility(View.GONE);
		}
		if (EmptyUtil.isEmpty(merchantDetail.getMerchantTypeName())) {
			rela_mertype.setVisibility(View.GONE);
			rela_mertype2.setVisibility(View.GONE);
			rela_mertype_line.setVisibility(View.GONE);
		}
		if (EmptyUtil.isEmpty(merchantDetail.getOffersRules())) {
			rela_detail.setVisibility(View.GONE);
			rela_detail2.setVisibility(View.GONE);
			rela_detail_line.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the texts, the like and collect icons and the map link from merchantDetail, then
	 * writes a browsing-history row; it runs last in initData, after the pager is set up.
	 */
	private void MerchlistItem() {
		// E.g. likeNum "12" gives 12 and an empty value gives 0; a non-numeric value throws
		// NumberFormatException, which the detail handler's catch absorbs, leaving the rest of
		// this method undone.
		if (!EmptyUtil.isEmpty(merchantDetail.getLikeNum())) {
			LIKE_NUM = Integer.parseInt(merchantDetail.getLikeNum());
		} else {
			LIKE_NUM = 0;
		}
		
		merchant_merchantName.setText(merchantDetail.getMerchantName());
		merchant_offersContent.setText(merchantDetail.getOffersContent());
		merchant_startDate.setText(merchantDetail.getTime());
		merchant_applicableCardsName.setText(merchantDetail
				.getApplicableCardsName());
		merchant_phone.setText(merchantDetail.getPhone());
		merchant_address.setText(merchantDetail.getAddress());
		merchant_description.setText(merchantDetail.getDescription());
		merchant_merchantTypeName.setText(merchantDetail.getMerchantTypeName());
		merchant_offersRules.setText(merchantDetail.getOffersRules());
		// Only the exact string "false" counts as not liked; any other value, "true" included,
		// shows the liked icon.
		if (merchantDetail.getHasLiked().equals("false")) {
			merdetail_like.setBackgroundResource(R.drawable.detail_like);
			FLAG_LIKE = false;
		} else {
			merdetail_like.setBackgroundResource(R.drawable.detail_liked);
			FLAG_LIKE = true;
		}
		if (FLAG_COLLECT) {
			merdetail_collect.setBackgroundResource(R.drawable.detail_collected);
		} else {
			merdetail_collect.setBackgroundResource(R.drawable.detail_collect);
		}
		// The map link is enabled only when both coordinates are non-empty; otherwise the map
		// image and its arrow are hidden and map_details gets no click listener.
		if (!merchantDetail.getLongitude().equals("")
				&& !merchantDetail.getLatitude().equals("")) {
			// Coordinates go into the query string as received; a click opens MapDetailAct with
			// this URL under the "url" extra.
			final String url = "http://emap.example:9081/website_emap-s/mobilemanager/app/web/process/mapShow.action?lati="
					+ merchantDetail.getLatitude()
					+ "&longi="
					+ merchantDetail.getLongitude() + "&type=1";
			map_details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MerchantDetailAct.this,
							MapDetailAct.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			});
		} else {
			map_webView.setVisibility(View.GONE);
			map_arrow.setVisibility(View.GONE);
		}
		// record the visit in the browsing history
		Long time_c = BaseHelper.getNowTime();
		// The history row uses the server's like count and the current time, with "1" and from
		// stored alongside; QueryEntity carries distance, city and type for the same add call.
		HistoryBean s = new HistoryBean(merchantDetail.getMerchantName(),
				merchantDetail.getDistance(), merchantDetail.getLikeNum(),
				merchantDetail.getMerchantId(), time_c,
				merchantDetail.getLittle_img(), merchantDetail.getOffersFlag(),
				merchantDetail.getDescription(), "1", from,
				merchantDetail.getCityName(),
				merchantDetail.getMerchantTypeName());
		QueryEntity entity = new QueryEntity(merchantDetail.getDistance(),
				merchantDetail.getCityName(),
				merchantDetail.getMerchantTypeName());
		Boolean b = DBManager.getInstance(MerchantDetailAct.this).add(s, entity);
		Log.i("clear", "添加商户浏览记录" + b);
	}

	/**
	 * Order matters: images must be split and listed before the adapter reads getCount, and
	 * showView hides empty sections before MerchlistItem sets their texts.
	 */
	private void initData() {
		imgs = merchantDetail.getImageUrl().split(",");
		showView();
		getImages();
		pagerAdapter = new HomeImgAdapter();
		viewPager.setAdapter(pagerAdapter);
		MerchlistItem();
	}

	/**
	 * Builds one HomeImgs per URL with its index as id, e.g. three URLs give ids "0", "1" and "2",
	 * then rebuilds the dot row.
	 */
	private void getImages() {
		for (int i = 0; i < imgs.length; i++) {
			HomeImgs h = new HomeImgs();
			h.setImgId(i + "");
			h.setImgUrl(imgs[i]);
			homeImgList.add(h);
		}
		createPointView();
	}

	private void createPointView() {
		// Old dots are removed so a repeated load does not append a second set.
		if (layoutPoint.getChildCount() > 0) {
			layoutPoint.removeAllViews();
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, 5 on each side of every dot.
		params.setMargins(5, 0, 5, 0);
		// A single image gets no dots; showPoint then finds no children and does nothing.
		if (homeImgList.size() > 1) {
			for (int i = 0; i < homeImgList.size(); i++) {
				ImageView tv = new ImageView(this);
				tv.setImageResource(R.drawable.icon_circle_gray);
				layoutPoint.addView(tv, params);
			}
		}
		showPoint(0);
		viewPager.setCurrentItem(0);
	}

	/**
	 * Highlights the dot at index and resets all others; e.g. with three dots and index 1, only
	 * the middle dot uses mer_vppointd.
	 */
	private void showPoint(int index) {
		for (int i = 0; i < layoutPoint.getChildCount(); i++) {
			ImageView child = (ImageView) layoutPoint.getChildAt(i);
			if (i == index) {
				child.setImageResource(R.drawable.mer_vppointd);
			} else {
				child.setImageResource(R.drawable.mer_vppoint);
			}
		}
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("商户详情"))
				.commit();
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
		// getHasNesMeg is a Boolean that may be null, in which case the message icon is left as it
		// is.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// Returning with the menu open closes it so the detail content is visible.
		if (sm.isMenuShowing()) {
			showContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume so the statistics library sees matching start and end
		// calls for this page.
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Nothing responds until the detail has loaded, since every branch reads merchantDetail.
		if (!EmptyUtil.isEmpty(merchantDetail)) {
			if (v.getId() == R.id.merdetail_collect) {
				// When collected, a click deletes the stored row; on failure it toasts and returns
				// early, which also skips hideList and the share checks below.
				if (FLAG_COLLECT) {
					Long time_c = BaseHelper.getNowTime();
					StoreBean s = new StoreBean(merchantDetail
							.getMerchantName(), merchantDetail.getDistance(),
							LIKE_NUM + "", merchantDetail.getMerchantId(),
							time_c, merchantDetail.getLittle_img(),
							merchantDetail.getOffersFlag(),
							merchantDetail.getDescription(), "1", from,
							merchantDetail.getCityName(),
							merchantDetail.getMerchantTypeName());
					Boolean b = DBManager.getInstance(MerchantDetailAct.this)
							.delete(s);
					if (!b) {
						BaseHelper.makeToast(getApplicationContext(), "取消失败");
						return;
					} else {
						BaseHelper.makeToast(getApplicationContext(), "取消成功");
						merdetail_collect
								.setBackgroundResource(R.drawable.detail_collect);
						FLAG_COLLECT = false;
					}

				} else {
					// Not yet collected: adds a StoreBean carrying the current LIKE_NUM and the
					// click time, with a QueryEntity of distance, city and type.
					Long time_c = BaseHelper.getNowTime();
					StoreBean s = new StoreBean(merchantDetail
							.getMerchantName(), merchantDetail.getDistance(),
							LIKE_NUM + "", merchantDetail.getMerchantId(),
							time_c, merchantDetail.getLittle_img(),
							merchantDetail.getOffersFlag(),
							merchantDetail.getDescription(), "1", from,
							merchantDetail.getCityName(),
							merchantDetail.getMerchantTypeName());
					QueryEntity entity = new QueryEntity(
							merchantDetail.getDistance(),
							merchantDetail.getCityName(),
							merchantDetail.getMerchantTypeName());
					Boolean b = DBManager.getInstance(MerchantDetailAct.this)
							.add(s, entity);
					if (!b) {
						BaseHelper.makeToast(getApplicationContext(), "收藏失败");
						return;
					} else {
						BaseHelper.makeToast(getApplicationContext(), "收藏成功");
						merdetail_collect
								.setBackgroundResource(R.drawable.detail_collected);
						FLAG_COLLECT = true;
					}
				}
			}
			if (v.getId() == R.id.merdetail_share) {
				share.setVisibility(View.VISIBLE);
			}
			if (v.getId() == R.id.merdetail_like) {
				// The op code sent is the opposite of the current state: "0" withdraws an existing
				// like and "1" adds one; the flag changes only when likeHandler gets a success.
				if (FLAG_LIKE) {
					requestLike("0");
				} else {
					requestLike("1");
				}
			}

			// Any click other than share_btn, including the collect, like and share buttons, is
			// passed to hideList, which acts only when the id matches a section header.
			if (v.getId() == R.id.share_btn) {
				share.setVisibility(View.GONE);
			} else {
				hideList(v);
			}
			// Each of the four share targets gets the name, description and share URL from the
			// detail, then the share panel is closed.
			if (v.getId() == R.id.linear_1) {
				ShareUtil
						.WeiXin(MerchantDetailAct.this,
								merchantDetail.getMerchantName(),
								merchantDetail.getDescription(),
								merchantDetail.getShareUrl());
				share.setVisibility(View.GONE);
			}
			if (v.getId() == R.id.linear_2) {
				ShareUtil
						.WeixinPengyou(MerchantDetailAct.this,
								merchantDetail.getMerchantName(),
								merchantDetail.getDescription(),
								merchantDetail.getShareUrl());
				share.setVisibility(View.GONE);
			}
			if (v.getId() == R.id.linear_3) {
				ShareUtil
						.Sina(MerchantDetailAct.this,
								merchantDetail.getMerchantName(),
								merchantDetail.getDescription(),
								merchantDetail.getShareUrl());
				share.setVisibility(View.GONE);
			}
			if (v.getId() == R.id.linear_4) {
				ShareUtil.TencentWeibo(MerchantDetailAct.this,
						merchantDetail.getMerchantName(),
						merchantDetail.getDescription(),
						merchantDetail.getShareUrl());
				share.setVisibility(View.GONE);
			}

			// Clicking the panel itself closes it.
			if (v.getId() == R.id.share) {
				share.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Like response handler. On a success reply it broadcasts, flips FLAG_LIKE and the icon, and
	 * saves the new count; on a refused reply it toasts the server message. Both paths dismiss the
	 * dialog.
	 */
	private AsyncHttpResponseHandler likeHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				// finishLike reads FLAG_LIKE before the flip below, while saveNewData after the
				// flip reads the new value.
				finishLike();
				if (FLAG_LIKE) {
					merdetail_like.setBackgroundResource(R.drawable.detail_like);
					FLAG_LIKE = false;
				} else {
					merdetail_like
							.setBackgroundResource(R.drawable.detail_liked);
					FLAG_LIKE = true;
				}
				// saveNewData uses the flipped FLAG_LIKE to decide whether LIKE_NUM rises or
				// falls.
				saveNewData(FLAG_LIKE);

				cancelLoadingDialog();
			} else {
				BaseHelper.makeToast(getApplicationContext(),
						baseParser.getMsg());
				cancelLoadingDialog();
			}

		}
	};

	/**
	 * Posts the like toggle for merchantId; the URL is picked by from as in requestMerchlistItem,
	 * and the reply goes to likeHandler.
	 */
	private void requestLike(String opCode) {
		Log.i("clear", "GlobalOfferDetailAct");
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url = "";
		if (from.equals("merchant")) {
			url = "http://172.19.5.247:9080/api/up/merchant";
		} else if (from.equals("card")) {
			url = "http://172.19.5.247:9080/api/travel/praise";
		}
		try {
			String request = MainRequest.getUpMerchant(
					getApplicationContext(), merchantId, opCode);
			Log.i("clear", "精选商户点赞url===>" + url);
			Log.i("clear", "精选商户点赞===>" + request);
			HttpHelper.postString(MerchantDetailAct.this, url, request,
					likeHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Groups a section's clickable header, its collapsible body and its arrow image, so hideList
	 * can toggle one section from the header's id.
	 */
	private class RelativeView {
		public RelativeLayout linear;
		public LinearLayout linear2;
		public ImageView imgview;

		public RelativeView(RelativeLayout linear, LinearLayout linear2,
				ImageView imgview) {
			this.linear = linear;
			this.linear2 = linear2;
			this.imgview = imgview;
		}
	}

	// expands or collapses the section whose header was clicked
	private void hideList(View v) {
		for (int i = 0; i < linearlist.size(); i++) {
			RelativeView rv = linearlist.get(i);
			if (v.getId() == rv.linear.getId()) {
				// A hidden body opens with an up arrow; a shown body collapses with a down arrow.
				if (rv.linear2.getVisibility() == View.GONE) {
					rv.linear2.setVisibility(View.VISIBLE);
					rv.imgview.setBackgroundResource(R.drawable.detail_arrowup);
				} else {
					rv.linear2.setVisibility(View.GONE);
					rv.imgview
							.setBackgroundResource(R.drawable.detail_arrowdown);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the image loader's memory cache, stops ShareSDK started in onBaseCreate and
		// dismisses any loading dialog still shown.
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
		ShareSDK.stopSDK(this);
		cancelLoadingDialog();
	}

	/**
	 * Broadcasts action "merchant_like_change" with the merchant id and the like flag, so other
	 * screens registered for it can update.
	 */
	private void finishLike() {
		Intent deleteIntent = new Intent("merchant_like_change");
		deleteIntent.putExtra("merchant_like_changeID", merchantId);
		deleteIntent.putExtra("merchant_like_changeLike", FLAG_LIKE);
		sendBroadcast(deleteIntent);
	}

	/**
	 * Moves LIKE_NUM by one according to FLAG_LIKE, e.g. 12 becomes 13 after a like and 11 after
	 * an unlike, then rewrites the stored copies of this merchant with the new count.
	 */
	private void saveNewData(Boolean b) {
		Long time_c = BaseHelper.getNowTime();
		if (FLAG_LIKE) {
			LIKE_NUM += 1;
		} else {
			LIKE_NUM -= 1;
		}
		// If queryExistOffer finds the merchant, addDis re-saves a trimmed row that keeps name,
		// count, id, time, image and offers flag and blanks the rest.
		if (DBManager.getInstance(MerchantDetailAct.this).queryExistOffer(
				merchantId)) {
			StoreBean s = new StoreBean(merchantDetail.getMerchantName(), "",
					LIKE_NUM + "", merchantId, time_c,
					merchantDetail.getLittle_img(),
					merchantDetail.getOffersFlag(), "", "", "", "", "");
			Boolean lala = DBManager.getInstance(MerchantDetailAct.this)
					.addDis(s);
			Log.i("clear", "重新保存" + lala);
		}
		HistoryBean s = new HistoryBean(merchantDetail.getMerchantName(),
				merchantDetail.getDistance(), LIKE_NUM + "",
				merchantDetail.getMerchantId(), time_c,
				merchantDetail.getLittle_img(), merchantDetail.getOffersFlag(),
				merchantDetail.getDescription(), "1", from,
				merchantDetail.getCityName(),
				merchantDetail.getMerchantTypeName());
		QueryEntity entity = new QueryEntity(merchantDetail.getDistance(),
				merchantDetail.getCityName(),
				merchantDetail.getMerchantTypeName());
		// The history row is re-added with the new count and the current time.
		DBManager.getInstance(this).add(s, entity);
		// Collected merchants also get their collection row re-added so it carries the new count.
		if (FLAG_COLLECT) {
			StoreBean s1 = new StoreBean(merchantDetail.getMerchantName(),
					merchantDetail.getDistance(), LIKE_NUM + "",
					merchantDetail.getMerchantId(), time_c,
					merchantDetail.getLittle_img(),
					merchantDetail.getOffersFlag(),
					merchantDetail.getDescription(), "1", from,
					merchantDetail.getCityName(),
					merchantDetail.getMerchantTypeName());
			QueryEntity entity1 = new QueryEntity(merchantDetail.getDistance(),
					merchantDetail.getCityName(),
					merchantDetail.getMerchantTypeName());
			DBManager.getInstance(this).add(s1, entity1);
		}
	}

}
