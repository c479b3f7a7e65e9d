/*
 * Robolectric tests that drive the global card screens from the service-center tab. Continent
 * buttons refill the flag grid, and a flag opens the country detail, whose four tabs show tips,
 * merchants, an offer and local cards, each leading to its own screen. The second test enters the
 * detail from the offer list instead. It checks that the offer tab's button finishes the detail
 * with result code 123, which the list then receives. Both tests read what is on screen through
 * Screens.texts and read started intents through the Robolectric shadow of the activity.
 */
package com.dalrevex.pay.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.globaloffer.GlobalOfferListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The global card, its continents and flags, and a country's detail. */
@RunWith(RobolectricTestRunner.class)
public class GlobalCardTest {

	/**
	 * Names the screen that the activity last started: its class name without the package,
	 * followed by the text EnjoyGlobalTest.extras builds from the intent's extras. Reading the
	 * intent removes it, so a second call sees the next one.
	 */
	private static String opened(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + EnjoyGlobalTest.extras(next);
	}

	@Test
	public void continentFlagOpensTheCountryWithItsTipsMerchantsPrivilegeAndLocalCards() throws Exception {
		MainActivity main = Screens.serviceCenter();
		main.findViewById(R.id.global_btn).performClick();
		Activity card = Screens.follow(main);
		GridView flags = card.findViewById(R.id.place_gridview);
		// The grid fills after loading, so the test waits for five flags before tapping a
		// continent.
		Jobs.waitFor(() -> flags.getCount() == 5);
		card.findViewById(R.id.europe).performClick();
		// Europe's grid holds exactly two flags, and Screens.texts gives each name a trailing
		// space.
		Jobs.waitFor(() -> Screens.texts(flags).equals("法国 英国 "));
		card.findViewById(R.id.asia).performClick();
		Jobs.waitFor(() -> flags.getCount() == 5);
		assertEquals("中国大陆 中国香港 日本 韩国 泰国 ", Screens.texts(flags));
		// Position 2 in the Asia grid is 日本, the third name asserted above, so the detail that
		// opens is Japan's.
		shadowOf(flags).performItemClick(2);
		Activity detail = Screens.follow(card);
		Jobs.settled();
		// The decor view's text starts with the country name and then the four tab labels in
		// order. The first tab's web view holds the tips HTML given to loadDataWithBaseURL.
		assertTrue(Screens.texts(detail.getWindow().getDecorView()).startsWith("日本 用卡贴士 热门商户 优惠活动 当地办卡 "));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.tab1_view)).getLastLoadDataWithBaseURL().data
				.contains("日本便利店ATM"));
		detail.findViewById(R.id.tab2).performClick();
		ViewGroup merchants = detail.findViewById(R.id.tab2_view);
		assertTrue(merchants.isShown());
		assertTrue(Screens.texts(merchants).contains("银座三越"));
		assertTrue(Screens.texts(merchants).contains("道顿堀蟹道乐"));
		// The test does not fix the order of merchants, so the first row's title decides the
		// expected id: 1006 when it is 银座三越, else 1007.
		String first = ((TextView) merchants.getChildAt(0).findViewById(R.id.merchantlist_title)).getText().toString();
		merchants.getChildAt(0).findViewById(R.id.merchant_listitem_lin).performClick();
		assertEquals("MerchantDetailAct{from=merchant, isCollect=false, isHistory=false, merchantsListId="
				+ (first.equals("银座三越") ? "1006" : "1007") + ", vStatus=}", opened(detail));
		detail.findViewById(R.id.tab3).performClick();
		assertTrue(detail.findViewById(R.id.tab3_view).isShown());
		assertEquals("日本：温泉旅馆银联卡优惠", ((TextView) detail.findViewById(R.id.tab3_title)).getText().toString());
		detail.findViewById(R.id.tab3_img).performClick();
		// The image tap opens the picture viewer with the offer image's address. The pattern
		// leaves the host open and pins only the path.
		assertTrue(opened(detail).matches("SpaceImageDetailActivity\\{images=http://.*/pic/act405.png\\}"));
		// The fourth tab shows the local-cards list tab5_view_Lin, holding one card for Japan.
		detail.findViewById(R.id.tab4).performClick();
		ViewGroup cards = detail.findViewById(R.id.tab5_view_Lin);
		assertEquals("在日本申请银联卡 ", Screens.texts(cards));
		View content = cards.findViewById(R.id.loacard_item_content);
		// The card's content starts collapsed, and each tap on its top view toggles between GONE
		// and VISIBLE, so two taps restore it.
		assertEquals(View.GONE, content.getVisibility());
		cards.findViewById(R.id.localcard_item_topView).performClick();
		assertEquals(View.VISIBLE, content.getVisibility());
		cards.findViewById(R.id.localcard_item_topView).performClick();
		assertEquals(View.GONE, content.getVisibility());
		// More passes the country name to the offer list. The list is opened from that same intent
		// and must show the header, Japan's two offers, then the all-loaded footer.
		detail.findViewById(R.id.more_button).performClick();
		Intent more = shadowOf(detail).getNextStartedActivity();
		assertEquals("日本", more.getStringExtra("countryName"));
		GlobalOfferListAct offers = Jobs.open(GlobalOfferListAct.class, more);
		Jobs.settled();
		String shown = Screens.texts(offers.findViewById(R.id.merchant_listview));
		assertTrue(shown, shown.startsWith("日本 日本：便利店ATM取现免手续费 日本：温泉旅馆银联卡优惠 已全部加载"));
	}

	@Test
	public void openedFromTheOfferListMoreGoesBackToItWithTheCountry() throws Exception {
		GlobalOfferListAct offers = Jobs.open(GlobalOfferListAct.class, new Intent().putExtra("countryName", "日本"));
		Jobs.settled();
		ListView rows = offers.findViewById(R.id.merchant_listview);
		Screens.tapRow(rows, "日本：温泉旅馆银联卡优惠");
		// The intent is kept so that receiveResult below can match the detail's result to the
		// list's request.
		Intent opened = Jobs.next(offers);
		GlobalCardDetailAct detail = Jobs.open(GlobalCardDetailAct.class, opened);
		Jobs.settled();
		assertTrue(detail.findViewById(R.id.tab3_view).isShown());
		assertEquals("日本：温泉旅馆银联卡优惠", ((TextView) detail.findViewById(R.id.tab3_title)).getText().toString());
		// When the detail comes from the offer list, the offer tab's button goes back: it finishes
		// the detail with result code 123 instead of starting another screen.
		detail.findViewById(R.id.tab3_btn).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(123, shadowOf(detail).getResultCode());
		// Robolectric does not deliver results by itself, so the detail's result intent is handed
		// to the list by hand. The list must still show Japan's offers afterwards.
		shadowOf(offers).receiveResult(opened, 123, shadowOf(detail).getResultIntent());
		Jobs.settled();
		String shown = Screens.texts(rows);
		assertTrue(shown, shown.startsWith("日本 日本：便利店ATM取现免手续费 日本：温泉旅馆银联卡优惠 已全部加载"));
	}
}
