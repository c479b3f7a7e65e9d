/*
 * Opens each sliding-menu screen, shows its side menu from the top bar and taps one entry,
 * expecting the screen that entry starts. It also checks the bottom tab bar on a shake result, and
 * that About and Terms load their pages. Every screen is started with the same FRAGMENTID extra so
 * that MainActivity has a tab to show; the other screens receive it too.
 */
package com.dalrevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.myunionpay.MyUnionpayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu on each sliding-menu screen, the bottom tab bar, and the About and Terms pages. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobTest {

	@Test
	public void everySideMenuOpensAndItsEntriesOpenTheirScreens() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Each row lists the screen to open, the menu entry to tap, and the screen that entry must
		// start. The menu is read from the fragment at fragment_left_bottom on every screen.
		Object[][] screens = { { HomeActivity.class, R.id.myunion_menu, MyUnionpayActivity.class },
				{ SettingActivity.class, R.id.home_menu, HomeActivity.class },
				{ ShakeActivity.class, R.id.about_menu, AboutActivity.class },
				{ AboutActivity.class, R.id.setting_menu, SettingActivity.class },
				{ WebServiceActivity.class, R.id.shake_menu, ShakeActivity.class },
				{ PushMesActivity.class, R.id.web_menu, WebServiceActivity.class },
				{ DestinationActivity.class, R.id.myunion_menu, MyUnionpayActivity.class },
				{ MainActivity.class, R.id.about_menu, AboutActivity.class } };
		for (Object[] s : screens) {
			Intent intent = new Intent(app, (Class<?>) s[0]).putExtra("FRAGMENTID", R.id.main_tabLayout_merchant);
			// The raw Class cast lets one open call serve every row. Each screen must extend
			// BaseActivityWithSlidingMenu, or the cast fails.
			BaseActivityWithSlidingMenu screen = (BaseActivityWithSlidingMenu) Jobs.open((Class) s[0], intent);
			screen.findViewById(R.id.topItem_menu).performClick();
			assertTrue(s[0] + " menu", screen.getSlidingMenu().isMenuShowing());
			View menu = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_left_bottom).getView();
			menu.findViewById((Integer) s[1]).performClick();
			assertEquals(((Class<?>) s[2]).getName(), Jobs.next(screen).getComponent().getClassName());
			// Of all the rows, only the message screen finishes itself after starting another
			// screen; the others stay open.
			assertEquals(s[0] == PushMesActivity.class, screen.isFinishing());
		}
	}

	@Test
	public void bottomTabBarOpensHomeOrTheChosenTab() throws Exception {
		// The shake result screen is built from the same Intent ShakeJobTest uses, and it shows
		// the bottom bar.
		ShakeResultAct merchant = Jobs.open(ShakeResultAct.class, ShakeJobTest.shakeResult());
		assertEquals(View.VISIBLE, merchant.findViewById(R.id.baseAct_bottom).getVisibility());
		merchant.findViewById(R.id.main_tabLayout_home).performClick();
		assertEquals(HomeActivity.class.getName(), Jobs.next(merchant).getComponent().getClassName());
		merchant.findViewById(R.id.main_tabLayout_globalOffer).performClick();
		Intent tab = Jobs.next(merchant);
		assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
		assertEquals(R.id.main_tabLayout_globalOffer, tab.getIntExtra("FRAGMENTID", 0));
		// By the end the screen is finishing, after first going home and then choosing a tab.
		assertTrue(merchant.isFinishing());
	}

	@Test
	public void aboutAndTermsLoadTheirPages() {
		Context app = RuntimeEnvironment.getApplication();
		WebView about = Jobs.open(AboutActivity.class, new Intent(app, AboutActivity.class)).findViewById(R.id.webview);
		// Each page loads a packaged HTML file recognised by its path ending, and pageLoaded then
		// checks that the loading dialog closes.
		assertTrue(shadowOf(about).getLastLoadedUrl().endsWith("/html_aboutunipay.html"));
		Jobs.pageLoaded(about);
		WebView terms = Jobs.open(WebServiceActivity.class, new Intent(app, WebServiceActivity.class)).findViewById(R.id.webview);
		assertTrue(shadowOf(terms).getLastLoadedUrl().endsWith("/html_shiyongtiaokuan.html"));
		Jobs.pageLoaded(terms);
	}
}
