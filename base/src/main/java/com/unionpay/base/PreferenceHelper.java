/*
 * Persists small app settings in separate private SharedPreferences files: the navigation flag in
 * "unionpay_cn", and push state, location, GPS, search history and home page image URLs each in
 * its own file. Location data is four string keys, while the history and image lists are wrapped
 * in a JSON object under one key and rebuilt on read. saveHistory reads the current list through
 * getHistory, so both must agree on the {"history": [...]} layout. Readers return defaults ("",
 * "1", true or an empty list) when nothing is stored, and JSON errors in the list methods are
 * swallowed.
 */
package com.unionpay.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unionpay.base.entity.SearchHistoryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Function：基本功能- 本地SharedPreferences记录工具类
 * 
 */
public class PreferenceHelper {

	/**
	 * In this class only the navigation flag lives in this file.
	 */
	public static final String LOGIN_PREFERENCE_NAME = "unionpay_cn";// 基本功能-
																		// 本地配置文件key

	public static final String TAG_NAVOGATION = "navigation_cn";// 基本功能-
																// 导航显示隐藏标志

	public static final String HISTORY = "search_history_zh_cn";// 基本功能-
																// 搜索历史记录

	public static final String LOCATION_INFO = "location_info_cn";// 基本功能-
																	// 定位信息

	public static final String LOCATION_GPS = "location_gps_cn";// 基本功能- GPS信息

	public static final String HOME_VP = "home_viewpage_cn";// 基本功能- VP页面信息

	public static final String PUSH_INFO = "push_info_cn";// 基本功能- 推送状态

	// 判断导航显示与否
	public static boolean getShowNavigation(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Defaults to true, so navigation shows until hideNavigation has run; nothing here sets it
		// back to true.
		return sp.getBoolean(TAG_NAVOGATION, true);
	}

	// 隐藏导航
	public static void hideNavigation(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(TAG_NAVOGATION, false).commit();
	}

	// 存入推送数据
	public static void saveIsPushInfo(Context context, String isPush) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_INFO,
				Context.MODE_PRIVATE);
		sp.edit().putString("isPush", isPush).commit();
	}

	// 读取推送数据
	public static Map<String, String> getIsPushInfo(Context context) {
		Map<String, String> isPushInfo = new HashMap<String, String>();
		SharedPreferences sp = context.getSharedPreferences(PUSH_INFO,
				Context.MODE_PRIVATE);
		// isPush reads as "1" when never saved; the new map holds just this one key.
		isPushInfo.put("isPush", sp.getString("isPush", "1"));
		return isPushInfo;
	}

	// 定位信息存入
	public static void saveLocInfo(Context context, String lat, String log,
			String countryName, String cityName) {
		Log.i("clear", "国家" + countryName);
		SharedPreferences sp = context.getSharedPreferences(LOCATION_INFO,
				Context.MODE_PRIVATE);
		// Four separate commits; saveLocGPS writes the same keys to the LOCATION_GPS file, so the
		// two sets are stored apart.
		sp.edit().putString("lat", lat).commit();
		sp.edit().putString("log", log).commit();
		sp.edit().putString("countryName", countryName).commit();
		sp.edit().putString("cityName", cityName).commit();
	}

	// 定位信息读出
	public static Map<String, String> getLocInfo(Context context) {
		Map<String, String> locInfo = new HashMap<String, String>();
		SharedPreferences sp = context.getSharedPreferences(LOCATION_INFO,
				Context.MODE_PRIVATE);
		// Missing keys read as "", so the map holds all four keys.
		locInfo.put("lat", sp.getString("lat", ""));
		locInfo.put("log", sp.getString("log", ""));
		locInfo.put("countryName", sp.getString("countryName", ""));
		locInfo.put("cityName", sp.getString("cityName", ""));
		return locInfo;
	}

	// GPS信息存入
	public static void saveLocGPS(Context context, String lat, String log,
			String countryName, String cityName) {
		Log.i("clear", "国家" + countryName);
		SharedPreferences sp = context.getSharedPreferences(LOCATION_GPS,
				Context.MODE_PRIVATE);
		sp.edit().putString("lat", lat).commit();
		sp.edit().putString("log", log).commit();
		sp.edit().putString("countryName", countryName).commit();
		sp.edit().putString("cityName", cityName).commit();
	}

	// GPS信息读出
	public static Map<String, String> getLocGPS(Context context) {
		Map<String, String> locInfo = new HashMap<String, String>();
		SharedPreferences sp = context.getSharedPreferences(LOCATION_GPS,
				Context.MODE_PRIVATE);
		locInfo.put("lat", sp.getString("lat", ""));
		locInfo.put("log", sp.getString("log", ""));
		locInfo.put("countryName", sp.getString("countryName", ""));
		locInfo.put("cityName", sp.getString("cityName", ""));
		return locInfo;
	}

	// 清空搜索历史
	public static void clearHistory(Context context) {

		SharedPreferences sp = context.getSharedPreferences(HISTORY,
				Context.MODE_PRIVATE);

		try {
			// Writes {"history":[]} rather than removing the key, so getHistory parses it to an
			// empty list.
			JSONArray ja = new JSONArray();
			JSONObject jn = new JSONObject();
			jn.put("history", ja);

			sp.edit().putString("history", jn.toString()).commit();
		} catch (Exception e) {
		}

	}

	// 历史记录存入
	public static void saveHistory(Context context, SearchHistoryItem s) {

		SharedPreferences sp = context.getSharedPreferences(HISTORY,
				Context.MODE_PRIVATE);

		try {
			// Entries with equal content, whatever their type, are removed and the new item goes
			// first, so a repeated search moves to the top; e.g. [A, B] plus B gives [B, A]. The
			// list has no length cap.
			List<SearchHistoryItem> list = getHistory(context);
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getContent().equals(s.getContent())) {
					list.remove(i);
				}
			}
			list.add(0, s);
			// Serialised as {"history":[{"type":..,"content":..},...]}, the layout getHistory
			// reads.
			JSONArray ja = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("type", list.get(i).getType());
				item.put("content", list.get(i).getContent());
				ja.put(item);
			}

			JSONObject jn = new JSONObject();
			jn.put("history", ja);

			// Any exception aborts the save silently, leaving the stored history unchanged.
			sp.edit().putString("history", jn.toString()).commit();
		} catch (Exception e) {
		}

	}

	// 历史记录读出
	public static List<SearchHistoryItem> getHistory(Context context) {

		SharedPreferences sp = context.getSharedPreferences(HISTORY,
				Context.MODE_PRIVATE);
		List<SearchHistoryItem> list = new ArrayList<SearchHistoryItem>();
		try {
			String jsonString = sp.getString("history", "");
			// Every backslash is stripped from the stored text before parsing.
			jsonString = jsonString.replace("\\", "");
			// With nothing stored, "" fails to parse; the message is logged and an empty list is
			// returned.
			JSONObject jn = new JSONObject(jsonString);
			// An empty-string value under "history" counts as no history.
			if (!jn.get("history").equals("")) {
				JSONArray ja = jn.getJSONArray("history");

				for (int i = 0; i < ja.length(); i++) {
					JSONObject item = ja.getJSONObject(i);

					SearchHistoryItem s = new SearchHistoryItem();
					s.setType(item.getString("type"));
					s.setContent(item.getString("content"));
					list.add(s);
				}
			}

			Log.i("clear", "历史记录===>" + list.size());
		} catch (Exception e) {
			Log.i("clear", "报错==》" + e.getMessage());
		}
		return list;
	}

	// 首页VP图片存入
	public static void saveHomeVP(Context context, List<String> imgs) {

		SharedPreferences sp = context.getSharedPreferences(HOME_VP,
				Context.MODE_PRIVATE);

		try {

			// Each URL is wrapped as {"img": url} inside {"home_vp": [...]}; a null list throws
			// inside the try, so nothing is saved.
			JSONArray ja = new JSONArray();
			for (int i = 0; i < imgs.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("img", imgs.get(i));

				ja.put(item);
			}

			JSONObject jn = new JSONObject();
			jn.put("home_vp", ja);

			sp.edit().putString("home_vp", jn.toString()).commit();
		} catch (Exception e) {
		}

	}

	// 首页VP图片读出
	public static List<String> getHomeVP(Context context) {

		SharedPreferences sp = context.getSharedPreferences(HOME_VP,
				Context.MODE_PRIVATE);
		List<String> list = new ArrayList<String>();
		try {
			// Reads the same layout back in order; like getHistory it strips backslashes first and
			// returns an empty list when nothing is stored or parsing fails.
			String jsonString = sp.getString("home_vp", "");
			jsonString = jsonString.replace("\\", "");
			JSONObject jn = new JSONObject(jsonString);
			if (!jn.get("home_vp").equals("")) {
				JSONArray ja = jn.getJSONArray("home_vp");

				for (int i = 0; i < ja.length(); i++) {
					JSONObject item = ja.getJSONObject(i);

					new SearchHistoryItem();
					list.add(item.getString("img"));
				}
			}

			Log.i("clear", "历史记录===>" + list.size());
		} catch (Exception e) {
			Log.i("clear", "报错==》" + e.getMessage());
		}
		return list;
	}

}
