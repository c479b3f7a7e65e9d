/*
 * Lists card-use notes for the category whose "id" and "title" come from the launching intent's
 * extras. It shows them with a header picture from the same server reply. initView fires the
 * request, and the response handler parses both the item list and the picture URL. initData then
 * binds them and wires taps to UseCardDetailAct. The sliding menu and resume and pause handling
 * follow the same pattern as the other service-centre screens.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.LoadingImage;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.entity.UseCardItem;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.widget.ListViewForScrollView;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UseCardAct extends BaseActivityWithSlidingMenu {
	private ScrollView srcoll;
	private ListViewForScrollView listview;
	/**
	 * Replaced on every successful response; the click listener reads this field at tap time, so
	 * it indexes the same list the current adapter shows.
	 */
	private List<UseCardItem> listdata = new ArrayList<UseCardItem>();
	private UseCardAdapter adapter;
	private ImageView pic;
	/**
	 * Header image address parsed from the response; loading falls back to the detail_pic
	 * drawable.
	 */
	private String picUrl;
	private SlidingMenu sm;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.usecard);
		// Requires "title" and later "id" extras; an intent without extras makes getExtras()
		// return null and this throw.
		setTitle(getIntent().getExtras().getString("title"));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
	}

	@Override
	protected void initView() {
		srcoll = (ScrollView) findViewById(R.id.srcoll);
		// Posting waits until layout so the page starts at the top once the list has been
		// measured.
		srcoll.post(new Runnable() {
			public void run() {
				srcoll.fullScroll(ScrollView.FOCUS_UP);
				srcoll.smoothScrollTo(0, 0);
			}
		});
		listview = (ListViewForScrollView) findViewById(R.id.listview);
		pic = (ImageView) findViewById(R.id.pic);
		requestData();
	}

	private void initData() {
		// A new adapter is built on each response rather than refreshing an old one, so repeated
		// responses simply replace the list shown.
		adapter = new UseCardAdapter(getApplicationContext(), listdata);
		listview.setAdapter(adapter);
		LoadingImage.LoadingImage(picUrl, pic, R.drawable.detail_pic);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Passes the same title on and the tapped item's own id, so the detail screen
				// loads that item.
				Intent intent = new Intent(getApplicationContext(), UseCardDetailAct.class);
				intent.putExtra("title", getIntent().getExtras().getString("title"));
				// arg2 is the tapped row position, which matches listdata because the adapter was
				// built from that same list.
				intent.putExtra("id", listdata.get(arg2).getId());
				startActivity(intent);
			}
		});
	}

	private void requestData() {
		Log.i("clear","UseCardAct");
		showLoadingDiloag(getResources().getString(
				com.base.unionpay.R.string.loading));
		String url = "http://203.0.113.10:9080/api/sc/cards";
		String request;
		try {
			// Sends the category id from the intent; the reply carries both the list and the
			// header picture.
			request = MainRequest
					.getBaseQueList(getApplicationContext(), getIntent().getExtras().getString("id"));
			Log.i("clear","request==>" + request);
			HttpHelper.postString(this, url, request, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		// Failures only close the dialog; nothing already on screen changes.
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		public void onSuccess(String response) {
			BaseParser baseParser = BaseParser.getBaseParser(response);
			Log.i("clear","baseParser==>" + response);
			if (baseParser.isSuccess()) {
				try {
					listdata = new ArrayList<UseCardItem>();
					listdata = MainParser.getUseCardList(
							baseParser.getJsonBody());
					// The picture URL is parsed from the same JSON body, so both values come from
					// one reply.
					picUrl = MainParser.getSCItemPic(baseParser.getJsonBody());
					initData();
					// The dialog closes only after binding, so the user never sees an empty list
					// with the dialog gone.
					cancelLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					cancelLoadingDialog();
				}
			} else {
				// The server's own message is shown when the reply is marked unsuccessful.
				BaseHelper.makeToast(getApplicationContext(), baseParser.getMsg());
				cancelLoadingDialog();
			}
		}
	};

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// Same menu setup as the shopping-guide screen, labelled with this screen's name and
		// opened from the right.
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(com.base.unionpay.R.id.fragment_left_bottom,
				new LeftBottomFragment().newInstance("用卡须知"))
				.commit();
		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.LEFT);
		sm.setMode(SlidingMenu.RIGHT);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A null flag leaves the message icon unchanged.
		if (app.getHasNesMeg() != null) {
			if(app.getHasNesMeg() == true){
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			}else{
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		/* page statistics */
		StatService.onResume(this);
		// close the sliding menu if it is still open
		if (sm.isMenuShowing()) {
			showContent();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		/* page statistics */
		StatService.onPause(this);
	}

}
