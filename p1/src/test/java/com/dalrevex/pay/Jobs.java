package com.dalrevex.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.p1.P1Server;

/**
 * What P1's job tests share: the app's server setting points at P1's stub server (one per test JVM,
 * since CommonStr reads the setting once), and the main looper runs while the app waits for answers.
 */
public final class Jobs {

	static {
		System.setProperty("unionpay.url.base", P1Server.start());
	}

	private Jobs() {
	}

	/** Opens a screen from the Intent the app sends, as Android does. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper (and its delayed posts) until done holds; the answers come from other threads. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean held = done.getAsBoolean();
		for (int i = 0; i < 400 && !held; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
			held = done.getAsBoolean();
		}
		assertTrue("timed out", held);
	}

	/** The next screen the app started, waiting for it. */
	public static Intent next(Activity from) throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits until the screen's loading dialog has closed: its answers are in. */
	public static void settled() throws InterruptedException {
		ShadowLooper.idleMainLooper();
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Reports the screen's page loaded, as its web view does: the client the screen set closes the loading dialog. */
	public static void pageLoaded(WebView web) {
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
