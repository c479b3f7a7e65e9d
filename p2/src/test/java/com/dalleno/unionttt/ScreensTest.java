/*
 * Opens screens directly from their Intents and checks them: the privacy notice and its cookie
 * policy, the settings screen's cache, share, push and update rows, the start video, and the
 * discount details tabs. Toasts, dialogs, popups and started activities or services are read from
 * Robolectric shadows. The update check also downloads the package from the stub server to confirm
 * that the address serves a zip file.
 */
package com.dalleno.unionttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.baidu.android.pushservice.PushManager;
import com.dalleno.unionttt.activity.ActivityDiscountDetails;
import com.dalleno.unionttt.activity.ActivityGuide;
import com.dalleno.unionttt.activity.ActivitySeting;
import com.dalleno.unionttt.activity.ActivityVideo;
import com.dalleno.unionttt.activity.MainActivity;
import com.dalleno.unionttt.activity.PrivacyActivity;
import com.dalleno.unionttt.activity.PrivacyActivity2;
import com.dalleno.unionttt.service.UpdateService;
import com.dalleno.unionttt.utils.CommonUtils;
import com.dalleno.unionttt.utils.ConstValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** The privacy notice, and the screens nothing in the app starts, opened from their Intents. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends Jobs {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	@Test
	public void privacyShowsTheNoticeAndLinksItsCookiePolicy() throws Exception {
		// The notice's sections are read from the window. dialog_4 is the link that opens the
		// cookie policy in PrivacyActivity.
		PrivacyActivity2 notice = open(PrivacyActivity2.class, new Intent(app(), PrivacyActivity2.class));
		View screen = notice.getWindow().getDecorView();
		assertEquals("EXAMPLEPAY GLOBAL PRIVACY NOTICE", text(screen, R.id.title_text_name));
		assertTrue(text(screen, R.id.dialog_1).startsWith("1.\tIN A NUTSHELL"));
		assertTrue(text(screen, R.id.dialog_3).startsWith("10.\tDATA RETENTION"));
		notice.findViewById(R.id.dialog_4).performClick();
		Intent cookies = next(notice);
		assertEquals(PrivacyActivity.class.getName(), cookies.getComponent().getClassName());
		assertEquals("Cookie policy", text(open(PrivacyActivity.class, cookies).getWindow().getDecorView(), R.id.title_text_name));
	}

	@Test
	public void settingsClearTheCacheShareSwitchPushAndDownloadTheUpdate() throws Exception {
		// Mounted external storage lets the settings screen measure the cache under SDCARD_PATH.
		// 1536 bytes is shown as 1536/1024 = "1.5KB".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cached = new File(ConstValue.SDCARD_PATH + "/cache/picture.cach");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[1536]);
		CommonUtils.savaPushState("1"); // as a first start leaves it (behind the signature check)
		ActivitySeting settings = open(ActivitySeting.class, new Intent(app(), ActivitySeting.class));
		assertEquals("1.5KB", text(settings.getWindow().getDecorView(), R.id.id_context));
		settings.findViewById(R.id.id_RelativeCache).performClick();
		// Confirming clears the cache: the toast appears, the size reads "0.0B" and the file is
		// gone. A second tap followed by cancel only closes the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_confirm).performClick();
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0.0B", text(settings.getWindow().getDecorView(), R.id.id_context));
		assertFalse(cached.exists());
		settings.findViewById(R.id.id_RelativeCache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_cancle).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		settings.findViewById(R.id.id_RelativeApp).performClick();
		// The share popup is taken from the application's shadow. It must be showing with a real
		// height and list five targets.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing() && share.getHeight() > 0);
		assertEquals(5, ((ListView) share.getContentView().findViewById(R.id.id_shareList)).getAdapter().getCount());
		share.getContentView().findViewById(R.id.id_cancelBut).performClick();
		assertFalse(share.isShowing());
		share.dismiss(); // closed again by its host

		ToggleButton push = settings.findViewById(R.id.is_openOrClose);
		// The toggle starts checked because the saved push state is "1". Each click flips the
		// toggle, the push service and the saved state together.
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(push.isChecked() || PushManager.isPushEnabled(app()));
		assertEquals("0", CommonUtils.getPushState());
		push.performClick();
		assertTrue(push.isChecked() && PushManager.isPushEnabled(app()));
		assertEquals("1", CommonUtils.getPushState());

		settings.findViewById(R.id.id_RelativeVersions).performClick();
		// The version row starts UpdateService. The test builds the service and runs one start
		// command, which must queue a single DownloadManager request for the package's URL.
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
		DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		String apk = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
		assertEquals(server + "/website/d/app.apk", apk);
		try (InputStream in = new URL(apk).openStream()) { // the host's download: a package (zip)
			// "PK" is the zip signature that every APK file begins with.
			assertEquals("PK", new String(in.readNBytes(2)));
		}
	}

	@Test
	public void theVideoPlaysItsClipCountsDownAndGoesOnToTheGuideOrHome() throws Exception {
		ActivityVideo start = open(ActivityVideo.class, new Intent(app(), ActivityVideo.class));
		VideoView video = start.findViewById(R.id.videoview);
		// The clip comes from the app's own packaged resources.
		assertEquals("android.resource://com.dalleno.unionttt/2131230721", shadowOf(video).getVideoURIString());
		// Once the duration is known, one second of looper time sets the countdown button to "5".
		shadowOf(video).setDuration(5000); // the clip's length, as the player reports it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("5", text(start.getWindow().getDecorView(), R.id.btn_start));
		// Preparing the player hides the placeholder.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, start.findViewById(R.id.placeholder).getVisibility());
		// With no iconList extra, the skip button goes to the home screen.
		start.findViewById(R.id.btn_startLinear).performClick();
		assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());

		ActivityVideo withGuide = open(ActivityVideo.class,
				new Intent(app(), ActivityVideo.class).putExtra("iconList", new ArrayList<>()));
		// With an iconList extra, finishing the clip opens ActivityGuide and passes the list on.
		shadowOf((VideoView) withGuide.findViewById(R.id.videoview)).getOnCompletionListener().onCompletion(null);
		Intent guide = next(withGuide);
		assertEquals(ActivityGuide.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.hasExtra("iconList"));
	}

	@Test
	public void discountDetailsShowThreeTabs() {
		ActivityDiscountDetails details = open(ActivityDiscountDetails.class, new Intent(app(), ActivityDiscountDetails.class));
		TabLayout tabs = details.findViewById(R.id.id_tabsUser);
		assertEquals(3, tabs.getTabCount());
		assertEquals("Merchants and offers", tabs.getTabAt(0).getText().toString());
		assertEquals("Other", tabs.getTabAt(2).getText().toString());
		// The title's back layout closes the screen.
		details.findViewById(R.id.title_left_layout).performClick();
		assertTrue(details.isFinishing());
	}
}
