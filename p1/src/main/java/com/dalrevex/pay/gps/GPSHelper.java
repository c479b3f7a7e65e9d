/*
 * Builds a reverse-geocoding request from a location's latitude and longitude, fetches the JSON
 * reply over HTTP GET as text, and reads place names out of such a reply. geocodeAddr returns a
 * raw string, while the two parsers take a JSONObject, so a caller must parse the text into a
 * JSONObject between the two steps. Both parsers look only at the first result and return an empty
 * string when the reply's status is not "OK".
 */
package com.dalrevex.pay.gps;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPSHelper {

	/**
	 * Returns null if the URL cannot be built or any I/O step fails; otherwise returns the
	 * response body decoded as text. If openConnection returned null, data stays the empty array
	 * and the result is an empty string.
	 */
	public static String geocodeAddr(LocationInfo loInfo) throws Exception{

		// Concatenating with "" turns the numbers into text, so lat 31.2 and lon 121.5 put
		// "latlng=31.2,121.5" into the query.
		String lat = loInfo.getLat()+"";
		String lon = loInfo.getLon()+"";
		String addr = String.format("http://ditu.google.cn/maps/api/geocode/json?latlng=%s,%s&serson=false&language=cn", lat,lon );
		HttpURLConnection httpsConn = null;
		byte[] data = new byte[0];
		// 创建URL
		URL myURL = null;
		try {
			Log.e("url", "url:"+addr);
			myURL = new URL(addr);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
				
			httpsConn = (HttpURLConnection) myURL.openConnection();
			if (httpsConn != null) {
				// Read timeout is 5000 ms.
				httpsConn.setReadTimeout(5000);
				httpsConn.setRequestMethod("GET");
				InputStream inStream = httpsConn.getInputStream();
				data = readInputStream(inStream);
			}
			} catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally{
			httpsConn.disconnect();
		}

		return new String(data);
	}
	/**
	 * Copies the stream in chunks of at most 1024 bytes until read returns -1, closes it, and
	 * holds the whole body in memory.
	 */
	private static byte[] readInputStream(InputStream inStream) throws Exception{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while((len=inStream.read(buffer)) != -1){
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}
	
	/**
	 * Throws JSONException if "results" is missing or empty, because getJSONObject(0) needs a
	 * first element.
	 */
	public static String countryNameParser(JSONObject jsonObject) throws JSONException{
		String reCountryName = "";
		if (!(jsonObject.optString("status", "").equals("OK"))) {
			return reCountryName;
		}
		JSONArray jarr_results = jsonObject.getJSONArray("results");
		
		JSONArray jarr_address_components = jarr_results.getJSONObject(0).getJSONArray("address_components");
		for (int i = 0; i < jarr_address_components.length(); i++) {
			JSONObject obj__componentsItem = jarr_address_components.getJSONObject(i);
			JSONArray jarr_type = obj__componentsItem.getJSONArray("types");
			// Only the first entry of "types" is compared. If several components match, the last
			// one wins.
			if(jarr_type.get(0).toString().equals("country")) reCountryName = obj__componentsItem.optString("long_name", "");
		}
		return reCountryName;
		
	}
	
	/**
	 * Matches components whose first type is "administrative_area_level_1", which is the
	 * first-level area below the country rather than a city.
	 */
	public static String cityNameParser(JSONObject jsonObject) throws JSONException{
		String reCityName = "";
		if (!(jsonObject.optString("status", "").equals("OK"))) {
			return reCityName;
		}
		JSONArray jarr_results = jsonObject.getJSONArray("results");
		
		JSONArray jarr_address_components = jarr_results.getJSONObject(0).getJSONArray("address_components");
		for (int i = 0; i < jarr_address_components.length(); i++) {
			JSONObject obj__componentsItem = jarr_address_components.getJSONObject(i);
			JSONArray jarr_type = obj__componentsItem.getJSONArray("types");
			if(jarr_type.get(0).toString().equals("administrative_area_level_1")) reCityName = obj__componentsItem.optString("long_name", "");
		}
		return reCityName;
		
	}

}
