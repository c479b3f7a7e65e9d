/*
 * Checks a remote endpoint for a newer app version and offers to download it. getInstance keeps
 * one shared instance and overwrites its context and auto-check flag on every call, so checkUpdate
 * and the response handler use the latest caller's context. checkUpdate posts the request built by
 * BaseRequest. updateHandler then closes any loading dialog, compares the returned version name
 * with the installed one and shows an update prompt. A manual check (isAutoCheck false) also shows
 * a loading dialog first and reports when the app is current.
 */
package com.unionpay.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.URLUtil;

import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.entity.BaseRequest;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.widget.ProDialog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新取单例
 *
 * Demo用法：	
 * 	VersionUpdate.getInstance(Context context, boolean isAutoCheck).checkUpdate();
 *
 */
public class VersionUpdate{

	private Context context;
	
	/**
	 * When true the check runs silently: no loading dialog, and no toast when the version is
	 * already current.
	 */
	private boolean isAutoCheck;	//是否自动检测更新
	private ProDialog loadingDialog;
	
	private static VersionUpdate versionUpdate = null;
	
	private VersionUpdate(Context context, boolean isautocheck){
		this.context = context;
		this.isAutoCheck = isautocheck;
	}
	
	/**
	 * 获取更新实例
	 * @param context
	 * @param isautocheck 是否自动检测更新
	 * @return
	 */
	public static VersionUpdate getInstance(Context context , boolean isautocheck){
		// The first call creates the instance. Later calls reuse it but rebind context and flag,
		// so dialogs and toasts go to the most recent caller's context.
		if(versionUpdate == null){
			versionUpdate = new VersionUpdate(context , isautocheck);
		}else{
			versionUpdate.context = context;
			versionUpdate.isAutoCheck = isautocheck;
		}

		return versionUpdate;
	}
	
	public void checkUpdate(){
		
		if(!isAutoCheck){
			showLoadingDialog("正在检查更新,请稍等...");
		}
		try {
			String request = BaseRequest.getUpdateRequest(context);
			// The reply is handled asynchronously by updateHandler. JSON or encoding errors while
			// building the request are only printed.
			HttpHelper.postString(context, "http://203.0.113.10:9080/api/", request, updateHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
	private AsyncHttpResponseHandler updateHandler = new AsyncHttpResponseHandler() {
		
		public void onFailure(Throwable error, String content) {
			// Uses the throwable's message, falling back to the response body when that message is
			// empty.
			BaseHelper.makeToast(context, "验证更新失败:"+(!TextUtils.isEmpty(error.getMessage())?error.getMessage():content));
			cancelLoadingDialog();
		};
		
		public void onSuccess(String content) {
			
			BaseParser baseParse = BaseParser.getBaseParser(content);
			cancelLoadingDialog();
			if(baseParse.isSuccess()){
				try {
					JSONObject json = baseParse.getJsonBody().getJSONObject("item");
					final String updateUrl = json.getString("url");
					// Plain string inequality decides this, so any differing verName counts as an
					// update; for example, server "1.2" against installed "1.3" still shows the
					// prompt.
					boolean isHigh = !json.get("verName").equals(BaseHelper.getAppVersionName(context));
					if(isHigh){
						AlertDialog dig =  new AlertDialog.Builder(context).setTitle("更新提示")
						.setPositiveButton("更新", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The URL is checked only when the user taps update. An invalid
								// one gives a toast and closes the prompt instead of starting
								// ApkHelper's download.
								if(!URLUtil.isValidUrl(updateUrl)){
									BaseHelper.makeToast(context, "升级路径不合法！");
									dialog.dismiss();
								}else{
									
									ApkHelper.downLoadApkfile(context, updateUrl,"移动办公版本更新","IdealMobileOffice.apk");
								}
							}
						}).setNegativeButton("取消", null).create();
						dig.setMessage("检测到新版本,是否更新?");
						dig.show();
					}else{
						if(!isAutoCheck)
							BaseHelper.makeToast(context, "已是最新版本!");
					}
				} catch (JSONException e) {
					cancelLoadingDialog();
					BaseHelper.makeToast(context, "验证更新失败:"+(TextUtils.isEmpty(e.getMessage())?e.toString():e.getMessage()));
				}
			}else{
				cancelLoadingDialog();
			}
		}
	};
	
	protected void showLoadingDialog(String message) {
		
		// A null or empty message falls back to a default loading text.
		if(TextUtils.isEmpty(message)){
			message = "加载中，请稍候...";
		}
		
		loadingDialog = ProDialog.createDialog(context,message);
		// The back key closes the loading dialog and consumes the event; other keys are passed on
		// unhandled.
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {  
				case KeyEvent.KEYCODE_BACK:
					cancelLoadingDialog();
					return true;
				default:  
					return false;  
				}  	
			}
		});
		
		loadingDialog.show();
	}
	
	protected void cancelLoadingDialog() {
		
		// Makes this a no-op when no dialog was ever created, as in silent auto checks, or when it
		// is already closed.
		if(loadingDialog != null && loadingDialog.isShowing()){
		
			loadingDialog.dismiss();
		}
	}
	
	
}
