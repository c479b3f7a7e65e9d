/*
 * Opens OpenFileActivity with a DownloadFile naming a saved path, taps its check button, and reads
 * what the screen did as it finished. A known type gives an ACTION_VIEW Intent with the MIME type
 * for the file's extension; an unknown type starts nothing and shows a toast naming the extension.
 */
package com.dalrevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.download.DownloadFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A finished download is opened by the app its type needs, or refused with a toast. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileJobTest {

	/** The screen as DownFileTask opens it when a download ends. */
	private static OpenFileActivity downloaded(String savePath) {
		Context app = RuntimeEnvironment.getApplication();
		DownloadFile file = new DownloadFile();
		file.setSavePath(savePath);
		OpenFileActivity screen = Jobs.open(OpenFileActivity.class,
				new Intent(app, OpenFileActivity.class).putExtra("downloadFile", file));
		// The file is opened on the check tap, which also finishes the screen; the helper asserts
		// both before returning.
		screen.findViewById(R.id.global_check).performClick();
		assertTrue(screen.isFinishing());
		return screen;
	}

	@Test
	public void knownTypesOpenWithTheirViewerAndOthersAreRefused() {
		// The extension is uppercase here yet still maps to text/plain, so the type match ignores
		// case.
		Intent view = shadowOf(downloaded("/sdcard/UnionPay/DOWNLOADFILE/guide-611.TXT")).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		assertEquals("/sdcard/UnionPay/DOWNLOADFILE/guide-611.TXT", view.getData().getPath());

		// There is no viewer for .zip, so nothing starts and the toast quotes the extension.
		assertNull(shadowOf(downloaded("/sdcard/UnionPay/DOWNLOADFILE/coupons.zip")).getNextStartedActivity());
		assertEquals("无法打开 .zip 文件", ShadowToast.getTextOfLatestToast());
	}
}
