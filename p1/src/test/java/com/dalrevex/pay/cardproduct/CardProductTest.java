/*
 * Follows the card-product screens through their lists. tap picks a list row by its
 * ServiceCenterItem name and returns the intent that row started; titles reads the offer titles of
 * a list of GlobalOfferItem rows. One test goes from Home's menu to the platinum zone in the
 * service centre and back. Another walks the travel card's service pages and its merchant list
 * with category, search, like and nearby filters. A third loads the merchant list with the server
 * down and retries from the footer.
 */
package com.dalrevex.pay.cardproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ScrollView;

import com.dalrevex.pay.HomeActivity;
import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.Rows;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.merchant.MerchantDetailAct;
import com.dalrevex.pay.servicecenter.ServiceCenterItem;
import com.dalleno.mobileunionpay.R;
import com.unionpay.base.CommonStr;
import com.unionpay.base.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.p1.P1Server;

import java.util.ArrayList;
import java.util.List;

/** Card products: the platinum and diamond zones in the service centre, the travel card's screens. */
@RunWith(RobolectricTestRunner.class)
public class CardProductTest {

	/**
	 * The application context shared by these tests for intents and preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Taps the row of a screen's list that is named so, and gives the screen it opens. */
	static Intent tap(Activity screen, int list, String name) throws InterruptedException {
		ListView rows = (ListView) screen.findViewById(list);
		// The position is the index of name among the rows' service names, and an absent name
		// gives -1. The clicked view is null, so only the list's item-click listener runs.
		rows.performItemClick(null, Rows.of(rows, (ServiceCenterItem s) -> s.getServiceName()).indexOf(name), 0);
		return Jobs.next(screen);
	}

	@Test
	public void platinumZoneOpensTheServiceCentreAtItsVipBlockAndBackReturns() throws Exception {
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		// getNextStartedActivity removes each intent it returns, so looping until null empties
		// anything Home started by itself, and the next call sees only the menu's intent.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.menu5).performClick();
		CardProductActivity cards = Jobs.open(CardProductActivity.class, Jobs.next(home));
		Intent zone = tap(cards, R.id.listview_cardproduct, "白金卡专区");
		// Choosing the zone finishes the card screen, and the intent asks MainActivity for the
		// service-centre tab through FRAGMENTID.
		assertTrue(cards.isFinishing());
		assertEquals(com.base.unionpay.R.id.main_tabLayout_serviceCenter, zone.getIntExtra("FRAGMENTID", 0));
		MainActivity main = Jobs.open(MainActivity.class, zone);
		ScrollView scroll = (ScrollView) main.findViewById(R.id.service_scroll);
		View vip = main.findViewById(R.id.vip_hint);
		// The wait ends only once the VIP block has been laid out (top above 0) and the scroll
		// view sits exactly at it.
		Jobs.waitFor(() -> vip.getTop() > 0 && scroll.getScrollY() == vip.getTop());

		main.onBackPressed();
		assertEquals(CardProductActivity.class.getName(), Jobs.next(main).getComponent().getClassName());
		// Back returns to the card list and leaves the static CommonStr.cardToService flag false.
		assertFalse(CommonStr.cardToService);
	}

	@Test
	public void travelCardServicesMerchantsAndNearbyMerchants() throws Exception {
		// Nearby merchants are sought around this saved GPS point.
		PreferenceHelper.saveLocGPS(app, "39.9042", "116.4074", "中国大陆", "北京");
		CardProductActivity cards = Jobs.open(CardProductActivity.class, new Intent(app, CardProductActivity.class));
		TraveCardlActivity travel = Jobs.open(TraveCardlActivity.class, tap(cards, R.id.listview_cardproduct, "中国旅游卡专区"));
		TraveCardItemFActivity services = Jobs.open(TraveCardItemFActivity.class, tap(travel, R.id.listview_travecard, "旅游卡旅行相关服务"));
		String[][] pages = { { "旅游卡旅行援助", "html_travel_yuanzhu.html" }, { "旅游卡医疗援助", "html_yiliao_yuanzhu.html" },
				{ "旅游卡旅行保险", "html_travel_baoxian.html" }, { "中国大陆机场接送机", "html_jiesongji.html" },
				{ "中国大陆无线上网", "html_wuxianshangwang.html" } };
		// Each service row opens its own page. The activity class is taken from the intent, so the
		// loop works whatever screen a row starts, and the loaded URL must end in the expected
		// HTML file.
		for (String[] page : pages) {
			Intent open = tap(services, R.id.listview_itemF, page[0]);
			Activity shown = Jobs.open(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open);
			assertTrue(shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl().endsWith(page[1]));
			Jobs.pageLoaded(shown.findViewById(R.id.webview));
		}

		TraveCardItemSActivity merchants = Jobs.open(TraveCardItemSActivity.class, tap(travel, R.id.listview_travecard, "旅游卡专享优惠商户"));
		ListView rows = (ListView) merchants.findViewById(R.id.listview_itemS);
		Jobs.waitFor(() -> titles(rows).size() > 0);
		assertEquals(List.of("王府井百货", "全聚德烤鸭店", "798艺术区咖啡馆", "南京路美食城"), titles(rows));
		ViewGroup categories = (ViewGroup) merchants.findViewById(R.id.linearlayoutS);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < categories.getChildCount(); i++) {
			names.add(((TextView) categories.getChildAt(i).findViewById(R.id.imageview)).getText().toString());
		}
		assertEquals(List.of("全部", "餐饮美食", "购物商场", "酒店住宿", "休闲娱乐"), names);
		// Child 1 is the second category; filtering to it leaves 2 of the 4 merchants.
		categories.getChildAt(1).findViewById(R.id.imageview).performClick();
		Jobs.waitFor(() -> titles(rows).size() == 2);
		((EditText) merchants.findViewById(R.id.mechant_searchS)).setText("南京");
		// The search text is applied when linear_editS is tapped, which narrows the list to its
		// one match.
		merchants.findViewById(R.id.linear_editS).performClick();
		Jobs.waitFor(() -> titles(rows).size() == 1);
		assertEquals(List.of("南京路美食城"), titles(rows));

		// Adapter positions count header rows, so getHeaderViewsCount() is the position of the
		// first merchant row.
		GlobalOfferItem item = (GlobalOfferItem) rows.getAdapter().getItem(rows.getHeaderViewsCount());
		int likes = Integer.parseInt(item.getLikeNum());
		// getView with no convert view builds a fresh row bound to that item; clicking its row
		// layout opens the detail, marked as coming from the card list.
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.merchant_listitem_lin).performClick();
		Intent open = Jobs.next(merchants);
		assertEquals("card", open.getStringExtra("from"));
		MerchantDetailAct detail = Jobs.open(MerchantDetailAct.class, open);
		TextView title = (TextView) detail.findViewById(R.id.merdetail_title);
		Jobs.waitFor(() -> "南京路美食城".equals(title.getText().toString()));
		detail.findViewById(R.id.merdetail_like).performClick();
		// The likes are read from the same item object the list holds, so the detail's like
		// reaches the list's data; the two taps add one and then remove it.
		Jobs.waitFor(() -> item.getLikeNum().equals(likes + 1 + ""));
		detail.findViewById(R.id.merdetail_like).performClick();
		Jobs.waitFor(() -> item.getLikeNum().equals(likes + ""));

		merchants.findViewById(R.id.lookaaround_btnS).performClick();
		TraveRimActivity nearby = Jobs.open(TraveRimActivity.class, Jobs.next(merchants));
		ListView near = (ListView) nearby.findViewById(R.id.Slistview_itemrim);
		Jobs.waitFor(() -> titles(near).size() > 0);
		// The nearby screen shows 3 merchants under the first tab's 50km setting.
		assertEquals(List.of("王府井百货", "全聚德烤鸭店", "798艺术区咖啡馆"), titles(near));
		ViewGroup tabs = (ViewGroup) nearby.findViewById(R.id.top_popmenu);
		Jobs.waitFor(() -> tabs.getChildCount() == 2);
		assertEquals("50km", ((TextView) tabs.getChildAt(0)).getText().toString());
		// Choosing the first tab's unselected entry widens the list to all 4 merchants; the second
		// tab then filters by category down to 1.
		Rows.choose(tabs.getChildAt(0), "请选择");
		Jobs.waitFor(() -> titles(near).size() == 4);
		Rows.choose(tabs.getChildAt(1), "休闲娱乐");
		Jobs.waitFor(() -> titles(near).size() == 1);
		near.getAdapter().getView(near.getHeaderViewsCount(), null, near).findViewById(R.id.merchant_listitem_lin).performClick();
		// The opened merchant's id arrives as merchantsListId.
		assertEquals("1014", Jobs.next(nearby).getStringExtra("merchantsListId"));
	}

	@Test
	public void travelMerchantsOpenedWhileTheServerIsDownLoadOnRetry() throws Exception {
		P1Server.down = true;
		ListView rows;
		TextView footer;
		try {
			rows = (ListView) Jobs.open(TraveCardItemSActivity.class, new Intent(app, TraveCardItemSActivity.class))
					.findViewById(R.id.listview_itemS);
			// The footer is the adapter's last view; it is built here so its text can be watched
			// while the first load fails.
			footer = (TextView) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
			Jobs.waitFor(() -> footer.getText().toString().equals("加载失败，点击重试"));
		} finally {
			P1Server.down = false;
		}
		// With the server back, tapping the footer retries the load and all 4 merchants arrive.
		footer.performClick();
		Jobs.waitFor(() -> titles(rows).size() == 4);
	}

	/**
	 * Reads each row's GlobalOfferItem title, in list order.
	 */
	private static List<String> titles(ListView list) {
		return Rows.of(list, (GlobalOfferItem g) -> g.getTitle());
	}
}
