/*
 * Lists ATMs ten per page, either by keyword search when key is "1" or by place, province, city
 * and bank filters when key is "2". getIntentData turns every string extra into a non-null field.
 * initView calls initData, which starts the first request, builds a header of filter tags from the
 * non-empty filter names and wires up load-more. Both request methods share responseAtmHandler:
 * with isRefresh true a response replaces atmlist, otherwise it is appended, and pageNo advances
 * after each parsed page. Removing a tag sends a message to myHandle, which clears that filter's
 * id and reloads from page 1.
 */
package com.dalrevex.pay.servicecenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.ATMHeadItem;
import com.dalrevex.pay.entity.ATMListItem;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.widget.RefreshListView;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ATM 列表页
 * 
 */
public class ATMListAct extends BaseActivityWithSlidingMenu {

	private ATMListAdapter atmadapter;
	private RefreshListView atmlistview;
	/**
	 * Holds the filter tags shown in the header, at most one for each of the four filter types.
	 */
	private List<ATMHeadItem> list_head = new ArrayList<ATMHeadItem>();
	/**
	 * Backing list shared with atmadapter; responses change it in place.
	 */
	private List<ATMListItem> atmlist = new ArrayList<ATMListItem>();
	private String Keyword;
	private String place;
	private String province;
	private String city;
	private String bank;
	private String placeId;
	private String provinceId;
	private String cityId;
	private String bankId;
	private TextView nodata;
	/**
	 * "1" means keyword search and "2" means filtered list; any other value sends no request.
	 */
	private String key = null;
	/**
	 * True makes the next response replace the list, false makes it append; load-more sets it
	 * false and a tag removal sets it back to true.
	 */
	private Boolean isRefresh = true;
	private ATMHeaderAdapter atmHeaderAdapter;
	private CustomListView lv;
	private String merchantname;
	/**
	 * Each instance keeps its own value, set by its getIntentData call.
	 */
	private String chipFlag;
	/**
	 * One-based page number, sent as a string.
	 */
	private int pageNo = 1;
	private View view;
	private SlidingMenu sm;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.atm_list);
		setTitle(getResources().getString(R.string.atm_title));
		getIntentData();
			// An intent from search carries a non-empty "search" extra, and then the bottom bar is
			// hidden instead of marking a tab.
			if (!EmptyUtil.isEmpty(getIntent().getExtras().getString("search"))) {// 从搜索进入时隐藏底部栏
				this.baseAct_bottom.setVisibility(View.GONE);
			} else {
				changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
			}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// Each missing extra becomes "", so the later equals calls on these fields and the request
		// builders never see null.
		Keyword = intent.getStringExtra("Keyword") == null ? "" : intent
				.getStringExtra("Keyword");
		placeId = intent.getStringExtra("placeId") == null ? "" : intent
				.getStringExtra("placeId");
		provinceId = intent.getStringExtra("provinceId") == null ? "" : intent
				.getStringExtra("provinceId");
		cityId = intent.getStringExtra("cityId") == null ? "" : intent
				.getStringExtra("cityId");
		bankId = intent.getStringExtra("bankId") == null ? "" : intent
				.getStringExtra("bankId");
		key = intent.getStringExtra("key") == null ? "" : intent
				.getStringExtra("key");
		merchantname = intent.getStringExtra("merchantname") == null ? ""
				: intent.getStringExtra("merchantname");
		chipFlag = intent.getStringExtra("chipFlag") == null ? "" : intent
				.getStringExtra("chipFlag");
		place = getIntent().getExtras().getString("place") == null ? ""
				: intent.getStringExtra("place");
		province = getIntent().getExtras().getString("province") == null ? ""
				: intent.getStringExtra("province");
		city = getIntent().getExtras().getString("city") == null ? ""
				: intent.getStringExtra("city");
		bank = getIntent().getExtras().getString("bank") == null ? ""
				: intent.getStringExtra("bank");
	}

	protected void initView() {
		atmlistview = (RefreshListView) findViewById(R.id.listview);
		nodata = (TextView) findViewById(R.id.nodata);
		initData();
	}

	private void initData() {
		atmlistview.initHeaderPostiosn();
		atmlistview.setHeaderRefreshIng();
		// 如果key是1则是关键字搜索
		if (key.equals("1")) {
			requestKeyword(Keyword);
		} else if (key.equals("2")) {
			requestAtmList();
		}
		/**
		 * 根据筛选条件显示标签
		 */
		if (place != null && !place.equals("")) {
			ATMHeadItem p = new ATMHeadItem();
			p.setId(placeId);
			p.setName(place);
			p.setType("place");
			list_head.add(p);
		}
		if (province != null && !province.equals("")) {
			ATMHeadItem p = new ATMHeadItem();
			p.setId(provinceId);
			p.setName(province);
			p.setType("province");
			list_head.add(p);
		}
		if (city != null && !city.equals("")) {
			ATMHeadItem p = new ATMHeadItem();
			p.setId(cityId);
			p.setName(city);
			p.setType("city");
			list_head.add(p);
		}
		if (bank != null && !bank.equals("")) {
			ATMHeadItem p = new ATMHeadItem();
			p.setId(bankId);
			p.setName(bank);
			p.setType("bank");
			list_head.add(p);
		}
		// The header is inflated only when at least one tag exists; the adapter gets myHandle so
		// that it can report tag removals.
		if (list_head.size() > 0) {
			view = LayoutInflater.from(ATMListAct.this).inflate(
					R.layout.atm_list_header, null);
			lv = (CustomListView) view.findViewById(R.id.sexangleView);
			lv.setDividerHeight(10); 
			lv.setDividerWidth(10); 
			atmHeaderAdapter = new ATMHeaderAdapter(
					getApplicationContext(), list_head, myHandle);
			lv.setAdapter(atmHeaderAdapter);
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
				}
			});
			lv.setOnItemLongClickListener(new OnItemLongClickListener() {
				
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Returning false leaves long presses unconsumed.
					return false;
				}
			});
			atmlistview.addHeaderView(view);
		}
		atmadapter = new ATMListAdapter(getApplicationContext(), atmlist);
		atmlistview.setAdapter(atmadapter);
		atmlistview
				.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {

					@Override
					public void OnLoadMore() {
						// Load-more reuses the current pageNo, which already advanced after the
						// previous successful page.
						isRefresh = false;
						if (key.equals("1")) {
							requestKeyword(Keyword);
						} else if (key.equals("2")) {
							requestAtmList();
						}
					}
				});
	}

	private AsyncHttpResponseHandler responseAtmHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
			loadComplete(3);

		}

		@Override
		public void onSuccess(String content) {
			BaseParser parser = BaseParser.getBaseParser(content);
			if (parser.isSuccess()) {
				try {
					List<ATMListItem> al = MainParser.getAtmlist(parser
							.getJsonBody());
					// On refresh an empty result shows the nodata view, and one specific placeId
					// swaps in a fixed notice text; a non-empty result gets a fresh adapter.
					if (isRefresh) {
						atmlist.clear();
						atmlist.addAll(al);
						if (atmlist.size() == 0 || atmlist == null) {
							nodata.setVisibility(View.VISIBLE);
							if(placeId.equals("2014872909")){
								nodata.setText("目前，中国大陆地区凡是有银联标识的ATM机具均可支持银联卡提取现金。/Currently all ATMs in Mainland China that display the UnionPay logo can be used for cash withdrawals using your UnionPay card.");
							}
						} else {
							nodata.setVisibility(View.GONE);
							atmlistview.setVisibility(View.VISIBLE);
							atmadapter = new ATMListAdapter(
									getApplicationContext(), atmlist);
							atmlistview.setAdapter(atmadapter);
						}

					} else {
						// Appending only needs a change notification, because the adapter already
						// holds atmlist.
						atmlist.addAll(al);
						atmadapter.notifyDataSetChanged();
					}
					// Flag 2 is passed once the list size equals the server's totalCnt, otherwise
					// 0; for example, with totalCnt "23", pages of 10, 10 and 3 give sizes 10, 20
					// and 23, and only the third page passes 2. A non-numeric total throws and
					// ends in the catch with flag 3.
					loadComplete(atmlist.size() == Integer.parseInt(parser
							.getTotalCnt()) ? 2 : 0);
					// The page number advances only after a successful parse, so a failed page is
					// asked for again with the same number.
					pageNo++;
					cancelLoadingDialog();

				} catch (Exception e) {
					loadComplete(3);
					e.printStackTrace();
					cancelLoadingDialog();
				}

			} else {
				loadComplete(3);
				cancelLoadingDialog();
			}
		}

	};

	/**
	 * 关键字搜索
	 */
	private void requestKeyword(String requestCode) {
		// The loading dialog is shown only on a refresh; load-more relies on the list's own
		// footer.
		if (isRefresh) {
			showLoadingDiloag(getResources().getString(
					com.base.unionpay.R.string.loading));
		}
		String url = "http://172.19.5.247:9080/api/atm/keyword";
		String str = null;
		try {
			// The request always asks for a page size of "10".
			str = MainRequest.getkeywordlist(ATMListAct.this, Keyword,
					pageNo + "", "10");
			HttpHelper.postString(this, url, str, responseAtmHandler);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestAtmList() {
		if (isRefresh) {
			showLoadingDiloag(getResources().getString(
					com.base.unionpay.R.string.loading));
		}
		String url ="http://172.19.5.247:9080/api/atm/atms";
		String str = null;
		try {
			// All four filter ids are sent, and a removed filter goes as "" along with
			// merchantname and chipFlag.
			str = MainRequest.getAtmListquest(ATMListAct.this, placeId,
					provinceId, cityId, bankId, merchantname, chipFlag,
					pageNo + "", "10");
			
			Log.i("ATM","AtmListItemcrequest++==>"+str);
			HttpHelper.postString(this, url, str, responseAtmHandler);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler myHandle = new Handler() {
		public void handleMessage(Message msg) {

			// what 0 means a tag was removed: obj names its type and clears that id, and arg1 0
			// also removes the whole header view.
			if (msg.what == 0) {
				if (msg.obj.equals("place")) {
					placeId = "";
				}
				if (msg.obj.equals("province")) {
					provinceId = "";
				}
				if (msg.obj.equals("city")) {
					cityId = "";
				}
				if (msg.obj.equals("bank")) {
					bankId = "";
				}
				if (msg.arg1 == 0) {
					atmlistview.removeHeaderView(view);
				}
				// The reload always asks for the filtered list, whatever key the page was opened
				// with.
				pageNo = 1;
				isRefresh = true;
				requestAtmList();
			}
			
			super.handleMessage(msg);
		};
	};

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("ATM详情"))
				.commit();
		// 配置slidingMenu

		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// Same right-side, edge-drag menu setup as the detail page, and sm is kept for onResume.
		sm.setMode(SlidingMenu.RIGHT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 设置消息按钮状态
		 */
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);

		// An open menu is closed on return; this relies on initSlidingMenu having set sm.
		if (sm.isMenuShowing()) {
			showContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * statService 页面统计
		 */
		StatService.onPause(this);
	}

	/**
	 * 停止刷新
	 */
	private void loadComplete(int flag) {
		// Ends the pull-refresh state, refreshes the adapter and passes the flag to the load-more
		// footer; this class passes 0, 2 or 3.
		atmlistview.onRefreshComplete();
		atmadapter.notifyDataSetChanged();
		atmlistview.onLoadMoreComplete(flag);
	}
}
