/*
 * Drives the home screen: a picture carousel, shortcut tiles that open other screens, a version
 * check, a location label and a push-message badge. Creation starts a cached location label, a
 * location lookup and an update check, and initView plus every onResume post the carousel request.
 * Location is tried first through the Tencent location manager, then through LocationGetter, the
 * platform Geocoder and GPSHelper, each fallback running when the previous step fails or yields no
 * country. A finished lookup posts two Handler messages, so saveLocation stores and shows the
 * names on the main thread before requestPushData reads them back to fetch messages. The fields
 * loInfo, countryName and cityName are shared by these callbacks and background threads.
 */
package com.dalrevex.pay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.base.unionpay.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.cardproduct.CardProductActivity;
import com.dalrevex.pay.entity.HomePicItem;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.entity.PushMessage;
import com.dalrevex.pay.gps.GPSHelper;
import com.dalrevex.pay.gps.LocationGetter;
import com.dalrevex.pay.gps.LocationInfo;
import com.dalrevex.pay.myunionpay.MyUnionpay2Activity;
import com.dalrevex.pay.servicecenter.GlobalCardAct;
import com.dalrevex.pay.widget.MyAdGallery;
import com.dalrevex.pay.widget.MyAdGallery.MyOnItemClickListener;
import com.unionpay.base.ApkHelper;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.widget.VerticalScrollView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：轮播图、功能入口、定位与推送消息
 */
@SuppressLint("HandlerLeak")
public class HomeActivity extends BaseActivityWithSlidingMenu implements
		OnClickListener, TencentLocationListener {
	/**
	 * Held so onDestroy can remove this activity as a listener; stays null if getInstance threw in
	 * getNewLocation.
	 */
	private TencentLocationManager mLocationManager;
	// fragment介绍的意图
	private static String FRAGMENTID = "FRAGMENTID";
	// 选择目的地的请求/结果码
	private static int DESTINATION = 20;
	/**
	 * Public static copies of the last normalized country and city, written only by saveLocation
	 * after a successful lookup.
	 */
	public static String PUB_COUNTRYNAME = "";
	public static String PUB_CITYNAME = "";

	private SlidingMenu sm;
	/**
	 * Replaced wholesale on each successful carousel response; the carousel click listener indexes
	 * it with the gallery position, so its order must match imgs.
	 */
	private List<HomePicItem> picList = new ArrayList<HomePicItem>();

	/**
	 * Picture addresses fed to the gallery, built from picList on success or loaded from the
	 * preference cache on failure.
	 */
	private List<String> imgs = new ArrayList<String>();
	/**
	 * The three top text buttons, kept together so change_tv can mark one as selected and clear
	 * the others.
	 */
	private List<TextView> top_btn_tv = new ArrayList<TextView>();
	private MyAdGallery gallery;
	private LinearLayout ovalLayout;

	private VerticalScrollView relative_top;
	private RelativeLayout menu0;
	private RelativeLayout menu2;
	private RelativeLayout menu3;
	private RelativeLayout menu4;
	private RelativeLayout menu5;
	private RelativeLayout menu6;
	private ImageView my_union;
	private ImageView home_top;

	private TextView top_btn1; // 全球支付一点通
	private TextView top_btn2; // 全球支付优惠
	private TextView top_btn3; // 全球支付服务中心

	// 常量标识
	private static final int LOCATIONHANDLER = 1;
	/**
	 * What value for mesHandler; it triggers the push-message request once a location is known.
	 */
	private static final int MESSAGEHANDLER = 2;
	
	/**
	 * Latitude and longitude of the current lookup; set by the Tencent callback or getPosition and
	 * read by the Geocoder and GPSHelper threads.
	 */
	private LocationInfo loInfo;
	/**
	 * Written by the Tencent callback and the two background lookups, then normalized in place by
	 * saveLocation; an empty value is what makes getLocationByGoogleSDK fall through to GPSHelper.
	 */
	private String countryName = "";
	private String cityName = "";
	/**
	 * Set on the first Tencent callback so later updates from the same request are ignored.
	 */
	private boolean isLocation = false;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		// The stored label is shown before the new lookup starts, so the screen has a place name
		// while location is still resolving.
		setContentViewId(com.dalleno.mobileunionpay.R.layout.activity_home);
		// 设置位置
		buPlace.setOnClickListener(this);
		// Hides the base activity's bottom bar on this screen.
		baseAct_bottom.setVisibility(View.GONE);
		// 先获取上次定位的位置
		getPerLoc();
		// 获取新的位置
		getNewLocation();

		// check vision
		checkUpdate();
	}

	/**
	 * @Title: checkUpdate 
	 * @Description: 检查版本
	 * @return: void
	 */
	private void checkUpdate() {
		// The loading dialog opened here is closed by every branch of responseUpdateHandler and
		// showUpdate, including the JSON error path.
		showLoadingDiloag(getResources().getString(R.string.loading));
		String url = "http://172.19.5.247:9080/api/updata/android";
		try {
			// If building the request throws, nothing is posted and the loading dialog stays open.
			String myRequest = MainRequest.getVision(this);
			HttpHelper.postString(this, url, myRequest, responseUpdateHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 版本检查结果回调
	 */
	private AsyncHttpResponseHandler responseUpdateHandler = new AsyncHttpResponseHandler() {
		// On a success flag the body goes to showUpdate, which closes the loading dialog itself;
		// on a failure flag the dialog is closed here.
		@Override
		public void onSuccess(String response) {
			BaseParser baseParser = BaseParser.getBaseParser(response);
			if (baseParser.isSuccess()) {
				showUpdate(baseParser.getJsonBody());
			} else {
				cancelLoadingDialog();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}
	};

	/**
	 * Reads item.url and item.verCode from the response body and shows a two-button dialog only
	 * when the server code is higher than the installed one. The dialog's download button checks
	 * the address with URLUtil first, so a malformed address only shows a toast, and both buttons
	 * cancel the dialog.
	 */
	private void showUpdate(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {

				// getJSONObject and getString throw when item, url or verCode is missing, which
				// skips the dialog and lands in the catch below.
				JSONObject obj = jsonObject.getJSONObject("item");
				final String url = obj.getString("url");
				// An empty verCode leaves -1, so no update is offered unless the installed code is
				// below -1; a non-numeric value throws NumberFormatException, which the
				// JSONException catch does not handle.
				int verCode = -1;
				if (!EmptyUtil.isEmpty(obj.getString("verCode"))) {
					verCode = Integer.parseInt(obj.getString("verCode"));

				}
				// Example: server verCode "12" with installed code 11 gives 12 > 11, so the dialog
				// is built; equal codes show nothing.
				Boolean isUpdate = verCode > BaseHelper.getVerCode(getApplicationContext());
				if (isUpdate) {
					final Dialog dialog = new Dialog(this, R.style.CustomDialog);
					View view = this.getLayoutInflater().inflate(
							com.dalleno.mobileunionpay.R.layout.setting_dialog, null);
					dialog.setContentView(view);
					ImageView close = (ImageView) view.findViewById(com.dalleno.mobileunionpay.R.id.close);
					Button read = (Button) view.findViewById(com.dalleno.mobileunionpay.R.id.read);
					TextView hint_title = (TextView) view
							.findViewById(com.dalleno.mobileunionpay.R.id.hint_title);
					TextView hint_content = (TextView) view
							.findViewById(com.dalleno.mobileunionpay.R.id.hint_content);
					read.setText(getResources().getString(com.dalleno.mobileunionpay.R.string.set_update_btn));
					close.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					read.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!URLUtil.isValidUrl(url)) {
								BaseHelper.makeToast(HomeActivity.this, "升级路径不合法!");
								dialog.cancel();
							} else {
								ApkHelper.downLoadApkfile(HomeActivity.this, url,
										"支付助手", "PayAssistant.apk");
								dialog.cancel();
							}
						}
					});
					hint_title
							.setText(getResources().getString(com.dalleno.mobileunionpay.R.string.set_update_hint_title));
					hint_content
							.setText(getResources().getString(com.dalleno.mobileunionpay.R.string.set_update_hint_content3));
					dialog.show();
				}
			}
			// Runs whether or not the dialog was shown, so the loading dialog never stays over the
			// update prompt.
			cancelLoadingDialog();
		} catch (JSONException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		}
	}


	/**
	 * @Title: getNewLocation 
	 * @Description: 获取新的位置信息，腾讯定位失败时改用其他方式
	 * @return: void
	 */
	private void getNewLocation() {
		// Starts nonzero so that an exception before requestLocationUpdates returns is handled
		// like a failed registration.
		int error = 1;
		try {
			// 启动后台定位服务
			mLocationManager = TencentLocationManager.getInstance(this);
			// 创建定位请求
			TencentLocationRequest request = TencentLocationRequest.create();
			// The admin-area level asks the SDK to include nation and city, which
			// onLocationChanged reads.
			request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
			// An interval of zero; only the first callback is used anyway because of isLocation.
			request.setInterval(0L);
			error = mLocationManager.requestLocationUpdates(request, this);
		} catch (Exception e) {
		}
		// requestLocationUpdates returns 0 when registration succeeds; any other code skips the
		// Tencent callback path and goes straight to the fallbacks.
		if (error != 0) {
			getPosition();
			try {
				getLocationByGoogleSDK();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	

	/**
	 * @Title: getPosition 
	 * @Description: 用第一种定位获取
	 * @return: void
	 */
	private void getPosition() {
		try {
			// LocationGetter.AllGet is tried first and the CDMA lookup only when it returns null;
			// on exception loInfo keeps its previous value, possibly null.
			loInfo = LocationGetter.AllGet(this);
			if (loInfo == null) {
				loInfo = LocationGetter.CdmaGetForWorkOrder(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 只是在homeActivity定位成功的时候才会存放，目的是设置主界面顶部的位置信息同步
	private void saveLocation(LocationInfo loInfo) {

		// Nothing is saved or shown when no country was resolved, so the label from getPerLoc
		// stays.
		if (!EmptyUtil.isEmpty(countryName)) {

			// Example: nation "中国" with city "上海市" is stored as "中国大陆" and "上海".
			if (countryName.equals("中国")) {
				countryName = "中国大陆";
			}
			// Strips the trailing city suffix character once; a name without it is left as it is.
			if (cityName.endsWith("市")) {
				cityName = cityName.substring(0, cityName.length() - 1);
			}

			// 此处要保存国家的信息
			PreferenceHelper.saveLocInfo(getApplicationContext(), loInfo.getLat()+"", loInfo.getLon()+"", countryName, cityName);
			// 定位信息
			PreferenceHelper.saveLocGPS(getApplicationContext(), loInfo.getLat()+"", loInfo.getLon()+"", countryName, cityName);

			// Both preference sets are written before this, so requestPushData, queued right after
			// on the same looper, reads the new names.
			PUB_COUNTRYNAME = countryName;
			PUB_CITYNAME = cityName;

			// A Chinese location shows the city; any other country shows the country name, since
			// city names abroad may be missing.
			if (countryName.contains("中国")) {
				tvPlace.setText(cityName);
			} else {
				tvPlace.setText(countryName);
			}

		}
	}

	/**
	 * @Title: getPerLoc 
	 * @Description: 获取以前的定了位置 设置主页的位置
	 * @return: void
	 */
	private void getPerLoc() {
		// Reads the names saved by an earlier saveLocation; on first launch the country is empty
		// and the label is left untouched.
		Map<String, String> myInfo = PreferenceHelper.getLocInfo(this);
		if (!EmptyUtil.isEmpty(myInfo.get("countryName"))) {

			if (myInfo.get("countryName").contains("中国")) {
				tvPlace.setText(myInfo.get("cityName"));
			} else {
				tvPlace.setText(myInfo.get("countryName"));
			}
		}
	}

    

	/**
	 * @Title: getLocationByGoogleSDK
	 * @Description: google API获取位置
	 * @return: void
	 */
	private void getLocationByGoogleSDK() throws IOException {
		// Geocoder.getFromLocation does network and disk work, so it runs on its own thread and
		// hands results back to the main thread through the two Handlers.
		new Thread() {
			public void run() {
				try {
					Geocoder gc = new Geocoder(HomeActivity.this,
							Locale.CHINA);
					// Asks for at most one address, with Locale.CHINA so the country and city
					// names come back in the same language saveLocation compares against.
					List<Address> lstAddress = gc.getFromLocation(loInfo.getLat(),
							loInfo.getLon(), 1);
					if (lstAddress.size() > 0)// 如果有数据，这取出来，不要忽略，这里获得的是国家地区和城市的信息， 这2个变量全局化
					{
						countryName = lstAddress.get(0)
								.getCountryName();
						cityName = lstAddress.get(0)
								.getLocality();
						// getLocality can return null, which throws here and is caught below,
						// leaving countryName already set from the address.
						if (cityName.endsWith("市")) {
							cityName = cityName.substring(0, cityName.length() - 1);
						}
						
						// The save message is sent before the push message so the stored location
						// exists when requestPushData reads it.
						Message locationmMessage = new Message();
						locationmMessage.what = LOCATIONHANDLER;
						myHandler.sendMessage(locationmMessage);
						
						// The longitude travels in the Bundle only so mesHandler can check that a
						// coordinate exists before requesting messages.
						Message mesMessage = new Message();
						mesMessage.what = MESSAGEHANDLER;
						Bundle data = new Bundle();
						data.putDouble("lon", loInfo.getLon());
						mesMessage.setData(data);
						mesHandler.sendMessage(mesMessage);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached after both success and failure; a country still empty after the Geocoder
				// triggers the GPSHelper lookup as the last fallback.
				if (EmptyUtil.isEmpty(countryName)) {

					getEmpityCountryByGPSHelper();
				}
			};

		}.start();
	}


	/**
	 * Last location fallback: GPSHelper.geocodeAddr returns a JSON string for loInfo, the two
	 * parsers pull the country and city from it, and the same pair of messages is posted as in the
	 * Geocoder path.
	 */
	private void getEmpityCountryByGPSHelper() {
		new Thread() {
			public void run() {
				try {
					// An exception anywhere here, including a null loInfo or an unparsable reply,
					// is only logged, so the label keeps its earlier value.
					String jsonStr = GPSHelper.geocodeAddr(loInfo);
					JSONObject reSponse = new JSONObject(jsonStr);
					countryName = GPSHelper.countryNameParser(reSponse);
					cityName = GPSHelper.cityNameParser(reSponse);
					Log.i("定位", "国家:" + countryName + "，城市:" + cityName);
					// Only a non-empty country posts the save and push messages; a missing city
					// still goes through.
					if (!EmptyUtil.isEmpty(countryName)) {

						Log.i("clear", "url定位");
						Message locationmMessage = new Message();
						locationmMessage.what = LOCATIONHANDLER;
						myHandler.sendMessage(locationmMessage);
						
						Message mesMessage = new Message();
						mesMessage.what = MESSAGEHANDLER;
						Bundle data = new Bundle();
						data.putDouble("lon", loInfo.getLon());
						mesMessage.setData(data);
						mesHandler.sendMessage(mesMessage);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 定位完成后在主线程保存位置信息
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler=new Handler(){
		// Created on the main thread, so saveLocation, which sets the label text, runs there even
		// when the message comes from a background thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOCATIONHANDLER:
				saveLocation(loInfo);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Shares the main looper with myHandler, so a save message sent just before is handled first.
	 */
	Handler mesHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGEHANDLER:
				// getDouble returns 0.0 when the key is absent; the EmptyUtil check decides
				// whether that value counts as a location.
				Double lon = msg.getData().getDouble("lon");
				if(!EmptyUtil.isEmpty(lon)){
					requestPushData();													
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * @Title: requestPushData 
	 * @Description: 请求首页对应推送信息  
	 */
	private void requestPushData() {
		// Posts the saved location with the request and updates the message badge through
		// responsePushHandler.
		String url = "http://172.19.5.247:9080/api/home/messages";
		try {
			// 自身带有国家和城市处理
			Map<String, String> account = PreferenceHelper
					.getLocGPS(getApplicationContext());
			// "0" is sent for a country or city that has not been saved.
			String countryName = "0"; // 国家
			String cityName = "0";// 城市
			if (!EmptyUtil.isEmpty(account.get("countryName"))) {
				countryName = account.get("countryName");
			}
			if (!EmptyUtil.isEmpty(account.get("cityName"))) {
				cityName = account.get("cityName");
			}
			// Example: a saved "中国大陆" and "上海" give "中国大陆@!@上海"; nothing saved gives "0@!@0".
			String locName = countryName + 
					"@!@" + cityName;
			String myRequest = MainRequest.getPushMes(getApplicationContext(),locName);
			Log.i("clear", "request==>" + myRequest);
			HttpHelper.postString(this, url, myRequest, responsePushHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 推送消息结果回调
	 */
	private AsyncHttpResponseHandler responsePushHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String response) {
			// Parsed messages are stored on the application object, and the badge image and flag
			// are updated together.
			BaseParser baseParser = BaseParser.getBaseParser(response);
			if (baseParser.isSuccess()) {
				try {
					Log.i("msg", "消息：" + response);
					List<PushMessage> mesList = new ArrayList<PushMessage>();
					// The empty list created above is discarded; the parser's list is what gets
					// stored.
					mesList = MainParser.getPushMes(baseParser.getJsonBody());
					app.setMesList(mesList);
					List<String> status = new ArrayList<String>();
					// Collects each message's status string so one contains call can test all of
					// them.
					for(int i = 0 ; i < mesList.size() ; i++)
					{
						status.add(mesList.get(i).getStatus());
					}
					// If any message has an empty status, the new-message flag is set and the
					// badge switches to its highlighted image; otherwise both are cleared.
					if(status.contains(""))
					{
						app.setHasNesMeg(true);
						buMes.setImageResource(R.drawable.titlebar_push_new);
					}else{
						app.setHasNesMeg(false);
						buMes.setImageResource(R.drawable.titlebar_push);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				BaseHelper.makeToast(getApplicationContext(), baseParser.getMsg());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
		}

	};

	/**
	 * 首页图片结果回调
	 */
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		// Successful responses replace the carousel contents and cache the picture addresses;
		// failures and JSON errors restart the carousel from that cache.
		@Override
		public void onSuccess(String response) {
			BaseParser baseParser = BaseParser.getBaseParser(response);
			if (baseParser.isSuccess()) {
				try {
					// Both lists are cleared before refilling so a repeated onResume request does
					// not append duplicates.
					imgs.clear();
					picList.clear();
					picList = MainParser.getPictureUrl(baseParser.getJsonBody());
					for (int i = 0; i < picList.size(); i++) {
						imgs.add(picList.get(i).getPic());
					}
					// Cached so that onFailure can still show pictures when a later request fails.
					PreferenceHelper.saveHomeVP(getApplicationContext(), imgs);
					// Arguments are the picture list, a 3000 ms switch interval, the dot
					// container, and the selected and unselected dot drawables.
					gallery.start(getApplicationContext(),
							imgs,// 设置要轮播的图片
							3000,// 设置轮播间隔时间
							ovalLayout, com.dalleno.mobileunionpay.R.drawable.mer_vppointd,
							com.dalleno.mobileunionpay.R.drawable.mer_vppoint);
					gallery.setMyOnItemClickListener(new MyOnItemClickListener() {

						@Override
						public void onItemClick(int curIndex) {
							// curIndex is a position in imgs, which was built from picList in the
							// same order, so the same index finds the link here.
							String picUrl = picList.get(curIndex).getPicUrl();
							if (!EmptyUtil.isEmpty(picUrl)) {
								if (!picUrl.startsWith("http")) {
									picUrl = "http://" + picUrl;
								}
								// This one service-center address is opened as the card-product
								// tab of MainActivity instead of in HomeVPAct.
								if (picUrl
										.equals("http://www.paycard.example/cn/serviceCenter/mobileServer/index.shtml")) {
									Intent cardProductIntent = new Intent(getApplicationContext(), MainActivity.class);
									cardProductIntent.putExtra(FRAGMENTID,
									R.id.main_tabLayout_cardProduct);
									startActivity(cardProductIntent);
								}else{
									
									Intent intent = new Intent(
											getApplicationContext(),
											com.dalrevex.pay.HomeVPAct.class);
									intent.putExtra("url", picUrl);
									startActivity(intent);
								}
							}
						}
					});
					cancelLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON error falls back to the cached pictures through onFailure, which also
					// closes the loading dialog.
					onFailure(e, null);
				}
			} else {
				BaseHelper.makeToast(getApplicationContext(), baseParser.getMsg());
				cancelLoadingDialog();
			}
		}

		// Used for network failures and, through the call above, for unparsable success bodies.
		@Override
		public void onFailure(Throwable error, String content) {
			// 请求失败时使用缓存的图片
			imgs.clear();
			// The list returned from preferences replaces imgs; picList is not reloaded here.
			imgs = PreferenceHelper.getHomeVP(getApplicationContext());
			gallery.start(getApplicationContext(),
					imgs,// 设置要轮播的图片
					3000,// 设置轮播间隔时间
					ovalLayout, com.dalleno.mobileunionpay.R.drawable.mer_vppointd,
					com.dalleno.mobileunionpay.R.drawable.mer_vppoint);
			cancelLoadingDialog();
		}

	};

	@SuppressLint("InlinedApi")
	@Override
	protected void initView() {
		top_btn1 = (TextView) findViewById(com.dalleno.mobileunionpay.R.id.top_btn1); // 全球支付一点通
		top_btn2 = (TextView) findViewById(com.dalleno.mobileunionpay.R.id.top_btn2); // 全球支付优惠
		top_btn3 = (TextView) findViewById(com.dalleno.mobileunionpay.R.id.top_btn3); // 全球支付服务中心

		top_btn_tv.add(top_btn1);
		top_btn_tv.add(top_btn2);
		top_btn_tv.add(top_btn3);

		top_btn1.setOnClickListener(this);
		top_btn2.setOnClickListener(this);
		top_btn3.setOnClickListener(this);

		gallery = (MyAdGallery) findViewById(com.dalleno.mobileunionpay.R.id.adgallery);
		ovalLayout = (LinearLayout) findViewById(com.dalleno.mobileunionpay.R.id.ovalLayout);
		relative_top = (VerticalScrollView) findViewById(com.dalleno.mobileunionpay.R.id.relative_top);
		menu0 = (RelativeLayout) findViewById(com.dalleno.mobileunionpay.R.id.menu0);
		menu2 = (RelativeLayout) findViewById(com.dalleno.mobileunionpay.R.id.menu2);
		menu3 = (RelativeLayout) findViewById(com.dalleno.mobileunionpay.R.id.menu3);
		menu4 = (RelativeLayout) findViewById(com.dalleno.mobileunionpay.R.id.menu4);
		menu5 = (RelativeLayout) findViewById(com.dalleno.mobileunionpay.R.id.menu5);
		menu6 = (RelativeLayout) findViewById(com.dalleno.mobileunionpay.R.id.menu6);
		my_union = (ImageView) findViewById(com.dalleno.mobileunionpay.R.id.my_union);
		home_top = (ImageView) findViewById(com.dalleno.mobileunionpay.R.id.home_top);

		hideLeftBtn();
		showLeftBtn();

		menu0.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
		menu4.setOnClickListener(this);
		menu5.setOnClickListener(this);
		menu6.setOnClickListener(this);
		my_union.setOnClickListener(this);
		home_top.setOnClickListener(this);

		// The width is in pixels; only screens wider than 720 get the taller carousel.
		int phoneWidth = BaseHelper.getPhoneWidth(HomeActivity.this); // 获取手机尺寸

		// Example: a 1080-pixel-wide screen gets a 551-pixel carousel; a 720-pixel one keeps the
		// layout height.
		if (phoneWidth > 720) {
			LayoutParams lp = (LayoutParams) gallery.getLayoutParams();
			lp.height = 551;
			gallery.setLayoutParams(lp); // 设置ViewPager高度
		}

		// The first carousel load shows the loading dialog; the onResume reloads pass false and do
		// not.
		requestData(true);

	}

	/**
	 * Only the loading flag varies; the response always goes to responseHandler.
	 */
	private void requestData(Boolean isNeedLoading) {
		Log.i("clear", "HomeActivity");
		if (isNeedLoading)
			showLoadingDiloag(getResources().getString(R.string.loading));
		// 获取首页图片
		String url = "http://172.19.5.247:9080/api/home/pics";
		try {
			String myRequest = MainRequest.getHomePic(this);
			HttpHelper.postString(this, url, myRequest, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches every click on the top buttons, tiles, the account icon, the back-to-top icon and
	 * the place button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The three top buttons first mark themselves with change_tv; onResume clears that mark
		// when the user returns.
		case com.dalleno.mobileunionpay.R.id.top_btn1:
			change_tv(top_btn1);
			Intent globalCardIntent = new Intent(this,GlobalCardAct.class);
			startActivity(globalCardIntent);
			
			break;
		case com.dalleno.mobileunionpay.R.id.top_btn2:
			change_tv(top_btn2);
			Intent globalOfferIntent = new Intent(this,MainActivity.class);
			globalOfferIntent.putExtra(FRAGMENTID, R.id.main_tabLayout_globalOffer);
			startActivity(globalOfferIntent);
			break;
		case com.dalleno.mobileunionpay.R.id.top_btn3:
			change_tv(top_btn3);
			Intent serviceCenterIntent = new Intent(this,MainActivity.class);
			serviceCenterIntent.putExtra(FRAGMENTID, R.id.main_tabLayout_serviceCenter);
			startActivity(serviceCenterIntent);
			break;
		case com.dalleno.mobileunionpay.R.id.menu0:
			Intent globalOfferIntent0 = new Intent(this,MainActivity.class);
			globalOfferIntent0.putExtra(FRAGMENTID, R.id.main_tabLayout_globalOffer);
			startActivity(globalOfferIntent0);
			break;
		case com.dalleno.mobileunionpay.R.id.menu2:
			Intent globalCardIntent2 = new Intent(this,GlobalCardAct.class);
			startActivity(globalCardIntent2);
			break;
		case com.dalleno.mobileunionpay.R.id.menu3:
			Intent merchantIntent3 = new Intent(this,MainActivity.class);
			merchantIntent3.putExtra(FRAGMENTID, R.id.main_tabLayout_merchant);
			startActivity(merchantIntent3);
			break;
		case com.dalleno.mobileunionpay.R.id.menu4:
			Intent serviceCenterIntent4 = new Intent(this,MainActivity.class);
			serviceCenterIntent4.putExtra(FRAGMENTID, R.id.main_tabLayout_serviceCenter);
			startActivity(serviceCenterIntent4);
			break;
		case com.dalleno.mobileunionpay.R.id.menu6:
			Intent cardProductIntent = new Intent(this, MainActivity.class);
			cardProductIntent.putExtra(FRAGMENTID, R.id.main_tabLayout_cardProduct);
			startActivity(cardProductIntent);
			break;
		case com.dalleno.mobileunionpay.R.id.menu5:
			Intent intent_moblie = new Intent(this, CardProductActivity.class);
			startActivity(intent_moblie);
			break;
		case com.dalleno.mobileunionpay.R.id.my_union:
			Intent myUnionIntent = new Intent(this,MyUnionpay2Activity.class);
			myUnionIntent.putExtra("home", "home");
			startActivity(myUnionIntent);
			overridePendingTransition(com.dalleno.mobileunionpay.R.anim.push_bottom_in, 0);
			break;
		case com.dalleno.mobileunionpay.R.id.home_top:
			relative_top.scrollTo(0, 0);
			break;
		// 选择目的地
		case com.dalleno.mobileunionpay.R.id.topItem_place:
			// Request code 20 opens the destination picker.
			Intent destinationIntent = new Intent(this, DestinationActivity.class);
			startActivityForResult(destinationIntent, DESTINATION);
			break;

		default:
			break;
		}

	}

	/**
	 * Matches by view id: the clicked button gets the underline drawable and the others a blank
	 * one, all with 5-pixel padding so the height stays the same.
	 */
	private void change_tv(View tv) {
		for (int i = 0; i < top_btn_tv.size(); i++) {
			if (tv.getId() == top_btn_tv.get(i).getId()) {
				Drawable drawable = getResources().getDrawable(
						com.dalleno.mobileunionpay.R.drawable.globalcard_line);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				top_btn_tv.get(i).setCompoundDrawables(null, null, null,
						drawable);
				top_btn_tv.get(i).setCompoundDrawablePadding(5);
			} else {
				Drawable drawable = getResources().getDrawable(
						com.dalleno.mobileunionpay.R.drawable.globalcard_linenone);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				top_btn_tv.get(i).setCompoundDrawables(null, null, null,
						drawable);
				top_btn_tv.get(i).setCompoundDrawablePadding(5);
			}
		}
	}

	/**
	 * Builds the right-side sliding menu with LeftBottomFragment as its content.
	 */
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// set the Behind View
		this.setBehindContentView(R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("首页"))
				.commit();

		// customize the SlidingMenu
		sm = getSlidingMenu();

		// 设置阴影
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		// 设置划出距离
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置淡入淡出程度
		sm.setFadeDegree(0.35f);
		// Margin touch mode means only a swipe from the screen edge opens the menu, so swipes on
		// the carousel are left to the gallery.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setMode(SlidingMenu.RIGHT);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == DESTINATION) {
            String s = data.getExtras().getString("place_name");
            tvPlace.setText(s);
        }

    }

    /**
     * Runs after every return to the screen: clears the top-button underline, refreshes the
     * carousel, restores the badge and closes the menu.
     */
    @Override
	protected void onResume() {
		super.onResume();
		Drawable drawable = getResources().getDrawable(
				com.dalleno.mobileunionpay.R.drawable.globalcard_linenone);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		top_btn1.setCompoundDrawables(null, null, null, drawable);
		top_btn1.setCompoundDrawablePadding(5);
		top_btn2.setCompoundDrawables(null, null, null, drawable);
		top_btn2.setCompoundDrawablePadding(5);
		top_btn3.setCompoundDrawables(null, null, null, drawable);
		top_btn3.setCompoundDrawablePadding(5);
		
		StatService.onResume(this);
		
		// Reloads the carousel on every resume without a loading dialog.
		requestData(false);
		// The flag is null until a push response has been handled, so the badge keeps its current
		// image until then.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(R.drawable.titlebar_push);
			}
		}
		// Closes the sliding menu left open when another screen was launched from it.
		if(sm.isMenuShowing()){
			showContent();
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
    	StatService.onPause(this);
    }

    /**
     * Unregisters the Tencent listener so the location manager stops calling back after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }
    
    /**
     * Handles only the first Tencent callback. On success it takes the coordinates, nation and
     * city, and falls back to the Geocoder when either name contains "Unknown". On an error code
     * it keeps whatever coordinates the callback carries, using getPosition when EmptyUtil rejects
     * them, and then tries the Geocoder.
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if(!isLocation){
    	    isLocation = true;
	        if (error == TencentLocation.ERROR_OK) {
	        	loInfo = new LocationInfo(location.getLatitude(), location.getLongitude());
	        	countryName = location.getNation();
	        	cityName = location.getCity();
	        	// A name containing "Unknown" is not saved; the Geocoder, and GPSHelper after it,
	        	// are asked to resolve the names from the same coordinates.
	        	if (countryName.contains("Unknown") || cityName.contains("Unknown")) {
					try {
						getLocationByGoogleSDK();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}else{
					Message locationmMessage = new Message();
					locationmMessage.what = LOCATIONHANDLER;
					myHandler.sendMessage(locationmMessage);
					Message mesMessage = new Message();
					mesMessage.what = MESSAGEHANDLER;
					Bundle data = new Bundle();
					data.putDouble("lon", loInfo.getLon());
					mesMessage.setData(data);
					mesHandler.sendMessage(mesMessage);
				}
	        } else {
	        	// The coordinates are boxed so EmptyUtil can judge them; when it rejects either,
	        	// getPosition tries the other locators.
	        	if (!EmptyUtil.isEmpty(Double.valueOf(location.getLatitude())) && !EmptyUtil.isEmpty(Double.valueOf(location.getLongitude()))) {
					loInfo = new LocationInfo(location.getLatitude(), location.getLongitude());
				}else{
					getPosition();
				}
				try {
					getLocationByGoogleSDK();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }
}
