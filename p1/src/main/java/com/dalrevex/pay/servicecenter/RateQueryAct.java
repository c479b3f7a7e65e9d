/*
 * Screen for looking up an exchange rate between two currencies on a chosen date. initView sets up
 * the date field and two dropdown tabs, each backed by a single-choice menu, and then fetches the
 * currency lists. The list response appends entries to the menu item lists after a placeholder
 * with an empty id. Picking an entry stores its id in baseCurrencyId or transactionCurrencyId, and
 * the date picker updates year, month, day and the date text. The search button sends the date and
 * both ids in a second request, and the returned rate is written into currencyResult.
 */
package com.dalrevex.pay.servicecenter;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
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
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseItem;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RateQueryAct extends BaseActivityWithSlidingMenu implements View.OnClickListener {
	// 标记菜单
	private String[] menuDefault = { "扣帐币种", "交易币种" };
	// 定义菜单布局
	private NewExpandTabView baseCurrencyTab, transactionCurrencyTab;
	private NewMenuViewSingle baseCurrencyMenu, transactionCurrencyMenu;
	// 装载菜单
	private ArrayList<NewExpandTabView> tabs;
	// 菜单数据源
	private List<BaseItem> baseCurrencyItems, transactionCurrencyItems;
	// 币种列表
	private List<BaseItem> baseCurrencyList, transactionCurrencyList;
	// 基本币种id
	private String baseCurrencyId;
	// 交易币种id
	private String transactionCurrencyId;
	private SlidingMenu sm;
	// 日期控件
	private TextView dateText;
	/**
	 * Last chosen date in Calendar form: month is zero-based, so it is shown plus one, and these
	 * three values seed the picker dialog.
	 */
	private int year;
	private int month;
	private int day;
	private LinearLayout search_btn;
	private TextView currencyResult;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.ratequery);
		setTitle("汇率查询");
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
	}

	@Override
	protected void initView() {
		buMenu.setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.date);
		dateText.setOnClickListener(this);

		search_btn = (LinearLayout) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		currencyResult = (TextView) findViewById(R.id.currencyResult);

		baseCurrencyTab = (NewExpandTabView) findViewById(R.id.baseCurrency);
		transactionCurrencyTab = (NewExpandTabView) findViewById(R.id.transactionCurrency);

		tabs = new ArrayList<NewExpandTabView>();
		tabs.add(baseCurrencyTab);
		tabs.add(transactionCurrencyTab);

		baseCurrencyItems = new ArrayList<BaseItem>();
		transactionCurrencyItems = new ArrayList<BaseItem>();
		baseCurrencyList = new ArrayList<BaseItem>();
		transactionCurrencyList = new ArrayList<BaseItem>();

		BaseItem base = new BaseItem();
		base.setId("");
		base.setName("请选择");
		baseCurrencyItems.add(base);
		transactionCurrencyItems.add(base);

		// Order matters: initMenuData builds the menus on the item lists before requestList runs,
		// and requestList's response writes into those lists and retitles the tabs.
		initDatePick();
		initMenuData();
		requestList();
	}

	/** 初始化日期控件 */
	private void initDatePick() {
		// 获取日期
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// Reads today's date. The text is year-month-day without zero padding, and month is
		// shifted up from Calendar's zero-based value, so MONTH 2 with day 7 ends in -3-7.
		Date date = new Date();
		calendar.setTime(date);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dateText.setText(new StringBuilder().append(year).append("-").append((month + 1)).append("-").append(day).toString());
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// Loads the left panel fragment behind the content, then styles the sliding menu.
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction().replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("汇率查询"))
				.commit();
		// 设置Sliding Menu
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
		// getHasNesMeg returns a Boolean; when it is null the icon is left as it is, otherwise
		// true picks titlebar_push_new and false picks titlebar_push.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// If the side menu was left open, returning to the screen shows the content again.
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
		// menu
		if (v.getId() == R.id.topItem_menu) {
			// Any open currency dropdown is closed before the side menu toggles or the date dialog
			// opens.
			closeDropDown();
			toggle();
		} else {
			// 选择日期
			if (v.getId() == R.id.date) {
				closeDropDown();
				// The dialog starts at the stored year, month and day; DateListen receives the
				// picked values.
				DatePickerDialog dpd = new DatePickerDialog(this, DateListen, year, month, day);
				dpd.show();
			}
			if (v.getId() == R.id.search_btn) {
				// Checks run in the order date, base currency, transaction currency; the first
				// empty one shows a toast and no request is sent.
				if (EmptyUtil.isEmpty(dateText.getText())) {
					BaseHelper.makeToast(getApplicationContext(), "请选择日期");
				} else if (EmptyUtil.isEmpty(baseCurrencyId)) {
					BaseHelper.makeToast(getApplicationContext(), "请选择扣帐币种");
				} else if (EmptyUtil.isEmpty(transactionCurrencyId)) {
					BaseHelper.makeToast(getApplicationContext(), "请选择交易币种");
				} else {
					requestResult();
				}
			}
		}
	}

	public void closeDropDown() {
		// Null checks skip any tab that initView has not found yet.
		if (baseCurrencyTab != null) {
			baseCurrencyTab.onPressBack();
		}
		if (transactionCurrencyTab != null) {
			transactionCurrencyTab.onPressBack();
		}
	}

	/**
	 * Stores the picked date and rewrites the date text in the same format as initDatePick;
	 * monthOfYear is zero-based, so 11 is shown as 12.
	 */
	private DatePickerDialog.OnDateSetListener DateListen = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int myear, int monthOfYear, int dayOfMonth) {
			year = myear;
			month = monthOfYear;
			day = dayOfMonth;
			dateText.setText(new StringBuilder().append(year).append("-").append((month + 1)).append("-").append(day).toString());
		}
	};

	private void initMenuData() {
		baseCurrencyMenu = new NewMenuViewSingle(this, baseCurrencyItems, new BaseItem("", "", ""));
		transactionCurrencyMenu = new NewMenuViewSingle(this, transactionCurrencyItems, new BaseItem("", "", ""));

		baseCurrencyTab.setValue(menuDefault[0], baseCurrencyMenu, tabs, 1, fuckHandler);
		transactionCurrencyTab.setValue(menuDefault[1], transactionCurrencyMenu, tabs, 1, fuckHandler);

		// On a pick, closes all dropdowns, shows the picked text as the tab title, then finds the
		// id by matching that text against item names. The loop has no break, so the last item
		// with that name wins. Names are built as id,name, so id A1 with name N gives A1,N, and
		// picking the placeholder yields its empty id.
		baseCurrencyMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(baseCurrencyTab, baseCurrencyMenu, showText);
				for (int i = 0; i < baseCurrencyItems.size(); i++) {
					BaseItem b = baseCurrencyItems.get(i);
					if (showText.equals(b.getName())) {
						baseCurrencyId = b.getId();
					}
				}
			}
		});

		// Same lookup for the transaction menu, writing transactionCurrencyId instead.
		transactionCurrencyMenu.setOnSelectListener(new NewMenuViewSingle.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(transactionCurrencyTab, transactionCurrencyMenu, showText);
				for (int i = 0; i < transactionCurrencyItems.size(); i++) {
					BaseItem b = transactionCurrencyItems.get(i);
					if (showText.equals(b.getName())) {
						transactionCurrencyId = b.getId();
					}
				}
			}
		});

	}

	/**
	 * Closes the dropdown of every tab in tabs, then sets the given tab's title to showText.
	 */
	private void onRefresh(NewExpandTabView view, View menu, String showText) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).onPressBack();
		}
		if (!view.equals(showText)) {
			view.setTitle(showText);
		}
	}

	/**
	 * Relays a message whose what is 654321: the attached HandlerItem is marked clicked and sent
	 * on to its own handler as a new message with what 123456. Other codes only reach the base
	 * handleMessage.
	 */
	Handler fuckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 654321:
				HandlerItem handlerItem = (HandlerItem) msg.obj;
				Message message = new Message();
				message.what = 123456;
				handlerItem.setIsClick(true);
				message.obj = handlerItem;
				handlerItem.getHandler().sendMessage(message);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** 网络请求 */
	private void requestList() {
		// Shows the loading dialog, which every response path of responseListHandler closes; if
		// building or posting the request throws, the exception is only printed.
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url = "http://172.19.5.247:9080/api/exchangeRate/baseTranCurrServ";
		try {
			String request = MainRequest.getNavigation(this);
			Log.i("SYSO", "request==>" + request);
			HttpHelper.postString(this, url, request, responseListHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private AsyncHttpResponseHandler responseListHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String result) {
			// Parses the response envelope; only on success are the base and transaction lists
			// read from the same JSON body, by passing base and transaction to MainParser.
			BaseParser baseParser = BaseParser.getBaseParser(result);
			if (baseParser.isSuccess()) {
				try {
					// 币种列表
					baseCurrencyList = MainParser.getCurrency(baseParser.getJsonBody(), "base");
					transactionCurrencyList = MainParser.getCurrency(baseParser.getJsonBody(), "transaction");

					// Each currency becomes a menu item that keeps its id and has the display name
					// id,name, appended after the placeholder.
					for (int i = 0; i < baseCurrencyList.size(); i++) {
						BaseItem b = new BaseItem();
						b.setId(baseCurrencyList.get(i).getId());
						b.setName(baseCurrencyList.get(i).getId() + "," + baseCurrencyList.get(i).getName());
						baseCurrencyItems.add(b);
					}

					for (int i = 0; i < transactionCurrencyList.size(); i++) {
						BaseItem b = new BaseItem();
						b.setId(transactionCurrencyList.get(i).getId());
						b.setName(transactionCurrencyList.get(i).getId() + "," + transactionCurrencyList.get(i).getName());
						transactionCurrencyItems.add(b);
					}
					// Resets both tab titles to the defaults once the lists are filled; every
					// branch, including a parse exception, closes the loading dialog.
					onRefresh(baseCurrencyTab, baseCurrencyMenu, menuDefault[0]);
					onRefresh(transactionCurrencyTab, transactionCurrencyMenu, menuDefault[1]);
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
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

	};

	/** 网络请求 */
	private void requestResult() {
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url = "http://172.19.5.247:9080/api/exchangeRate/exchangeRateServ";
		try {
			// The date is sent exactly as displayed, with month and day unpadded, together with
			// both selected ids.
			String date = (String) dateText.getText();
			String request = MainRequest.getRateServ(this, date, baseCurrencyId, transactionCurrencyId);
			Log.i("SYSO", "request==>" + request);
			HttpHelper.postString(this, url, request, responseResultHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private AsyncHttpResponseHandler responseResultHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					// Reads result from the body and shows it as one unit of the transaction
					// currency equal to result units of the base one; ids T and B with result 6.5
					// give 1T = 6.5B after the prefix.
					String result = baseParser.getJsonBody().getString("result");
					currencyResult.setText("您查询的汇率结果为：1" + transactionCurrencyId + " = " + result + baseCurrencyId);
					cancelLoadingDialog();

				} catch (Exception e) {
					// A missing or unreadable result clears the text, while a failed envelope
					// shows the server message instead.
					currencyResult.setText("");
					e.printStackTrace();
					cancelLoadingDialog();
				}
			} else {
				currencyResult.setText(baseParser.getMsg());
				cancelLoadingDialog();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A network failure only closes the dialog and leaves the last result text in place.
			cancelLoadingDialog();
		}

	};

}
