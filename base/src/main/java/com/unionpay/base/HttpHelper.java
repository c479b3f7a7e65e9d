/*
 * Talks to the server in JSON and loads images into views. postString picks a request key from the
 * suffix of the caller's URL, wraps the caller's JSON in a common envelope through getRequest, and
 * posts it asynchronously to the single dispatch URL. The setBitMap methods try the memory cache,
 * then the file cache, and only when both miss do they start an AsyncTask. That task downloads the
 * image by GET or POST, decodes it with getBitmapFromBytes, stores it in both caches and shows it
 * on the UI thread. The GET path passes false to ImageFileCache and the POST paths pass true, both
 * when reading and when saving, so each read must use the same flag as its save.
 */
package com.unionpay.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.unionpay.base.entity.BaseRequest;
import com.unionpay.base.entity.MulitPointTouchListener;
import com.unionpay.base.entity.ZoomImgWithPro;
import com.unionpay.base.http.AsyncHttpClient;
import com.unionpay.base.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
	/**
	 * Timeout value given to AsyncHttpClient.setTimeout on each postString call.
	 */
	public static final int TIMEOUT = 30000;

	public static AsyncHttpClient postString(Context context, String strUrl,
			String params, AsyncHttpResponseHandler handler)
			throws UnsupportedEncodingException {
		// 根据地址分析请求类型，组装请求数据
		strUrl = "" + strUrl;
		String requestStr = params;
		// If params is not valid JSON, the exception is caught and requestStr keeps the raw
		// params, so the text is posted without the envelope.
		try {
			JSONObject jsonObject = new JSONObject(params);
			String requestKey = getRequestKey(strUrl);
			requestStr = getRequest(context, requestKey, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 所有请求统一发往分发地址
		strUrl = CommonStr.HttpRequest.HTTP_URL_BASE;
		
		Log.d("请求地址", "" + strUrl);
		Log.d("UAT请求数据", "" + params);
		Log.d("请求数据", "" + requestStr);

		// A new client is made for each call and returned to the caller.
		AsyncHttpClient client = new AsyncHttpClient();
		// 设置固定参数
		client.addHeader("Content-Type", "application/json");
		// The body is encoded as UTF-8; the constructor's UnsupportedEncodingException is why this
		// method declares that exception.
		HttpEntity entity = new StringEntity(requestStr, "utf-8");
		client.setTimeout(TIMEOUT);
		client.post(context, strUrl, entity, "application/json", handler);
		return client;
	}

	/**
	 * 根据地址后缀获取请求标识
	 * 
	 * @param url
	 * @return 未匹配时返回空字符串
	 */
	private static String getRequestKey(String url) {
		// The suffixes are checked in order and the first match wins. For example,
		// ".../merchant/keyword" yields "queryMerchantByKeyword". A URL that matches nothing
		// yields "", which is still put into the envelope as requestKey. The exchangeRate suffixes
		// have no leading slash, so they match whatever character comes before them.
		String requestKey = "";
		if (url.endsWith("/merchant/merchantDictionary")) {
			requestKey = "queryMerchantDictionary";
		} else if (url.endsWith("/merchant/merchantCity")) {
			requestKey = "queryMerchantCity";
		} else if (url.endsWith("/merchant/keyword")) {
			requestKey = "queryMerchantByKeyword";
		} else if (url.endsWith("/merchant/merchants")) {
			requestKey = "queryMerchantList";
		} else if (url.endsWith("/merchant/id")) {
			requestKey = "queryMerchantDetail";
		} else if (url.endsWith("/travel/distanceSelect")) {
			requestKey = "distanceSelect";
		} else if (url.endsWith("/atm/atmCityAndBank")) {
			requestKey = "queryAtmCityAndBank";
		} else if (url.endsWith("/atm/keyword")) {
			requestKey = "queryAtmByKeyword";
		} else if (url.endsWith("/atm/atms")) {
			requestKey = "queryAtmList";
		} else if (url.endsWith("/atm/id")) {
			requestKey = "queryAtmDetail";
		} else if (url.endsWith("/sc/home")) {
			requestKey = "queryScHome";
		} else if (url.endsWith("/sc/cards")) {
			requestKey = "getCardList";
		} else if (url.endsWith("/sc/faq")) {
			requestKey = "getFaqList";
		} else if (url.endsWith("/sc/shops")) {
			requestKey = "getShopTip";
		} else if (url.endsWith("/globalmap/countries")) {
			requestKey = "queryCountryByContinentId";
		} else if (url.endsWith("/globalmap/countryId")) {
			requestKey = "queryGlobalmapDetail";
		} else if (url.endsWith("/globaloffer/list")) {
			requestKey = "getGlobalofferList";
		} else if (url.endsWith("/globaloffer/tab/id")) {
			requestKey = "getGlobalofferTab";
		} else if (url.endsWith("/globaloffer/id")) {
			requestKey = "getGlobalofferDetail";
		} else if (url.endsWith("/globaloffer/countryList")) {
			requestKey = "getGlobalOffCountry";
		} else if (url.endsWith("/globaloffer/countryListNoPic")) {
			requestKey = "getGlobalOffCountryNoPic";
		} else if (url.endsWith("/home/pics")) {
			requestKey = "getVPImg";
		} else if (url.endsWith("/home/messages")) {
			requestKey = "getSendMsgList";
		} else if (url.endsWith("/article/getArticleById")) {
			requestKey = "getArticleById";
		}else if(url.endsWith("/email/atm")){
			requestKey = "sendAtmEmail";
		}else if(url.endsWith("/merchant/shake")){
			requestKey = "shakeMerchant";
		}else if(url.endsWith("/up/merchant")){
			requestKey = "upMerchant";
		}else if(url.endsWith("/up/offer")){
			requestKey = "upGlobalOffer";
		}else if(url.endsWith("/travel/travelList")){
			requestKey = "getTravelList";
		}else if(url.endsWith("/travel/detail")){
			requestKey = "getTravelDetail";
		}else if(url.endsWith("/api/travel/praise")){
			requestKey = "ifTravelPraise";
		}else if(url.endsWith("/api/travel/keywordQuery")){
			requestKey = "keywordQuery";
		}else if(url.endsWith("/updata/android")){
			requestKey = "getVersionContrastByAndroid";
		}else if(url.endsWith("/getNavigation")){
			requestKey = "FirstPages";
		}else if(url.endsWith("/getADPage")){
			requestKey = "GetPages";
		}else if(url.endsWith("exchangeRate/baseTranCurrServ")){
			requestKey = "getBaseTranCurrList";
		}else if(url.endsWith("exchangeRate/exchangeRateServ")){
			requestKey = "queryExchangeRate";
		} 

		return requestKey;
	}

	/**
	 * @param context
	 * @param requestKey
	 * @param feilds
	 * @return
	 * @throws JSONException
	 * @description 组装请求数据的公共字段及业务字段
	 */
	public static String getRequest(Context context, String requestKey,
			Object feilds) throws JSONException {
		// Builds the envelope: fixed client and user values, the request key, the app version, the
		// screen size and, under "fields", the business payload.
		JSONObject root = new JSONObject();
		root.put("clientKey", "unionpay");
		root.put("user", "unipay");

		root.put("requestKey", requestKey);
		root.put("version", BaseHelper.getAppVersionName(context));
		root.put("terminalResolution",
				BaseHelper.getScreenSize((Activity) context));
		root.put("fields", feilds);
		return root.toString();
	}

	/**
	 * path serves both as the download URL and as the key for both caches. A recycled bitmap in
	 * the memory cache counts as a miss, so the file cache is tried next.
	 */
	public static void setBitMap(Context context, String path, ImageView iv) {
		if (TextUtils.isEmpty(path))
			return;
		Bitmap bmp = ImageMemoryHelper.getInstance(context)
				.getBitmapFromMemCache(path);
		if (bmp == null || bmp.isRecycled()) {
			bmp = ImageFileCache.getInstance().getImage(path, false);
			if (bmp == null) {
				HttpHelper.setBitmapFromUrl(context, path, iv, true);
			} else {
				iv.setImageBitmap(bmp);
			}
		} else {
			iv.setImageBitmap(bmp);
		}
	}

	/**
	 * When the image comes from a cache, the touch listener is attached here; after a download,
	 * GetPictureTask.onPostExecute attaches it instead.
	 */
	public static void setBitMapByPost(Context context, String path, ImageView iv) {
		if (TextUtils.isEmpty(path))
			return;
		Bitmap bmp = ImageMemoryHelper.getInstance(context)
				.getBitmapFromMemCache(path);
		if (bmp == null || bmp.isRecycled()) {
			bmp = ImageFileCache.getInstance().getImage(path, true);
			if (bmp == null) {
				HttpHelper.setBitmapFromPost(context, path, iv, false);
			} else {
				iv.setImageBitmap(bmp);
				iv.setOnTouchListener(new MulitPointTouchListener(context));
			}
		} else {
			iv.setImageBitmap(bmp);
			iv.setOnTouchListener(new MulitPointTouchListener(context));
		}
	}
	
	/**
	 * Same lookup order as the ImageView variant, but the result is handed to
	 * ZoomImgWithPro.onLoadCompleted instead of being set directly.
	 */
	public static void setBitMapByPost(Context context, String path,
			ZoomImgWithPro iv) {
		if (TextUtils.isEmpty(path))
			return;
		Bitmap bmp = ImageMemoryHelper.getInstance(context)
				.getBitmapFromMemCache(path);
		
		if (bmp == null || bmp.isRecycled()) {
			bmp = ImageFileCache.getInstance().getImage(path, true);
			if (bmp == null) {
				HttpHelper.setBitmapFromPost(context, path, iv, false);
			} else {
				iv.onLoadCompleted(bmp);
			}
		} else {
			iv.onLoadCompleted(bmp);
		}
	}

	/**
	 * 使用Get请求获取图片
	 * 
	 * @param context
	 * @param url
	 * @param iv
	 * @param isDisplay
	 */
	public static void setBitmapFromUrl(Context context, String url,
			ImageView iv, boolean isDisplay) {
		// A blank or null URL returns without starting a task.
		if (url == null || url.trim().length() == 0) {
			return;
		}
		GetPictureByGetTask getPictask = new GetPictureByGetTask(context, iv);
		getPictask.execute(url);
	}

	/**
	 * 使用post方式根据URL设置ImageView
	 * 
	 * @param context
	 * @param url
	 * @param iv
	 * @param isDisplay
	 */
	public static void setBitmapFromPost(Context context, String url,
			ImageView iv, boolean isDisplay) {
		if (url == null || url.trim().length() == 0) {
			return;
		}
		GetPictureTask getPictask = new GetPictureTask(context, iv);
		getPictask.execute(url);
	}
	
	public static void setBitmapFromPost(Context context, String url,
			ZoomImgWithPro iv, boolean isDisplay) {
		if (url == null || url.trim().length() == 0) {
			return;
		}
		GetPictureTask getPictask = new GetPictureTask(context, iv);
		getPictask.execute(url);
	}

	/**
	 * 使用post方式下载图片，失败时重试一次
	 * 
	 * @param path 请求数据
	 * @return
	 */
	public static byte[] PostDataForImg(String path) {
		try {
			// The request body is sent Base64-encoded; if encoding fails, the unencoded text is
			// posted instead.
			path = TextHelper.encodeBase64String(path);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] bitmapBuffer = null;
		// Makes at most two attempts. Any exception moves on to the next attempt, and success
		// breaks out of the loop. Each attempt has its own DefaultHttpClient, whose connection
		// manager the finally block shuts down even after the break. After two failures the method
		// returns null.
		for (int i = 0; i < 2; i++) {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				String url = CommonStr.HttpRequest.HTTP_URL;
				HttpPost post = new HttpPost(url);
				StringEntity wrapperEntity = new StringEntity(path, "UTF-8");
				wrapperEntity.setContentType("application/json");
				post.setEntity(wrapperEntity);
				
				HttpResponse response = httpClient.execute(post);
				HttpEntity response_result = response.getEntity();
				// BufferedHttpEntity reads the whole response into memory before it is copied.
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(
						response_result);
				InputStream in = bufHttpEntity.getContent();
				ByteArrayOutputStream outstream = new ByteArrayOutputStream();
				byte[] byteStr = new byte[1024];
				int len = 0;
				// Copies the response in 1024-byte chunks until read returns -1.
				while (-1 != (len = in.read(byteStr))) {
					outstream.write(byteStr, 0, len);
				}
				bitmapBuffer = outstream.toByteArray();
				break;
			} catch (Exception e) {
				continue;
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return bitmapBuffer;
	}

	/** ****************************使用get请求获取图片流************************************** */
	/**
	 * 此方法为访问图片地址，拿到该图片的字节数据
	 * 
	 * 
	 * @param uri
	 * @return byte[]
	 */
	public static byte[] GetImageByUrl(String uri) {
		URL myFileUrl = null;
		byte[] bitmapBuffer = null;
		try {
			myFileUrl = new URL(uri);
		} catch (MalformedURLException e) {
			// A malformed URL returns null at once, without any network access.
			return bitmapBuffer;
		}
		InputStream in = null;
		try {
			URLConnection urlConnection = myFileUrl.openConnection();
			urlConnection.connect();
			in = urlConnection.getInputStream();
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			byte[] byteStr = new byte[1024];
			int len = 0;
			while (-1 != (len = in.read(byteStr))) {
				outstream.write(byteStr, 0, len);
			}
			bitmapBuffer = outstream.toByteArray();
		} catch (IOException e) {

			// An IO failure is logged and null is returned; the stream is closed in finally either
			// way.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmapBuffer;
	}

	/**
	 * 获取图片的bitmap
	 * 
	 * @param imgBytes
	 * @return
	 */
	public static Bitmap getBitmapFromBytes(byte[] imgBytes) {
		Bitmap btp = null;
		if (imgBytes == null || imgBytes.length == 0) {
			return null;
		}
		try {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// 只读取图片的原始大小
			option.inJustDecodeBounds = true;
			// The first pass only fills outWidth and outHeight and allocates no pixels, so the
			// sample size can be chosen before the real decode.
			BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, option);
			option.inJustDecodeBounds = false;
			// 设置好缩放比例后，加载图片进内容
			/* 设置允许图片的大小便于内容回收 */
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			option.inPurgeable = true;
			// Divides the width by 720 and rounds down to an even number. A width of 2200 gives 3,
			// then 2, so the image is decoded at half size. A width of 3000 gives 4. Any width
			// under 1440 gives 0, which the decoder treats as 1 (full size).
			option.inSampleSize = (option.outWidth / 720) / 2 * 2;
			btp = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length,
					option);
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
			Log.e("BitmapHelper", "GetBitmapFromBytes OutofMemory" + e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("BitmapHelper", "GetBitmapFromBytes Error" + e.toString());
		}
		return btp;
	}

	/**
	 * doInBackground fetches and decodes on a worker thread. onPostExecute runs on the UI thread,
	 * where it may touch the view and caches. imgUrl is saved in doInBackground so that
	 * onPostExecute can use it as the cache key.
	 */
	private static class GetPictureByGetTask extends
			AsyncTask<String, Integer, Bitmap> {

		private ImageView imgView;
		private Context context;
		private String imgUrl;

		public GetPictureByGetTask(Context context, ImageView iv) {
			this.context = context;
			this.imgView = iv;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			imgUrl = params[0];
			return HttpHelper
					.getBitmapFromBytes(HttpHelper.GetImageByUrl(imgUrl));
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result (failed download or decode) leaves both caches and the view unchanged.
			if (result != null) {
				ImageMemoryHelper.getInstance(context)
						.addBitmapToMemoryCache(imgUrl, result);
				ImageFileCache.getInstance().saveBitmap(result, imgUrl, false);
				if (imgView != null) {
					imgView.setImageBitmap(result);
				}
			}
		}
	}

	/**
	 * Exactly one of imageView and imgPro is set, depending on which constructor was used;
	 * onPostExecute checks both.
	 */
	private static class GetPictureTask extends
			AsyncTask<String, Integer, Bitmap> {

		private String imgUrl;
		private Context context;
		private ImageView imageView;
		private ZoomImgWithPro imgPro;

		public GetPictureTask(Context context, ImageView iv) {
			this.imageView = iv;
			this.context = context;
		}
		
		public GetPictureTask(Context context, ZoomImgWithPro iv) {
			this.context = context;
			this.imgPro = iv;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bmp = null;
			imgUrl = params[0];
			String paramsString;
			try {
				// BaseRequest builds the POST body from the image URL; if that fails, the task
				// returns null and onPostExecute does nothing.
				paramsString = BaseRequest.getPictureByPost(context, imgUrl);
			} catch (JSONException e) {
				return bmp;
			}
			byte[] bytes = HttpHelper
					.PostDataForImg(paramsString);
			bmp = HttpHelper.getBitmapFromBytes(bytes);
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				ImageMemoryHelper.getInstance(context)
						.addBitmapToMemoryCache(imgUrl, result);
				// Saved with the flag true, the same flag setBitMapByPost uses when reading, so
				// the next lookup finds this file.
				ImageFileCache.getInstance().saveBitmap(result, imgUrl, true);
				if (imageView != null) {
					imageView.setImageBitmap(result);
					imageView.setOnTouchListener(new MulitPointTouchListener(context));
				}
				if(imgPro != null){
					imgPro.onLoadCompleted(result);
				}
			}
		}
	}

}
