package com.unionpay.base.entity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.unionpay.base.BaseHelper;
import com.unionpay.base.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础请求
 * 
 * 
 */
public class BaseRequest {

	/**
	 * 银联分期付款请求方式
	 * 
	 * @param context
	 * @param info
	 * @param param
	 * @return
	 * @throws JSONException
	 */
	public static String getUnionRequest(Context context, JSONObject info, JSONObject param) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("info", info);
		json.put("param", param);
		return json.toString();
	}

	/**
	 * bo 请求
	 * 
	 * @param context
	 * @param userName
	 * @param requestKey
	 * @param session
	 * @param requestBody
	 * @return
	 * @throws JSONException
	 */
	public static String getRequest(Context context, String userName, String requestKey, String session, JSONObject requestBody) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("user", userName);
		json.put("requestKey", requestKey);
		json.put("session", session);
		json.put("terminalResolution", BaseHelper.getScreenSize((Activity) context));
		json.put("terminalName", Build.MODEL);
		json.put("terminalKey", BaseHelper.getImsi(context));
		json.put("terminalCode", BaseHelper.getAppVersionName(context));
		json.put("systemCode", Build.VERSION.RELEASE);
		json.put("fields", requestBody);
		return json.toString();
	}

	/**
	 * 得到更新请求
	 * 
	 * @param context
	 * @return
	 * @throws JSONException
	 */
	public static String getUpdateRequest(Context context) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("appDifference", "common");
		body.put("appType", LoginHelper.getIspad(context) ? "20" : "10");
		return getRequest(context, LoginHelper.getLoginName(context), "getVersionContrastByAndroid", LoginHelper.getSession(context), body);
	}

	/**
	 * 获取附件
	 * 
	 * @param context
	 * @param fileUrl
	 * @param getImageFromLocalFirst
	 * @return
	 * @throws JSONException
	 */
	public static String getAttFiles(Context context, String fileUrl, boolean getImageFromLocalFirst) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("FileUrl", fileUrl);
		body.put("GetImageFromLocalFirst", getImageFromLocalFirst);
		return getRequest(context, LoginHelper.getLoginName(context), "ShowPicFile", LoginHelper.getSession(context), body);
	}

	/**
	 * 获取文件 bo
	 * 
	 * @param context
	 * @param imgPath
	 * @return
	 * @throws JSONException
	 */
	public static String getPictureByPost(Context context, String imgPath) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("imgPath", imgPath);
		return getRequest(context, LoginHelper.getLoginName(context), "DownImage", LoginHelper.getSession(context), body);
	}

}
