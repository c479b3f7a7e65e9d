/*
 * Drives the settings screen through Robolectric and checks it through view text, toasts,
 * preferences, push state, the image cache folder and the share platform's last share. The first
 * test runs under SdCardApp so the image cache can be written to a mounted card from the start. It
 * fills that cache by passing through the first-start guide pages, then clears it, toggles push,
 * shares and opens the QR dialog, each step reading state the one before left. The second test
 * runs the update check twice: once as installed, then with the installed version code raised to
 * 2.
 */
package com.dalrevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.entity.UnionpayApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The settings screen as the side menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

	/**
	 * Reads a view's text as a String; the cast fails if the id names a view that is not a
	 * TextView.
	 */
	private static String text(android.app.Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static SettingActivity open() {
		Context app = RuntimeEnvironment.getApplication();
		return Jobs.open(SettingActivity.class, new Intent(app, SettingActivity.class));
	}

	/** A device whose SD card is mounted, and writable by the app, from its start (a new process). */
	public static class SdCardApp extends UnionpayApplication {
		@Override
		public void onCreate() {
			// Storage state and the write permission are set before super.onCreate, so start-up
			// code in the application already sees a mounted, writable card.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			shadowOf(this).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// ImageLoader is a process-wide singleton; destroying it first means any init in
			// super.onCreate starts from no configuration rather than one a previous test left
			// behind.
			ImageLoader.getInstance().destroy();
			super.onCreate();
		}
	}

	@Test
	@Config(application = SdCardApp.class)
	public void cachePushShareAndQrCode() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The folder the test expects the image cache to use: the store path, then
		// Android/data/<package>/cache/uil-images/.
		File cache = new File(BaseHelper.getStorePath() + "/Android/data/" + app.getPackageName() + "/cache/uil-images/");
		// a first start's guide pages show their pictures
		Jobs.open(NavigationActivity.class, Jobs.next(Jobs.open(LoadingActivity.class, new Intent())));
		// File.list() returns null while the folder does not exist, so null is checked before the
		// length; the wait ends once at least one guide picture has been written.
		Jobs.waitFor(() -> cache.list() != null && cache.list().length > 0);
		SettingActivity setting = open();
		// With pictures cached, the size label must show something other than zero bytes, which
		// makes the later clear observable.
		assertNotEquals("0.0B", text(setting, R.id.more_tvClearMemory));
		assertEquals("Ver 1.0", text(setting, R.id.tv_vision));

		setting.findViewById(R.id.activityMore_CleanCache_rl).performClick();
		// The clear asks for confirmation in a dialog that holds a read view; clicking that view
		// confirms.
		VersionJobTest.dialogWith(R.id.read).findViewById(R.id.read).performClick();
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0.0B", text(setting, R.id.more_tvClearMemory));
		assertEquals(0, cache.list().length);
		// A second clear on the now empty cache gives a different toast, so the empty case is
		// reported rather than cleared again.
		setting.findViewById(R.id.activityMore_CleanCache_rl).performClick();
		assertEquals("暂时没有缓存", ShadowToast.getTextOfLatestToast());

		// Push starts enabled, so the first tap turns it off (preference "0", service disabled)
		// and the second turns it back on; swapping the two halves would fail both pairs of
		// asserts.
		setting.findViewById(R.id.ActivityMore_push_rl).performClick();
		assertEquals("0", PreferenceHelper.getIsPushInfo(app).get("isPush"));
		assertFalse(PushManager.isPushEnabled(app));
		setting.findViewById(R.id.ActivityMore_push_rl).performClick();
		assertEquals("1", PreferenceHelper.getIsPushInfo(app).get("isPush"));
		assertTrue(PushManager.isPushEnabled(app));

		View share = setting.findViewById(R.id.share);
		// Tapping the share row shows the share panel; choosing linear_1 hides it again and
		// records a share on the Wechat platform, whose url is checked below.
		setting.findViewById(R.id.activityMore_AppShare_rl).performClick();
		assertEquals(View.VISIBLE, share.getVisibility());
		setting.findViewById(R.id.linear_1).performClick();
		assertEquals(View.GONE, share.getVisibility());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("http://m.app-share.example/wapcn/download/index.html",
				ShareSDK.getPlatform(Wechat.NAME).getLastShare().get("url"));

		setting.findViewById(R.id.linear_5).performClick();
		// The QR dialog is told apart from the confirm dialog by having a close view and no read
		// view.
		Dialog qr = VersionJobTest.dialogWith(R.id.close);
		assertNull(qr.findViewById(R.id.read));
		qr.findViewById(R.id.close).performClick();
		// Once closed, the dialog is dismissed, so dialogWith no longer returns it.
		assertFalse(qr.isShowing());
	}

	@Test
	public void updateCheckOffersTheNewerVersionOrSaysThereIsNone() throws Exception {
		SettingActivity setting = open();
		setting.findViewById(R.id.ActivityMore_CheckUpdate_rl).performClick();
		// The check runs asynchronously, so the test waits for a dialog with a read view instead
		// of reading it at once.
		Jobs.waitFor(() -> VersionJobTest.dialogWith(R.id.read) != null);
		Dialog newer = VersionJobTest.dialogWith(R.id.read);
		assertEquals("发现新版本，是否立即更新？", ((TextView) newer.findViewById(R.id.hint_content)).getText().toString());
		assertEquals(View.VISIBLE, newer.findViewById(R.id.read).getVisibility());
		// Closing this dialog matters: dialogWith returns the first showing dialog with a read
		// view, so a still-open one would be found again by the second check.
		newer.findViewById(R.id.close).performClick();

		Context app = RuntimeEnvironment.getApplication();
		// A version code of 2 equals the server's, so the second check reports that the app is
		// current and hides the read view.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		setting.findViewById(R.id.ActivityMore_CheckUpdate_rl).performClick();
		Jobs.waitFor(() -> VersionJobTest.dialogWith(R.id.read) != null);
		Dialog latest = VersionJobTest.dialogWith(R.id.read);
		assertEquals("当前已是最新版本", ((TextView) latest.findViewById(R.id.hint_content)).getText().toString());
		assertEquals(View.GONE, latest.findViewById(R.id.read).getVisibility());
	}
}
