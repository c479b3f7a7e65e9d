package com.dalleno.unionttt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.p2.P2Server;

/**
 * What P2's job tests share (they extend it): P2's stub server, one per test JVM, behind the app's
 * three server settings (set before the application starts, which reads them), and the main
 * looper run while the app waits for answers.
 */
public abstract class Jobs {

	/** The stub server's address. */
	protected static String server;

	@BeforeClass
	public static void serve() {
		server = P2Server.start();
		System.setProperty("unionttt.url.address", server);
		System.setProperty("unionttt.url.icon", server);
		System.setProperty("unionttt.url.fixed", server);
	}

	/** Opens a screen from the Intent the app sends, as Android does. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper (and its delayed posts) until done holds; the answers come from other threads. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean held = done.getAsBoolean();
		for (int i = 0; i < 400 && !held; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
			held = done.getAsBoolean();
		}
		assertTrue("timed out", held);
	}

	/** The next screen the app started, waiting for it; the host's permission requests are passed over. */
	protected static Intent next(Activity from) throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = started(from)) != null);
		return next[0];
	}

	/** The next screen the app started, null when none. */
	protected static Intent started(Activity from) {
		Intent next;
		do {
			next = shadowOf(from).getNextStartedActivity();
		} while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
		return next;
	}
}
