/*
 * Checks the mobile-service list that MainActivity shows after the home screen's menu6 tap: it
 * must name four services in order. Each row must open MobileDetailsActivity with that name as its
 * title and its own page in the WebView. Rows are clicked by position, so names, pages and rows
 * are matched by index.
 */
package com.dalrevex.pay.mobileservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.pay.HomeActivity;
import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.Rows;
import com.dalrevex.pay.servicecenter.ServiceCenterItem;
import com.dalleno.mobileunionpay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The mobile-service tab: each of its rows opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MobileServiceTest {

	@Test
	public void eachRowOpensItsPage() throws Exception {
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		// Discards every Intent the home screen started while opening, so the next one read is the
		// menu tap's.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.menu6).performClick();
		MainActivity main = Jobs.open(MainActivity.class, Jobs.next(home));
		ListView rows = (ListView) main.findViewById(R.id.main_fragment_cardproduct).findViewById(R.id.listview_mobile);
		List<String> names = Rows.of(rows, (ServiceCenterItem s) -> s.getServiceName());
		assertEquals(List.of("APP", "手机官网", "微信服务号", "微信订阅号"), names);
		// pages[i] belongs to row i, so a new row needs its page at the same place here.
		String[] pages = { "mobile_app.html", "mobile_gw.html", "mobile_weixin_fw.html", "mobile_weixin_dy.html" };
		for (int i = 0; i < pages.length; i++) {
			rows.performItemClick(null, i, 0);
			MobileDetailsActivity page = Jobs.open(MobileDetailsActivity.class, Jobs.next(main));
			assertEquals(names.get(i), ((TextView) page.findViewById(R.id.topItem_tvTitle)).getText().toString());
			assertEquals("http://www.cardservice.example:9081/mobile_site/cn/" + pages[i],
					shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
			Jobs.pageLoaded(page.findViewById(R.id.webview));
		}
	}
}
