package com.dalrevex.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.base.unionpay.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.entity.PushMessage;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PushMesActivity extends BaseActivityWithSlidingMenu implements View.OnClickListener {

	private SlidingMenu sm;
	private ListView push_list;
	private List<PushMessage> messageList;
	private PushMesAdapter msgAdapter;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(com.dalleno.mobileunionpay.R.layout.activity_pushmes);
		setTitle(getResources().getString(com.dalleno.mobileunionpay.R.string.pushmes_title));
		buSel.setOnClickListener(this);
		buMes.setOnClickListener(this);
		baseAct_bottom.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		push_list = (ListView) findViewById(com.dalleno.mobileunionpay.R.id.pushmes_list);
		requestData();

	}

	private void requestData() {
		Log.i("clear", "PushMesActivity");
		showLoadingDiloag(getResources().getString(R.string.loading));
		String url = "http://172.19.5.247:9080/api/home/messages";
		try {
			
			Map<String, String> info= PreferenceHelper.getLocGPS(getApplicationContext());
			
			String countryName = "0";
			String cityName = "0";
			if (!EmptyUtil.isEmpty(info.get("countryName"))) {
				countryName = info.get("countryName");
			}
			if (!EmptyUtil.isEmpty(info.get("cityName"))) {
				cityName = info.get("cityName");
			}
			
			String locName = countryName + "@!@" + cityName;
			String request = MainRequest.getPushMes(getApplicationContext(),locName);
			Log.i("clear", "request==>" + request);
			HttpHelper.postString(this, url, request, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// set the Behind View
		setBehindContentView(R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("消息推送")).commit();

		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(0);
		sm.setMode(1);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case com.dalleno.mobileunionpay.R.id.topItem_seach:
			Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(R.drawable.titlebar_push);
			}
		}
		if (sm.isMenuShowing()) {
			showContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					
					Log.i("msg", "消息："+content);
					messageList=new ArrayList<PushMessage>();
					
					messageList = MainParser.getPushMes(baseParser.getJsonBody());
					msgAdapter = new PushMesAdapter(getApplicationContext(), messageList,app);
					push_list.setAdapter(msgAdapter);
					push_list.setDivider(null);// 去掉Item Lin系统自带的分割线
					push_list.setDividerHeight(25);// 设置Item间的高度
					
					app.setMesList(messageList);
					
					List<String> statu = new ArrayList<String>();
					
					for (int i = 0; i < messageList.size(); i++) {
						
						statu.add(messageList.get(i).getStatus());
					}
					if (statu.contains("")) {
						app.setHasNesMeg(true);
						buMes.setImageResource(R.drawable.titlebar_push_new);
					} else {
						app.setHasNesMeg(false);
						buMes.setImageResource(R.drawable.titlebar_push);
					}

					cancelLoadingDialog();
				} catch (JSONException e) {
					String showToast = baseParser.getMsg();
					BaseHelper.makeToast(getApplicationContext(), showToast);
					cancelLoadingDialog();
					e.printStackTrace();
				}
			} else {
				BaseHelper.makeToast(getApplicationContext(), baseParser.getMsg());
				cancelLoadingDialog();
			}
		}

	};
}
