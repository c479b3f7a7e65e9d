/*
 * Checks Home's banner, its tiles and the tab host. The banner's three pictures come from the stub
 * server or, when P1Server.down is set, from what an earlier Home cached. Each click is followed
 * by Jobs.next, which waits for the started Intent. That Intent's target class or its FRAGMENTID
 * extra tells which screen or tab opened. assertTab reads a tab from an Intent, and assertShown
 * reads which of MainActivity's five fragments is visible.
 */
package com.dalrevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.cardproduct.CardProductActivity;
import com.dalrevex.pay.myunionpay.MyUnionpay2Activity;
import com.dalrevex.pay.servicecenter.GlobalCardAct;
import com.dalrevex.pay.widget.MyAdGallery;
import com.unionpay.base.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.p1.P1Server;

/** Home's banner and tiles, and the tab host they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

	/**
	 * Tab ids double as FRAGMENTID values in Intents to MainActivity, so tiles that open a tab are
	 * checked against these.
	 */
	private static final int MERCHANT = R.id.main_tabLayout_merchant, OFFER = R.id.main_tabLayout_globalOffer,
			SERVICE = R.id.main_tabLayout_serviceCenter, CARD = R.id.main_tabLayout_cardProduct;

	@Test
	public void bannerAndTilesOpenTheirScreens() throws Exception {
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		MyAdGallery gallery = home.findViewById(R.id.adgallery);
		Jobs.waitFor(() -> gallery.getAdapter() != null && gallery.getCount() == 3);
		// Home asks for its pictures twice (on creation and on resume); the second answer restarts the banner
		int[] rounds = { 0 };
		// Runs ten extra looper rounds of 100 ms each, whatever the state. The counter passes 10
		// on the eleventh check, so the second picture answer has landed and reset the banner
		// before its timing is checked.
		Jobs.waitFor(() -> ++rounds[0] > 10);
		assertEquals(3, PreferenceHelper.getHomeVP(home).size());
		assertEquals(0, gallery.getSelectedItemPosition());
		// After 3000 ms of looper time the banner has advanced exactly one step, from picture 0 to
		// picture 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1, gallery.getSelectedItemPosition());

		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		Intent page = Jobs.next(home);
		assertEquals(HomeVPAct.class.getName(), page.getComponent().getClassName());
		// Picture 1 links to a page, which opens in HomeVPAct with its URL. The web view must then
		// load exactly that URL.
		assertTrue(page.getStringExtra("url").endsWith("/page/offer/301"));
		WebView shown = Jobs.open(HomeVPAct.class, page).findViewById(R.id.webview);
		assertEquals(page.getStringExtra("url"), shadowOf(shown).getLastLoadedUrl());
		Jobs.pageLoaded(shown);
		gallery.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Picture 0, by contrast, opens a tab: the card product one.
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		assertTab(Jobs.next(home), CARD);

		// Each row pairs a tile id with either the screen class it must start or the tab id it
		// must open through MainActivity. The instanceof check below tells the two apart.
		Object[][] tiles = { { R.id.top_btn1, GlobalCardAct.class }, { R.id.top_btn2, OFFER }, { R.id.top_btn3, SERVICE },
				{ R.id.menu0, OFFER }, { R.id.menu2, GlobalCardAct.class }, { R.id.menu3, MERCHANT },
				{ R.id.menu4, SERVICE }, { R.id.menu5, CardProductActivity.class }, { R.id.menu6, CARD },
				{ R.id.my_union, MyUnionpay2Activity.class } };
		for (Object[] tile : tiles) {
			home.findViewById((Integer) tile[0]).performClick();
			Intent next = Jobs.next(home);
			if (tile[1] instanceof Class) {
				assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
			} else {
				assertTab(next, (Integer) tile[1]);
			}
		}
		// After scrolling down 300 px, the home_top button must bring the page back to the top.
		home.findViewById(R.id.relative_top).scrollTo(0, 300);
		home.findViewById(R.id.home_top).performClick();
		assertEquals(0, home.findViewById(R.id.relative_top).getScrollY());
	}

	@Test
	public void bannerComesFromTheCacheWhenTheServerIsDown() throws Exception {
		HomeActivity online = Jobs.open(HomeActivity.class, new Intent());
		// The first Home fills the cache with three pictures while the server is still up.
		Jobs.waitFor(() -> PreferenceHelper.getHomeVP(online).size() == 3);
		// P1Server.down is static, so the finally block resets it for later tests in the same JVM.
		P1Server.down = true;
		try {
			MyAdGallery gallery = Jobs.open(HomeActivity.class, new Intent()).findViewById(R.id.adgallery);
			Jobs.waitFor(() -> gallery.getAdapter() != null && gallery.getCount() == 3);
			// The gallery's third item equals the third cached entry, which shows the banner came
			// from the cache.
			assertEquals(PreferenceHelper.getHomeVP(online).get(2), gallery.getItemAtPosition(2));
		} finally {
			P1Server.down = false;
		}
	}

	private static void assertTab(Intent intent, int tab) {
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(tab, intent.getIntExtra("FRAGMENTID", 0));
	}

	@Test
	public void tabHostShowsTheChosenTabAndItsHomeTabGoesHome() throws Exception {
		// The FRAGMENTID extra in the starting Intent picks the tab shown first.
		MainActivity main = Jobs.open(MainActivity.class, new Intent().putExtra("FRAGMENTID", MERCHANT));
		TextView title = main.findViewById(R.id.topItem_tvTitle);
		assertEquals("商户", title.getText().toString());
		assertShown(main, R.id.main_fragment_merchant);
		main.findViewById(CARD).performClick();
		assertEquals("移动服务", title.getText().toString());
		assertEquals("4", MainActivity.WMI);
		assertShown(main, R.id.main_fragment_cardproduct);
		// The home tab starts Home instead of switching fragments, so the card fragment stays the
		// one shown.
		main.findViewById(R.id.main_tabLayout_home).performClick();
		assertEquals(HomeActivity.class.getName(), Jobs.next(main).getComponent().getClassName());
		assertShown(main, R.id.main_fragment_cardproduct);
	}

	private static void assertShown(MainActivity main, int fragment) {
		// Idling lets the fragment transactions from the click commit before their hidden state is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : new int[] { R.id.main_fragment_home, R.id.main_fragment_merchant, R.id.main_fragment_globaloffer,
				R.id.main_fragment_servicecenter, R.id.main_fragment_cardproduct }) {
			Fragment f = main.getSupportFragmentManager().findFragmentById(id);
			// Exactly one fragment, the expected one, is visible. Each of the five ids must
			// resolve to a fragment, because f is used directly.
			assertEquals(id == fragment, !f.isHidden());
		}
	}
}
