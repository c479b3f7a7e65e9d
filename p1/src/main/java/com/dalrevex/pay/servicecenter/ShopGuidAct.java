/*
 * Shows a grid of downloadable shopping-guide files for the category whose "id" and "title" come
 * from the launching intent's extras. initView posts the id to the server, and responseHandler
 * parses the reply into listdata. initData then turns each item into a DownloadFile and binds the
 * result to the grid. Each DownloadFile is reused from the application-wide task map when a
 * download for that address already runs, so progress survives leaving and reopening the screen. A
 * tap opens the file if it is already on disk, or starts a DownFileTask that reports back through
 * onRefresh.
 */
package com.dalrevex.pay.servicecenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.download.DownFileTask;
import com.dalrevex.pay.download.DownloadFile;
import com.dalrevex.pay.download.RefreshUIListener;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.entity.ShopGuidItem;
import com.dalrevex.pay.entity.UnionpayApplication;
import com.dalrevex.pay.globaloffer.GlobalOfferDetailAct;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.widget.GridInScroll;
import com.dalleno.mobileunionpay.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ShopGuidAct extends BaseActivityWithSlidingMenu implements RefreshUIListener{
	private ScrollView srcoll;
	private GridInScroll gridview;
	/**
	 * Raw items from the last successful response; replaced wholesale on each success, never
	 * appended to.
	 */
	private List<ShopGuidItem> listdata = new ArrayList<ShopGuidItem>();
	private ShopGuidAdapter adapter;
	private SlidingMenu sm;
	/**
	 * Same list instance the adapter holds, so getFileListFromMap refills it in place and
	 * notifyDataSetChanged is enough to redraw.
	 */
	private List<DownloadFile> fileList = new ArrayList<DownloadFile>();
	private Context context;
	public static final int HAN_REFRESHDOWN = 1;
	/**
	 * Application-wide map from download address to running task, fetched on every rebuild and
	 * handed to each new DownFileTask.
	 */
	private Map<String, DownFileTask> fileMap ;

	public ShopGuidAct() {
		// Kept so the click handler and toasts can reach the activity from inner classes.
		context = this;
	}

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.shopguid);
		// Requires a "title" extra; an intent without extras makes getExtras() return null and
		// this line throw.
		setTitle(getIntent().getExtras().getString("title"));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
	}

	@Override
	protected void initView() {
		srcoll = (ScrollView) findViewById(R.id.scroll);
		// Posting defers the scroll until the view is laid out, so the page opens at the top
		// rather than wherever the filled grid would push it.
		srcoll.post(new Runnable() {
			public void run() {
				srcoll.fullScroll(ScrollView.FOCUS_UP);
				srcoll.smoothScrollTo(0, 0);
			}
		});
		gridview = (GridInScroll) findViewById(R.id.gridview);
		// The request runs asynchronously; the grid stays empty until responseHandler calls
		// initData.
		requestData();
		setListener();
	}

	private void initData() {
		getFileListFromMap();
		// The adapter is built once on the first response; later responses only refill fileList,
		// which the adapter already references.
		if (adapter == null) {
			adapter = new ShopGuidAdapter(this, fileList);
			gridview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void setListener() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?>arg0, 
								View arg1, 
								int pos, 
								long arg3) {
							DownLoadFile(pos);
						}
					});
	}

	private void DownLoadFile(int pos) {
		try {
			Log.i("==下载文件===", "~~"+pos);
			// pos indexes fileList directly, so it must match the adapter's order, which
			// getFileListFromMap keeps equal to listdata's order.
			DownloadFile downloadFile = fileList.get(pos);
			Log.i("下载地址", ""+downloadFile.getDownLoadAddress());
			// A file already downloading only gets a "please wait" toast, so one address never has
			// two tasks.
			if (downloadFile.getDownloadState() == DownloadFile.DOWNSTATE_ING) {
				BaseHelper.makeToast(context, "正在下载，请稍后……");
			} else {
				File myfile = new File(downloadFile.DefaultCreatePath());
				// An existing local file means the download finished earlier; it is opened instead
				// of being fetched again.
				if (myfile.exists()) {
					//在手机中查看文件
					if (ShopGuidAct.checkOpenFileType(downloadFile.DefaultCreatePath())) {
						try {
							Intent it = BaseHelper.OpenFileIntent(downloadFile.DefaultCreatePath());
							startActivity(it);
						} catch (Exception e) {
							// No app on the device may accept the intent, so startActivity failure
							// falls back to the same toast.
							BaseHelper.makeToast(context, "无法打开"+ GlobalOfferDetailAct.fileExtension(downloadFile.DefaultCreatePath()) + " 文件");
						}
					} else {
						BaseHelper.makeToast(context, "无法打开"+ GlobalOfferDetailAct.fileExtension(downloadFile.DefaultCreatePath()) + " 文件");
					} 

				} else {
					// An item with no download address cannot be fetched, so the user is told
					// instead of starting a task.
					if (EmptyUtil.isEmpty(downloadFile.getDownLoadAddress())) {
						BaseHelper.makeToast(getApplicationContext(), "下载地址为空");
					} else {
						// 将要下载的文件添加到文件下载中
						DownFileTask downFileTask = new DownFileTask(pos, downloadFile, this, fileMap, true);
						downFileTask.execute();
					}

				}

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}


	private void getFileListFromMap() {
		fileList.clear();
		// Fetched again each rebuild because tasks started elsewhere may have been added since the
		// last call.
		fileMap = ((UnionpayApplication) this.getApplication()).getAsyncTaskMap();
		for (int i = 0; i < listdata.size(); i++) {
			DownloadFile downloadFile =	TurnDisGridToDownLoadFile(listdata.get(i));

			// Map keys are download addresses, so two items with the same address share one task's
			// DownloadFile.
			if (fileMap.containsKey(downloadFile.getDownLoadAddress())) {
				// map 中包含
				fileMap.get(downloadFile.getDownLoadAddress()).setUiListener(this);
				downloadFile = fileMap.get(downloadFile.getDownLoadAddress()).getDownloadFile();
			} else {
				// Items without a running task start in the normal state, so the adapter shows
				// only the on-disk icon.
				downloadFile.setDownloadState(DownloadFile.DOWNSTATE_NORMAL);
			}
			fileList.add(downloadFile);
		}

	}

	@SuppressLint("DefaultLocale")
	public static Boolean checkOpenFileType(String filename) {
		Boolean canOpen = false;
		String[] canOpenType = new String[]{".txt",".png",".jpg",".bmp",".jpeg",".xls",".doc",".ppt",".docx",".xlsx",".pptx",".pdf"};
		for (int i = 0; i < canOpenType.length; i++) {
			if (filename.toLowerCase().endsWith(canOpenType[i])) {
				canOpen = true;
				break;
			} 
		}
		return canOpen;
	}


	/**
	 * Copies only picture URL, download address and title; download state and sizes stay at
	 * DownloadFile's defaults.
	 */
	private DownloadFile TurnDisGridToDownLoadFile(ShopGuidItem item) {
		DownloadFile downloadFile = new DownloadFile();
		downloadFile.setPicUrl(item.getPicUrl());
		downloadFile.setDownLoadAddress(item.getDownloadUrl());
		downloadFile.setTitle(item.getTitle());
		return downloadFile;
	}


	Handler myHandler = new Handler() {

	};

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onRefresh(int pos) {
		adapter.notifyDataSetChanged();
	}

	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HAN_REFRESHDOWN://1
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts the category id from the intent extras, serialised by MainRequest, and shows a loading
	 * dialog until a handler callback closes it.
	 */
	private void requestData() {
		Log.i("clear","ShopGuidAct");
		showLoadingDiloag(getResources().getString(
				com.base.unionpay.R.string.loading));
		String url = "http://203.0.113.10:9080/api/sc/shops";
		String request;
		try {
			request = MainRequest
					.getBaseQueList(getApplicationContext(), getIntent()
							.getExtras().getString("id"));
			HttpHelper.postString(this, url, request, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		// Network failures only close the dialog; the grid keeps its previous contents.
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		public void onSuccess(String response) {
			BaseParser baseParser = BaseParser.getBaseParser(response);
			// A reply the server marks as unsuccessful shows the server's message instead of
			// touching the list.
			if (baseParser.isSuccess()) {
				try {
					listdata = MainParser.getShopGuidList(
							baseParser.getJsonBody());
					initData();
					cancelLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					cancelLoadingDialog();
				}
			} else {
				BaseHelper.makeToast(getApplicationContext(), baseParser.getMsg());
				cancelLoadingDialog();
			}
		}
	};

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(com.base.unionpay.R.id.fragment_left_bottom,
				new LeftBottomFragment().newInstance("购物指南下载"))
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
		// A null flag leaves the message icon as it was; true and false pick the new-message or
		// plain icon.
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
