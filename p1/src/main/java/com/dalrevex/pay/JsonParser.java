/*
 * A single stateless helper that always returns a string. Malformed input is only logged, and the
 * caller still gets whatever text was built.
 */
package com.dalrevex.pay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 语音听写结果解析
 */
public class JsonParser {

	/**
	 * 把听写结果 {"ws":[{"cw":[{"w":"词"}]}, ...]} 中每个词段的第一个候选词依次拼成文字，解析失败时返回已拼出的部分
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONObject joResult = new JSONObject(new JSONTokener(json));
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only index 0 of each cw array is read. An empty cw array throws JSONException,
				// which ends the loop early. Example: ws entries [我] and [们] give 我们.
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
