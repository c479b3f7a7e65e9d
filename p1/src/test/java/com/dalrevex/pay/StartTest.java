package com.dalrevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** P1 starts from its launcher: with no server answering, the splash opens Home after 1 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static {
		// Set before CommonStr loads: nothing listens on port 9, so the start request fails.
		System.setProperty("unionpay.url.base", "http://127.0.0.1:9/x");
	}

	@Test
	public void loadingOpensHomeWhenTheRequestFails() throws Exception {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(loading);
		Intent next = null;
		long end = System.currentTimeMillis() + 30000;
		while (next == null && System.currentTimeMillis() < end) {
			// The failure arrives from the client's thread; the splash then waits 1 s.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			next = shadow.getNextStartedActivity();
			Thread.sleep(20);
		}
		assertNotNull("no screen opened after the splash", next);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		assertFalse(home.isFinishing());
	}
}
