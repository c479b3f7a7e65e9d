/*
 * Robolectric tests for the request envelope sent by HttpHelper.postString, the response envelope
 * read by BaseParser, and the search history kept by PreferenceHelper. A local HTTP server started
 * in the static block records each request body and always answers with a successful envelope. Its
 * address goes into a system property before any test runs, and the first test relies on requests
 * reaching it even though another URL is passed in. That test waits by idling the main looper
 * until the callback fires.
 */
package com.unionpay.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.entity.SearchHistoryItem;
import com.unionpay.base.http.AsyncHttpResponseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

/** The foundation's request envelope, response envelope and search history. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	/**
	 * One slot holding the last request body; the server thread writes it and the test reads it
	 * after the callback.
	 */
	private static final String[] received = new String[1];
	private static HttpServer server;

	static {
		try {
			// Port 0 lets the system pick a free port on the loopback address.
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", exchange -> {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Reads the request body until the stream ends.
				for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
				received[0] = body.toString("UTF-8");
				// Fixed reply with errorCode 0, totalCnt 3 and state 1, which the first test
				// expects to parse as a success.
				byte[] out = "{\"info\":[{\"errorCode\":\"0\",\"msg\":\"ok\",\"pageNo\":\"1\",\"pageSize\":\"10\",\"totalCnt\":\"3\",\"state\":\"1\"}]}"
						.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, out.length);
				exchange.getResponseBody().write(out);
				exchange.close();
			});
			server.start();
			// Set inside the static block, so the property exists before any test runs.
			System.setProperty("unionpay.url.base",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/process!dispatch.action");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void postStringSendsEnvelopeWithKeyFromUrlEnding() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] content = new String[1];
		// The URL's last path segment, keyword, is expected to become the requestKey
		// queryMerchantByKeyword in the envelope.
		HttpHelper.postString(activity, "http://203.0.113.10:9080/api/merchant/keyword",
				new JSONObject().put("keyword", "tea").toString(), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String c) {
						content[0] = c;
					}

					@Override
					public void onFailure(Throwable error, String c) {
						content[0] = "failure " + error;
					}
				});
		// Polls for up to 10 s, idling the main looper so callbacks posted to it can run.
		long end = System.currentTimeMillis() + 10000;
		while (content[0] == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The envelope is expected to carry the JSON payload as a fields object, next to a fixed
		// clientKey.
		JSONObject sent = new JSONObject(received[0]);
		assertEquals("queryMerchantByKeyword", sent.getString("requestKey"));
		assertEquals("unionpay", sent.getString("clientKey"));
		assertEquals("tea", sent.getJSONObject("fields").getString("keyword"));
		BaseParser parser = BaseParser.getBaseParser(content[0]);
		assertTrue(parser.isSuccess());
		assertEquals("3", parser.getTotalCnt());
	}

	@Test
	public void responseEnvelopeNeedsEveryInfoKey() {
		// An errorCode other than 0 is not a success, and its message still comes through.
		BaseParser failed = BaseParser.getBaseParser(
				"{\"info\":[{\"errorCode\":\"1\",\"msg\":\"no\",\"pageNo\":\"1\",\"pageSize\":\"10\",\"totalCnt\":\"0\",\"state\":\"0\"}]}");
		assertFalse(failed.isSuccess());
		assertEquals("no", failed.getMsg());
		// An info entry missing keys, and an empty response, both give errorCode 999.
		BaseParser missing = BaseParser.getBaseParser("{\"info\":[{\"state\":\"1\"}]}");
		assertEquals("999", missing.getErrorCode());
		assertFalse(missing.isSuccess());
		assertEquals("999", BaseParser.getBaseParser("").getErrorCode());
	}

	@Test
	public void searchHistoryKeepsNewestFirstWithoutRepeats() {
		// "a" is saved twice; the expected order a, c, b means a repeated entry moves to the front
		// instead of being stored again.
		String[] words = { "a", "b", "c", "a" };
		for (String w : words) {
			SearchHistoryItem item = new SearchHistoryItem();
			item.setType("2");
			item.setContent(w);
			PreferenceHelper.saveHistory(RuntimeEnvironment.getApplication(), item);
		}
		List<SearchHistoryItem> history = PreferenceHelper.getHistory(RuntimeEnvironment.getApplication());
		assertEquals(3, history.size());
		assertEquals("a", history.get(0).getContent());
		assertEquals("c", history.get(1).getContent());
		assertEquals("b", history.get(2).getContent());
	}
}
