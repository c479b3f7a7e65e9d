package com.dalleno.unionttt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Launcher;

/** The README's P2 start command (not part of the test run): the launcher, as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		Launcher.run();
	}
}
