package com.dalrevex.pay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Launcher;
import stubserver.p1.P1Server;

/** The README's P1 start command (not part of the test run): the stub server, then the launcher. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	static {
		System.setProperty("unionpay.url.base", P1Server.start());
	}

	@Test
	public void run() throws Exception {
		Launcher.run();
	}
}
