/*
 * Lets the user choose a destination country and returns it to the calling activity as the
 * "place_name" extra with result code DESTINATION. requestData posts a continent id through
 * HttpHelper, and responseHandler parses the reply with MainParser into listdata, which the grid
 * shows. Typing in the search box filters that list by country name. A dropdown of five continents
 * sends a new request for the chosen continent. Tapping a grid entry or the current-location row
 * saves the choice with PreferenceHelper.saveLocInfo and finishes the screen.
 */
package com.dalrevex.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.FlagItem;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.CommonStr;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.PulldownSelectAdapter;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.entity.PulldownSelectItem;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DestinationActivity extends BaseActivityWithSlidingMenu implements
		View.OnClickListener {
	private EditText destination_edit;
	private RelativeLayout destination_selc;
	private TextView tv_Country;
	private TextView tv_place;
	private GridView place_gridview;
	private LinearLayout shadow_linear;
	private ImageView place_arrow;
	private RelativeLayout linear_selec;
	private ListView listview_select;
	/**
	 * True while the continent dropdown is open; setViewHide reads it to decide whether to open or
	 * close, and hideSelect clears it.
	 */
	private Boolean FLAG = false;
	/**
	 * Result code passed to setResult on both paths that return a place.
	 */
	private static int DESTINATION = 20;

	private LayoutAnimationController controller;
	private Animation animation;
	private AnimationSet set;

	private SlidingMenu sm;
	// 标签适配器
	private FlagAdapter adapter;
	private List<PulldownSelectItem> list_item;
	private LinearLayout destination_title_gps;
	/**
	 * Dropdown labels in order; initDate copies all five, and the click handler maps them to ids
	 * 100 to 500 in this order.
	 */
	private static String continent[] = { "亚洲", "欧洲", "美洲", "大洋洲", "非洲" };
	/**
	 * Full country list for the current continent; changeFlag filters copies and never changes it,
	 * so clearing the search shows the whole list again.
	 */
	private List<FlagItem> listdata = new ArrayList<FlagItem>();

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_destination);
		setTitle(getResources().getString(R.string.mudidi_title));
		baseAct_bottom.setVisibility(View.GONE);
		buSel.setOnClickListener(this);
		buMes.setOnClickListener(this);

		set = new AnimationSet(false);
		animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		// Each dropdown row fades in over 50 ms, and a delay of 1f starts each row one full
		// animation length after the one before it.
		controller = new LayoutAnimationController(set, 1f);
	}

	@Override
	protected void initView() {
		destination_title_gps = (LinearLayout) findViewById(R.id.destination_title_gps);
		destination_title_gps.setOnClickListener(this);
		tv_Country = (TextView) findViewById(R.id.destination_title_gps_position);

		linear_selec = (RelativeLayout) findViewById(R.id.linear_selec);
		listview_select = (ListView) findViewById(R.id.listview_select);
		destination_edit = (EditText) findViewById(R.id.destination_edit);
		destination_selc = (RelativeLayout) findViewById(R.id.destination_selc);
		destination_selc.setOnClickListener(this);
		shadow_linear = (LinearLayout) findViewById(R.id.shadow_linear);
		shadow_linear.setOnClickListener(this);
		tv_place = (TextView) findViewById(R.id.tv_place);
		place_arrow = (ImageView) findViewById(R.id.place_arrow);
		place_gridview = (GridView) findViewById(R.id.place_gridview);
		// Loads countries for id 100, which belongs to the first label in continent.
		requestData("100");
		initDate();
		destination_edit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the search box closes the dropdown, and returning false still lets the
				// EditText take focus and handle the touch.
				hideSelect();
				return false;
			}
		});

		destination_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Filters on every change, so the grid always matches the current text.
				changeFlag(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// GridView搜索显示
	private void changeFlag(String s) {
		if (!EmptyUtil.isEmpty(s)) {
			List<FlagItem> sel_data = new ArrayList<FlagItem>();
			for (int i = 0; i < listdata.size(); i++) {
				// Case-sensitive substring match; typing one character keeps every country whose
				// name contains it, in listdata order.
				if (listdata.get(i).getCountryName().contains(s)) {
					sel_data.add(listdata.get(i));
				}
			}
			// A new adapter on each change replaces the grid contents instead of updating the old
			// adapter.
			adapter = new FlagAdapter(getApplicationContext(), sel_data);
			place_gridview.setAdapter(adapter);

		} else {
			adapter = new FlagAdapter(getApplicationContext(), listdata);
			place_gridview.setAdapter(adapter);
		}
	}

	private void requestData(String continentId) {
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url = "http://172.19.5.247:9080/api/globalmap/countries";
		String request = null;
		try {
			// MainRequest builds the body from the continent id; if JSON or encoding fails, the
			// error is only printed and nothing is sent.
			request = MainRequest.getFlagList(getApplicationContext(),
					continentId);
			HttpHelper.postString(this, url, request, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void initDate() {
		SetContryText();
		list_item = new ArrayList<PulldownSelectItem>();
		// The bound of 5 matches the length of continent.
		for (int i = 0; i < 5; i++) {
			PulldownSelectItem p = new PulldownSelectItem();
			p.setName(continent[i]);
			list_item.add(p);
		}
		// 选择大洲
		listview_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Picking the continent already shown only closes the dropdown, while a different
				// one updates the label and fetches its countries.
				if (!tv_place.getText()
						.equals(list_item.get(arg2).getName())) {
					tv_place.setText(list_item.get(arg2).getName());
					hideSelect();

					// The five labels map to ids 100, 200, 300, 400 and 500 in continent order,
					// and only one branch can match a click.
					if (list_item.get(arg2).getName().equals("亚洲")) {
						requestData("100");
					}
					if (list_item.get(arg2).getName().equals("欧洲")) {
						requestData("200");
					}
					if (list_item.get(arg2).getName().equals("美洲")) {
						requestData("300");
					}
					if (list_item.get(arg2).getName().equals("大洋洲")) {
						requestData("400");
					}
					if (list_item.get(arg2).getName().equals("非洲")) {
						requestData("500");
					}

				} else {
					tv_place.setText(list_item.get(arg2).getName());
					hideSelect();
				}
			}
		});

		place_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 信息传回调用页面
				TextView text = (TextView) view.findViewById(R.id.place_name);
				// Stores the tapped country name and reads back the saved lat, log and cityName to
				// write them again unchanged, so only the country part of the location changes.
				PreferenceHelper
						.saveLocInfo(
								getApplicationContext(),
								PreferenceHelper
										.getLocInfo(getApplicationContext()).get(
												"lat"),
								PreferenceHelper
										.getLocInfo(getApplicationContext()).get(
												"log"),
								text.getText().toString(),
								PreferenceHelper
										.getLocInfo(getApplicationContext()).get(
												"cityName"));
				SetContryText();
				Intent data = new Intent();
				// The caller gets the tapped name in the place_name extra along with result code
				// DESTINATION.
				data.putExtra("place_name", text.getText().toString());
				setResult(DESTINATION, data);
				finish();
			}
		});
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// 设置滑动菜单
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("切换目的地"))
				.commit();

		// 实例化滑动菜单对象
		sm = getSlidingMenu();
		// 设置阴影宽度
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		// 设置滑动菜单视图的宽度
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		sm.setFadeDegree(0.35f);
		// 设置触摸屏幕的模式
		sm.setTouchModeAbove(0);
		sm.setMode(1);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.shadow_linear:
			hideSelect();
			break;
		case R.id.destination_title_gps:
			// The current-location row saves the country and city names held in HomeActivity's
			// static fields, keeping the saved coordinates.
			PreferenceHelper
					.saveLocInfo(
							getApplicationContext(),
							PreferenceHelper.getLocInfo(getApplicationContext())
									.get("lat"),
							PreferenceHelper.getLocInfo(getApplicationContext())
									.get("log"),
							HomeActivity.PUB_COUNTRYNAME,
							HomeActivity.PUB_CITYNAME);

			SetContryText();
		
			Intent data = new Intent();
			// Returns the text SetContryText has just set: the city name when the GPS country
			// contains the Chinese name for China, otherwise the country name.
			data.putExtra("place_name", tv_Country.getText().toString());
			setResult(DESTINATION, data);
			finish();
			break;
		case R.id.destination_selc:
			// FLAG true closes the dropdown and false opens it, so repeated taps switch between
			// the two.
			setViewHide(FLAG);
			break;
		case R.id.topItem_mes:
			Intent intent = new Intent(getApplicationContext(),
					PushMesActivity.class);
			startActivity(intent);
			break;
		case R.id.topItem_seach:
			Intent searchIntent = new Intent(getApplicationContext(),
					SearchActivity.class);
			startActivity(searchIntent);
			break;
		default:
			break;
		}
	}

	private void setViewHide(Boolean flag) {
		if (flag) {
			hideSelect();
		} else {
			listview_select.clearAnimation();
			listview_select.setLayoutAnimation(controller);
			FLAG = true;
			place_arrow
					.setBackgroundResource(com.base.unionpay.R.drawable.destination_selc_arrowup);
			linear_selec.setVisibility(View.VISIBLE);
			// A new adapter is built each time the dropdown opens, given the trimmed current
			// continent label.
			PulldownSelectAdapter pulldownSelectAdapter = new PulldownSelectAdapter(
					getApplicationContext(), list_item, tv_place.getText()
							.toString().trim(), false);
			listview_select.setAdapter(pulldownSelectAdapter);
		}
	}

	private void hideSelect() {
		// Clearing FLAG means the next tap on the selector opens the dropdown again.
		FLAG = false;
		place_arrow
				.setBackgroundResource(com.base.unionpay.R.drawable.destination_selc_arrowdown);
		linear_selec.setVisibility(View.GONE);
	}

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
		if (sm.isMenuShowing()) {
			showContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	// 设置城市显示
	private void SetContryText() {
		// Reads the getLocGPS map, not the getLocInfo map that the selections write.
		if (!EmptyUtil.isEmpty(PreferenceHelper
				.getLocGPS(getApplicationContext()).get("countryName"))) {
			// A country name containing the Chinese name for China shows the city, any other shows
			// the country, and an empty one shows a not-located label.
			if (PreferenceHelper.getLocGPS(getApplicationContext())
					.get("countryName").contains("中国")) {
				tv_Country.setText(PreferenceHelper
						.getLocGPS(getApplicationContext()).get("cityName"));
			} else {
				tv_Country.setText(PreferenceHelper
						.getLocGPS(getApplicationContext()).get("countryName"));
			}
		} else {
			tv_Country.setText("未定位");
		}
	}

	/**
	 * RequestHandler
	 */
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			// A network failure only closes the dialog, and the grid keeps its current countries.
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					listdata = MainParser
							.getFlagList(baseParser.getJsonBody());
					adapter = new FlagAdapter(getApplicationContext(), listdata);
					place_gridview.setAdapter(adapter);
					// Applies any text already typed to the new list, so the grid stays filtered
					// after the continent changes.
					changeFlag(destination_edit.getText().toString());
					cancelLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					cancelLoadingDialog();
					BaseHelper.makeToast(getApplicationContext(), CommonStr.HttpRequest.FAIL_JSONPARSER);
				}
			} else {
				// When the server reports a failure, its message from the response is shown as a
				// toast.
				BaseHelper.makeToast(getApplicationContext(),
						baseParser.getMsg());
				cancelLoadingDialog();
			}
		}
	};
}
