/*
 * Opens Home against the server and follows its version check. Accepting the prompt downloads to
 * an install intent; a download with the server down fails with a notification; no prompt appears
 * when the installed version code equals the server's. dialogWith finds the prompt and is also
 * used by SettingJobTest.
 */
package com.dalrevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalleno.mobileunionpay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.p1.P1Server;

/** Home's version check against the server's verCode "2". */
@RunWith(RobolectricTestRunner.class)
public class VersionJobTest {

	/** The shown dialog holding the view id, or null. */
	static Dialog dialogWith(int id) {
		// getShownDialogs also keeps dialogs already dismissed, so only those still showing count;
		// the first one containing the id wins, and null means none does.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		Jobs.waitFor(() -> dialogWith(R.id.read) != null);
		Dialog dialog = dialogWith(R.id.read);
		assertEquals("发现新版本，是否立即更新？", ((TextView) dialog.findViewById(R.id.hint_content)).getText().toString());
		dialog.findViewById(R.id.read).performClick();
		// the host's network is mobile, so the download asks first
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The finished download is handed on as an ACTION_VIEW intent for an APK, the next
		// activity Home starts.
		Intent install = Jobs.next(home);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("PayAssistant.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void aRefusedDownloadSaysSoAndInstallsNothing() throws Exception {
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		Jobs.waitFor(() -> dialogWith(R.id.read) != null);
		dialogWith(R.id.read).findViewById(R.id.read).performClick();
		NotificationManager notes = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// The server goes down only after the prompt appeared and just before confirming, so the
		// check itself succeeded and only the download fails.
		P1Server.down = true;
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The failure shows as a notification whose ticker names the file; the wait ends when
			// any posted notification carries that ticker.
			Jobs.waitFor(() -> shadowOf(notes).getAllNotifications().stream()
					.anyMatch(n -> "PayAssistant.apk下载失败".equals(String.valueOf(n.tickerText))));
		} finally {
			P1Server.down = false;
		}
		// No installer intent was started.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void sameVersionAsksNothing() throws Exception {
		String name = RuntimeEnvironment.getApplication().getPackageName();
		// Version code 2 equals the server's verCode.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).versionCode = 2;
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		// Three gallery items show that Home's data has loaded.
		Jobs.waitFor(() -> ((android.widget.Gallery) home.findViewById(R.id.adgallery)).getCount() == 3);
		int[] rounds = { 0 };
		// The counter passes 10 only on the eleventh evaluation, so the wait gives the
		// asynchronous check eleven rounds to raise a prompt before asserting that none appeared.
		Jobs.waitFor(() -> ++rounds[0] > 10);
		assertNull(dialogWith(R.id.read));
	}
}
