/*
 * Drives the merchant screens under Robolectric, from the main screen's merchant tab through the
 * merchant list, the advanced search and the detail screen. Each test opens MainActivity on the
 * merchant tab, reads the Intent a tap starts with Jobs.next and opens the next screen from it
 * with Jobs.open, so screens are chained by hand. Assertions check the extras of those Intents,
 * the titles the lists show, and what the detail screen stores in the local database. A location
 * in Beijing is stored before every test, so location-based lists always start from the same
 * point.
 */
package com.dalrevex.pay.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.Rows;
import com.dalrevex.pay.db.DBManager;
import com.dalrevex.pay.db.HistoryBean;
import com.dalrevex.pay.db.QueryEntity;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalleno.mobileunionpay.R;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.entity.PulldownSelectItem;
import com.unionpay.base.widget.RefreshListView;

import org.junit.Before;
import com.dalrevex.pay.DeviceKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The merchant tab, its advanced search, the merchant list and the merchant detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceKeyboard.class)
public class MerchantTest {

	/**
	 * Robolectric's application context, used to build Intents and to store the location.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		PreferenceHelper.saveLocGPS(app, "39.9042", "116.4074", "中国大陆", "北京");
	}

	/**
	 * Titles come back in adapter order, so every list assertion below also checks the order of
	 * the rows.
	 */
	static List<String> titles(ListView list) {
		return Rows.of(list, (GlobalOfferItem g) -> g.getTitle());
	}

	/** Taps the row of a list screen's drop-down list that shows the name. */
	static void pick(ListView dropDown, String name) {
		// Row names come back in list order, so a name's index is taken as its click position.
		List<String> names = Rows.of(dropDown, (PulldownSelectItem p) -> p.getName());
		// If no row shows the name, indexOf gives -1 and the click is made at position -1 rather
		// than failing here.
		dropDown.performItemClick(null, names.indexOf(name), 0);
	}

	/**
	 * Opens a merchant list from an Intent and waits until it shows at least one title, then for
	 * Jobs.settled, so callers read a filled list; a search with no results would leave the first
	 * wait unmet.
	 */
	private static MerchantListActivity list(Intent intent) throws InterruptedException {
		MerchantListActivity list = Jobs.open(MerchantListActivity.class, intent);
		ListView rows = (ListView) list.findViewById(R.id.Sfmerchant_listview);
		Jobs.waitFor(() -> titles(rows).size() > 0);
		Jobs.settled();
		return list;
	}

	@Test
	public void tabKeywordAndShortcutsOpenTheListWhoseDropDownsFilterIt() throws Exception {
		// FRAGMENTID picks the merchant tab by an id from the com.base.unionpay R class, not the
		// app's own R.
		Intent tabIntent = new Intent(app, MainActivity.class);
		tabIntent.putExtra("FRAGMENTID", com.base.unionpay.R.id.main_tabLayout_merchant);
		MainActivity main = Jobs.open(MainActivity.class, tabIntent);
		View tab = main.findViewById(R.id.main_fragment_merchant);
		((EditText) tab.findViewById(R.id.merchant_edit)).setText("百货");
		tab.findViewById(R.id.search_btn).performClick();
		Intent keyword = Jobs.next(main);
		assertEquals("1", keyword.getStringExtra("Key"));
		MerchantListActivity list = list(keyword);
		ListView rows = (ListView) list.findViewById(R.id.Sfmerchant_listview);
		assertEquals(List.of("王府井百货", "哈罗德百货", "老佛爷百货", "梅西百货"), titles(rows));

		// The type filter alone yields eight rows, more than the four keyword hits, so choosing it
		// does not narrow the keyword result.
		list.findViewById(R.id.Sflinear_type).performClick();
		pick((ListView) list.findViewById(R.id.Sflistview_select_type), "购物商场");
		Jobs.waitFor(() -> titles(rows).size() == 8);
		list.findViewById(R.id.Sflinear_mudi).performClick();
		// Choosing a country fills the second-level city list later, so the wait for its three
		// cities must come before pick, or indexOf would find nothing.
		pick((ListView) list.findViewById(R.id.Sflistview_select_mudi), "日本");
		ListView cities = (ListView) list.findViewById(R.id.Sflistview_select_mudi2);
		Jobs.waitFor(() -> cities.getAdapter().getCount() == 3);
		pick(cities, "东京");
		// With country, city and type set, one row is left, and the destination label shows the
		// city rather than the country.
		Jobs.waitFor(() -> titles(rows).size() == 1);
		assertEquals(List.of("银座三越"), titles(rows));
		assertEquals("东京", ((TextView) list.findViewById(R.id.Sflinear_mudi_tv)).getText().toString());

		// getView at getHeaderViewsCount() builds the first data row, and the click is made on its
		// inner layout rather than through performItemClick.
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.merchant_listitem_lin).performClick();
		Intent detail = Jobs.next(list);
		assertEquals(MerchantDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("1006", detail.getStringExtra("merchantsListId"));
		assertEquals("merchant", detail.getStringExtra("from"));

		// The a3 shortcut is checked by its label, then opened; its list holds two rows.
		assertEquals("专享礼遇", ((TextView) tab.findViewById(R.id.a3)).getText().toString());
		tab.findViewById(R.id.a3).performClick();
		MerchantListActivity offers = list(Jobs.next(main));
		assertEquals(List.of("外滩观景酒店", "老佛爷百货"), titles((ListView) offers.findViewById(R.id.Sfmerchant_listview)));
	}

	@Test
	public void advancedSearchPagesToTheEndFiltersAndLooksAround() throws Exception {
		Intent tabIntent = new Intent(app, MainActivity.class);
		tabIntent.putExtra("FRAGMENTID", com.base.unionpay.R.id.main_tabLayout_merchant);
		MainActivity main = Jobs.open(MainActivity.class, tabIntent);
		// The search screen fills its tab labels after it opens, so the search button is tapped
		// only once a3 shows its type label.
		main.findViewById(R.id.high_search).performClick();
		MerchantSearchAct search = Jobs.open(MerchantSearchAct.class, Jobs.next(main));
		Jobs.waitFor(() -> "商户类型".equals(title(search, R.id.a3)));
		// With nothing chosen, the search lists every merchant.
		search.findViewById(R.id.search_btn).performClick();
		MerchantListActivity all = list(Jobs.next(search));
		ListView rows = (ListView) all.findViewById(R.id.Sfmerchant_listview);
		assertEquals(10, titles(rows).size());
		// Clicking the view at the last adapter position loads the next page, so ten rows grow to
		// fourteen.
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
		Jobs.waitFor(() -> titles(rows).size() == 14);
		((RefreshListView) rows).setHeaderRefreshIng(); // pulled down: page one again
		// The pull-down refresh drops back to ten rows, so reloading replaces the rows instead of
		// adding to them.
		Jobs.waitFor(() -> titles(rows).size() == 10);

		Rows.choose(toggle(search, R.id.a1), "日本");
		// Settling after the country lets that country's cities arrive before the city is chosen.
		Jobs.settled();
		Rows.choose(toggle(search, R.id.a2), "东京");
		Rows.choose(toggle(search, R.id.a3), "购物商场");
		search.findViewById(R.id.yes).performClick();
		search.findViewById(R.id.search_btn).performClick();
		Intent filtered = Jobs.next(search);
		// The three names chosen arrive as ids: 日本 as CountryID 103, 东京 as CityID 1031 and 购物商场 as
		// TypeID 1.
		assertEquals("103", filtered.getStringExtra("CountryID"));
		assertEquals("1031", filtered.getStringExtra("CityID"));
		assertEquals("1", filtered.getStringExtra("TypeID"));
		assertEquals("1", filtered.getStringExtra("offersFlag"));
		assertEquals(List.of("银座三越"), titles((ListView) list(filtered).findViewById(R.id.Sfmerchant_listview)));

		// The look-around result differs from the filtered one above and comes with a 50km
		// distance label and a destination drop-down that cannot be clicked.
		search.findViewById(R.id.lookaaround_btn).performClick();
		MerchantListActivity near = list(Jobs.next(search));
		assertEquals(List.of("王府井百货", "全聚德烤鸭店", "798艺术区咖啡馆"),
				titles((ListView) near.findViewById(R.id.Sfmerchant_listview)));
		assertEquals("50km", ((TextView) near.findViewById(R.id.Sflinear_distance_tv)).getText().toString());
		assertFalse(near.findViewById(R.id.Sflinear_mudi).isClickable());
	}

	@Test
	public void detailShowsRecordsMapsCollectsLikesThroughTheListAndShares() throws Exception {
		Intent tabIntent = new Intent(app, MainActivity.class);
		tabIntent.putExtra("FRAGMENTID", com.base.unionpay.R.id.main_tabLayout_merchant);
		MainActivity main = Jobs.open(MainActivity.class, tabIntent);
		View tab = main.findViewById(R.id.main_fragment_merchant);
		((EditText) tab.findViewById(R.id.merchant_edit)).setText("烤鸭");
		tab.findViewById(R.id.search_btn).performClick();
		MerchantListActivity list = list(Jobs.next(main));
		ListView rows = (ListView) list.findViewById(R.id.Sfmerchant_listview);
		// The like count is read from the list's own item before the detail opens, and that same
		// object is awaited later, so likes made on the detail are expected to update the list
		// item.
		GlobalOfferItem item = (GlobalOfferItem) rows.getAdapter().getItem(rows.getHeaderViewsCount());
		int likes = Integer.parseInt(item.getLikeNum());
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.merchant_listitem_lin).performClick();
		MerchantDetailAct detail = Jobs.open(MerchantDetailAct.class, Jobs.next(list));
		TextView title = (TextView) detail.findViewById(R.id.merdetail_title);
		Jobs.waitFor(() -> title.getText().length() > 0);
		assertEquals("全聚德烤鸭店", title.getText().toString());
		assertEquals("2025.01.01~2026.12.31", ((TextView) detail.findViewById(R.id.time)).getText().toString());
		assertEquals("餐饮美食", ((TextView) detail.findViewById(R.id.mertype)).getText().toString());
		// Opening the detail records a browsing entry: the first history row has id 1001 and
		// origin merchant.
		DBManager db = DBManager.getInstance(detail);
		HistoryBean seen = db.queryHistory("1", new QueryEntity("", "", "")).get(0);
		assertEquals("1001", seen.dtl_id);
		assertEquals("merchant", seen.fromType);

		detail.findViewById(R.id.map_details).performClick();
		Intent map = Jobs.next(detail);
		assertEquals(MapDetailAct.class.getName(), map.getComponent().getClassName());
		// Only the suffix is checked: the merchant's latitude, longitude and type=1 in the map
		// query.
		assertTrue(map.getStringExtra("url").endsWith("mapShow.action?lati=39.8990&longi=116.3975&type=1"));
		WebView page = (WebView) Jobs.open(MapDetailAct.class, map).findViewById(R.id.webview);
		assertEquals(map.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());

		View collect = detail.findViewById(R.id.merdetail_collect);
		// Collect toggles: the first tap stores 1001 with 收藏成功, the second removes it with 取消成功,
		// after which queryExist no longer finds 1001.
		collect.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1001", db.queryStore("1", new QueryEntity("", "", "")).get(0).dtl_id);
		collect.performClick();
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertFalse(db.queryExist("1001"));

		View like = detail.findViewById(R.id.merdetail_like);
		// Like also toggles, awaited on the list item: with a count of 12, the waits are for "13"
		// and then "12".
		like.performClick();
		Jobs.waitFor(() -> item.getLikeNum().equals(likes + 1 + ""));
		like.performClick();
		Jobs.waitFor(() -> item.getLikeNum().equals(likes + ""));

		// The share button opens a panel; tapping linear_3 in it shares, and the panel is hidden
		// once 分享成功 shows.
		detail.findViewById(R.id.merdetail_share).performClick();
		detail.findViewById(R.id.linear_3).performClick();
		Jobs.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, detail.findViewById(R.id.share).getVisibility());
	}

	/**
	 * Each search tab a1 to a3 holds a toggle button from the base library's layout, and title
	 * reads that toggle's text.
	 */
	private static View toggle(MerchantSearchAct search, int tab) {
		return search.findViewById(tab).findViewById(com.base.unionpay.R.id.toggle_button_bu);
	}

	private static String title(MerchantSearchAct search, int tab) {
		return ((TextView) toggle(search, tab)).getText().toString();
	}
}
