/*
 * Shadows WebView so that setting either client first checks the calling thread. Off the main
 * looper it throws a RuntimeException naming the thread; otherwise it defers to Robolectric's
 * shadow.
 */
package com.dalrevex.pay;

import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The platform's rule that Robolectric's web view leaves out: a client set off the main thread throws. */
@Implements(WebView.class)
public class MainThreadWebView extends ShadowWebView {

	@Implementation
	@Override
	protected void setWebViewClient(WebViewClient client) {
		onMainThread();
		super.setWebViewClient(client);
	}

	@Implementation
	@Override
	protected void setWebChromeClient(WebChromeClient client) {
		onMainThread();
		super.setWebChromeClient(client);
	}

	private static void onMainThread() {
		// Loopers are compared, not threads, so a background thread with no looper gets null here
		// and also fails.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
		}
	}
}
