/*
 * Builds the home screen. onCreate binds views and sends five OkHttpUtils posts, each tagged with
 * a NetWorkAction and carrying a body from setData. Replies reach onSuccess, which caches the
 * JSON, or onFail, which falls back to the cached JSON. Both hand the text to setMainData, which
 * parses it into beans and fills the quick entries, the carousel, the plan grid, three map tiles
 * and the bottom bar. The carousel advances through runnable and mHandler, which share releaseTime
 * and y. On resume, when a user id is stored, getByBID and then getXieyi compare version codes and
 * may open a web page.
 */
package com.dalleno.unionttt.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sjtu.baselib.util.JsonHelper;
import com.sjtu.baselib.util.SharePreferenceHelper;
import com.sjtu.baselib.util.StringHelper;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.adapter.AdapterHomeCarousel;
import com.dalleno.unionttt.adapter.AdapterHomeGridFunction;
import com.dalleno.unionttt.bean.BannerList;
import com.dalleno.unionttt.bean.BeanBottomTab;
import com.dalleno.unionttt.bean.BeanHomeGridFunction;
import com.dalleno.unionttt.bean.HomeBannerList;
import com.dalleno.unionttt.bean.MapList;
import com.dalleno.unionttt.bean.collect.BeanHomeQuickEntryList;
import com.dalleno.unionttt.net.NetWorkAction;
import com.dalleno.unionttt.net.OkHttpUtils;
import com.dalleno.unionttt.utils.CommonUtils;
import com.dalleno.unionttt.utils.MyToast;
import com.dalleno.unionttt.utils.UrlUtils;
import com.dalleno.unionttt.utils.UserInfoUtils;
import com.dalleno.unionttt.utils.Utils;
import com.dalleno.unionttt.view.BarBelowTitle;
import com.dalleno.unionttt.view.ButQuickEntryView;
import com.dalleno.unionttt.view.MapView;
import com.dalleno.unionttt.view.MyGridView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends  BaseActivity  implements View.OnClickListener,
		AdapterView.OnItemClickListener, SlidingMenu.OnOpenedListener,
		SlidingMenu.OnClosedListener {

	private SlidingMenu sm;
	private ProgressDialog mProgressDlg;
	private Tracker mTracker;
	/**
	 * Time in ms of the last carousel page change. The runnable measures elapsed time from here;
	 * its starting value of 0 makes the first check advance at once.
	 */
	private long releaseTime = 0;
	/**
	 * Elapsed ms since releaseTime, written by runnable and read by the WHEEL_WAIT case, so the
	 * wait covers only the time still missing.
	 */
	private long y = 0;
	/**
	 * Message codes for mHandler: WHEEL moves to the next page, WHEEL_WAIT reschedules the check.
	 */
	private static final int WHEEL = 100;
	private static final int WHEEL_WAIT = 101;
	private static final int PHOTO_CHANGE_TIME = 6000; // 修改这里可以控制翻页间隔

	private ViewGroup group;
	private ImageView[] tips;
	private ImageView okclik;
	/**
	 * Two rows with one ImageView per banner, built from the same banner URLs and handed to
	 * AdapterHomeCarousel.
	 */
	private ImageView[][] mImageViews; // 整个处理的大概逻辑，就是两个image view数组交替。

	private HomeBannerList hCarouselFigure = null;
	private BeanHomeGridFunction bHomeGridFunction = null;
	private MapList mapList = null;
	private BeanBottomTab beanBottomTab = null;
	private BeanHomeQuickEntryList beanHomeQuickEntryList = null;
	private TextView text5;
	private ViewPager viewPager;// 轮播控件
	private MyGridView id_gridFunction;
	/**
	 * Hides BaseActivity.options. Every use in this class reads this field, which initOptions
	 * builds with the banner placeholder.
	 */
	public DisplayImageOptions options;
	private ButQuickEntryView butQuickEntryView;

	private ImageView id_optimalPlanIcon, id_mapIcon;
	private TextView id_optimalPlanTitle, id_optimalPlanNext, id_mapTitle,
			id_mapNext;
	private MapView id_mapViewA, id_mapViewB, id_mapViewC;
	private BarBelowTitle id_barBelowTitle;
	private FrameLayout drawer_layout;
	private LinearLayout id_personalLinear, id_searchLinear;
	private boolean isExitApp = false;
	private long exitTime = 0;
	/**
	 * Set by the SlidingMenu open and close callbacks; while true, onKeyDown skips the exit logic.
	 */
	private boolean isOpen = false;
	private boolean isTabLayout = false;
	private LinearLayout layout;
	private String mainActivity;
	/**
	 * Filled by getDataIcon from the finger-tips reply; the MapView click callbacks read them when
	 * the tap happens.
	 */
	private BannerList mapListA = null, mapListB = null, mapListC = null;
	/**
	 * Read once when the activity is constructed, whereas onClick asks CommonUtils.isZh() again on
	 * each tap.
	 */
	private String languageStr = CommonUtils.isZh();
	private LinearLayout lineararlayout;
	private Banner banner;
	private String version;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// BaseActivity.onCreate has already inflated activity_base and put the activity on the
		// Utils stack; the setContentView below replaces that layout.
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);
		// Clearing VERSION makes onResume's check against "setversion" pass, so the version
		// requests run on resume whenever a user id is stored.
		UserInfoUtils.setParam("VERSION","");
		mProgressDlg = new ProgressDialog(this);
		mProgressDlg.setMessage(getResources().getString(R.string.loading_str));
		mProgressDlg.setCancelable(false);
		// initView must run before initData, because it binds the views and builds options that
		// setMainData uses when replies arrive.
		initView();
		initData();
		text5.setText(UserInfoUtils.getParam("CHANNEL_ID","").toString());

	}

	/**
	 * Binds every view and routes clicks on the header, the two "next" links and the pager to
	 * onClick, and grid item taps to onItemClick.
	 */
	private void initView() {
		drawer_layout = (FrameLayout) findViewById(R.id.drawer_layout);

		id_personalLinear = (LinearLayout) findViewById(R.id.id_personalLinear);
		id_searchLinear = (LinearLayout) findViewById(R.id.id_searchLinear);

		group = (ViewGroup) findViewById(R.id.viewGroup);
		id_optimalPlanIcon = (ImageView) findViewById(R.id.id_optimalPlanIcon);
		id_optimalPlanTitle = (TextView) findViewById(R.id.id_optimalPlanTitle);
		id_optimalPlanNext = (TextView) findViewById(R.id.id_optimalPlanNext);
		id_gridFunction = (MyGridView) findViewById(R.id.id_gridFunction);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		butQuickEntryView = (ButQuickEntryView) findViewById(R.id.id_ButQuickEntryView);

		id_mapIcon = (ImageView) findViewById(R.id.id_mapIcon);
		id_mapTitle = (TextView) findViewById(R.id.id_mapTitle);
		id_mapNext = (TextView) findViewById(R.id.id_mapNext);

		id_mapViewA = (MapView) findViewById(R.id.id_mapViewA);
		id_mapViewB = (MapView) findViewById(R.id.id_mapViewB);
		id_mapViewC = (MapView) findViewById(R.id.id_mapViewC);

		id_barBelowTitle = (BarBelowTitle) findViewById(R.id.id_barBelowTitle);
		lineararlayout = (LinearLayout) findViewById(R.id.lineararlayout);
		layout = (LinearLayout) findViewById(R.id.zywenbug);
		text5= (TextView) findViewById(R.id.text5);
		banner= (Banner) findViewById(R.id.banner);

		id_personalLinear.setOnClickListener(this);
		id_searchLinear.setOnClickListener(this);

		id_mapNext.setOnClickListener(this);
		id_optimalPlanNext.setOnClickListener(this);
		viewPager.setOnClickListener(this);

		id_gridFunction.setOnItemClickListener(this);
		if(languageStr.equals("en")){
			layout.setBackgroundResource(R.mipmap.newtips);
		}

		// The tip layout stays hidden while BIAOSHI holds "biaoshi"; tapping it hides it and
		// passes that value to UserInfoUtils.setAllBISOSHI.
		if(UserInfoUtils.getParam("BIAOSHI","").equals("biaoshi")){
			lineararlayout.setVisibility(View.GONE);
		}
		lineararlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lineararlayout.setVisibility(View.GONE);
				UserInfoUtils.setAllBISOSHI("biaoshi");
			}
		});
		// Built here so options exists before any network reply can use it.
		initOptions();

	}

	/**
	 * The five replies may arrive in any order; each is matched to its handling by the
	 * NetWorkAction given here, for example SHUFFLING_FIGURE with procType "bannerList".
	 */
	private void initData() {
		// Obtain the shared Tracker instance.
		MainApplication application = (MainApplication) getApplication();
		// onResume reads mTracker. It runs after onCreate, so the tracker is set by then.
		mTracker = application.getDefaultTracker();
		//顶部快速入口
		new OkHttpUtils(this, NetWorkAction.HOME_QUICK_ENTRY,
				setData("quickEntryList")).post();
		//轮播图
		new OkHttpUtils(this, NetWorkAction.SHUFFLING_FIGURE,
				setData("bannerList")).post();
		//计划列表
		new OkHttpUtils(this, NetWorkAction.HOME_UPLAN_LIST,
				setData("newUplanList")).post();
		// 数据接口
		new OkHttpUtils(this, NetWorkAction.HOME_FINGER_TIPS,
				setData("fingerTips")).post();
		//底部
		new OkHttpUtils(this, NetWorkAction.BOTTOM_TAB_LIST,
				setData("pageNav")).post();

	}

	/**
	 * Every request shares these five keys, and only procType differs; setData("pageNav") yields
	 * the bottom-tab request body. A JSONException leaves the object with the keys put so far.
	 */
	private String setData(String procType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("encryptKey", MainApplication.URL_KEY);
			jsonObject.put("terminalKey", Utils.getImsi(this));
			jsonObject.put("insCode", "unionpay_official");
			jsonObject.put("procType", procType);
			jsonObject.put("language", CommonUtils.isZh());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void onClick(View view) {
		// The two "next" links do nothing until their data has loaded. The plan link passes
		// through getUrl to add identity parameters; the map link is opened as given.
		switch (view.getId()) {
		case R.id.id_optimalPlanNext:
			if (bHomeGridFunction == null) break;
			jumpWebActivity(getUrl(bHomeGridFunction.getColumnMsg()
					.getLinkUrl()));
			break;

		case R.id.id_mapNext:
			if (mapList == null) break;
			jumpWebActivity(mapList.getColumnMsg().getLinkUrl());
			break;
		// A stored "login" status decides between the user info screen and the web login page.
		case R.id.id_personalLinear:
			boolean loginstatus = UserInfoUtils.getParam("LOGIN_STATUS", "")
					.toString().equals("login");
			Intent intent = null;


			if (loginstatus) {

				// Session age in seconds is compared with CHAOSHI_TIME days converted to seconds.
				// For "7" the limit is 604800, so an age of 700000 opens the login page with a
				// toast. Integer.parseInt throws NumberFormatException if CHAOSHI_TIME is not an
				// integer string.
				if ((main() >Integer.parseInt(UserInfoUtils.getParam("CHAOSHI_TIME", "").toString())*24*60*60)) {
					String language2 = CommonUtils.isZh();
					intent = new Intent(this, ActivityWeb.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {

						// "en" gets the English login page and any other language the Chinese one;
						// the not-logged-in branch below repeats this choice.
						if (language2.equals("en")) {
							intent.putExtra("url", "https://login.cardportal.example/cardholder/card/authorize/card/3/en?client_id=ow_app_android&redirect_uri=http://loginsuccessed.com");
						} else {
							intent.putExtra("url", "https://login.cardportal.example/cardholder/card/authorize/card/3/cn?client_id=ow_app_android&redirect_uri=http://loginsuccessed.com");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(this, "请求超时，请重新登录", Toast.LENGTH_SHORT).show();
				}
				else {
					intent = new Intent(MainActivity.this, ActivityUserInfo.class);
				}
			} else {
				String language = CommonUtils.isZh();
				intent = new Intent(this, ActivityWeb.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {

					if (language.equals("en")) {
						intent.putExtra("url", "https://login.cardportal.example/cardholder/card/authorize/card/3/en?client_id=ow_app_android&redirect_uri=http://loginsuccessed.com");
					} else {
						intent.putExtra("url", "https://login.cardportal.example/cardholder/card/authorize/card/3/cn?client_id=ow_app_android&redirect_uri=http://loginsuccessed.com");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			startActivity(intent);
			break;

		case R.id.id_searchLinear:

			String language = CommonUtils.isZh();

			// Switch cases share one scope, so this reuses the intent declared in the personal
			// case. Only "cn" gets the Chinese search core; any other value uses UrlUtils.APIUrl
			// with the English core.
			intent = new Intent(MainActivity.this, ActivityWeb.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (language.equals("cn")) {
				intent.putExtra(
						"url",
						"https://m.cardportal.example/upiweb-solr/serviceCenter?solrCore=termini_cn&terminal=app&queryStr=");

			} else {
				intent.putExtra(
						"url",
						UrlUtils.APIUrl
								+ "/upiweb-solr/serviceCenter?solrCore=termini_en&terminal=app&queryStr=");

			}
			startActivity(intent);
			break;
		default:
			break;

		}
	}

	/**
	 * Only URLs containing "&uid=" change. The IMSI is appended straight after that marker, then
	 * personId and phone, so "a?x=1&uid=" becomes "a?x=1&uid=<imsi>&personId=<id>&phone=<phone>".
	 * Other URLs are returned unchanged.
	 */
	private String getUrl(String url) {
		if (url.contains("&uid=")) {

			String imsi = Utils.getImsi(this);
			String userId = "", phone = "";

			try {
				userId = UserInfoUtils.getParam("USER_ID", "").toString();
				phone = UserInfoUtils.getParam("PHONE_NUMBER", "").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			url = url + imsi + "&personId=" + userId + "&phone=" + phone;

		}
		Log.e("url", "jumpurl" + url);
		return url;
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		String url;
		switch (adapterView.getId()) {
		case R.id.id_gridFunction:
			// position indexes uPlanList, the same list the grid adapter was built from in
			// initGridFunction, so taps line up with items.
			url = getUrl(bHomeGridFunction.getuPlanList().get(position)
					.getLinkUrl());
			jumpWebActivity(url);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClosed() {
		isOpen = false;
	}

	@Override
	public void onOpened() {
		isOpen = true;
	}

	private void initGridFunction() {
		// With an empty plan list, the icon, title, link text and grid are left untouched.
		if(bHomeGridFunction.getuPlanList().size()!=0){
		String uRLAddress = MainApplication.URL_ICON_ADDRESS
				+ bHomeGridFunction.getColumnMsg().getFileUrl();
		ImageLoader.getInstance().displayImage(uRLAddress, id_optimalPlanIcon, options);
		id_optimalPlanTitle.setText(bHomeGridFunction.getColumnMsg()
				.getContent());
		id_optimalPlanNext.setText(bHomeGridFunction.getColumnMsg()
				.getMoreMsg());
		id_gridFunction.setAdapter(new AdapterHomeGridFunction(this,
				bHomeGridFunction.getuPlanList()));
		}
	}
	/**
	 * Creates one indicator dot per banner and two rows of image views, then starts auto-paging.
	 * With zero banners, tips becomes an empty array and no paging runnable is posted.
	 */
	private void initViewPager() {

		int bannerSize = hCarouselFigure.getBannerList().size();
		tips = new ImageView[bannerSize];
		if (bannerSize != 0) {
			// A single banner needs no indicator, so the dot group is hidden.
			if (bannerSize <= 1) {
				group.setVisibility(View.GONE);
			}

			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(this);
				// Each dot is 8dp square with 4dp margins on the left and right.
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						CommonUtils.dip2px(this, 8),
						CommonUtils.dip2px(this, 8));
				mParams.setMargins(CommonUtils.dip2px(this, 4), 0,
						CommonUtils.dip2px(this, 4), 0);
				imageView.setLayoutParams(mParams);
				tips[i] = imageView;
				if (i == 0) {
					tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
				} else {
					tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
				}

				group.addView(imageView);
			}

			mImageViews = new ImageView[2][];
			mImageViews[0] = new ImageView[bannerSize];
			mImageViews[1] = new ImageView[bannerSize];
			// 遍历数组mImageViews
			for (int i = 0; i < mImageViews.length; i++) {
				for (int j = 0; j < mImageViews[i].length; j++) {
					ImageView mImageView = new ImageView(this);
					mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					String uRLAddress = MainApplication.URL_ICON_ADDRESS
							+ hCarouselFigure.getBannerList().get(j)
									.getFileUrl();
 				Log.e("banner","url" + hCarouselFigure.getBannerList().get(j)
					.getFileUrl());
					Log.e("url", "img url" + uRLAddress);

					ImageLoader.getInstance().displayImage(uRLAddress, mImageView, options);
					// The tag carries the banner's link URL along with its image view.
					mImageView.setTag((hCarouselFigure.getBannerList().get(j)
							.getLinkUrl()));
					mImageViews[i][j] = mImageView; // 分别给两个数组的每一项初始化
				}
			}
			AdapterHomeCarousel adapter = new AdapterHomeCarousel(
					hCarouselFigure, mImageViews);
			viewPager.setAdapter(adapter);
			// 给ViewPager设置当前页面滑动监听事件
			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrollStateChanged(int arg0) {
						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}

						@Override
						public void onPageSelected(int arg0) {
							// The pager index grows without bound, so the modulo maps it back to a
							// banner: with 4 banners, page 203 selects dot 3.
							setImageBackground(arg0
									% hCarouselFigure.getBannerList().size());
							// Manual swipes also reset releaseTime, which makes the runnable
							// postpone the next automatic advance.
							releaseTime = System.currentTimeMillis(); // 切换图片的时间
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd H:m:s");
							sdf.format(new java.util.Date(releaseTime));
						}
					});

			// Starting at bannerSize * 50 (200 for 4 banners, and 200 % 4 = 0) shows the first
			// banner with room to swipe either way.
			viewPager.setCurrentItem(bannerSize * 50); // 随便放在一个足够大的位置上，这样开始就能前后滑动.
			// PHOTO_CHANGE_TIME是自己设定的常量，即图片切换时间
			mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME);
		}
	}


	/**
	 * Feeds the Banner widget the file URLs with one empty title per image; a tap opens
	 * ActivityWeb at that banner's link.
	 */
	private void initViewPager2() {
		final List<String> list = new ArrayList<>();
		final List<String> listTitle = new ArrayList<>();
		if(hCarouselFigure.getBannerList().size()>0){
			for (int i = 0; i < hCarouselFigure.getBannerList().size(); i++) {
				list.add(hCarouselFigure.getBannerList().get(i).getFileUrl());
				listTitle.add("");
			}
		}

		banner.setBannerStyle(5);
		banner.setImageLoader(new HomeTopImageLoader());
		banner.setImages(list);
		banner.setBannerTitles(listTitle);
		banner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {

				Intent intent = new Intent(MainActivity.this, ActivityWeb.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String url = getUrl(MainActivity.this,hCarouselFigure.getBannerList().get(position).getLinkUrl());
				SharePreferenceHelper.getString(MainActivity.this, "md5");

				// getUrl(Context, String) leaves "&uid=" in the URL, so a matching link receives
				// the stored md5 value followed by userId and phone.
				if (url.contains("&uid=")) {
					String userId = UserInfoUtils.getParam("USER_ID", "").toString();
					String phone = UserInfoUtils.getParam("PHONE_NUMBER", "").toString();
					url = url + "&userId=" + userId + "&phone=" + phone;
				}
				intent.putExtra("url",
						url);
				startActivity(intent);
			}
		});

		banner.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		banner.start();
	}
	/**
	 * 设置选中的tip的背景
	 *
	 * @param selectItemsIndex
	 */
	private void setImageBackground(int selectItemsIndex) {
		// Gives the dot at selectItemsIndex one resource and every other dot the second one; an
		// index outside the array leaves all dots alike.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItemsIndex) {
				tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
			} else {
				tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
			}
		}
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		super.onSuccess(action, json);
		Log.e("首页",action+"====="+json);

		// The reply is cached per action before use, so onFail can replay it later.
		CommonUtils.savaJsonData(action, json);
		setMainData(action, json);
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		super.onFail(action, json);
		Log.e("onfaill" ,"error:" + action + "/" + json);
		// On failure, the last cached reply for this action fills the screen. Only when nothing is
		// cached is the failure text shown as a toast.
		String data = CommonUtils.getJsonData(action);
		if (StringHelper.isEmpty(data)) {
			MyToast.showText(json);
		} else {
			setMainData(action, data);
		}
	}

	/**
	 * Each case replaces its bean with the parsed object; the freshly constructed bean is
	 * overwritten at once.
	 */
	private void setMainData(NetWorkAction action, String data) {

		switch (action) {
		case HOME_QUICK_ENTRY:
			beanHomeQuickEntryList = new BeanHomeQuickEntryList();
			beanHomeQuickEntryList = JsonHelper.parserJson2Object(data,
					BeanHomeQuickEntryList.class);
			butQuickEntryView
					.initData(this, beanHomeQuickEntryList.getQuickEntryList());
			break;

		case SHUFFLING_FIGURE:
			hCarouselFigure = new HomeBannerList();
			hCarouselFigure = JsonHelper.parserJson2Object(data,
					HomeBannerList.class);
			// Building the carousel goes through GetListTask, so initViewPager runs in
			// onPostExecute rather than inside this call.
			GetListTask task = new GetListTask();
			task.execute("");
			break;
		case HOME_UPLAN_LIST:
			bHomeGridFunction = new BeanHomeGridFunction();
			bHomeGridFunction = JsonHelper.parserJson2Object(data,
					BeanHomeGridFunction.class);
			initGridFunction();

			break;
		case HOME_FINGER_TIPS:
			mapList = new MapList();
			mapList = JsonHelper.parserJson2Object(data, MapList.class);
			// The reply must hold at least three finger-tips columns, because indexes 0 to 2 are
			// read; fewer throw IndexOutOfBoundsException. The three search ids are resolved
			// before the tiles below read mapListA to C.
			getDataIcon(data, mapList.getFingerTipsColumnList().get(0)
					.getSearchId(), mapList.getFingerTipsColumnList().get(1)
					.getSearchId(), mapList.getFingerTipsColumnList().get(2)
					.getSearchId());

			String uRLAddress = MainApplication.URL_ICON_ADDRESS
					+ mapList.getColumnMsg().getFileUrl();
			ImageLoader.getInstance().displayImage(uRLAddress, id_mapIcon, options);
			id_mapTitle.setText(mapList.getColumnMsg().getContent());
			id_mapNext.setText(mapList.getColumnMsg().getMoreMsg());

			// Tiles receive positions 1 to 3. Their callbacks read mapListA to C when tapped, not
			// when set up.
			id_mapViewA.initData(1, mapList, mapListA, options,
					new MapView.MapOnClick() {

						@Override
						public void getMapOnClick() {
							jumpWebActivity(mapListA.getLinkUrl());
						}
					});
			id_mapViewB.initData(2, mapList, mapListB, options,
					new MapView.MapOnClick() {

						@Override
						public void getMapOnClick() {
							jumpWebActivity(mapListB.getLinkUrl());
						}
					});
			id_mapViewC.initData(3, mapList, mapListC, options,
					new MapView.MapOnClick() {

						@Override
						public void getMapOnClick() {
							jumpWebActivity(mapListC.getLinkUrl());
						}
					});
			break;
		case BOTTOM_TAB_LIST:
			beanBottomTab = new BeanBottomTab();
			beanBottomTab = JsonHelper.parserJson2Object(data,
					BeanBottomTab.class);
			id_barBelowTitle.initData(beanBottomTab.getBottomTabList());
			break;
		default:
			break;

		}

	}

	/**
	 * Checks each column's searchId against the three ids and parses the matching array into a new
	 * BannerList. A column matching none of them is skipped, and a repeated id is parsed again,
	 * with the later result kept.
	 */
	private void getDataIcon(String data, String idA, String idB, String idC) {
		BannerList bannerList = null;
		for (int i = 0; i < mapList.getFingerTipsColumnList().size(); i++) {

			bannerList = mapList.getFingerTipsColumnList().get(i);
			if (bannerList.getSearchId().equals(idA)) {
				mapListA = getAnalysisJson(new BannerList(), data, idA);
			} else if (bannerList.getSearchId().equals(idB)) {
				mapListB = getAnalysisJson(new BannerList(), data, idB);
			} else if (bannerList.getSearchId().equals(idC)) {
				mapListC = getAnalysisJson(new BannerList(), data, idC);
			}
		}
	}

	/**
	 * Reads only the first element of the array stored under key id in the raw reply. If a key is
	 * missing, parsing stops there: earlier setters have already run, and the object is returned
	 * partly filled.
	 */
	private BannerList getAnalysisJson(BannerList json, String strIn, String id) {
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(strIn);
			JSONArray jsonArray = jsonObject.getJSONArray(id);
			JSONObject jsonobject = jsonArray.getJSONObject(0);
			json.setContent(jsonobject.getString("content"));
			json.setFileType(jsonobject.getString("fileType"));
			json.setFileUrl(jsonobject.getString("fileUrl"));
			json.setIsHot(jsonobject.getString("isHot"));
			json.setLinkUrl(jsonobject.getString("linkUrl"));
			json.setMoreMsg(jsonobject.getString("moreMsg"));
			json.setSearchId(jsonobject.getString("searchId"));
		} catch (Exception e) {
			e.getStackTrace();
		}
		return json;
	}

	private void jumpWebActivity(String url) {
		Log.e("jurl","jurl"+ url);
		Intent intent = new Intent(this, ActivityWeb.class);
		// FLAG_ACTIVITY_NEW_TASK is set on every web launch from this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private void initOptions() {
		// The banner image stands in while loading, for an empty URI and on failure; radius 0
		// keeps the corners square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.banner).showImageForEmptyUri(R.mipmap.banner)
				.showImageOnFail(R.mipmap.banner).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

	/**
	 * 两秒内连按两次返回键退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Double back-press exit, applied only while the menu is closed. exitTime starts at 0, so
		// the first press always shows the toast. A press at 10000 ms followed by one at 11500 ms
		// exits, since 1500 ≤ 2000; a second press at 12500 ms shows the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isOpen) {

			if (isExitApp) {
				finish();
				overridePendingTransition(R.anim.slide_left, R.anim.end_app);
				MyToast.cancel();

			} else if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					MyToast.showText("再按一次退出应用！");
					exitTime = System.currentTimeMillis();
				} else {

					finish();

					// Utils.exitApp runs first, and System.exit(0) then ends the process.
					Utils.exitApp(getApplicationContext());
					System.exit(0);
				}
			}
		}
		// Back always returns true, so BaseActivity.onKeyDown never handles it here; other keys go
		// to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dropping every pending runnable and message stops auto-paging on a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Advances when more than 5500 ms (PHOTO_CHANGE_TIME - 500) have passed since the last change,
	 * and otherwise waits. A swipe 2000 ms ago gives y = 2000 and WHEEL_WAIT, which re-posts after
	 * 4000 ms; y = 5800 gives WHEEL.
	 */
	final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			long now = System.currentTimeMillis();
			y = now - releaseTime;


			if (y > PHOTO_CHANGE_TIME - 500) {
				mHandler.sendEmptyMessage(WHEEL);
			} else {
				mHandler.sendEmptyMessage(WHEEL_WAIT);
			}
		}
	};

	/**
	 * dispatchMessage is overridden, so the switch sees every message. A posted runnable arrives
	 * with what 0, matches no case, and is run by super.dispatchMessage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {

			case WHEEL: // 切换到下一个图片

				int current = viewPager.getCurrentItem();
				viewPager.setCurrentItem(current + 1);
				releaseTime = System.currentTimeMillis();
				// Removing first keeps only one timer chain alive.
				mHandler.removeCallbacks(runnable);
				mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME);
				break;

			case WHEEL_WAIT:
				mHandler.removeCallbacks(runnable);
				// Reuses y from the latest runnable run, so the delay covers only the rest of the
				// interval.
				mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME - y);
				break;
			}
			super.dispatchMessage(msg);
		}
	};

	/**
	 * Posts the stored user id with a 5 s read timeout, through a URL passed to
	 * MainApplication.fixedUrl. data.version, or null when absent, is kept in version, and
	 * getXieyi follows. A failure dismisses mProgressDlg, and a non-JSON reply ends in the caught
	 * JSONException.
	 */
	public void getByBID() {		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("userId", UserInfoUtils.getParam("USER_ID","").toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String body2 = jsonObject.toString();
		Log.e("action", "refreshToken");
		final OkHttpClient client = new OkHttpClient.Builder()
				.readTimeout(5, TimeUnit.SECONDS)
				.build();
		RequestBody body = new RequestBody() {
			@Override
			public MediaType contentType() {

				return MediaType.parse("text/x-markdown; charset=utf-8");
			}

			@Override
			public void writeTo(BufferedSink sink) throws IOException {
				// The body is the JSON text written as UTF-8; no form or JSON encoding is added.
				sink.writeUtf8(body2.toString());
				Log.e("请求：", "" + body2.toString());
			}
		};
				Log.e("地址：", "https://uat-web.cardportal.example/dynamic/appforward/getByUserId");
				Request request = new Request.Builder().url(MainApplication.fixedUrl("https://www.cardportal.example/dynamic/appforward/getByUserId")).post(body).build();

		Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e("weixin2", Thread.currentThread().getName()
						+ "结果  " + e.toString());
				mProgressDlg.dismiss();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {

					JSONObject result = new JSONObject(response.body().string());
					JSONObject object2 = result.getJSONObject("data");
						if (!object2.isNull("version")) {
							version = object2.getString("version");
						} else {
							version=null;
						}
					getXieyi();



				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns the seconds from REQUST_TIME2 to now. Now is formatted and re-parsed, which drops
	 * its milliseconds: a stored time one hour earlier gives 3600. If REQUST_TIME2 fails to parse,
	 * diff stays 0, which never exceeds a non-negative limit.
	 */
	public long main(){

		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//获取当前时间
		Date date = new Date();
		String str = sdf.format(date);
		long diff = 0;
		try {
			Date d1 = sdf.parse(str);
			Date d2 = sdf.parse(UserInfoUtils.getParam("REQUST_TIME2","").toString());
			diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
		} catch (ParseException e) {
			e.getStackTrace();
		}
		return diff/1000;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics path is chosen by MainApplication.isBaiDu: StatService when true,
		// otherwise the Tracker screen hit.
		if (MainApplication.isBaiDu) {
			// 在Activity中的onResume中执行
			StatService.onResume(this);
		} else {
			if (mTracker != null) {

				// 设置当前屏幕名称
				mTracker.setScreenName("主页" + mainActivity);
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());
			}
		}
		// The version check needs a stored user id and a VERSION that is not "setversion".
		if(!UserInfoUtils.getParam("USER_ID","").toString().isEmpty()){
			if(!UserInfoUtils.getParam("VERSION","").toString().equals("setversion")){
				getByBID();
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (MainApplication.isBaiDu) {
			StatService.onPause(this);
		}
	}
	/**
	 * Fetches the current code for a fixed definition. When data.code differs from the version
	 * from getByBID and data.value is present, it opens that page with userId, language and type
	 * added. A null version never equals the code, so that page opens then too.
	 */
	public void getXieyi() {
		Log.e("definitionCode","dalleno.usr.card.version");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("definitionCode", "dalleno.usr.card.version");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String body2 = jsonObject.toString();
		final OkHttpClient client = new OkHttpClient.Builder()
				.readTimeout(5, TimeUnit.SECONDS)
				.build();
		RequestBody body = new RequestBody() {
			@Override
			public MediaType contentType() {
				return MediaType.parse("text/x-markdown; charset=utf-8");
			}
			@Override
			public void writeTo(BufferedSink sink) throws IOException {
				sink.writeUtf8(body2.toString());
				Log.e("请求：", "" + body2.toString());
			}
		};
		Log.e("地址：", "http://uat-login.cardportal.example/cardholder/card/getVersion");
		Request request = new Request.Builder().url(MainApplication.fixedUrl("https://login.cardportal.example/cardholder/card/getVersion")).post(body).build();

		Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e("weixin2", Thread.currentThread().getName()
						+ "结果  " + e.toString());
				mProgressDlg.dismiss();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {

					JSONObject result = new JSONObject(response.body().string());
					JSONObject object2 = result.getJSONObject("data");
					if (!object2.isNull("code")) {
						String coede=object2.getString("code");
						if(!coede.equals(version)){
							if (!object2.isNull("value")) {
								Intent intent = new Intent(MainActivity.this,ActivityWeb.class);
								intent.putExtra("url", object2.getString("value")+"?client_id=appCard&redirect_uri=http://loginsuccessed.com"+"&userId="+UserInfoUtils.getParam("USER_ID","").toString()+"&lan="+languageStr+"&type=3");
								startActivity(intent);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	 /**
	  * doInBackground returns true at once; the work is onPostExecute, which builds the carousel
	  * on the main thread after setMainData returns.
	  */
	 class GetListTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			initViewPager();
		}
	}
	/**
	 * For links containing "&uid=", appends the md5 value stored in SharePreferenceHelper; other
	 * links are returned unchanged.
	 */
	private String getUrl(Context context,String  url){

		if (url.contains("&uid=")) {
			String keycode = SharePreferenceHelper.getString(context, "md5");
			url = url+keycode;
		}
		return url;
	}
}
