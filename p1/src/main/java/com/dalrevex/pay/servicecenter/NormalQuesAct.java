/*
 * Loads question/answer pairs from a server and shows them as stacked rows, each a question header
 * followed by an HTML answer. initView finds the container and calls requestData, which shows a
 * loading dialog and posts a request built from the intent's "id" extra. responseHandler parses
 * the reply into listdata and calls initData, which inflates a header and an answer view for each
 * item and then marks the first item expanded. Each NormalQuesItem keeps its own arrow, answer
 * view and expand flag, and a tap on the header toggles the flag. The intent must also carry a
 * "title" extra, read in onBaseCreate.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.entity.NormalQuesItem;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.CommonStr;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NormalQuesAct extends BaseActivityWithSlidingMenu {

	private LinearLayout body_Lin;

	private List<NormalQuesItem> listdata;

	private SlidingMenu sm;// 菜单

	// ----------------------------------获取常见问题LIST----------------------------------
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			// 转化成bean
			BaseParser baseParser = BaseParser.getBaseParser(content);
			// When the reply's own status is not a success, the server's message from getMsg is
			// shown and no rows are built.
			if (baseParser.isSuccess()) {
				try {
					listdata = new ArrayList<NormalQuesItem>();
					// The parsed list replaces the empty one made just above; initData runs before
					// the dialog closes, so the rows are already added when it disappears.
					listdata = MainParser.getBaseQueList(baseParser.getJsonBody());
					initData();
					cancelLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					cancelLoadingDialog();
					BaseHelper.makeToast(getApplicationContext(), CommonStr.HttpRequest.FAIL_JSONPARSER);
				}
			} else {
				BaseHelper.makeToast(getApplicationContext(), baseParser.getMsg());
				cancelLoadingDialog();
			}

		}
	};

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.normalques);
		setTitle(getIntent().getExtras().getString("title"));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
	}

	@Override
	// 获取页面视图
	protected void initView() {
		body_Lin = (LinearLayout) findViewById(R.id.normalques_bodyView);
		requestData();
	}

	// 为每个NormalQuesItem创建问答View，并展开第一项
	private void initData() {

		// Rows are added to body_Lin in list order, a header then its answer, so the container
		// holds two children per item.
		for (final NormalQuesItem type : listdata) {
			CreateQuesView(type);
		}

		// CreateQuesView leaves every item collapsed, and only the first is expanded here; an
		// empty reply adds no rows and expands nothing.
		if (!listdata.isEmpty()) {
			listdata.get(0).setIsExpend(true);
		}

	}

	/**
	 * 添加问答View
	 * 
	 * @param type
	 *            对应的问答内容
	 */
	private void CreateQuesView(final NormalQuesItem type) {
		// 打开一个问答组页面布局
		View groupView = View.inflate(getApplicationContext(), R.layout.normalques_item_group, null);
		// 打开一个答案页面布局
		View childView = View.inflate(getApplicationContext(), R.layout.normalques_item_child, null);

		TextView question = (TextView) groupView.findViewById(R.id.question);
		ImageView question_arrow = (ImageView) groupView.findViewById(R.id.question_arrow);

		question_arrow.setBackgroundResource(R.drawable.detail_arrowdown);

		question.setText(type.getQuestion());

		WebView answer = (WebView) childView.findViewById(R.id.answer);
		answer.loadDataWithBaseURL(null, type.getAnswer(), "text/html", "utf-8", null);
		answer.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL keeps all navigation out of the answer view:
				// addresses starting with http open in an external viewer, and any other link is
				// ignored.
				if (!EmptyUtil.isEmpty(url) && url.startsWith("http")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				return true;
			}
		});

		// 点击组对象问题触发事件
		groupView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click only flips the flag through setIsExpend; any visible change comes from
				// the item, which holds the arrow and answer view set below.
				if (type.getIsExpend()) {
					type.setIsExpend(false);
				} else {
					type.setIsExpend(true);
				}
			}
		});

		body_Lin.addView(groupView);
		body_Lin.addView(childView);

		// The views are handed to the item before setIsExpend(false), so the item already has them
		// when its state is first set.
		type.setQuestion_arrow(question_arrow);
		type.setChildView(childView);

		type.setIsExpend(false);

	}

	/**
	 * 请求获取常見問題页面数据
	 */
	private void requestData() {
		Log.i("clear", "NormalQuesAct");
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		// 请求路径
		String url = "http://172.19.5.247:9080/api/sc/faq";
		try {
			// The request is built from the "id" extra; if building it throws a JSON or encoding
			// error, nothing is posted.
			String request = MainRequest.getBaseQueList(getApplicationContext(),
					getIntent().getExtras().getString("id"));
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
		// 设置侧滑
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("常见问题"))
				.commit();
		sm = getSlidingMenu();

		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(0);
		sm.setMode(1);
	}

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
		if(sm.isMenuShowing())
		{
			showContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
