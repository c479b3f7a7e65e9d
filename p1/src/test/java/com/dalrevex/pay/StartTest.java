/*
 * Marks the server down, starts LoadingActivity and checks that its next screen is Home, which
 * then opens and stays open.
 */
package com.dalrevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.p1.P1Server;

/** P1 starts from its launcher: with the server down, the splash opens Home after 1 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loadingOpensHomeWhenTheRequestFails() throws Exception {
		P1Server.down = true;
		Intent next;
		try {
			next = Jobs.next(Jobs.open(LoadingActivity.class, new Intent()));
		} finally {
			// Reset in finally, so a failed start cannot leave the server down for later tests.
			P1Server.down = false;
		}
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		HomeActivity home = Jobs.open(HomeActivity.class, next);
		assertFalse(home.isFinishing());
	}
}
