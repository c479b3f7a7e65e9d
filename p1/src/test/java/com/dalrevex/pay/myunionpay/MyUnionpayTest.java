/*
 * Checks the My UnionPay screens against the local database, which is deleted before each test and
 * filled within it. Detail screens are opened directly with the extras a list row sends, and
 * opening them stores browsing history while their collect button stores collections. The collect
 * and browse screens each hold a merchant fragment and an offer fragment, whose filter bars sit in
 * list header rows and narrow the rows. The my-offers list is checked again after its screen is
 * stopped and restarted. Each test ends with back on the My UnionPay screen and checks which
 * activities finish.
 */
package com.dalrevex.pay.myunionpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.pay.HomeActivity;
import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.Rows;
import com.dalrevex.pay.SettingActivity;
import com.dalrevex.pay.db.DBHelper;
import com.dalrevex.pay.db.DBManager;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.globaloffer.GlobalOfferDetailAct;
import com.dalrevex.pay.merchant.MerchantDetailAct;
import com.dalleno.mobileunionpay.R;
import com.unionpay.base.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/** My UnionPay: collections, browsing history and my offers, each with its filters. */
@RunWith(RobolectricTestRunner.class)
public class MyUnionpayTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** An empty database and a location in Shanghai; then two merchants and two offers are viewed. */
	@Before
	public void setUp() throws Exception {
		// getInstance runs before DBManager.helper is read, and the database file is then deleted
		// through the helper's context, so collections and history from an earlier test do not
		// carry over.
		DBManager.getInstance(app);
		DBManager.helper.mContext.deleteDatabase(DBHelper.DATABASE_NAME);
		PreferenceHelper.saveLocGPS(app, "31.2304", "121.4737", "中国大陆", "上海");
	}

	/** Opens a detail screen as the lists do, waits for it and taps the views given. */
	private static Activity view(Class<? extends Activity> screen, String id, int... taps) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// isHistory and isCollect go as the string "false", not as booleans, and from is merchant
		// even for the offer detail screen.
		intent.putExtra("isHistory", "false");
		intent.putExtra("isCollect", "false");
		intent.putExtra("from", "merchant");
		intent.putExtra("merchantsListId", id);
		intent.putExtra("vStatus", "");
		Activity detail = Jobs.open(screen, intent);
		TextView title = (TextView) detail.findViewById(R.id.merdetail_title);
		// Taps are made only once the title has text.
		Jobs.waitFor(() -> title.getText().length() > 0);
		for (int tap : taps) {
			detail.findViewById(tap).performClick();
		}
		return detail;
	}

	private static List<String> titles(ListView list) {
		return Rows.of(list, (GlobalOfferItem g) -> g.getTitle());
	}

	/** The list a tab fragment of the collect / browse screens shows. */
	private static ListView list(Activity screen, int fragment, int list) {
		return (ListView) screen.findViewById(fragment).findViewById(list);
	}

	/** The button of a filter tab in a list's header. */
	private static View tab(ListView list, int tab) {
		// Header rows are built through the adapter, so positions below getHeaderViewsCount() give
		// each header in turn. The first header holding top_popmenu is the filter bar, and the tab
		// index picks its child by position, so 0, 1 and 2 are the bar's tabs in order.
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			View bar = list.getAdapter().getView(i, null, list).findViewById(R.id.top_popmenu);
			if (bar != null) {
				return ((ViewGroup) bar).getChildAt(tab);
			}
		}
		// A list without a filter bar fails the test here.
		throw new AssertionError("no filter bar");
	}

	@Test
	public void collectionsFromHomeFilterByTypeDistanceAndDestinationAndBackCloses() throws Exception {
		// Two merchants and two offers are collected; the offer ids go in the same merchantsListId
		// extra.
		view(MerchantDetailAct.class, "1003", R.id.merdetail_collect);
		view(MerchantDetailAct.class, "1005", R.id.merdetail_collect);
		view(GlobalOfferDetailAct.class, "302", R.id.merdetail_collect);
		view(GlobalOfferDetailAct.class, "304", R.id.merdetail_collect);
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.my_union).performClick();
		MyUnionpay2Activity mine = Jobs.open(MyUnionpay2Activity.class, Jobs.next(home));
		mine.findViewById(R.id.collect_rl).performClick();
		MyUnionpayCollectActivity collect = Jobs.open(MyUnionpayCollectActivity.class, Jobs.next(mine));
		ListView merchants = list(collect, R.id.collectSFragment, R.id.Sfmerchant_listview);
		assertEquals(List.of("海港城", "外滩观景酒店"), titles(merchants));
		// Each filter goes back to 全部 before the next tab is used, so each assertion checks one
		// filter alone.
		Rows.choose(tab(merchants, 0), "酒店住宿");
		assertEquals(List.of("外滩观景酒店"), titles(merchants));
		Rows.choose(tab(merchants, 0), "全部");
		Rows.choose(tab(merchants, 1), "50km");
		assertEquals(List.of("外滩观景酒店"), titles(merchants));
		Rows.choose(tab(merchants, 1), "全部");
		Rows.choose(tab(merchants, 2), "中国香港");
		assertEquals(List.of("海港城"), titles(merchants));

		collect.findViewById(R.id.myunbtn2).performClick();
		// The offers fragment's list has a different id from the merchant list.
		ListView offers = list(collect, R.id.collectYFragment, R.id.merchant_listview);
		assertEquals(List.of("巴黎老佛爷赠礼", "首尔明洞免税店满减"), titles(offers));
		Rows.choose(tab(offers, 0), "韩国");
		assertEquals(List.of("首尔明洞免税店满减"), titles(offers));
		// After the country filter, the first data row is offer 302, the one collected first.
		offers.getAdapter().getView(offers.getHeaderViewsCount(), null, offers).findViewById(R.id.merchant_listitem_lin).performClick();
		Intent offer = Jobs.next(collect);
		assertEquals(GlobalOfferDetailAct.class.getName(), offer.getComponent().getClassName());
		assertEquals("302", offer.getStringExtra("merchantsListId"));

		mine.findViewById(R.id.set_rl).performClick();
		Intent settings = Jobs.next(mine);
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals("myunion", settings.getStringExtra("ISMY"));
		// Back finishes only the My UnionPay screen here; the collect screen opened from it stays.
		mine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(mine.isFinishing());
		assertFalse(collect.isFinishing());
	}

	@Test
	public void browsingAndMyOffersFromTheSideMenuAndBackLeavesTheApp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Opened without taps, these details record only browsing history.
		view(MerchantDetailAct.class, "1003");
		view(MerchantDetailAct.class, "1005");
		Activity offer = view(GlobalOfferDetailAct.class, "302");
		((ViewGroup) offer.findViewById(R.id.rela_discount)).getChildAt(0).performClick();
		Jobs.next(offer);
		offer = view(GlobalOfferDetailAct.class, "304");
		((FragmentActivity) offer).getSupportFragmentManager().findFragmentById(com.base.unionpay.R.id.fragment_left_bottom)
				.getView().findViewById(R.id.myunion_menu).performClick();
		Intent menu = Jobs.next(offer);
		assertEquals(MyUnionpayActivity.class.getName(), menu.getComponent().getClassName());
		MyUnionpayActivity mine = Jobs.open(MyUnionpayActivity.class, menu);

		mine.findViewById(R.id.recent_rl).performClick();
		MyUnionpayBrowseActivity browse = Jobs.open(MyUnionpayBrowseActivity.class, Jobs.next(mine));
		ListView merchants = list(browse, R.id.collectSFragment, R.id.Sfmerchant_listview);
		assertEquals(List.of("海港城", "外滩观景酒店"), titles(merchants));
		Rows.choose(tab(merchants, 0), "酒店住宿");
		assertEquals(List.of("外滩观景酒店"), titles(merchants));
		browse.findViewById(R.id.myunbtn2).performClick();
		ListView offers = list(browse, R.id.collectYFragment, R.id.merchant_listview);
		assertEquals(List.of("巴黎老佛爷赠礼", "首尔明洞免税店满减"), titles(offers));
		Rows.choose(tab(offers, 0), "法国");
		assertEquals(List.of("巴黎老佛爷赠礼"), titles(offers));

		mine.findViewById(R.id.favourable_rl).performClick();
		// Built with an ActivityController instead of Jobs.open, so its lifecycle can be driven by
		// hand below.
		ActivityController<MyUnionpayFavorableActivity> favorable = Robolectric
				.buildActivity(MyUnionpayFavorableActivity.class, Jobs.next(mine)).setup();
		ListView mineOffers = (ListView) favorable.get().findViewById(R.id.mypay_listview);
		assertEquals(List.of("首尔明洞免税店满减"), titles(mineOffers));
		// Offer 304 is taken while my offers is stopped; both offers show after restart and
		// resume, so the screen reloads on coming back.
		favorable.pause().stop();
		((ViewGroup) offer.findViewById(R.id.rela_discount)).getChildAt(0).performClick();
		Jobs.next(offer);
		favorable.restart().resume();
		assertEquals(List.of("巴黎老佛爷赠礼", "首尔明洞免税店满减"), titles(mineOffers));

		// Back here finishes the menu screen, the browse screen and the last detail screen
		// together.
		mine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(mine.isFinishing());
		assertTrue(browse.isFinishing());
		assertTrue(offer.isFinishing());
	}
}
