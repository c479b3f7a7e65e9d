package com.dalrevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** P1's backend rules, asked through the app's own HttpHelper, MainRequest and MainParser. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

	private static final String API = "http://203.0.113.10:9080/api";
	private Activity activity;

	@Before
	public void setUp() {
		activity = Jobs.open(Activity.class, new android.content.Intent());
		PreferenceHelper.saveLocGPS(activity, "39.9042", "116.4074", "中国", "北京");
	}

	private BaseParser post(String path, String fields) throws Exception {
		final String[] answer = new String[1];
		HttpHelper.postString(activity, API + path, fields, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				answer[0] = content;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				answer[0] = "";
			}
		});
		Jobs.waitFor(() -> answer[0] != null);
		return BaseParser.getBaseParser(answer[0]);
	}

	@Test
	public void merchantsAreFilteredByDistanceFromTheSentLocationNearestFirst() throws Exception {
		BaseParser p = post("/merchant/merchants",
				MainRequest.getMerchlistquest(activity, "", "", "", "", "", "", "5", "", "1", "10"));
		List<GlobalOfferItem> list = MainParser.getMerchlist(p.getJsonBody());
		assertEquals(2, list.size());
		assertEquals("1002", list.get(0).getArticleId());
		assertEquals("1001", list.get(1).getArticleId());
	}

	@Test
	public void pagesCarryTheTotalCount() throws Exception {
		BaseParser p = post("/merchant/merchants",
				MainRequest.getMerchlistquest(activity, "", "", "1", "", "", "", "", "1", "2", "3"));
		assertEquals("7", p.getTotalCnt());
		assertEquals(3, MainParser.getMerchlist(p.getJsonBody()).size());
	}

	@Test
	public void likeChangesTheStoredCountAndUnlikeRestoresIt() throws Exception {
		String detail = MainRequest.getMerchlistItem(activity, "1001", "");
		int before = Integer.parseInt(MainParser.getMerchlistItem(post("/merchant/id", detail).getJsonBody()).getLikeNum());
		assertTrue(post("/up/merchant", MainRequest.getUpMerchant(activity, "1001", "1")).isSuccess());
		assertEquals(before + 1 + "", MainParser.getMerchlistItem(post("/merchant/id", detail).getJsonBody()).getLikeNum());
		assertTrue(post("/up/merchant", MainRequest.getUpMerchant(activity, "1001", "0")).isSuccess());
		assertEquals(before + "", MainParser.getMerchlistItem(post("/merchant/id", detail).getJsonBody()).getLikeNum());
	}

	@Test
	public void atmEmailNeedsAWellFormedAddress() throws Exception {
		assertTrue(post("/email/atm", MainRequest.getEmailrequest(activity, "A01", "user@example.com")).isSuccess());
		BaseParser refused = post("/email/atm", MainRequest.getEmailrequest(activity, "A01", "a@bxcom"));
		assertFalse(refused.isSuccess());
		assertTrue(refused.getMsg().length() > 0);
	}

	@Test
	public void rateIsComputedFromTheRatesInForceOnTheDate() throws Exception {
		BaseParser p = post("/exchangeRate/exchangeRateServ", MainRequest.getRateServ(activity, "2024-6-1", "HKD", "JPY"));
		assertEquals("0.053194", p.getJsonBody().getString("result"));
		assertFalse(post("/exchangeRate/exchangeRateServ", MainRequest.getRateServ(activity, "2023-6-1", "HKD", "JPY")).isSuccess());
	}

	@Test
	public void unknownRequestGetsTheErrorEnvelope() throws Exception {
		BaseParser p = post("/no/such/thing", "{}");
		assertFalse(p.isSuccess());
		assertEquals("0", p.getState());
		assertTrue(p.getMsg().length() > 0);
	}
}
