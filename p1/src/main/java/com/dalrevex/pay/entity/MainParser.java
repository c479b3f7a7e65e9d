/*
 * Converts JSON responses into the app's entity objects, lists and maps, and pulls place names out
 * of a geocoding-style "results" document. Every method is static and independent and shares no
 * state, so they can be called in any order. The methods that take a JSONObject body return an
 * empty collection, an empty string or an entity with no setter called when that body is null.
 * Otherwise they let any JSONException from a missing key reach the caller. toJson and to2Json
 * differ: they catch JSONException, print it and return null. Several parsers compare a value with
 * "" before reading it as an array, so an empty-string value gives an empty result instead of an
 * exception.
 */
package com.dalrevex.pay.entity;

import android.util.Log;

import com.dalrevex.pay.globaloffer.DisGridViewItem;
import com.dalrevex.pay.servicecenter.LocalCardItem;
import com.dalrevex.pay.servicecenter.ServiceCenterItem;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.TextHelper;
import com.unionpay.base.entity.BaseItem;
import com.unionpay.base.entity.PulldownSelectItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainParser {
	/*
	 * 查找 administrative_area_level_1 类型的名称
	 *   */
	public static String getLocationName(String result) throws JSONException {
		// Scans every entry of "results" and every string in its "types". Each match on
		// "administrative_area_level_1" overwrites cityName with that entry's own "long_name", so
		// the last matching entry wins, and "" is returned when none matches. Non-JSON input or a
		// missing "results", "types" or "long_name" key throws JSONException to the caller,
		// because org.json's getJSONArray and getString throw rather than return null.
		JSONObject responesObject = new JSONObject(result);
		JSONObject location;
		JSONArray plist, location2;
		String cityName = "";
		plist = responesObject.getJSONArray("results");
		for (int i = 0; plist != null && i < plist.length(); i++) {
			location = plist.getJSONObject(i);
			location2 = location.getJSONArray("types");
			for (int j = 0; location2 != null && j < location2.length(); j++) {
				String location3 = location2.getString(j);
				if (location3.equals("administrative_area_level_1")) {
					cityName = location.getString("long_name");
				}
			}
		}
		return cityName;
	}

	public static String toJson(String result) {
		try {
			// Returns at the first entry of "results" whose "types" contains "locality", handing
			// that entry's "address_components" to to2Json. Example:
			// {"results":[{"types":["locality","political"],"address_components":[{"types":["locality"],"short_name":"AB"}]}]}
			// yields "AB". With no such entry, or on any JSONException (its stack trace is
			// printed), the result is null, so callers must handle null.
			JSONObject responesObject = new JSONObject(result);
			JSONObject location;
			JSONArray plist, location2;
			plist = responesObject.getJSONArray("results");
			for (int i = 0; plist != null && i < plist.length(); i++) {
				location = plist.getJSONObject(i);
				location2 = location.getJSONArray("types");
				for (int j = 0; location2 != null && j < location2.length(); j++) {
					String location3 = location2.getString(j);
					// Logs each type string under tag "clear", and on a match also logs the whole
					// entry.
					Log.i("clear", "json解析" + location3.toString());
					if (location3.toString().equals("locality")) {
						Log.i("clear", "json解析" + location.toString());
						// The components of the matched entry, not the outer results array, are
						// what to2Json searches.
						location2 = location.getJSONArray("address_components");
						return to2Json(location2);
					}

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return null;
	}

	public static String to2Json(JSONArray location2) {
		try {
			// Picks the first component whose "types" includes "locality" and returns its
			// "short_name". A null array, no match or a printed JSONException all give null.
			JSONArray address;
			for (int i = 0; location2 != null && i < location2.length(); i++) {
				JSONObject location = location2.getJSONObject(i);
				address = location.getJSONArray("types");
				for (int j = 0; address != null && j < address.length(); j++) {
					String location3 = address.getString(j);
					if (location3.toString().equals("locality")) {
						String cityName = location.getString("short_name");
						return cityName;
					}

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return null;
	}

	public static List<String> getPicture(JSONObject bodyObj)
			throws JSONException {
		// Collects each item's "url" in array order. A null bodyObj gives an empty list, while a
		// missing "items" or "url" throws.
		List<String> pic_list = new ArrayList<String>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("items");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				pic_list.add(obj.getString("url"));
			}
		}
		return pic_list;
	}

	public static List<HomePicItem> getPictureUrl(JSONObject bodyObj)
			throws JSONException {
		// Pairs each item's "url" with its "urllink" in one HomePicItem, keeping array order.
		List<HomePicItem> pic_list = new ArrayList<HomePicItem>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("items");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				HomePicItem homePicItem = new HomePicItem();
				homePicItem.setPic(obj.getString("url"));
				homePicItem.setPicUrl(obj.getString("urllink"));
				pic_list.add(homePicItem);
			}
		}
		return pic_list;
	}

	public static List<HomeImgs> getHomePic(JSONObject bodyObj)
			throws JSONException {
		List<HomeImgs> pic_list = new ArrayList<HomeImgs>();
		if (null != bodyObj) {
			// Reads "carouselPics" instead of "items", storing "articleId" as the image id and
			// "picUrl" as the image URL.
			JSONArray item_array = bodyObj.getJSONArray("carouselPics");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				HomeImgs homeImgs = new HomeImgs();
				homeImgs.setImgId(obj.getString("articleId"));
				homeImgs.setImgUrl(obj.getString("picUrl"));
				pic_list.add(homeImgs);
			}
		}
		return pic_list;
	}

	public static List<PushMessage> getPushMes(JSONObject bodyObj)
			throws JSONException {
		// Every field is read with getString, so a single item missing any of the five keys aborts
		// the whole list with JSONException.
		List<PushMessage> pic_list = new ArrayList<PushMessage>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("items");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				PushMessage pushMessage = new PushMessage();
				pushMessage.setTitle(obj.getString("title"));
				pushMessage.setId(obj.getString("id"));
				pushMessage.setDate(obj.getString("date"));
				pushMessage.setType(obj.getString("type"));
				pushMessage.setStatus(obj.getString("status"));
				pic_list.add(pushMessage);
			}
		}
		return pic_list;
	}

	public static MerchantDetail getMerchlistItem(JSONObject bodyObj)
			throws JSONException {
		// Each entry of "result" writes into the same MerchantDetail, so after the loop it holds
		// the last entry's values. An empty array returns a detail on which no setter was called.
		MerchantDetail merchantDetail = new MerchantDetail();
		if (null != bodyObj) {
			JSONArray result_array = bodyObj.getJSONArray("result");
			for (int i = 0; i < result_array.length(); i++) {
				JSONObject obj = result_array.getJSONObject(i);
				merchantDetail.setMerchantId(obj
						.getString("merchantId"));
				merchantDetail.setMerchantName(obj
						.getString("merchantName"));
				merchantDetail.setDistance(obj
						.getString("distance"));
				merchantDetail.setLikeNum(obj
						.getString("likeNum"));
				merchantDetail.setOffersFlag(obj
						.getString("offersFlag"));
				merchantDetail.setImageUrl(obj
						.getString("imageUrl"));

				// String.split drops trailing empty strings, so "a.jpg,b.jpg" gives "a.jpg" and ""
				// gives [""] and thus "". Only a value made of commas alone, such as ",,", gives a
				// zero-length array and reaches the else branch.
				String[] str = obj.getString("imageUrl").split(
						",");
				if (str.length > 0) {
					merchantDetail.setLittle_img(str[0]);
				} else {
					merchantDetail.setLittle_img("");
				}
				merchantDetail
						.setHasLiked(obj.getString("hasLiked"));
				merchantDetail.setOffersContent(obj
						.getString("offersContent"));
				// The display time is both dates run through BaseHelper.StringPattern and joined
				// with "~", giving StringPattern(start) + "~" + StringPattern(end).
				merchantDetail.setTime(BaseHelper.StringPattern(obj
						.getString("startDate"))
						+ "~"
						+ BaseHelper.StringPattern(obj
								.getString("endDate")));
				merchantDetail.setApplicableCardsName(obj
						.getString("applicableCardsName"));
				merchantDetail.setPhone(obj
						.getString("phone"));
				merchantDetail.setAddress(obj
						.getString("address"));
				merchantDetail.setDescription(obj
						.getString("description"));
				merchantDetail.setMerchantTypeName(obj
						.getString("merchantTypeName"));
				merchantDetail.setOffersRules(obj
						.getString("offersRules"));
				merchantDetail.setLongitude(obj
						.getString("longitude"));
				merchantDetail.setLatitude(obj
						.getString("latitude"));
				// The "countryName" value is stored in the city name field here.
				merchantDetail.setCityName(obj
						.getString("countryName"));
				merchantDetail.setShareUrl(obj
						.getString("shareUrl"));
			}
		}
		return merchantDetail;
	}

	/*** 服务中心相关Start ***/
	public static List<ServiceCenterItem> getSCList(JSONObject bodyObj)
			throws JSONException {
		// Flattens a nested structure: for each item, its "servieList" array is walked and every
		// service becomes one ServiceCenterItem. The result length is therefore the sum of the
		// inner array lengths, and the grouping by item is lost.
		List<ServiceCenterItem> pic_list = new ArrayList<ServiceCenterItem>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("items");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				JSONArray serviceList = obj
						.getJSONArray("servieList");
				for (int j = 0; j < serviceList.length(); j++) {
					JSONObject service = serviceList.getJSONObject(j);
					ServiceCenterItem serviceCenterItem = new ServiceCenterItem();
					serviceCenterItem.setServiceName(service
							.getString("serviceName"));
					serviceCenterItem.setPicUrl(service
							.getString("picUrl"));
					serviceCenterItem.setServiceId(service
							.getString("serviceId"));
					pic_list.add(serviceCenterItem);
				}
			}
		}
		return pic_list;
	}

	public static Map<String, String> getSCTilte(JSONObject bodyObj)
			throws JSONException {
		// Each item's "serviceType" goes under the same key, so the map ends with the last item's
		// value. With an empty "items" array the map holds only "title".
		Map<String, String> map = new HashMap<String, String>();
		if (null != bodyObj) {
			String title = bodyObj.getString("title");
			map.put("title", title);
			JSONArray item_array = bodyObj.getJSONArray("items");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject typeObj = item_array.getJSONObject(i);
				String serviceType = typeObj
						.getString("serviceType");
				map.put("serviceType", serviceType);
			}
		}
		return map;
	}

	public static String getSCItemPic(JSONObject bodyObj) throws JSONException {
		// Returns "" for a null body. Otherwise it returns the "picUrl" string and throws if that
		// key is absent.
		String url = "";
		if (null != bodyObj) {
			url = bodyObj.getString("picUrl");
		}
		return url;
	}

	/*** 服务中心相关End ***/

	/*** 全球优惠相关Start ***/
	public static List<PulldownSelectItem> getCountryList(JSONObject bodyObj,
			String str) throws JSONException {
		// The str argument selects the shape. Exactly "global" reads "items" and takes names from
		// "columnName"; any other value reads "resultList" and takes names from "name". str must
		// be non-null whenever bodyObj is non-null, since str.equals is called on it. The empty
		// JSONArray created first is always replaced before use.
		List<PulldownSelectItem> country_list = new ArrayList<PulldownSelectItem>();
		if (null != bodyObj) {
			JSONArray item_array = new JSONArray();
			if (str.equals("global")) {
				item_array = bodyObj.getJSONArray("items");
			} else {
				item_array = bodyObj.getJSONArray("resultList");
			}
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				PulldownSelectItem countryItem = new PulldownSelectItem();
				countryItem.setId(obj.getString("id"));
				if (str.equals("global")) {
					countryItem.setName(obj
							.getString("columnName"));
				} else {
					countryItem.setName(obj
							.getString("name"));
				}
				country_list.add(countryItem);
			}
		}
		return country_list;
	}

	public static List<FlagItem> getFlagList(JSONObject bodyObj)
			throws JSONException {
		List<FlagItem> flag_list = new ArrayList<FlagItem>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("items");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				FlagItem flagItem = new FlagItem();
				flagItem.setCountryId(obj.getString("countryId"));
				flagItem.setCountryName(obj.getString("countryName"));
				flagItem.setPicUrl(obj.getString("picUrl"));
				flag_list.add(flagItem);
			}
		}
		return flag_list;
	}

	public static List<GlobalOfferItem> getGlobalOfferList(JSONObject bodyObj)
			throws JSONException {
		List<GlobalOfferItem> global_offer_list = new ArrayList<GlobalOfferItem>();
		if (null != bodyObj) {
			// JSONObject.get throws when "items" is absent. When the value is an empty string,
			// parsing is skipped and an empty list is returned. A value that is neither "" nor an
			// array still makes getJSONArray throw.
			if (!bodyObj.get("items").equals("")) {
				JSONArray item_array = bodyObj
						.getJSONArray("items");
				for (int i = 0; i < item_array.length(); i++) {
					JSONObject obj = item_array.getJSONObject(i);
					GlobalOfferItem globalOfferItem = new GlobalOfferItem();
					globalOfferItem.setArticleId(obj
							.getString("articleId"));
					globalOfferItem.setColumnId(obj
							.getString("columnId"));
					globalOfferItem.setTitle(obj
							.getString("title"));
					globalOfferItem.setPicUrl(obj
							.getString("picUrl"));
					globalOfferItem.setLikeNum(obj
							.getString("likeNum"));
					globalOfferItem.setHasDiscount(obj
							.getString("hasDiscount"));
					// The "columnName" value fills the city name field.
					globalOfferItem.setCityName(obj
							.getString("columnName"));
					global_offer_list.add(globalOfferItem);
				}
			}
		}
		return global_offer_list;
	}

	public static GlobalDetail getGlobalOfferDetails(JSONObject bodyObj)
			throws JSONException {
		// As with the merchant detail, each item overwrites the same GlobalDetail, so the last
		// item's fields are the ones that remain.
		GlobalDetail globalDetail = new GlobalDetail();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("items");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				globalDetail
						.setArticleId(obj.getString("articleId"));
				globalDetail.setLikeNum(obj.getString("likeNum"));
				globalDetail.setHasDiscount(obj
						.getString("hasDiscount"));
				globalDetail.setTitle(obj.getString("title"));
				globalDetail.setPicUrl(obj.getString("picUrl"));
				globalDetail.setHasLiked(obj.getString("hasLiked"));
				globalDetail.setSummary(obj.getString("summary"));
				globalDetail.setQuotation(obj.getString("quotation"));
				globalDetail.setSubTitle(obj.getString("subTitle"));
				globalDetail.setOtherContent(obj
						.getString("otherContent"));
				globalDetail.setDownloadUrl(obj
						.getString("downloadUrl"));
				globalDetail
						.setColumnName(obj.getString("columnName"));
				globalDetail.setShareUrl(obj.getString("shareUrl"));
				// The little image is the part of "picUrl" before the first comma, or "" when
				// picUrl is empty. The else branch is reached only when picUrl holds nothing but
				// commas.
				String[] str = obj.getString("picUrl").split(",");
				if (str.length > 0) {
					globalDetail.setLittle_img(str[0]);
				} else {
					globalDetail.setLittle_img("");
				}
			}
		}
		return globalDetail;
	}

	public static List<DisGridViewItem> getGlobalOfferDetailsDiscountPic(
			JSONObject bodyObj) throws JSONException {
		List<DisGridViewItem> pic_list = new ArrayList<DisGridViewItem>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj
					.getJSONArray("discountPic");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				DisGridViewItem glodetail = new DisGridViewItem();
				glodetail.setDiscountPicUrl(obj
						.getString("discountPicUrl"));
				// An UnsupportedEncodingException from TextHelper.decodeBase64String is printed
				// and swallowed. This item's download URL stays unset, but the item is still added
				// to the list.
				try {
					glodetail.setDownloadUrl(TextHelper
							.decodeBase64String(obj
									.getString("downloadUrl")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				pic_list.add(glodetail);
			}
		}
		return pic_list;
	}

	/*** 全球优惠相关End ***/

	/*** 全球卡-详情-信息相关Start ***/
	public static String getGlobalCardDetailCountryName(JSONObject bodyObj)
			throws JSONException {
		// Returns "" for a null body, otherwise the top-level "countryName", throwing if that key
		// is absent.
		String countryName = "";
		if (null != bodyObj) {
			countryName = bodyObj.getString("countryName");
		}
		return countryName;
	}

	public static Map<String, Object> getGlobalCardDetailTips(JSONObject bodyObj)
			throws JSONException {
		// The map gets keys "tabName" and "content" only when bodyObj is non-null. A missing
		// "tips" object or a missing key inside it throws.
		Map<String, Object> map = new HashMap<String, Object>();
		if (null != bodyObj) {
			JSONObject tips = bodyObj.getJSONObject("tips");
			map.put("tabName", tips.getString("tabName"));
			String content = "";
			// Every literal "&nbsp;" is removed, e.g. "a&nbsp;b" becomes "ab". Content stays ""
			// when EmptyUtil reports the raw value empty.
			if (!EmptyUtil.isEmpty(tips.getString("content"))) {
				content = tips.getString("content").replaceAll("&nbsp;", "");
			}
			map.put("content", content);
		}
		return map;
	}

	public static Map<String, Object> getGlobalCardDetailPopularMerchants(
			JSONObject bodyObj) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		// Merchants are fitted into GlobalOfferItem: "merchantId" becomes the article id,
		// "merchantName" the title and "upCount" the like count. When bodyObj is non-null, "items"
		// in the returned map is always a list, which is empty when the value was "".
		List<GlobalOfferItem> list = new ArrayList<GlobalOfferItem>();
		if (null != bodyObj) {
			JSONObject popularMerchants = bodyObj
					.getJSONObject("popularMerchants");
			map.put("tabName", popularMerchants.getString("tabName"));
			if (!popularMerchants.get("items").equals("")) {
				JSONArray item_array = popularMerchants
						.getJSONArray("items");
				for (int i = 0; i < item_array.length(); i++) {
					JSONObject obj = item_array.getJSONObject(i);
					GlobalOfferItem item = new GlobalOfferItem();
					item.setPicUrl(obj.getString("picUrl"));
					item.setArticleId(obj.getString("merchantId"));
					item.setTitle(obj.getString("merchantName"));
					item.setDistance(obj.getString("distance"));
					item.setLikeNum(obj.getString("upCount"));
					list.add(item);
				}
			}
			map.put("items", list);
		}
		return map;
	}

	public static Map<String, Object> getGlobalCardDetailPrivilegeActivities(
			JSONObject bodyObj) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		// One map is reused across the loop, so each activity overwrites the previous four values.
		// "items" ends up holding only the last activity's articleId, content, title and picUrl,
		// or an empty map when there are none. Callers get a Map<String,String> under "items", not
		// a list.
		Map<String, String> item = new HashMap<String, String>();
		if (null != bodyObj) {
			JSONObject privilegeActivities = bodyObj
					.getJSONObject("privilegeActivities");
			map.put("tabName", privilegeActivities.getString("tabName"));
			if (!privilegeActivities.get("items").equals("")) {
				JSONArray item_array = privilegeActivities
						.getJSONArray("items");
				for (int i = 0; i < item_array.length(); i++) {
					JSONObject obj = item_array.getJSONObject(i);
					item.put("articleId", obj.getString("articleId"));
					item.put("content", obj.getString("content"));
					item.put("title", obj.getString("title"));
					item.put("picUrl", obj.getString("picUrl"));
				}
			}
			map.put("items", item);
		}
		return map;
	}

	public static Map<String, Object> getGlobalCardDetailLocalCardApplication(
			JSONObject bodyObj) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		// Same layout as the popular-merchants parser, but each entry becomes a LocalCardItem with
		// articleId, title, picUrl and content, collected into a list under "items".
		List<LocalCardItem> list = new ArrayList<LocalCardItem>();
		if (null != bodyObj) {
			JSONObject localCardApplication = bodyObj
					.getJSONObject("localCardApplication");
			map.put("tabName", localCardApplication.getString("tabName"));
			if (!localCardApplication.get("items").equals("")) {
				JSONArray item_array = localCardApplication
						.getJSONArray("items");
				for (int i = 0; i < item_array.length(); i++) {
					JSONObject obj = item_array.getJSONObject(i);
					LocalCardItem item = new LocalCardItem();
					item.setArticleId(obj.getString("articleId"));
					item.setTitle(obj.getString("title"));
					item.setPicUrl(obj.getString("picUrl"));
					item.setContent(obj.getString("content"));
					list.add(item);
				}
			}
			map.put("items", list);
		}
		return map;
	}

	/*** 全球卡-详情-信息相关End ***/

	/*** 帮助中心相关Start ***/
	public static List<UseCardItem> getUseCardList(JSONObject bodyObj)
			throws JSONException {
		// Keeps only "id" and "title" from each entry, in array order.
		List<UseCardItem> useCard_list = new ArrayList<UseCardItem>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("items");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				UseCardItem useCardItem = new UseCardItem();
				useCardItem.setId(obj.getString("id"));
				useCardItem.setTitle(obj.getString("title"));
				useCard_list.add(useCardItem);
			}
		}
		return useCard_list;
	}

	public static Map<String, String> getUseCardItemContent(JSONObject bodyObj)
			throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		if (null != bodyObj) {
			// Only the first element of "result" is read, and any later elements are ignored. An
			// empty array makes getJSONObject(0) throw JSONException.
			JSONArray item_array = bodyObj.getJSONArray("result");
			JSONObject obj = item_array.getJSONObject(0);
			map.put("content", obj.getString("content"));
			map.put("title", obj.getString("title"));
		}
		return map;
	}

	public static List<NormalQuesItem> getBaseQueList(JSONObject bodyObj)
			throws JSONException {
		// Maps "title" to the question and "content" to the answer, and copies downloadUrl,
		// articleId and columnId as they are. Unlike in getShopGuidList, the download URL is not
		// passed through TextHelper here.
		List<NormalQuesItem> baseQue_list = new ArrayList<NormalQuesItem>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("items");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				NormalQuesItem baseQuestionItem = new NormalQuesItem();
				baseQuestionItem.setDownloadUrl(obj
						.getString("downloadUrl"));
				baseQuestionItem.setArticleId(obj
						.getString("articleId"));
				baseQuestionItem.setColumnId(obj
						.getString("columnId"));
				baseQuestionItem
						.setQuestion(obj.getString("title"));
				baseQuestionItem
						.setAnswer(obj.getString("content"));
				baseQue_list.add(baseQuestionItem);
			}
		}
		return baseQue_list;
	}

	public static List<ShopGuidItem> getShopGuidList(JSONObject bodyObj)
			throws JSONException {
		List<ShopGuidItem> shopGuid_list = new ArrayList<ShopGuidItem>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("items");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				ShopGuidItem shopGuidItem = new ShopGuidItem();
				// As in the discount-picture parser, a decoding failure is printed. The item keeps
				// an unset download URL but is still added.
				try {
					shopGuidItem
							.setDownloadUrl(TextHelper.decodeBase64String(obj
									.getString("downloadUrl")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				shopGuidItem.setArticleId(obj
						.getString("articleId"));
				shopGuidItem.setColumnId(obj.getString("columnId"));
				shopGuidItem.setPicUrl(obj.getString("picUrl"));
				shopGuidItem.setTitle(obj.getString("title"));
				shopGuidItem.setContent(obj.getString("content"));
				shopGuid_list.add(shopGuidItem);
			}
		}
		return shopGuid_list;
	}

	/*** 帮助中心相关End ***/

	/*** 摇卡相关Start ***/
	public static Map<String, Object> getShake(JSONObject bodyObj)
			throws JSONException {
		// Returns a flat map. It holds seven top-level string fields, "picUrls" as a List<String>
		// that is always present (empty when the value was ""), and one entry per element of
		// items.otherItems.
		Map<String, Object> shake_list = new HashMap<String, Object>();
		if (null != bodyObj) {
			shake_list.put("hasLike", bodyObj.getString("hasLike"));
			shake_list.put("merchantsId",
					bodyObj.getString("merchantsId"));
			shake_list.put("sharePic",
					bodyObj.getString("sharePic"));
			shake_list.put("addressUrl",
					bodyObj.getString("addressUrl"));
			shake_list.put("likeNum",
					bodyObj.getString("likeNum"));
			shake_list.put("distance",
					bodyObj.getString("distance"));
			shake_list.put("offersFlag",
					bodyObj.getString("offersFlag"));
			JSONObject obj = bodyObj.getJSONObject("items");
			Object picUrlsValue = obj.get("picUrls");
			List<String> list = new ArrayList<String>();
			// 无图片时服务端返回空字符串而不是数组
			if (!picUrlsValue.equals("")) {
				JSONArray picUrls = obj.getJSONArray("picUrls");
				for (int i = 0; i < picUrls.length(); i++) {
					JSONObject picObj = picUrls.getJSONObject(i);
					list.add(picObj.getString("picUrl"));
				}
				shake_list.put("picUrls", list);
			} else {
				shake_list.put("picUrls", list);
			}
			// Each other item adds a key named by its "listName", with "listContent" as the value.
			// These puts come after the fixed keys, so a listName equal to one of those keys, such
			// as "distance", overwrites it. Among duplicate listNames, the last one wins.
			JSONArray otherItems = obj.getJSONArray("otherItems");
			for (int i = 0; i < otherItems.length(); i++) {
				JSONObject otherItem = otherItems.getJSONObject(i);
				shake_list.put(otherItem.getString("listName"),
						otherItem.getString("listContent"));
				// Only the entry with this exact listName also has its "longitude" and "latitude"
				// copied into the map. For that entry, a missing coordinate key throws.
				if (otherItem.getString("listName").equals("商户地址")) {
					shake_list.put("longitude",
							otherItem.getString("longitude"));
					shake_list.put("latitude",
							otherItem.getString("latitude"));
				}
			}
		}
		return shake_list;
	}

	/*** 摇卡相关End ***/

	/*** 商户类型&优惠类型&卡类型相关Start ***/

	public static List<PulldownSelectItem> getlineartypelist(JSONObject bodyObj)
			throws JSONException {
		// Reads the "merchantType" array. Each entry becomes a PulldownSelectItem of id and name,
		// in array order.
		List<PulldownSelectItem> typelinear_list = new ArrayList<PulldownSelectItem>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("merchantType");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				PulldownSelectItem itme = new PulldownSelectItem();
				itme.setId(obj.getString("id"));
				itme.setName(obj.getString("name"));
				typelinear_list.add(itme);
			}
		}
		return typelinear_list;
	}

	public static List<PulldownSelectItem> getlinearcarlist(JSONObject bodyObj)
			throws JSONException {
		// Same logic as the merchant-type list, reading the "cardType" array.
		List<PulldownSelectItem> typelinear_list = new ArrayList<PulldownSelectItem>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("cardType");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				PulldownSelectItem itme = new PulldownSelectItem();
				itme.setId(obj.getString("id"));
				itme.setName(obj.getString("name"));
				typelinear_list.add(itme);
			}
		}
		return typelinear_list;
	}

	public static List<PulldownSelectItem> getlinearofferlist(JSONObject bodyObj)
			throws JSONException {
		// Same logic again, reading the "offerType" array.
		List<PulldownSelectItem> typelinear_list = new ArrayList<PulldownSelectItem>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("offerType");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				PulldownSelectItem itme = new PulldownSelectItem();
				itme.setId(obj.getString("id"));
				itme.setName(obj.getString("name"));
				typelinear_list.add(itme);
			}
		}
		return typelinear_list;
	}

	/*** 商户类型&优惠类型&卡类型相关End ***/

	/*** 搜索-国家相关Start **/
	public static List<PulldownSelectItem> getlinearCountrylist(JSONObject bodyObj)
			throws JSONException {
		// Reads "resultList" into id/name items. This is the same output getCountryList gives for
		// any selector other than "global".
		List<PulldownSelectItem> typelinear_list = new ArrayList<PulldownSelectItem>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj.getJSONArray("resultList");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				PulldownSelectItem itme = new PulldownSelectItem();
				itme.setId(obj.getString("id"));
				itme.setName(obj.getString("name"));
				typelinear_list.add(itme);
			}
		}
		return typelinear_list;
	}

	/*** 搜索-国家相关End **/

	/*** 搜索-城市相关Start **/
	public static List<PulldownSelectItem> getlinearCitylist(JSONObject bodyObj)
			throws JSONException {
		// Identical in logic and key to getlinearCountrylist.
		List<PulldownSelectItem> typelinear_list = new ArrayList<PulldownSelectItem>();
		if (null != bodyObj) {
			JSONArray item_array = bodyObj
					.getJSONArray("resultList");
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				PulldownSelectItem itme = new PulldownSelectItem();
				itme.setId(obj.getString("id"));
				itme.setName(obj.getString("name"));
				typelinear_list.add(itme);
			}
		}
		return typelinear_list;
	}

	/*** 搜索-城市相关End **/

	public static List<GlobalOfferItem> getMerchlist(JSONObject bodyObj)
			throws JSONException {
		// Merchant entries are fitted into GlobalOfferItem: "merchantId" becomes the article id,
		// "imageUrl" the picture and "merchantName" the title. "offersFlag" becomes the discount
		// flag, and like count, distance, city and type name are also copied. An "items" value of
		// "" yields an empty list.
		List<GlobalOfferItem> merch_list = new ArrayList<GlobalOfferItem>();
		if (null != bodyObj) {
			if (!bodyObj.get("items").equals("")) {
				JSONArray item_array = bodyObj.getJSONArray("items");
				for (int i = 0; i < item_array.length(); i++) {
					JSONObject obj = item_array.getJSONObject(i);
					GlobalOfferItem globalOfferItem = new GlobalOfferItem();
					globalOfferItem.setArticleId(obj
							.getString("merchantId"));
					globalOfferItem
							.setPicUrl(obj.getString("imageUrl"));
					globalOfferItem.setTitle(obj.getString("merchantName"));
					globalOfferItem.setHasDiscount(obj
							.getString("offersFlag"));
					globalOfferItem.setLikeNum(obj
							.getString("likeNum"));
					globalOfferItem.setDistance(obj.getString("distance"));
					globalOfferItem
							.setCityName(obj.getString("cityName"));
					globalOfferItem.setTypeName(obj
							.getString("merchantTypeName"));
					merch_list.add(globalOfferItem);

				}
			}
		}
		return merch_list;
	}

	/*** ATM搜列表Start ***/
	public static List<ATMListItem> getAtmlist(JSONObject bodyObj)
			throws JSONException {
		// Renames fields as it copies them: "bankName" to bank, "chipFlag" to iscard and
		// "countryName" to place. City, province, address and both coordinates are kept as
		// strings.
		List<ATMListItem> merch_list = new ArrayList<ATMListItem>();
		if (null != bodyObj) {
			if (!bodyObj.get("items").equals("")) {
				JSONArray item_array = bodyObj.getJSONArray("items");
				for (int i = 0; i < item_array.length(); i++) {
					JSONObject obj = item_array.getJSONObject(i);
					ATMListItem atmListItem = new ATMListItem();
					atmListItem.setAtmId(obj.getString("atmId"));
					atmListItem.setAddress(obj.getString("address"));
					atmListItem.setBank(obj.getString("bankName"));
					atmListItem.setIscard(obj.getString("chipFlag"));
					atmListItem.setCity(obj.getString("cityName"));
					atmListItem.setProvince(obj
							.getString("provinceName"));
					atmListItem
							.setPlace(obj.getString("countryName"));
					atmListItem
							.setLatitude(obj.getString("latitude"));
					atmListItem.setLongitude(obj
							.getString("longitude"));
					merch_list.add(atmListItem);

				}
			}
		}
		return merch_list;
	}

	/*** Atm全部搜索列表Start ***/
	public static List<PulldownSelectItem> getlinearAtmCountrylist(
			JSONObject bodyObj) throws JSONException {
		// Four ATM parsers share one pattern. The named key must exist, since get throws
		// otherwise; an empty-string value gives an empty list, and an array gives id/name items.
		List<PulldownSelectItem> typelinear_list = new ArrayList<PulldownSelectItem>();
		if (null != bodyObj) {
			if (!bodyObj.get("country").equals("")) {
				JSONArray item_array = bodyObj
						.getJSONArray("country");
				for (int i = 0; i < item_array.length(); i++) {
					JSONObject obj = item_array.getJSONObject(i);
					PulldownSelectItem itme = new PulldownSelectItem();
					itme.setId(obj.getString("id"));
					itme.setName(obj.getString("name"));
					typelinear_list.add(itme);
				}
			}
		}
		return typelinear_list;
	}

	public static List<PulldownSelectItem> getlinearAtmProvincelist(
			JSONObject bodyObj) throws JSONException {
		// Same pattern, reading the "province" key.
		List<PulldownSelectItem> typelinear_list = new ArrayList<PulldownSelectItem>();
		if (null != bodyObj) {
			if (!bodyObj.get("province").equals("")) {
				JSONArray item_array = bodyObj
						.getJSONArray("province");
				for (int i = 0; i < item_array.length(); i++) {
					JSONObject obj = item_array.getJSONObject(i);
					PulldownSelectItem itme = new PulldownSelectItem();
					itme.setId(obj.getString("id"));
					itme.setName(obj.getString("name"));
					typelinear_list.add(itme);
				}
			}
		}
		return typelinear_list;
	}

	public static List<PulldownSelectItem> getlinearAtmCitylist(
			JSONObject bodyObj) throws JSONException {
		// Same pattern, reading the "city" key.
		List<PulldownSelectItem> typelinear_list = new ArrayList<PulldownSelectItem>();
		if (null != bodyObj) {
			if (!bodyObj.get("city").equals("")) {
				JSONArray item_array = bodyObj
						.getJSONArray("city");
				for (int i = 0; i < item_array.length(); i++) {
					JSONObject obj = item_array.getJSONObject(i);
					PulldownSelectItem itme = new PulldownSelectItem();
					itme.setId(obj.getString("id"));
					itme.setName(obj.getString("name"));
					typelinear_list.add(itme);
				}
			}
		}
		return typelinear_list;
	}

	public static List<PulldownSelectItem> getlinearAtmBanklist(
			JSONObject bodyObj) throws JSONException {
		// Same pattern, reading the "bank" key.
		List<PulldownSelectItem> typelinear_list = new ArrayList<PulldownSelectItem>();
		if (null != bodyObj) {
			if (!bodyObj.get("bank").equals("")) {
				JSONArray item_array = bodyObj
						.getJSONArray("bank");
				for (int i = 0; i < item_array.length(); i++) {
					JSONObject obj = item_array.getJSONObject(i);
					PulldownSelectItem itme = new PulldownSelectItem();
					itme.setId(obj.getString("id"));
					itme.setName(obj.getString("name"));
					typelinear_list.add(itme);
				}
			}
		}
		return typelinear_list;
	}

	/*** Atm全部搜索列表End ***/

	/*** 基础功能相关Start ***/
	public static List<BaseItem> getBaseCountryList(JSONObject bodyObj,
			String str) throws JSONException {
		// Uses the same selector rule as getCountryList: "global" picks "items" and "columnName",
		// and anything else picks "resultList" and "name". It produces BaseItem objects, and str
		// must be non-null.
		List<BaseItem> country_list = new ArrayList<BaseItem>();
		if (null != bodyObj) {
			JSONArray item_array = new JSONArray();
			if (str.equals("global")) {
				item_array = bodyObj.getJSONArray("items");
			} else {
				item_array = bodyObj.getJSONArray("resultList");
			}
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				BaseItem item = new BaseItem();
				item.setId(obj.getString("id"));
				if (str.equals("global")) {
					item.setName(obj.getString("columnName"));
				} else {
					item.setName(obj.getString("name"));
				}
				country_list.add(item);
			}
		}
		return country_list;
	}

	public static List<BaseItem> getCurrency(JSONObject bodyObj, String type)
			throws JSONException {
		List<BaseItem> currency_list = new ArrayList<BaseItem>();
		if (null != bodyObj) {
			// Here the initial empty array matters: when the chosen key holds "", the array stays
			// empty, the loop runs zero times and an empty list is returned. Exactly "base"
			// selects "baseTypes", and any other type selects "transTypes". type must be non-null.
			JSONArray item_array = new JSONArray();
			if (type.equals("base")) {
				if (!bodyObj.get("baseTypes").equals("")) {
					item_array = bodyObj.getJSONArray("baseTypes");
				}
			} else {
				if (!bodyObj.get("transTypes").equals("")) {
					item_array = bodyObj.getJSONArray("transTypes");
				}
			}
			for (int i = 0; i < item_array.length(); i++) {
				JSONObject obj = item_array.getJSONObject(i);
				BaseItem item = new BaseItem();
				// Each currency's "description" becomes its id and its "comments" its name, so
				// {"description":"X","comments":"Y"} gives id X and name Y.
				item.setId(obj.getString("description"));
				item.setName(obj.getString("comments"));
				currency_list.add(item);
			}
		}
		return currency_list;
	}

	/*** 基础功能相关End ***/
}
