/*
 * Drives ActivityWeb against the stub server to store favourites and browsing history, then opens
 * ActivityMyFavorite and ActivityRecentlyBrowse and checks what they list. page() opens a web
 * screen on a URL and reports it as loaded. favour() builds on page(): it taps the favourite
 * button and picks a tab in the dialog. list() and item() reach into the pager's fragments for a
 * tab's ListView and its beans. Lists that wait on a server answer from another thread are read
 * only after waitFor sees their adapter set.
 */
package com.dalleno.unionttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.dalleno.unionttt.activity.ActivityMyFavorite;
import com.dalleno.unionttt.activity.ActivityRecentlyBrowse;
import com.dalleno.unionttt.activity.ActivityWeb;
import com.dalleno.unionttt.adapter.SimpleFragmentPagerAdapter;
import com.dalleno.unionttt.bean.collect.BeanMyFavorite;
import com.dalleno.unionttt.bean.collect.BeanRecentlyBrowse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What ActivityWeb records and the screens that list it: favourites (three tabs, the merchant and
 * offer tab with the server's pictures) and the recently browsed pages. The host's WebView engine
 * loads nothing here; the test reports each page as loaded, as the engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest extends Jobs {

	/**
	 * The url extra is what ActivityWeb loads. The shadow's success callbacks then run the app's
	 * own WebViewClient hooks, as a real load would. The recently browsed test depends on those
	 * hooks firing.
	 */
	private static ActivityWeb page(String url) {
		ActivityWeb web = open(ActivityWeb.class, new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("url", url));
		shadowOf((WebView) web.findViewById(R.id.id_webView)).performSuccessfulPageLoadClientCallbacks();
		return web;
	}

	/** Stores the page in the favourites tab chosen in ActivityWeb's dialog. */
	private static void favour(String url, int tab) {
		// The button is tapped only after page() has reported the load. The tab index serves as
		// both the dialog row's position and its id.
		page(url).findViewById(R.id.id_favorite).performClick();
		AlertDialog tabs = (AlertDialog) ShadowDialog.getLatestDialog();
		tabs.getListView().performItemClick(null, tab, tab);
		// The toast confirms the page was stored before the next call opens another page.
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each tab's fragment comes from the pager's SimpleFragmentPagerAdapter. Its view exists only
	 * because open() has already run the activity through setup. Every tab used here keeps its
	 * list under id_globalCard.
	 */
	private static ListView list(ActivityMyFavorite favourites, int tab) {
		ViewPager pages = favourites.findViewById(R.id.vp_view);
		return ((SimpleFragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView().findViewById(R.id.id_globalCard);
	}

	/**
	 * Every row of a favourites list is a BeanMyFavorite; the cast throws if a tab's adapter holds
	 * anything else.
	 */
	private static BeanMyFavorite item(ListView list, int position) {
		return (BeanMyFavorite) list.getAdapter().getItem(position);
	}

	@Test
	public void favouritesListEachTabsPagesAndTheServersPicturesAndDeleteOnLongPress() throws Exception {
		// Three pages are stored in tab 0, but only the two carrying a merchantId or offerId stay
		// there. The guide page is listed in tab 2, behind the newer service page, as the asserts
		// below show.
		favour(server + "/page/offer?offerId=O201", 0);
		favour(server + "/page/merchant?merchantId=M101", 0);
		String coupon = server + "/page/u-plan/app/getTempCoupon/31?offerId=O202";
		favour(coupon, 1);
		favour(server + "/page/guide", 0); // no merchant or offer id: kept with the other pages
		favour(server + "/page/service", 2);

		ActivityMyFavorite favourites = open(ActivityMyFavorite.class, new Intent(RuntimeEnvironment.getApplication(), ActivityMyFavorite.class));
		TabLayout tabs = favourites.findViewById(R.id.id_tabsUser);
		assertEquals("Destinations", tabs.getTabAt(1).getText().toString());
		ListView offers = list(favourites, 0);
		// The offers tab gets its adapter only once the picture lookup has answered on another
		// thread. The looper is therefore run until the adapter is set.
		waitFor(() -> offers.getAdapter() != null);
		assertEquals(2, offers.getAdapter().getCount()); // newest first, each with the picture the server gave its id
		// M101 was favoured after O201, so it is row 0. Its fileUrl is the server's relative path,
		// with no host added.
		assertEquals(server + "/page/merchant?merchantId=M101", item(offers, 0).getContent());
		assertEquals("/pic/merchant-M101.png", item(offers, 0).getFileUrl());
		assertEquals("/pic/offer-O201.png", item(offers, 1).getFileUrl());
		assertEquals(server + "/page/service", item(list(favourites, 2), 0).getLinkUrl());
		assertEquals(server + "/page/guide", item(list(favourites, 2), 1).getLinkUrl());

		ListView cards = list(favourites, 1);
		// Tapping the coupon card reopens its URL with "&storeup=true" appended; "&" is used
		// because the URL already has a query. The web screen opened from that Intent hides the
		// favourite button.
		cards.performItemClick(null, 0, 0);
		Intent opened = next(favourites);
		assertEquals(coupon + "&storeup=true", opened.getStringExtra("url"));
		ActivityWeb web = open(ActivityWeb.class, opened);
		assertEquals(View.GONE, web.findViewById(R.id.id_favorite).getVisibility());

		// A long press on row 0 (M101) asks for confirmation. Cancel closes the dialog and leaves
		// both rows.
		offers.getOnItemLongClickListener().onItemLongClick(offers, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_cancle).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, offers.getAdapter().getCount());
		offers.getOnItemLongClickListener().onItemLongClick(offers, null, 0, 0);
		// Confirming deletes the row and shows the toast. The list is then refilled
		// asynchronously, so the test waits for a single row whose picture has come in; that row
		// is O201.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_confirm).performClick();
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		waitFor(() -> offers.getAdapter().getCount() == 1 && item(offers, 0).getFileUrl() != null);
		assertEquals("/pic/offer-O201.png", item(offers, 0).getFileUrl());
	}

	@Test
	public void aFavouriteTheServerNoLongerListsStaysWithoutItsPicture() throws Exception {
		// O999 is favoured first, so it ends up in row 1 under O203. It is still listed with its
		// URL even though the server has no picture for it.
		favour(server + "/page/offer?offerId=O999", 0);
		favour(server + "/page/offer?offerId=O203", 0);

		ListView offers = list(open(ActivityMyFavorite.class, new Intent(RuntimeEnvironment.getApplication(), ActivityMyFavorite.class)), 0);
		waitFor(() -> offers.getAdapter() != null);
		assertEquals("/pic/offer-O203.png", item(offers, 0).getFileUrl());
		assertEquals(server + "/page/offer?offerId=O999", item(offers, 1).getContent());
	}

	@Test
	public void recentlyBrowsedListsTheLast21PagesNewestFirst() throws Exception {
		// page() records browse-0 and the loop reports browse-1 to browse-22, 23 visits in all.
		// Only 21 are kept, so browse-22 is row 0, browse-2 is row 20, and browse-0 and browse-1
		// are dropped.
		ActivityWeb web = page(server + "/page/browse-0");
		WebView view = web.findViewById(R.id.id_webView);
		WebViewClient engine = shadowOf(view).getWebViewClient();
		for (int i = 1; i <= 22; i++) {
			engine.onPageFinished(view, server + "/page/browse-" + i);
		}

		// The web screen serves as the Intent's context, as if the user had come from it.
		ActivityRecentlyBrowse recent = open(ActivityRecentlyBrowse.class, new Intent(web, ActivityRecentlyBrowse.class));
		ListView pages = recent.findViewById(R.id.id_recentlyBrowse);
		assertEquals(21, pages.getAdapter().getCount());
		assertEquals(server + "/page/browse-22", ((BeanRecentlyBrowse) pages.getAdapter().getItem(0)).getLinkUrl());
		assertEquals(server + "/page/browse-2", ((BeanRecentlyBrowse) pages.getAdapter().getItem(20)).getLinkUrl());
		// Row 1 is browse-21. Tapping it opens ActivityWeb on that URL.
		pages.performItemClick(null, 1, 1);
		Intent opened = next(recent);
		assertEquals(ActivityWeb.class.getName(), opened.getComponent().getClassName());
		assertEquals(server + "/page/browse-21", opened.getStringExtra("url"));
	}
}
