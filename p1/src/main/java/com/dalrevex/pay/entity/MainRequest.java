/*
 * Builds the business part of each request body as a JSON string. Every method creates a fresh
 * JSONObject, puts its arguments under fixed keys and returns its text form, and the class note
 * says HttpHelper.postString then adds the shared fields. Six builders also call putLocation,
 * which reads the saved coordinates through PreferenceHelper and adds them as lat and lon. No
 * method keeps state, so calls may come in any order.
 */
package com.dalrevex.pay.entity;

import android.content.Context;

import com.unionpay.base.BaseHelper;
import com.unionpay.base.PreferenceHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务请求：每个方法返回请求的 fields 部分，HttpHelper.postString 再按地址补上
 * requestKey 等公共字段。Context 只用来读取本地信息，可以是 Application。
 */
public class MainRequest {

	/**
	 * 无业务字段的请求（首页图片、距离选项、国家列表、服务中心首页）
	 */
	public static String getHomePic(Context context) throws JSONException {
		// An empty object turns into {}, so the request carries only the shared fields. The
		// context parameter is not read here.
		return new JSONObject().toString();
	}

	/**
	 * 导航页图片（也用于币种列表）
	 */
	public static String getNavigation(Context context) throws JSONException {
		return new JSONObject().toString();
	}

	/**
	 * 广告页图片
	 */
	public static String getADPage(Context context) throws JSONException {
		return new JSONObject().toString();
	}

	/**
	 * 版本检查，带上当前版本号
	 */
	public static String getVision(Context context) throws JSONException {
		JSONObject body = new JSONObject();
		// Appending "" turns the version number into text, so 12 is sent as "12" rather than as a
		// JSON number.
		body.put("verCode", BaseHelper.getVerCode(context) + "");
		return body.toString();
	}

	/**
	 * 推送消息及摇一摇：位置为 "国家@!@城市"，并带上定位坐标
	 */
	public static String getPushMes(Context context, String location)
			throws JSONException {
		JSONObject body = new JSONObject();
		// The location is sent as given. This method neither builds nor splits the @!@ form, so a
		// caller that passes only a city sends just that text.
		body.put("location", location);
		putLocation(context, body);
		return body.toString();
	}

	/**
	 * 国家列表（countryId 为空）或某国家的城市列表
	 */
	public static String getCountryrequest(Context context, String countryId)
			throws JSONException {
		JSONObject body = new JSONObject();
		// With org.json, putting a null value removes the key. A null countryId therefore sends no
		// countryId key at all instead of a null entry.
		body.put("countryId", countryId);
		return body.toString();
	}

	/**
	 * ATM 国家、省份、城市及银行的级联查询
	 */
	public static String getCountryrequest(Context context, String countryId,
			String cityId, String provinceId) throws JSONException {
		JSONObject body = new JSONObject();
		// Keys go in the order country, province, city, but the parameters come as country, city,
		// province. Callers must follow the parameter order, not the key order.
		body.put("countryId", countryId);
		body.put("provinceId", provinceId);
		body.put("cityId", cityId);
		return body.toString();
	}

	/**
	 * 商户字典：类型为空时返回商户类型、卡种、优惠形式，"merchantType" 时只返回商户类型
	 */
	public static String getlineartypeRequest(Context context,
			String dictionaryType) throws JSONException {
		JSONObject body = new JSONObject();
		// A null dictionaryType drops the key, the same as for countryId above.
		body.put("dictionaryType", dictionaryType);
		return body.toString();
	}

	/**
	 * 商户条件查询
	 */
	public static String getMerchlistquest(Context context, String countryId,
			String cityId, String typeId, String cardId, String offerId,
			String merchantName, String distance, String offersFlag,
			String pageNo, String pageSize) throws JSONException {
		// All ten filter values are strings, including paging. For example, page 2 with 10 rows is
		// sent as "2" and "10". Coordinates are appended after the filters by putLocation.
		JSONObject body = new JSONObject();
		body.put("countryId", countryId);
		body.put("cityId", cityId);
		body.put("typeId", typeId);
		body.put("cardId", cardId);
		body.put("offerId", offerId);
		body.put("merchantName", merchantName);
		body.put("distance", distance);
		body.put("offersFlag", offersFlag);
		body.put("pageNo", pageNo);
		body.put("pageSize", pageSize);
		putLocation(context, body);
		return body.toString();
	}

	/**
	 * 关键字查询（商户或 ATM）
	 */
	public static String getkeywordlist(Context context, String keyword,
			String pageNo, String pageSize) throws JSONException {
		JSONObject body = new JSONObject();
		// The keyword goes through unchanged and is not trimmed, so leading or trailing spaces
		// reach the server.
		body.put("keyword", keyword);
		body.put("pageNo", pageNo);
		body.put("pageSize", pageSize);
		putLocation(context, body);
		return body.toString();
	}

	/**
	 * 旅游卡商户列表
	 */
	public static String getCardquest(Context context, String typeId,
			String keyword, String distance, String pageNo, String pageSize)
			throws JSONException {
		JSONObject body = new JSONObject();
		// Uses the same string paging as the merchant query, with typeId and distance as its
		// filters.
		body.put("typeId", typeId);
		body.put("keyword", keyword);
		body.put("distance", distance);
		body.put("pageNo", pageNo);
		body.put("pageSize", pageSize);
		putLocation(context, body);
		return body.toString();
	}

	/**
	 * 商户详情，vStatus 为 "read" 时表示从推送消息进入
	 */
	public static String getMerchlistItem(Context context, String merchantId,
			String vStatus) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("merchantId", merchantId);
		body.put("vStatus", vStatus);
		putLocation(context, body);
		return body.toString();
	}

	/**
	 * 点赞（opCode 为 "1"）或取消点赞（"0"）
	 */
	public static String getUpMerchant(Context context, String id,
			String opCode) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("id", id);
		// opCode is sent as given, with no check that it is "1" or "0". Any other text reaches the
		// server unchanged.
		body.put("opCode", opCode);
		return body.toString();
	}

	/**
	 * 全球优惠列表：picFlag 为 "1" 时是有图优惠，"0" 时是无图的优惠活动
	 */
	public static String getGlobalOfferList(Context context, String picFlag,
			String pageNo, String pageSize, String columnId, String countryId,
			String keyword) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("picFlag", picFlag);
		body.put("pageNo", pageNo);
		body.put("pageSize", pageSize);
		// Unlike the merchant queries, this request gets no coordinates.
		body.put("columnId", columnId);
		body.put("countryId", countryId);
		body.put("keyword", keyword);
		return body.toString();
	}

	/**
	 * 全球优惠详情
	 */
	public static String getGlobalDetail(Context context, String articleId)
			throws JSONException {
		JSONObject body = new JSONObject();
		body.put("articleId", articleId);
		return body.toString();
	}

	/**
	 * 某大洲的国家
	 */
	public static String getFlagList(Context context, String continentId)
			throws JSONException {
		JSONObject body = new JSONObject();
		body.put("continentId", continentId);
		return body.toString();
	}

	/**
	 * 银联卡在全球：按国家 ID、国家名称或优惠活动文章查询
	 */
	public static String getGlolabCardDetail(Context context, String countryId,
			String countryName, String articleId) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("countryId", countryId);
		body.put("countryName", countryName);
		body.put("articleId", articleId);
		// Coordinates are added even when only articleId is filled.
		putLocation(context, body);
		return body.toString();
	}

	/**
	 * 服务中心栏目下的文章（用卡须知、常见问题、购物指南）
	 */
	public static String getBaseQueList(Context context, String columnId)
			throws JSONException {
		JSONObject body = new JSONObject();
		body.put("columnId", columnId);
		return body.toString();
	}

	/**
	 * 文章内容
	 */
	public static String getUseCardItem(Context context, String articleId)
			throws JSONException {
		JSONObject body = new JSONObject();
		body.put("articleId", articleId);
		return body.toString();
	}

	/**
	 * ATM 条件查询
	 */
	public static String getAtmListquest(Context context, String countryId,
			String provinceId, String cityId, String bankId,
			String merchantName, String chipFlag, String pageNo,
			String pageSize) throws JSONException {
		JSONObject body = new JSONObject();
		// The ATM query sends no coordinates, unlike the merchant and keyword queries.
		body.put("countryId", countryId);
		body.put("provinceId", provinceId);
		body.put("cityId", cityId);
		body.put("bankId", bankId);
		body.put("merchantName", merchantName);
		body.put("chipFlag", chipFlag);
		body.put("pageNo", pageNo);
		body.put("pageSize", pageSize);
		return body.toString();
	}

	/**
	 * 把 ATM 信息发送到邮箱
	 */
	public static String getEmailrequest(Context context, String atmId,
			String email) throws JSONException {
		JSONObject body = new JSONObject();
		// Both values are sent as given. The email format is not checked here.
		body.put("atmId", atmId);
		body.put("email", email);
		return body.toString();
	}

	/**
	 * 汇率查询：1 交易币种 = 结果 扣帐币种
	 */
	public static String getRateServ(Context context, String date,
			String baseCurrencyId, String transactionCurrencyId)
			throws JSONException {
		JSONObject body = new JSONObject();
		// date is sent in whatever text form the caller builds. This method neither formats nor
		// parses it.
		body.put("date", date);
		body.put("baseCurrencyId", baseCurrencyId);
		body.put("transactionCurrencyId", transactionCurrencyId);
		return body.toString();
	}

	/**
	 * 全文检索提示：type 为 1 目的地、2 商户、3 ATM、4 优惠
	 */
	public static String getSearch(Context context, String keyword,
			String type) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("keyword", keyword);
		body.put("type", type);
		return body.toString();
	}

	/**
	 * 带上保存的定位坐标，服务端据此计算距离
	 */
	private static void putLocation(Context context, JSONObject body)
			throws JSONException {
		// The saved map stores longitude under "log", while the request sends it as "lon". If
		// either key name changes alone, get returns null and lon is dropped.
		Map<String, String> loc = PreferenceHelper.getLocGPS(context);
		// A null coordinate makes put remove that key, so a request can go out with no lat or lon
		// at all.
		body.put("lat", loc.get("lat"));
		body.put("lon", loc.get("log"));
	}
}
