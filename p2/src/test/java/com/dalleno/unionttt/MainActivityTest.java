/*
 * Opens the home screen after a consented start and checks each section's content, which comes
 * from the stub server, along with the page each tap sends to ActivityWeb. The test then repeats
 * the run with the server down, first with no saved copy and then after one answered start. home()
 * sets the consent flag and runs ActivityLoading before opening MainActivity. loaded() tells when
 * all five sections have data, and opened() takes the next started Intent and checks that it
 * targets ActivityWeb. Answers arrive on other threads, so every read after home() goes through
 * waitFor.
 */
package com.dalleno.unionttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalleno.unionttt.activity.ActivityLoading;
import com.dalleno.unionttt.activity.ActivityWeb;
import com.dalleno.unionttt.activity.MainActivity;
import com.dalleno.unionttt.utils.MD5;
import com.dalleno.unionttt.utils.UserInfoUtils;
import com.dalleno.unionttt.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.p2.P2Server;

/** The home screen (opened by the Intent the start sends once the checks pass): its five sections. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Jobs {

	/** Home after a start with consent given (the start keeps the hash of the device's id). */
	private static MainActivity home() {
		// ActivityLoading runs first so the home screen sees a completed start. The Intent it
		// sends is not followed; the test opens MainActivity itself.
		UserInfoUtils.setAllBISOSHITISHIKUANG("tishikuang");
		open(ActivityLoading.class, new Intent(RuntimeEnvironment.getApplication(), ActivityLoading.class));
		return open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/**
	 * One clause per section: banner pager, plan grid, tips title, top button texts and tab strip.
	 * All five must hold before any section is checked.
	 */
	private static boolean loaded(MainActivity main) {
		return ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null
				&& ((GridView) main.findViewById(R.id.id_gridFunction)).getAdapter() != null
				&& text(main, R.id.id_mapTitle).length() > 0 && text(main, R.id.id_but1).length() > 0
				&& ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount() > 0;
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window, for views placed directly in the home layout. The View overload
	 * looks inside one section, such as the dining card.
	 */
	private static String text(MainActivity main, int id) {
		return text(main.getWindow().getDecorView(), id);
	}

	/** The page a tap opened. */
	private static String opened(MainActivity main) throws InterruptedException {
		// next() waits for the Intent and skips any permission requests the host starts first.
		Intent web = next(main);
		assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
		return web.getStringExtra("url");
	}

	@Test
	public void eachSectionComesFromItsRequestAndOpensItsPages() throws Exception {
		MainActivity main = home();
		waitFor(() -> loaded(main));
		// The same device id appears in the page URLs: hashed in the banner link and raw in the
		// plan links.
		String imsi = Utils.getImsi(main);

		assertEquals("Offers", text(main, R.id.id_but1));
		assertEquals("Rates", text(main, R.id.id_but4));
		assertEquals(View.VISIBLE, main.findViewById(R.id.id_hot1).getVisibility());
		main.findViewById(R.id.id_but2).performClick();
		assertEquals(server + "/page/merchants", opened(main));

		ViewPager banners = main.findViewById(R.id.viewPager);
		// The indicator group holds one child per banner, three here.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
		// Only the banner whose tag mentions lottery is tapped. The other banners would open
		// different pages.
		for (int i = 0; i < banners.getChildCount(); i++) {
			if (String.valueOf(banners.getChildAt(i).getTag()).contains("lottery")) {
				banners.getChildAt(i).performClick();
			}
		}
		// The lottery link carries the MD5 of the device id as uid, followed by empty userId and
		// phone.
		assertEquals(server + "/page/lottery?id=7&uid=" + MD5.md5(imsi) + "&userId=&phone=", opened(main));

		GridView plans = main.findViewById(R.id.id_gridFunction);
		assertEquals("U-Plan", text(main, R.id.id_optimalPlanTitle));
		assertEquals(4, plans.getAdapter().getCount());
		plans.performItemClick(null, 0, 0);
		// Plan links get the raw device id as uid, with empty personId and phone appended.
		assertEquals(server + "/page/u-plan/app/getTempCoupon/31?offerId=O202&uid=" + imsi + "&personId=&phone=", opened(main));
		main.findViewById(R.id.id_optimalPlanNext).performClick();
		assertEquals(server + "/page/uplan?list=all&uid=" + imsi + "&personId=&phone=", opened(main));

		assertEquals("Tips", text(main, R.id.id_mapTitle));
		View dining = main.findViewById(R.id.id_mapViewC);
		assertEquals("Dining", text(dining, R.id.id_title));
		dining.findViewById(R.id.id_content).performClick();
		assertEquals(server + "/page/tips/dining", opened(main));
		main.findViewById(R.id.id_mapNext).performClick();
		assertEquals(server + "/page/tips", opened(main));

		TabLayout tabs = main.findViewById(R.id.tabLayout);
		assertEquals(3, tabs.getTabCount());
		tabs.getTabAt(1).select();
		assertEquals(server + "/page/cards", opened(main));
		main.findViewById(R.id.id_but5).performClick(); // the server sends four entries
		// The fifth button has no entry to open, so no Intent is started.
		assertNull(started(main));
	}

	@Test
	public void withTheServerDownEachSectionShowsItsLastSavedCopyElseAToast() throws Exception {
		// The down flag is static. The finally block resets it so later tests in the same JVM get
		// answers.
		P2Server.down = true;
		try {
			MainActivity none = home();
			waitFor(() -> ShadowToast.shownToastCount() == 5); // no saved copy yet: each failure's toast
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
			// With no saved copy, the top buttons stay blank.
			assertEquals("", text(none, R.id.id_but1));
			// Taps on sections that never loaded open nothing.
			for (int id : new int[] { R.id.id_optimalPlanNext, R.id.id_mapNext, R.id.id_but1 }) {
				// Each tap lands on a section with no data, so none of them may start a screen.
				none.findViewById(id).performClick();
			}
			none.findViewById(R.id.id_mapViewC).findViewById(R.id.id_content).performClick();
			assertNull(started(none));
			// One answered start saves a copy of each section. The third home, with the server
			// down again, must show that copy: same texts, three banners, four plans and three
			// tabs.
			P2Server.down = false;
			MainActivity answered = home();
			waitFor(() -> loaded(answered));
			P2Server.down = true;
			MainActivity main = home();
			waitFor(() -> loaded(main));
			assertEquals("Offers", text(main, R.id.id_but1));
			assertEquals(3, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
			assertEquals("Dining", text(main.findViewById(R.id.id_mapViewC), R.id.id_title));
			assertEquals(4, ((GridView) main.findViewById(R.id.id_gridFunction)).getAdapter().getCount());
			assertEquals(3, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
		} finally {
			P2Server.down = false;
		}
	}
}
