package com.dalleno.unionttt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Launcher;

/**
 * The README's P2 start command (not part of the test run): P2's stub server (started by Jobs and
 * named by the three settings), then the launcher, as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends Jobs {

	@Test
	public void run() throws Exception {
		System.out.println("P2 stub server: " + server);
		Launcher.run();
	}
}
