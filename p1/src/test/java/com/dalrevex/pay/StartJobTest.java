/*
 * Starts the app from LoadingActivity twice in one test. The first start shows the guide pages;
 * tapping the last page leads Home and clears the guide flag. The later start shows the ad page,
 * whose skip button also leads Home. A second test stores push as off before starting and checks
 * that the loading screen disables push.
 */
package com.dalrevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.dalleno.mobileunionpay.R;
import com.unionpay.base.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The first start shows the guide pages, later starts the ad page; both lead Home. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@Test
	public void firstStartGuidesThenLaterStartsShowTheAdPage() throws Exception {
		LoadingActivity loading = Jobs.open(LoadingActivity.class, new Intent());
		// With no push setting stored, loading leaves push enabled.
		assertTrue(PushManager.isPushEnabled(loading));
		Intent guide = Jobs.next(loading);
		assertEquals(NavigationActivity.class.getName(), guide.getComponent().getClassName());
		List<String> pictures = guide.getStringArrayListExtra("pic");
		assertEquals(3, pictures.size());

		// the last guide page is tapped
		NavigationActivity navigation = Jobs.open(NavigationActivity.class, guide);
		ViewPager pager = navigation.findViewById(R.id.navigation_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumping to the last page and idling the main looper lets the pager lay that page out
		// before its views are searched.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		View last = null;
		// The pager keeps neighbouring pages as children too, so the clickable picture is found by
		// its listener rather than by child index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View pic = pager.getChildAt(i).findViewById(R.id.pic);
			if (pic.hasOnClickListeners()) {
				last = pic;
			}
		}
		last.performClick();
		assertEquals(HomeActivity.class.getName(), Jobs.next(navigation).getComponent().getClassName());
		// Finishing the guide clears this preference, which is why the next start goes to the ad
		// page instead.
		assertFalse(PreferenceHelper.getShowNavigation(navigation));

		Intent ad = Jobs.next(Jobs.open(LoadingActivity.class, new Intent()));
		assertEquals(ADPageActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(1, ad.getStringArrayListExtra("pic").size());
		// The single ad picture is a path ending in /pic/ad_spring.png.
		assertTrue(ad.getStringArrayListExtra("pic").get(0).endsWith("/pic/ad_spring.png"));
		ADPageActivity adPage = Jobs.open(ADPageActivity.class, ad);
		adPage.findViewById(R.id.navigation_skip).performClick();
		assertEquals(HomeActivity.class.getName(), Jobs.next(adPage).getComponent().getClassName());
		// Skipping also finishes the ad page, so it does not stay beneath Home.
		assertTrue(adPage.isFinishing());
	}

	@Test
	public void pushIsStoppedWhenTheSettingSaysOff() {
		PreferenceHelper.saveIsPushInfo(RuntimeEnvironment.getApplication(), "0");
		assertFalse(PushManager.isPushEnabled(Jobs.open(LoadingActivity.class, new Intent())));
	}
}
