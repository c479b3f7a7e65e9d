/*
 * Shows a paged list of travel-card merchants under a header with category buttons and a keyword
 * search. Creation registers a receiver for like-count changes. initView builds the header and
 * list, then fetches the category dictionary; however that request ends, the first merchant page
 * is requested next. Category taps, searches and load-more all go through requestMerchlist, whose
 * shared state (merchantType, keyword, pageNo, isRefresh, isShow) decides what is asked for and
 * whether the response replaces or extends listdata. The receiver is unregistered in onDestroy.
 */
package com.dalrevex.pay.cardproduct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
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
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.entity.PulldownSelectItem;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.widget.RefreshListView;
import com.dalleno.mobileunionpay.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 旅游卡商户列表
 */
public class TraveCardItemSActivity extends BaseActivityWithSlidingMenu {
	private SlidingMenu sm;

	private View view;
	private LinearLayout linear_editS;
	private View noresult;
	private LinearLayout card_left, card_right;
	private LinearLayout categoryList;
	private HorizontalScrollView categoryScrollview;
	private List<PulldownSelectItem> list_type = new ArrayList<PulldownSelectItem>();
	private EditText mechant_searchS;
	private TextView lookaaround_btn;

	private RefreshListView listview_intemS;
	private List<GlobalOfferItem> listdata = new ArrayList<GlobalOfferItem>();
	private GlobalOfferPicAdapter merchantListAdapter;

	/**
	 * When true, the next list response replaces listdata. Load-more sets it false so that the
	 * response is appended instead.
	 */
	private Boolean isRefresh = true;
	/**
	 * Set only by searches and category taps. requestMerchlist shows its loading dialog only when
	 * this and isRefresh are both true, so the first load and load-more pages show none from
	 * there.
	 */
	private Boolean isShow = false;

	/**
	 * Page to ask for next. It is reset to 1 on each new search or category and incremented after
	 * every parsed successful response, so a failed page is asked for again on the next load-more.
	 */
	private int pageNo = 1;
	private Context context = this;

	private String merchantType = "";
	private String keyword = "";
	private List<Button> list_button = new ArrayList<Button>();

	/**
	 * Keeps the header invisible until the first successful list response arrives.
	 */
	private Boolean bl_isFirst = false;
	/**
	 * Guards against adding the no-result footer more than once.
	 */
	private Boolean hasFootView = false;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_trave_card_item);
		setTitle(getResources().getString(R.string.cardproduct_trave));
		baseAct_bottom.setVisibility(View.GONE);
		// Marks the first list response as still pending so the header is revealed then. The
		// receiver registered next is removed in onDestroy.
		bl_isFirst = true;
		// 注册收藏广播
		registerReceiver(likeReceiver, new IntentFilter("merchant_like_change"));
	}

	@Override
	protected void initView() {
		listview_intemS = (RefreshListView) findViewById(R.id.listview_itemS);
		listview_intemS
				.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
					@Override
					public void OnLoadMore() {
						// In append mode the response is added to listdata, and pageNo already
						// points past the last loaded page.
						isRefresh = false;
						requestMerchlist();
					}
				});
		addHeadView();
		merchantListAdapter = new GlobalOfferPicAdapter(
				getApplicationContext(), listdata, "merchant", "card","false","false");
		// The header is attached before the adapter is set, and it stays hidden until the first
		// list response makes it visible.
		listview_intemS.addHeaderView(view);
		view.setVisibility(View.INVISIBLE);
		listview_intemS.setAdapter(merchantListAdapter);
		// Starts only the category request; the merchant list is requested from that request's
		// handler.
		initData();
	}

	/**
	 * Rebuilds the category strip from list_type with one button per item. list_button is kept in
	 * the same order, so a single index picks both a button and its type id.
	 */
	private void setGridViewData() {
		categoryList.removeAllViews();
		list_button.clear();
		if (list_type != null) {
			for (int i = 0; i < list_type.size(); i++) {
				PulldownSelectItem item = list_type.get(i);
				View cellView = getLayoutInflater().inflate(
						R.layout.travecard_typeitem, null);
				cellView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				Button img = (Button) cellView.findViewById(R.id.imageview);
				img.setBackgroundResource(R.drawable.new_travel_bg);
				img.setText(item.getName());
				list_button.add(img);
				final int position = i;
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeTypeButton(position);
						isRefresh = true;
						isShow = true;
						// A new category starts again from page 1 and keeps whatever keyword is
						// currently typed, including none.
						pageNo = 1;
						keyword = mechant_searchS.getText().toString().trim();
						merchantType = list_type.get(position).getId();
						requestMerchlist();
					}
				});
				categoryList.addView(cellView);
			}
		}
	}

	/**
	 * Resets every button to the normal background and gray text, then highlights the one at
	 * position. A position outside the list leaves every button unhighlighted.
	 */
	private void changeTypeButton(int position) {
		for (int i = 0; i < list_button.size(); i++) {
			list_button.get(i).setBackgroundResource(R.drawable.new_travel_bg);
			list_button.get(i).setTextColor(
					getResources().getColor(
							com.base.unionpay.R.color.front_gray));
			if (position == i) {
				list_button.get(i).setBackgroundResource(
						R.drawable.new_travel_bgs);
				list_button.get(i).setTextColor(
						getResources().getColor(com.base.unionpay.R.color.white));
			}
		}
	}

	private void addHeadView() {
		view = View.inflate(context, R.layout.travercard_head, null);
		linear_editS = (LinearLayout) view.findViewById(R.id.linear_editS);
		categoryList = (LinearLayout) view.findViewById(R.id.linearlayoutS);
		categoryScrollview = (HorizontalScrollView) view
				.findViewById(R.id.category_scrollviews);
		card_left = (LinearLayout) view.findViewById(R.id.card_leftS);
		card_right = (LinearLayout) view.findViewById(R.id.card_rightS);
		mechant_searchS = (EditText) view.findViewById(R.id.mechant_searchS);
		lookaaround_btn = (TextView) view.findViewById(R.id.lookaaround_btnS);
		lookaaround_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The two arrows scroll the category strip one step left or right.
		card_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryScrollview.arrowScroll(View.FOCUS_LEFT);
			}
		});
		card_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryScrollview.arrowScroll(View.FOCUS_RIGHT);
			}
		});
		linear_editS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank keyword only shows a toast and sends nothing. Otherwise the search
				// restarts at page 1 and keeps the current merchantType.
				if (EmptyUtil.isEmpty(mechant_searchS.getText().toString()
						.trim())) {
					BaseHelper.makeToast(getApplicationContext(), "请输入关键字");
				} else {
					isRefresh = true;
					isShow = true;
					pageNo = 1;
					keyword = mechant_searchS.getText().toString().trim();
					requestMerchlist();
				}
			}
		});
		lookaaround_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getApplicationContext(),
						TraveRimActivity.class);
				// The loaded category list is handed to the next screen under the "Type" extra.
				in.putExtra("Type", (Serializable) list_type);
				startActivity(in);
			}
		});
	}

	// 无结果时添加空白视图
	private void CreateFootView() {
		// hasFootView stops a second footer from being added when empty results repeat.
		if (!hasFootView) {
			noresult = View.inflate(context, R.layout.noresult, null);
			listview_intemS.addFooterView(noresult);
			hasFootView = true;
		}
	}

	private void removeFootView() {
		// noresult is set only once a footer has been created, so before that this does nothing.
		if (noresult != null) {
			listview_intemS.removeFooterView(noresult);
			hasFootView = false;
		}
	}

	private void initData() {
		// Puts the list into its refreshing header state before the first request.
		listview_intemS.initHeaderPostiosn();
		listview_intemS.setHeaderRefreshIng();
		requestType();
	}

	private void requestType() {
		// This dialog stays up until the merchant-list handler cancels it.
		showLoadingDiloag(getResources().getString(
				com.base.unionpay.R.string.loading));
		String url = "http://172.19.5.247:9080/api/merchant/merchantDictionary";
		try {
			String request = MainRequest.getlineartypeRequest(
					getApplicationContext(), "merchantType");
			Log.i("clear", "旅游卡type" + request);
			HttpHelper.postString(TraveCardItemSActivity.this, url, request,
					responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			BaseParser parser = BaseParser.getBaseParser(content);
			// On success the types are shown and the first button is highlighted. merchantType is
			// not changed here, so the first page uses its current value. A parse error or a
			// server-side failure still falls through to requestMerchlist.
			if (parser.isSuccess()) {
				try {
					list_type = MainParser.getlineartypelist(parser
							.getJsonBody());
					setGridViewData();
					changeTypeButton(0);
					requestMerchlist();
				} catch (Exception e) {
					e.printStackTrace();
					requestMerchlist();
				}
			} else {
				requestMerchlist();
			}
		};

		@Override
		public void onFailure(Throwable error, String content) {
			// On network failure the list is still requested, without a type filter.
			requestMerchlist();
		}
	};

	private AsyncHttpResponseHandler responseMerchlistHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			if (bl_isFirst) {
				view.setVisibility(View.VISIBLE);
				bl_isFirst = false;
			}
			BaseParser parser = BaseParser.getBaseParser(content);
			if (parser.isSuccess()) {
				try {
					List<GlobalOfferItem> data = MainParser
							.getMerchlist(parser.getJsonBody());
					// A refresh replaces the data. When rows come back, a new adapter is set and
					// the no-result footer is removed; when none come back, the footer is added.
					if (isRefresh) {
						listdata.clear();
						listdata.addAll(data);
						if (listdata.size() > 0 && listdata != null) {
							removeFootView();
							merchantListAdapter = new GlobalOfferPicAdapter(
									getApplicationContext(), listdata,
									"merchant", "card","fasle","false");
							listview_intemS.setAdapter(merchantListAdapter);
						} else {
							CreateFootView();
						}
					} else {
						listdata.addAll(data);
						merchantListAdapter.notifyDataSetChanged();
					}
					// Flag 0 is passed while the loaded count differs from totalCnt and totalCnt
					// is not -1; otherwise 2 is passed. With totalCnt 25 and pages of 10, counts
					// of 10 and 20 give 0 and a count of 25 gives 2. A totalCnt of -1 always gives
					// 2, and a non-numeric totalCnt throws and ends in flag 3.
					loadComplete((listdata.size() != Integer.parseInt(parser
							.getTotalCnt()))
							&& (Integer.parseInt(parser.getTotalCnt()) != -1) ? 0
							: 2);
					// pageNo advances only here, after a successful page has been parsed.
					pageNo++;
					cancelLoadingDialog();
				} catch (Exception e) {
					loadComplete(3);
					e.printStackTrace();
					cancelLoadingDialog();
				}
			} else {
				// A server-side failure reports flag 3 and leaves pageNo unchanged, as a network
				// failure does below.
				loadComplete(3);
				cancelLoadingDialog();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
			loadComplete(3);
		}
	};

	private void requestMerchlist() {
		if (isRefresh && isShow) {
			showLoadingDiloag(getResources().getString(
					com.base.unionpay.R.string.loading));
		}
		String url = "http://172.19.5.247:9080/api/travel/travelList";
		try {
			// Sends the category, the keyword, an empty field, the current page and a fixed page
			// size of 10.
			String request = MainRequest.getCardquest(TraveCardItemSActivity.this,
					merchantType, keyword, "", pageNo + "", "10");
			Log.i("clear", "旅游卡===》" + request);
			HttpHelper.postString(TraveCardItemSActivity.this, url, request,
					responseMerchlistHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom,
						new LeftBottomFragment().newInstance("中国旅游卡")).commit();
		// Shadow, behind offset and fade set how the side menu looks when it opens.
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
		// The message icon changes only when the application reports a value; null leaves it as it
		// is.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);
		// Returning to this screen with the side menu open closes the menu back to the content.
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
	 * Ends the pull-down refresh, redraws the list, then passes flag to onLoadMoreComplete.
	 */
	private void loadComplete(int flag) {
		listview_intemS.onRefreshComplete();
		merchantListAdapter.notifyDataSetChanged();
		listview_intemS.onLoadMoreComplete(flag);
	}

	// 监听收藏商户状态
	private BroadcastReceiver likeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("merchant_like_change")) {
				String id = intent.getExtras().getString(
						"merchant_like_changeID");
				Boolean change = intent.getExtras().getBoolean(
						"merchant_like_changeLike");
				for (int i = 0; i < listdata.size(); i++) {
					// Every item with a matching article id is updated. A false flag adds one like
					// and a true flag removes one. An empty likeNum counts as 0.
					if (listdata.get(i).getArticleId().equals(id)) {
						if (!change) {
							int num_old = TextUtils.isEmpty(listdata.get(i).getLikeNum()) ? 0 : Integer.parseInt(listdata.get(i)
									.getLikeNum());
							listdata.get(i).setLikeNum(
									num_old + 1 + "");
						} else {
							int num_old = TextUtils.isEmpty(listdata.get(i).getLikeNum()) ? 0 : Integer.parseInt(listdata.get(i)
									.getLikeNum());
							listdata.get(i).setLikeNum(
									num_old - 1 + "");
						}
					}
				}
				// The adapter is notified once, after every matching item has been updated.
				merchantListAdapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image loader's memory cache when the screen goes away. The receiver is
		// unregistered here to pair with its registration in onBaseCreate.
		ImageLoader.getInstance().clearMemoryCache();
		unregisterReceiver(likeReceiver);
		cancelLoadingDialog();
	}
}
