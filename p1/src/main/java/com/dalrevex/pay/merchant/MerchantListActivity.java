/*
 * Lists merchants in pages and lets the user narrow the list with three pull-down filters:
 * distance, type, and a country-then-city location picker. Startup reads filter values and a mode
 * key from the launching intent, then fires separate requests for the distance, type and country
 * options; the country reply may chain a city request. Each filter choice or pull/scroll gesture
 * goes through requestMerchlist or requestkeywordlist, and responseMerchlistHandler either
 * replaces or appends to listdata based on isRefresh and pageNo. Four completion flags gate the
 * shared loading dialog so it closes only after every startup request has finished. A broadcast
 * receiver keeps the like counts in listdata in step with changes made elsewhere.
 */
package com.dalrevex.pay.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.globaloffer.GlobalOfferPicAdapter;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.PulldownSelectAdapter;
import com.unionpay.base.Utility;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.entity.PulldownSelectItem;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.widget.RefreshListView;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商户信息列表
 * 
 */
public class MerchantListActivity extends BaseActivityWithSlidingMenu
		implements View.OnClickListener {

	/**
	 * Pull-to-refresh list holding the merchant rows. Its refresh listener is detached while a
	 * merchant request is in flight and reattached in loadComplete.
	 */
	private RefreshListView merchant_listview;

	/**
	 * Backing list for merchantListAdapter. It is cleared and refilled on a refresh and appended
	 * to on load-more, and the like receiver edits its items in place.
	 */
	private List<GlobalOfferItem> listdata = new ArrayList<GlobalOfferItem>();
	private GlobalOfferPicAdapter merchantListAdapter;

	private AnimationSet set;
	private Animation animation;
	/**
	 * Fades rows in one after another: each row's alpha goes 0 to 1 over 50 ms, and a delay factor
	 * of 1 starts each row one full duration after the one before it. hideList applies it when a
	 * panel opens.
	 */
	private LayoutAnimationController controller;

	private LinearLayout linear_distance;
	private LinearLayout linear_type;
	private LinearLayout linear_mudi;
	private RelativeLayout linear_selec_distance;
	private RelativeLayout linear_selec_type;
	private RelativeLayout linear_selec_mudi;
	/**
	 * The location filter uses two lists: listview_select_mudi for countries (backed by list_mudi)
	 * and listview_select_mudi2 for the cities of the chosen country (backed by list_mudi2).
	 */
	private ListView listview_select_distance, listview_select_type,
			listview_select_mudi, listview_select_mudi2;
	private TextView linear_distance_tv, linear_type_tv, linear_mudi_tv;
	private ImageView linear_distance_arrow, linear_type_arrow, linear_mudi_arrow;
	private LinearLayout Sfshadow_linear_distance, Sfshadow_linear_type,
			Sfshadow_linear_mudi;
	private List<PulldownSelectItem> list_distance = new ArrayList<PulldownSelectItem>();
	private PulldownSelectAdapter adapter_distance;
	private List<PulldownSelectItem> list_type = new ArrayList<PulldownSelectItem>();
	private PulldownSelectAdapter adapter_type;
	private List<PulldownSelectItem> list_mudi = new ArrayList<PulldownSelectItem>();
	private PulldownSelectAdapter adapter_mudi;
	private List<PulldownSelectItem> list_mudi2 = new ArrayList<PulldownSelectItem>();
	private PulldownSelectAdapter adapter_city;
	/**
	 * Groups each pull-down panel with its list, arrow and label so hideList and listItemClick can
	 * act on them together. It is filled in initData in the order distance, type, location.
	 */
	private List<RelativeView> relativeList = new ArrayList<MerchantListActivity.RelativeView>();
	private SlidingMenu sm;
	/**
	 * Kept so loadComplete can reattach the same listener after requestMerchlist or
	 * requestkeywordlist has set it to null.
	 */
	private RefreshListView.IOnRefreshListener refreshListener;

	/**
	 * Current filter values sent with each merchant request. An empty string means no filter,
	 * because getIntentData turns every missing extra into "".
	 */
	private String Keyword = "";
	private String countryId = "";
	private String cardId = "";
	private String offerId = "";
	private String merchantName = "";
	private String offersFlag = "";
	private String cityId = "";
	private String typeId = "";
	private String distance = "";
	/**
	 * Mode read from the intent. "1" pages through keyword results, "2" pages through filter
	 * results, and "3" does filter paging with a fixed location and a 50 km reset on refresh.
	 * Choosing any filter while in "1" switches to "2".
	 */
	private String key;

	/**
	 * True makes the next merchant reply replace listdata and show the loading dialog. False makes
	 * it append the reply.
	 */
	private Boolean isRefresh = true;// 区分加载刷新
	/**
	 * 1-based page number sent with a page size of 10. It goes up after each successful merchant
	 * reply and is set back to 1 by every refresh or filter change.
	 */
	private int pageNo = 1;

	private TextView nodata;

	// 对数据货到情况判断 用于关闭等待框
	private Boolean distanceComplete = false;
	private Boolean cityComplete = false;
	private Boolean typeComplete = false;
	/**
	 * These flags are never set back to false, so cancelDig closes the dialog on its own only for
	 * the first full round of startup requests. Later requests close it through
	 * cancelLoadingDialog paths or through cancelDig once all four flags are already true.
	 */
	private Boolean listComplete = false;

	/**
	 * Sets the layout and title, builds the row fade animation, and loads intent values before
	 * anything reads key or the filter ids. It registers likeReceiver here, and onDestroy
	 * unregisters it.
	 */
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.merchant_list);
		setTitle(getResources().getString(R.string.merchantlist_title));

		set = new AnimationSet(false);
		animation = new AlphaAnimation(0, 1);
		animation.setDuration(50);
		set.addAnimation(animation);
		controller = new LayoutAnimationController(set, 1);

		getIntentData();
		/**
		 * 根据从主界面传过来的extra 显示与隐藏buttom
		 */
		if (!EmptyUtil.isEmpty(getIntent().getExtras().getString("search"))) {
			// A non-empty "search" extra hides the bottom tab bar. Without it, the merchant tab is
			// highlighted.
			baseAct_bottom.setVisibility(View.GONE);
		} else {
			changeTab(com.base.unionpay.R.id.main_tabLayout_merchant);
		}

		registerReceiver(likeReceiver, new IntentFilter(
				ACTION_MERCHANT_LIKETASK));
	}

	/**
	 * Copies each launch extra into its field and replaces any missing extra with "". This lets
	 * later code call equals and isEmpty on these fields without null checks.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		countryId = intent.getStringExtra("CountryID") == null ? "" : intent
				.getStringExtra("CountryID");
		cityId = intent.getStringExtra("CityID") == null ? "" : intent
				.getStringExtra("CityID");
		typeId = intent.getStringExtra("TypeID") == null ? "" : intent
				.getStringExtra("TypeID");
		cardId = intent.getStringExtra("CarID") == null ? "" : intent
				.getStringExtra("CarID");
		offerId = intent.getStringExtra("OfferID") == null ? "" : intent
				.getStringExtra("OfferID");
		key = intent.getStringExtra("Key") == null ? "" : intent
				.getStringExtra("Key");
		offersFlag = intent.getStringExtra("offersFlag") == null ? ""
				: intent.getStringExtra("offersFlag");
		merchantName = intent.getStringExtra("Merchantname") == null ? ""
				: intent.getStringExtra("Merchantname");
		Keyword = intent.getStringExtra("Keyword") == null ? "" : intent
				.getStringExtra("Keyword");
	}

	/**
	 * Binds the filter headers, panels and lists, wires click handlers for headers and shadow
	 * overlays, and sets up the merchant list with refresh and load-more listeners. initData runs
	 * last because it needs key and these views.
	 */
	@Override
	protected void initView() {
		nodata = (TextView) findViewById(R.id.nodata);

		linear_distance = (LinearLayout) findViewById(R.id.Sflinear_distance);
		linear_type = (LinearLayout) findViewById(R.id.Sflinear_type);
		linear_mudi = (LinearLayout) findViewById(R.id.Sflinear_mudi);
		linear_distance.setOnClickListener(this);
		linear_type.setOnClickListener(this);
		linear_mudi.setOnClickListener(this);
		linear_selec_distance = (RelativeLayout) findViewById(R.id.Sflinear_selec_distance);
		linear_selec_type = (RelativeLayout) findViewById(R.id.Sflinear_selec_type);
		linear_selec_mudi = (RelativeLayout) findViewById(R.id.Sflinear_selec_mudi);
		listview_select_distance = (ListView) findViewById(R.id.Sflistview_select_distance);
		listview_select_type = (ListView) findViewById(R.id.Sflistview_select_type);
		listview_select_mudi = (ListView) findViewById(R.id.Sflistview_select_mudi);
		listview_select_mudi2 = (ListView) findViewById(R.id.Sflistview_select_mudi2);
		linear_distance_tv = (TextView) findViewById(R.id.Sflinear_distance_tv);
		linear_type_tv = (TextView) findViewById(R.id.Sflinear_type_tv);
		linear_mudi_tv = (TextView) findViewById(R.id.Sflinear_mudi_tv);
		linear_distance_arrow = (ImageView) findViewById(R.id.Sflinear_distance_arrow);
		linear_type_arrow = (ImageView) findViewById(R.id.Sflinear_type_arrow);
		linear_mudi_arrow = (ImageView) findViewById(R.id.Sflinear_mudi_arrow);
		Sfshadow_linear_distance = (LinearLayout) findViewById(R.id.Sfshadow_linear_distance);
		Sfshadow_linear_type = (LinearLayout) findViewById(R.id.Sfshadow_linear_type);
		Sfshadow_linear_mudi = (LinearLayout) findViewById(R.id.Sfshadow_linear_mudi);
		Sfshadow_linear_distance.setOnClickListener(this);
		Sfshadow_linear_type.setOnClickListener(this);
		Sfshadow_linear_mudi.setOnClickListener(this);

		listview_select_distance
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Updates the distance label and collapses the panel. Choosing the
						// placeholder "请选择" clears the distance filter. Any other choice strips
						// the unit, so "10km" is sent as the bare number.
						listItemClick(listview_select_distance, position,
								list_distance);
						if (list_distance.get(position).getName()
								.equals("请选择")) {
							distance = "";
						} else {
							distance = BaseHelper
									.RemoveUnitToString(list_distance.get(
											position).getName());
						}
						isRefresh = true;
						pageNo = 1;
						if (key.equals("1")) {
							key = "2";
						}
						requestMerchlist();
					}
				});
		listview_select_type
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The type filter takes the chosen item's id directly. The placeholder
						// item's id is whatever the server gave it.
						listItemClick(listview_select_type, position, list_type);
						typeId = list_type.get(position).getId();
						isRefresh = true;
						pageNo = 1;
						if (key.equals("1")) {
							key = "2";
						}
						requestMerchlist();
					}
				});
		listview_select_mudi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view1,
					int position, long id) {
				// Reads the country name and id from a fresh row view built by the adapter. The id
				// comes from the row's city_id text, so the list item is not looked up by
				// position.
				LinearLayout view = (LinearLayout) listview_select_mudi
						.getAdapter().getView(position, null,
								listview_select_mudi);
				TextView name = (TextView) view.findViewById(R.id.name);
				TextView cityid = (TextView) view.findViewById(R.id.city_id);
				countryId = cityid.getText().toString();
				// Rebuilds the country adapter with the chosen name so that row is shown as
				// selected.
				adapter_mudi = new PulldownSelectAdapter(
						getApplicationContext(), list_mudi, name.getText()
								.toString(), false);
				listview_select_mudi.setAdapter(adapter_mudi);
				setSelection(listview_select_mudi, list_mudi, name.getText()
						.toString());
				// The placeholder clears both country and city, resets the city list to its single
				// placeholder, and reloads merchants at once. A real country only requests its
				// cities; merchants reload when a city is picked.
				if (name.getText().toString().equals("请选择")) {
					linear_selec_mudi.setVisibility(View.GONE);
					linear_mudi_tv.setText(name.getText().toString());
					countryId = "";
					cityId = "";
					isRefresh = true;
					pageNo = 1;
					if (key.equals("1")) {
						key = "2";
					}
					setDefaultCity();
					requestMerchlist();
				} else {
					requestCity(cityid.getText().toString(), "city");
				}
			}
		});
		listview_select_mudi2
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long arg3) {
						LinearLayout view1 = (LinearLayout) listview_select_mudi2
								.getAdapter().getView(position, null,
										listview_select_mudi2);
						TextView name = (TextView) view1
								.findViewById(R.id.name);
						// A city row sets the location label and collapses the panel.
						linear_mudi_tv.setText(name.getText().toString());
						linear_selec_mudi.setVisibility(View.GONE);
						linear_mudi_arrow
								.setBackgroundResource(R.drawable.arrow_down);
						cityId = list_mudi2.get(position).getId();
						// If the city picked is the placeholder but a country is set, the label
						// shows the country name instead of the placeholder text.
						if (list_mudi2.get(position).getName().equals("请选择")) {
							if (!EmptyUtil.isEmpty(countryId)) {
								for (int i = 0; i < list_mudi.size(); i++) {
									if (countryId
											.equals(list_mudi.get(i).getId()))
										linear_mudi_tv.setText(list_mudi.get(i)
												.getName());
								}
							}

						}

						isRefresh = true;
						pageNo = 1;
						if (key.equals("1")) {
							key = "2";
						}
						requestMerchlist();
					}
				});

		merchant_listview = (RefreshListView) findViewById(R.id.Sfmerchant_listview);
		// The adapter shares the listdata instance, so changes to the list show after
		// notifyDataSetChanged. The list reply handler may later swap in a new adapter over the
		// same list.
		merchantListAdapter = new GlobalOfferPicAdapter(
				getApplicationContext(), listdata, "merchant", "merchant",
				"false", "false");
		merchant_listview.setAdapter(merchantListAdapter);
		merchant_listview
				.setOnRefreshListener(refreshListener = new RefreshListView.IOnRefreshListener() {

					// Pull-to-refresh starts again at page 1 and repeats the request that suits
					// the current key. Any other key value sends no request.
					@Override
					public void OnRefresh() {
						isRefresh = true;
						pageNo = 1;
						if (key.equals("1")) {
							requestkeywordlist(Keyword);
						} else if (key.equals("2")) {
							requestMerchlist();
						} else if (key.equals("3")) {
							// Mode "3" resets the distance filter to 50 and clears offersFlag on
							// each refresh.
							linear_distance_tv.setText("50km");
							distance = "50";
							offersFlag = "";
							requestMerchlist();
						}
					}
				});
		merchant_listview
				.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {

					// Load-more keeps pageNo, which the last successful reply already moved to the
					// next page, and appends the results. Keys "2" and "3" both use the filter
					// request.
					@Override
					public void OnLoadMore() {
						isRefresh = false;
						if (key.equals("1")) {
							requestkeywordlist(Keyword);
						} else if (key.equals("2")) {
							requestMerchlist();
						} else if (key.equals("3")) {
							requestMerchlist();
						}
					}
				});

		initData();
	}

	/**
	 * Mode "3" locks the location tab and labels it from the stored location, preferring the city
	 * name and falling back to the country name. It then starts the three option requests and
	 * registers the panels for hideList.
	 */
	private void initData() {

		// 根据传值来界定是否可以点击位置选项卡
		if (key.equals("3")) {
			linear_mudi.setClickable(false);
			linear_mudi_tv.setTextColor(getResources().getColor(com.base.unionpay.R.color.gray));
			linear_mudi_arrow.setBackgroundResource(R.drawable.arrow_down_gray);
			Map<String, String> info = PreferenceHelper
					.getLocInfo(MerchantListActivity.this);
			String countryName = info.get("countryName");
			String cityName = info.get("cityName");
			if (EmptyUtil.isEmpty(cityName) && !EmptyUtil.isEmpty(countryName)) {
				linear_mudi_tv.setText(countryName);
			} else if (!EmptyUtil.isEmpty(cityName)) {
				linear_mudi_tv.setText(cityName);
			}
		}
		// Puts the list header into its refreshing state before the data requests are sent.
		merchant_listview.initHeaderPostiosn();
		merchant_listview.setHeaderRefreshIng();

		requestDistance();// 请求距离
		requestType();// 请求类型
		requestCity("", "conutry");// 请求国家
		// Each panel is paired with the list whose id listItemClick matches against. The location
		// entry uses the city list.
		relativeList.add(new RelativeView(linear_selec_distance,
				listview_select_distance, linear_distance_arrow,
				linear_distance_tv));
		relativeList.add(new RelativeView(linear_selec_type,
				listview_select_type, linear_type_arrow, linear_type_tv));
		relativeList.add(new RelativeView(linear_selec_mudi,
				listview_select_mudi2, linear_mudi_arrow, linear_mudi_tv));
	}

	/**
	 * 选择列表点击事件
	 * 
	 * @param position
	 * @param list
	 */
	private void listItemClick(View v, int position,
			List<PulldownSelectItem> list) {
		// Matches the clicked list to its panel by view id, then copies the chosen item's name
		// into the header label, collapses the panel and resets its arrow.
		for (int i = 0; i < relativeList.size(); i++) {
			RelativeView rv = relativeList.get(i);
			if (v.getId() == rv.listView.getId()) {
				rv.tv.setText(list.get(position).getName());
				rv.linear.setVisibility(View.GONE);
				rv.imgview.setBackgroundResource(R.drawable.arrow_down);
			}
		}
	}

	/**
	 * 显示已选中项
	 */
	private void setSelection(ListView listView,
			List<PulldownSelectItem> listdata, String name) {
		// Scrolls to the row whose name matches. The loop does not stop at the first match, so the
		// last match wins, and no scroll happens if nothing matches.
		for (int i = 0; i < listdata.size(); i++) {
			if (name.equals(listdata.get(i).getName())) {
				listView.setSelection(i);
			}
		}
	}

	/**
	 * 请求距离数据
	 */
	private void requestDistance() {
		// Shows the loading dialog, then posts the distance-options request. If building or
		// posting the request throws, the error is only logged and distanceComplete stays false.
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));

		String url = "http://172.19.5.247:9080/api/travel/distanceSelect";
		try {
			String request = MainRequest
					.getHomePic(MerchantListActivity.this);
			HttpHelper.postString(MerchantListActivity.this, url, request,
					responseDistanceHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 请求城市或国家 type为city时请求城市 否则请求国家
	 * 
	 * @param CityID
	 */
	private void requestCity(String CityID, String type) {
		// One endpoint serves both levels. An empty id with type "conutry" fetches countries for
		// responseCountryHandler, and a country id with type "city" fetches that country's cities
		// for responseCityHandler.
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));

		String url = "http://172.19.5.247:9080/api/merchant/merchantCity";

		try {
			String request;
			request = MainRequest.getCountryrequest(getApplicationContext(),
					CityID);

			if (type.equals("city")) {
				HttpHelper.postString(MerchantListActivity.this, url, request,
						responseCityHandler);
			} else {
				HttpHelper.postString(MerchantListActivity.this, url, request,
						responseCountryHandler);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 请求类型数据
	 */
	private void requestType() {
		// Fetches type options. It shows no dialog of its own and relies on the one opened by the
		// other startup requests.
		String url = "http://172.19.5.247:9080/api/merchant/merchantDictionary";
		try {
			String request = MainRequest.getlineartypeRequest(
					getApplicationContext(), "");
			Log.i("SYSO", "request==>" + request);
			HttpHelper.postString(MerchantListActivity.this, url, request,
					responseTypeHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求商户信息列表
	 */
	private void requestMerchlist() {
		// Detaching the refresh listener blocks a second pull-refresh while this request runs.
		// Every path in responseMerchlistHandler calls loadComplete, which reattaches it.
		merchant_listview.setOnRefreshListener(null);
		if (isRefresh) {
			showLoadingDiloag(getResources()
					.getString(com.base.unionpay.R.string.loading));
		}
		String url = "http://172.19.5.247:9080/api/merchant/merchants";
		try {
			// Sends every filter field, the current page as text and a fixed page size of 10.
			String request = MainRequest.getMerchlistquest(
					MerchantListActivity.this, countryId, cityId, typeId,
					cardId, offerId, merchantName, distance, offersFlag, pageNo
							+ "", "10");
			Log.i("clear", "商户条件查询列表===》" + request);
			HttpHelper.postString(MerchantListActivity.this, url, request,
					responseMerchlistHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关键字请求
	 */
	private void requestkeywordlist(String Keyword) {
		// Unlike requestMerchlist, this shows the dialog on load-more as well, and it sends only
		// the keyword and paging values.
		merchant_listview.setOnRefreshListener(null);
		showLoadingDiloag(getResources()
				.getString(com.base.unionpay.R.string.loading));
		String url = "http://172.19.5.247:9080/api/merchant/keyword";
		try {
			String request = MainRequest.getkeywordlist(
					MerchantListActivity.this, Keyword, pageNo + "", "10");
			HttpHelper.postString(MerchantListActivity.this, url, request,
					responseMerchlistHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the left-bottom fragment into a sliding menu that opens from the right, can be dragged
	 * only from the screen margin, and fades by 0.35 as it moves.
	 */
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);

		getSupportFragmentManager()
				.beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("")).commit();

		// configure the SlidingMenu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setMode(SlidingMenu.RIGHT);
	}

	/**
	 * 接受广播 实现点赞状态同步
	 */
	public static final String ACTION_MERCHANT_LIKETASK = "merchant_like_change";
	/**
	 * Extra keys in the like-change broadcast: the article id and a liked flag.
	 */
	public static final String ACTION_MERCHANT_LIKETASK_ID = "merchant_like_changeID";
	public static final String ACTION_MERCHANT_LIKETASK_LIKED = "merchant_like_changeLike";
	/**
	 * Finds each listdata item whose article id matches the broadcast and changes its like count
	 * by one. A false flag adds one and a true flag subtracts one. An empty count is read as 0, so
	 * a true flag on an empty count gives "-1".
	 */
	private BroadcastReceiver likeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_MERCHANT_LIKETASK)) {
				String id = intent.getExtras().getString(
						ACTION_MERCHANT_LIKETASK_ID);
				Boolean change = intent.getExtras().getBoolean(
						ACTION_MERCHANT_LIKETASK_LIKED);

				for (int i = 0; i < listdata.size(); i++) {
					if (listdata.get(i).getArticleId().equals(id)) {
						if (!change) {
							int num_old = TextUtils.isEmpty(listdata.get(i).getLikeNum()) ? 0 : Integer.parseInt(listdata.get(i)
									.getLikeNum());
							listdata.get(i).setLikeNum(
									(num_old + 1) + "");
						} else {
							int num_old = TextUtils.isEmpty(listdata.get(i).getLikeNum()) ? 0 : Integer.parseInt(listdata.get(i)
									.getLikeNum());
							listdata.get(i).setLikeNum(
									(num_old - 1) + "");
						}
					}
				}
				merchantListAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * @function 请求距离
	 */
	private AsyncHttpResponseHandler responseDistanceHandler = new AsyncHttpResponseHandler() {
		// Each handler sets its completion flag on every path, including failure and parse errors,
		// so a failed startup request cannot stop cancelDig from ever seeing all four flags set.
		@Override
		public void onFailure(Throwable error, String content) {
			distanceComplete = true;
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			boolean success = baseParser.isSuccess();
			try {
				if (success) {
					PulldownSelectItem p;
					// The server sends the options as one string split on "@!@". For example
					// "5@!@10" becomes the items "5km" and "10km", and the first item becomes the
					// selected one.
					String str = baseParser.getJsonBody().getString("items");
					Log.i("clear", "距离==》" + str);
					String[] string_distance = str.split("@!@");
					for (int i = 0; i < string_distance.length; i++) {
						p = new PulldownSelectItem();
						p.setName(string_distance[i] + "km");
						list_distance.add(p);
					}
					adapter_distance = new PulldownSelectAdapter(
							getApplicationContext(), list_distance,
							list_distance.get(0).getName(), false);
					listview_select_distance.setAdapter(adapter_distance);
					Utility.setListViewHight(MerchantListActivity.this,
							listview_select_distance);
					distanceComplete = true;
					cancelDig();
				} else {
					distanceComplete = true;
					cancelLoadingDialog();
				}
			} catch (Exception e) {
				distanceComplete = true;
				cancelLoadingDialog();
				e.printStackTrace();
			}
		}
	};

	/**
	 * @function 请求所有城市国家
	 */
	private AsyncHttpResponseHandler responseCountryHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cityComplete = true;
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			// On success, replaces list_mudi and shows the country that matches countryId, but
			// only while no city id is set, because a city label takes priority.
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					list_mudi = MainParser.getlinearCountrylist(baseParser
							.getJsonBody());
					String name = "";

					for (int i = 0; i < list_mudi.size(); i++) {
						if (countryId.equals(list_mudi.get(i).getId())) {

							// 当城市ID为空的时候设置标签显示
							if (!list_mudi.get(i).getName().equals("请选择")) {
								if (EmptyUtil.isEmpty(cityId)) {
									linear_mudi_tv.setText(list_mudi.get(i)
											.getName());
								}
							}
							name = list_mudi.get(i).getName();
						}
					}

					adapter_mudi = new PulldownSelectAdapter(
							getApplicationContext(), list_mudi, name, false);
					listview_select_mudi.setAdapter(adapter_mudi);
					Utility.setListViewHight(MerchantListActivity.this,
							listview_select_mudi);
					// With no country preset, the city list is reset to its placeholder and this
					// request counts as done. With a preset country, a city request follows and
					// cityComplete waits for its reply.
					if (EmptyUtil.isEmpty(countryId)) {
						setDefaultCity();
						cityComplete = true;
						cancelDig();
					} else {
						requestCity(countryId, "city");
					}

				} catch (Exception e) {
					cityComplete = true;
					cancelLoadingDialog();
					e.printStackTrace();
				}
			} else {
				cityComplete = true;
				cancelLoadingDialog();
				BaseHelper.makeToast(getApplicationContext(),
						baseParser.getMsg());
			}
		}
	};

	/**
	 * @function 请求城市列表
	 */
	private AsyncHttpResponseHandler responseCityHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cityComplete = true;
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			// Replaces list_mudi2 with the country's cities and, if a city id is preset, labels
			// the tab with that city's name unless it is the placeholder.
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					list_mudi2 = MainParser.getlinearCountrylist(baseParser
							.getJsonBody());

					if (!EmptyUtil.isEmpty(cityId)) {
						for (int i = 0; i < list_mudi2.size(); i++) {
							if (cityId.equals(list_mudi2.get(i).getId())) {
								if (!list_mudi2.get(i).getName()
										.equals("请选择")) {
									linear_mudi_tv.setText(list_mudi2.get(i)
											.getName());
								}

							}
						}
					}

					adapter_city = new PulldownSelectAdapter(
							getApplicationContext(), list_mudi2, "", true);
					listview_select_mudi2.setAdapter(adapter_city);
					Utility.setListViewHight(MerchantListActivity.this,
							listview_select_mudi2);
					cityComplete = true;
					cancelDig();
				} catch (Exception e) {
					cityComplete = true;
					cancelLoadingDialog();
					e.printStackTrace();
				}
			} else {
				cityComplete = true;
				cancelLoadingDialog();
				BaseHelper.makeToast(getApplicationContext(),
						baseParser.getMsg());
			}
		}
	};

	/**
	 * @function 请求内容类型列表
	 */
	private AsyncHttpResponseHandler responseTypeHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			typeComplete = true;
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			// Replaces list_type and labels the type tab with the name of the item matching the
			// preset typeId, skipping the placeholder.
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					list_type = MainParser.getlineartypelist(baseParser
							.getJsonBody());
					for (int i = 0; i < list_type.size(); i++) {
						if (typeId.equals(list_type.get(i).getId())) {
							if (!list_type.get(i).getName().equals("请选择"))
								linear_type_tv.setText(list_type.get(i)
										.getName());
						}
					}
					adapter_type = new PulldownSelectAdapter(
							getApplicationContext(), list_type, "", false);
					listview_select_type.setAdapter(adapter_type);
					Utility.setListViewHight(MerchantListActivity.this,
							listview_select_type);
					typeComplete = true;
					cancelDig();
				} catch (Exception e) {
					typeComplete = true;
					cancelLoadingDialog();
					e.printStackTrace();
				}
			} else {
				typeComplete = true;
				cancelLoadingDialog();
			}
		}
	};

	/**
	 * @function 请求商户列表
	 */
	private AsyncHttpResponseHandler responseMerchlistHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
			loadComplete(3);
		}

		@Override
		public void onSuccess(String content) {
			// Whether the reply replaces or appends listdata depends on isRefresh. On a refresh, a
			// fresh adapter is set so the list starts from the top, and an empty result shows the
			// no-data view instead of the list.
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					List<GlobalOfferItem> data = MainParser
							.getMerchlist(baseParser.getJsonBody());

					if (isRefresh) {
						listdata.clear();
						listdata.addAll(data);
						Log.i("商户数量", "==>" + listdata.size());

						if (listdata.size() == 0 || listdata == null) {
							nodata.setVisibility(View.VISIBLE);
							merchant_listview.setVisibility(View.GONE);
						} else {
							nodata.setVisibility(View.GONE);
							merchant_listview.setVisibility(View.VISIBLE);
							merchantListAdapter = new GlobalOfferPicAdapter(
									getApplicationContext(), listdata,
									"merchant", "merchant", "false", "false");
							merchant_listview.setAdapter(merchantListAdapter);
						}

					} else {
						nodata.setVisibility(View.GONE);
						merchant_listview.setVisibility(View.VISIBLE);
						listdata.addAll(data);
						merchantListAdapter.notifyDataSetChanged();
					}

					// 全部加载完时禁止继续加载
					loadComplete(listdata.size() == Integer
							.parseInt(baseParser.getTotalCnt()) ? 2 : 0);
					// Advances only after a successful parse, so a failed load-more retries the
					// same page.
					pageNo++;
					listComplete = true;
					cancelDig();
				} catch (Exception e) {
					loadComplete(3);
					cancelLoadingDialog();
					e.printStackTrace();
				}
			} else {
				loadComplete(3);
				cancelLoadingDialog();
			}
		}
	};

	/**
	 * 属性切换的时候赋值
	 */
	private class RelativeView {
		/**
		 * The panel whose visibility is toggled and whose id hideList matches against.
		 */
		public RelativeLayout linear;
		public ImageView imgview;
		public ListView listView;
		public TextView tv;

		public RelativeView(RelativeLayout linear, ListView listView,
				ImageView imgview, TextView tv) {
			this.linear = linear;
			this.imgview = imgview;
			this.listView = listView;
			this.tv = tv;
		}
	}

	/**
	 * Sets the message icon from the app's new-message flag, leaving it alone when the flag is
	 * null. It also closes the sliding menu if it was left open.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		if (sm.isMenuShowing())
			showContent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * A header click toggles its own panel and closes the others, then rebuilds the list adapter
	 * with the current label as the selection and resizes the list to fit its rows.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Sflinear_distance) {
			hideList(linear_selec_distance);
			adapter_distance = new PulldownSelectAdapter(
					getApplicationContext(), list_distance, linear_distance_tv
							.getText().toString(), false);
			listview_select_distance.setAdapter(adapter_distance);
			setSelection(listview_select_distance, list_distance,
					linear_distance_tv.getText().toString());
			Utility.setListViewHight(MerchantListActivity.this,
					listview_select_distance);

		}
		if (v.getId() == R.id.Sflinear_type) {
			hideList(linear_selec_type);
			// When the type label still shows its default text "类型", the placeholder item is
			// marked as selected instead.
			String s = linear_type_tv.getText().toString().equals("类型") ? "请选择"
					: linear_type_tv.getText().toString();
			adapter_type = new PulldownSelectAdapter(
					getApplicationContext(), list_type, s, false);
			listview_select_type.setAdapter(adapter_type);
			setSelection(listview_select_type, list_type, linear_type_tv
					.getText().toString());
			Utility.setListViewHight(MerchantListActivity.this,
					listview_select_type);
		}
		if (v.getId() == R.id.Sflinear_mudi) {
			hideList(linear_selec_mudi);

			// Scrolls both location lists to the names that match the current countryId and
			// cityId. If no match is found, the name stays "", which matches nothing.
			String countryName = "";
			String cityName = "";

			for (int i = 0; i < list_mudi.size(); i++) {
				if (countryId.equals(list_mudi.get(i).getId())) {
					countryName = list_mudi.get(i).getName();
				}
			}
			for (int i = 0; i < list_mudi2.size(); i++) {
				if (cityId.equals(list_mudi2.get(i).getId())) {
					cityName = list_mudi2.get(i).getName();
				}
			}

			setSelection(listview_select_mudi, list_mudi, countryName);
			setSelection(listview_select_mudi2, list_mudi2, cityName);
		}
		// Tapping a shadow overlay toggles its open panel, so the panel collapses.
		if (v.getId() == R.id.Sfshadow_linear_distance) {
			hideList(linear_selec_distance);
		}
		if (v.getId() == R.id.Sfshadow_linear_type) {
			hideList(linear_selec_type);
		}
		if (v.getId() == R.id.Sfshadow_linear_mudi) {
			hideList(linear_selec_mudi);
		}
	}

	/**
	 * 当点击国家时请求国家ID下的城市 或城市ID为空时 设置默认为请选择
	 */
	private void setDefaultCity() {
		// Replaces the city list with a single placeholder item whose id is empty, so picking it
		// leaves cityId empty.
		list_mudi2.clear();
		PulldownSelectItem p = new PulldownSelectItem();
		p.setId("");
		p.setName("请选择");
		list_mudi2.add(p);

		adapter_city = new PulldownSelectAdapter(getApplicationContext(),
				list_mudi2, "", true);
		listview_select_mudi2.setAdapter(adapter_city);
		Utility.setListViewHight(MerchantListActivity.this,
				listview_select_mudi2);
	}

	/**
	 * 收缩列表
	 * 
	 * @param v
	 */
	private void hideList(View v) {
		// Only one panel is open at a time. The target panel flips between shown and hidden, and
		// every other panel is hidden with its arrow pointing down. The fade is applied each time
		// a panel opens.
		for (int i = 0; i < relativeList.size(); i++) {
			RelativeView rv = relativeList.get(i);
			if (v.getId() == rv.linear.getId()) {
				if (v.getVisibility() == View.GONE) {
					rv.listView.clearAnimation();
					rv.listView.setLayoutAnimation(controller);
					rv.linear.setVisibility(View.VISIBLE);
					rv.imgview.setBackgroundResource(R.drawable.arrow_up);
				} else {
					rv.linear.setVisibility(View.GONE);
					rv.imgview.setBackgroundResource(R.drawable.arrow_down);
				}
			} else {
				rv.linear.setVisibility(View.GONE);
				rv.imgview.setBackgroundResource(R.drawable.arrow_down);
			}
		}
	}

	/**
	 * 加载完成
	 * 
	 * @param flag
	 */
	private void loadComplete(int flag) {
		// Ends the refresh and load-more states, reattaches the refresh listener removed by the
		// request methods, and passes the paging flag to the list.
		merchant_listview.onRefreshComplete();
		merchant_listview.setOnRefreshListener(refreshListener);
		merchantListAdapter.notifyDataSetChanged();
		merchant_listview.onLoadMoreComplete(flag);
	}

	/**
	 * Closes the dialog only after the distance, location, type and merchant replies have all been
	 * handled.
	 */
	private void cancelDig() {
		if (distanceComplete && cityComplete && typeComplete && listComplete) {
			cancelLoadingDialog();
		}
	}

	/**
	 * Frees cached images in memory, unregisters the receiver added in onBaseCreate, and closes
	 * any dialog still showing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		/**
		 * 图片缓存
		 */
		ImageLoader.getInstance().clearMemoryCache();
		unregisterReceiver(likeReceiver);
		cancelLoadingDialog();
	}

}
