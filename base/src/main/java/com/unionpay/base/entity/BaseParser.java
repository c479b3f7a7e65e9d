/*
 * Turns a JSON server response into a BaseParser that holds the status fields of the first object
 * in its "info" array, plus the whole parsed object. Empty input, malformed JSON or a missing
 * field each produce errorCode "999" with a message, and no exception is thrown. isSuccess depends
 * only on the state field.
 */
package com.unionpay.base.entity;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParser {

	public static final String TAG = "BaseParser";
	private String errorCode;
	private String msg;
	private String pageNo;
	private String pageSize;
	private String totalCnt;
	private String state;
	private JSONObject jsonBody;

	/**
	 * 得到base解析类
	 * 
	 * @param response
	 * @return
	 */
	public static BaseParser getBaseParser(String response) {
		BaseParser baseParser = new BaseParser();
		// A null or empty response leaves state null, so isSuccess returns false.
		if (TextUtils.isEmpty(response)) {
			baseParser.setErrorCode("999");
			baseParser.setMsg("服务器返回数据错误");
		} else {
			Log.d("返回数据",""+response);
			try {
				JSONObject responseObj = new JSONObject(response);
				// Expects a shape such as {"info":[{"errorCode":..,"state":"1",...}]}; a missing
				// key or an empty array throws JSONException, which is caught below.
				JSONObject json = responseObj.getJSONArray("info").getJSONObject(0);
				baseParser.setErrorCode(json.getString("errorCode"));
				baseParser.setMsg(json.getString("msg"));
				baseParser.setPageNo(json.getString("pageNo"));
				baseParser.setPageSize(json.getString("pageSize"));
				baseParser.setTotalCnt(json.getString("totalCnt"));
				baseParser.setState(json.getString("state"));
				// The body is set last, so on any parse failure getJsonBody returns null, though
				// fields read before the failure stay set.
				baseParser.setJsonBody(responseObj);
			} catch (JSONException e) {
				baseParser.setErrorCode("999");
				baseParser.setMsg("服务器数据解析错误");
				Log.i(TAG, "解析json出错，错误信息为：" + (TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage()));
			} catch (IllegalArgumentException illegalArgumentException) {
				baseParser.setErrorCode("999");
				baseParser.setMsg("得到数据解码错误,请先确定网络连接是否正确");
			}
		}
		return baseParser;
	}

	public BaseParser() {
		super();
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getTotalCnt() {
		return totalCnt;
	}

	public void setTotalCnt(String totalCnt) {
		this.totalCnt = totalCnt;
	}

	public JSONObject getJsonBody() {
		return jsonBody;
	}

	public void setJsonBody(JSONObject jsonBody) {
		this.jsonBody = jsonBody;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * 是否是成功的
	 * 
	 * @return
	 */
	public boolean isSuccess() {
		// Only a state equal to "1" counts; a null state gives false.
		return "1".equals(state);
	}

}
