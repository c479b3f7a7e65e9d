/*
 * Robolectric tests for the service-center rows that show web pages: service phone, global
 * support, secretary, airport VIP and golf. A page is checked by the address its screen's web view
 * last loaded. A link is checked by feeding its address to the view's WebViewClient and reading
 * the intent it started, if any.
 */
package com.dalrevex.pay.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service phone, global support, secretary, airport VIP and golf pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/**
	 * Base address of the site's pages. The airport checks compare whole addresses against it,
	 * while the others check only the file name at the end.
	 */
	private static final String PAGES = "http://www.cardservice.example:9081/website_emap-s/publicChinese/";

	/** The page the screen's web view loads, once it reports the page loaded. */
	private static String page(Activity screen) {
		WebView web = screen.findViewById(R.id.webview);
		Jobs.pageLoaded(web);
		return shadowOf(web).getLastLoadedUrl();
	}

	/**
	 * Names the next started screen by its class without the package. An intent with no component,
	 * such as a browser view, is named by action and address.
	 */
	private static String opened(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next.getComponent() != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "")
				: next.getAction() + " " + next.getDataString();
	}

	@Test
	public void webPagesLoadAndAirportLinksOpenApplyCardOrTheBrowser() throws Exception {
		MainActivity main = Screens.serviceCenter();
		Screens.tapRow(main.findViewById(R.id.listview_card), "服务电话");
		assertTrue(page(Screens.follow(main)).endsWith("/international_phone_service.html"));
		// The VIP list is on the same tab, so its rows are tapped on the one main activity, each
		// screen followed before the next tap.
		ListView vip = main.findViewById(R.id.listview_vip);
		Screens.tapRow(vip, "全球支援服务");
		assertTrue(page(Screens.follow(main)).endsWith("/global_support.html"));
		Screens.tapRow(vip, "高端秘书服务");
		assertTrue(page(Screens.follow(main)).endsWith("/high_end_secretarial.html"));
		Screens.tapRow(vip, "机场贵宾服务");
		Activity airport = Screens.follow(main);
		assertEquals(PAGES + "airport_vip.html", page(airport));
		WebView web = airport.findViewById(R.id.webview);
		// The test waits until the client is set before calling shouldOverrideUrlLoading on it
		// directly.
		Jobs.waitFor(() -> shadowOf(web).getWebViewClient() != null);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The airport page handles four kinds of link. card_apply opens the apply screen with a
		// url extra. The lounges page opens a screen titled 机场贵宾厅服务. An outside host goes to the
		// browser. Any other page of the site loads in place, with nothing started.
		client.shouldOverrideUrlLoading(web, PAGES + "card_apply.html");
		Intent apply = shadowOf(airport).getNextStartedActivity();
		assertEquals(PAGES + "card_apply.html", apply.getStringExtra("url"));
		Activity applyCard = Jobs.open(ApplyCardAct.class, apply);
		assertEquals(PAGES + "card_apply.html", page(applyCard));
		assertTrue(Screens.texts(applyCard.getWindow().getDecorView()).contains("申请贵宾卡"));
		client.shouldOverrideUrlLoading(web, PAGES + "airport_lounges_facilities.html");
		assertEquals("机场贵宾厅服务", shadowOf(airport).getNextStartedActivity().getStringExtra("title"));
		client.shouldOverrideUrlLoading(web, "http://www.hyvip.com.tw/lounge");
		assertEquals(Intent.ACTION_VIEW + " http://www.hyvip.com.tw/lounge", opened(airport));
		client.shouldOverrideUrlLoading(web, PAGES + "airport_rules.html");
		assertNull(shadowOf(airport).getNextStartedActivity());
		assertEquals(PAGES + "airport_rules.html", page(airport));
	}

	@Test
	public void golfTabsLeadToTheirRulesBookingAndCourses() throws Exception {
		MainActivity main = Screens.serviceCenter();
		Screens.tapRow(main.findViewById(R.id.listview_vip), "高尔夫优惠预定");
		Activity golf = Screens.follow(main);
		// Both golf tabs share the detail button and the image. What they open depends on which
		// tab is selected.
		golf.findViewById(R.id.detail_btn).performClick();
		assertTrue(page(Screens.follow(golf)).endsWith("/china_golf_huodong.html"));
		golf.findViewById(R.id.img).performClick();
		assertEquals(Intent.ACTION_VIEW + " http://booking.teetime.example/", opened(golf));
		golf.findViewById(R.id.tab2).performClick();
		golf.findViewById(R.id.detail_btn).performClick();
		assertTrue(page(Screens.follow(golf)).endsWith("/taiwan_golf_huodong.html"));
		// On the second tab the image opens a list of three courses, each opening its own site in
		// the browser.
		golf.findViewById(R.id.img).performClick();
		Activity courses = Screens.follow(golf);
		ListView list = courses.findViewById(R.id.listview);
		assertEquals(3, list.getCount());
		Screens.tapRow(list, "碧水球苑");
		assertEquals(Intent.ACTION_VIEW + " http://course2.example/", opened(courses));
	}
}
