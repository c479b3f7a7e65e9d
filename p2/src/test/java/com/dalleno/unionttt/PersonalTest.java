/*
 * Covers the personal centre: MainActivity's personal row, the login page, the user centre's rows
 * and logout, and the agreement check that runs on resume. portalSends opens ActivityWeb on a page
 * and hands its WebViewClient the redirect URL, as the portal would. logIn uses it with an
 * encrypted user id and then waits until the session length the app fetches from the stub server
 * is stored. Login state is read straight from UserInfoUtils preferences, so each test can check
 * it without a screen.
 */
package com.dalleno.unionttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalleno.unionttt.activity.ActivityDiscountDetails;
import com.dalleno.unionttt.activity.ActivityMyFavorite;
import com.dalleno.unionttt.activity.ActivityRecentlyBrowse;
import com.dalleno.unionttt.activity.ActivityUserInfo;
import com.dalleno.unionttt.activity.ActivityWeb;
import com.dalleno.unionttt.activity.MainActivity;
import com.dalleno.unionttt.activity.PrivacyActivity2;
import com.dalleno.unionttt.utils.AESUtil;
import com.dalleno.unionttt.utils.CommonUtils;
import com.dalleno.unionttt.utils.UrlUtils;
import com.dalleno.unionttt.utils.UserInfoUtils;
import com.dalleno.unionttt.utils.Utils;
import com.dalleno.unionttt.view.QrCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The personal centre: the login page until logged in, then ActivityUserInfo and its rows; and
 * the agreement check a logged-in home runs on resume. The card portal is not rebuilt: where its
 * login or agreement page would send the WebView to the app's redirect_uri, the test does.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest extends Jobs {

	/**
	 * MainActivity's personal row opens this page while no one is logged in. Its redirect_uri host
	 * is what portalSends imitates.
	 */
	private static final String LOGIN = "https://login.cardportal.example/cardholder/card/authorize/card/3/en"
			+ "?client_id=ow_app_android&redirect_uri=http://loginsuccessed.com";

	/** The portal sends the page the intent opens on to the app's redirect_uri, with the query. */
	private static void portalSends(Intent page, String query) {
		ActivityWeb web = open(ActivityWeb.class, page);
		WebView view = web.findViewById(R.id.id_webView);
		// true means the app took the redirect itself instead of letting the WebView load it; the
		// screen then finishes.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://loginsuccessed.com/?" + query));
		assertTrue(web.isFinishing());
	}

	/** Logs the user in on the login page that Personal opens; the session length it fetches comes in. */
	private static String logIn(String user) throws Exception {
		// The encrypted id goes through Uri.encode so it arrives as a single query value. The
		// userName and phone sent with it come back later in the user centre's URLs.
		String userId = AESUtil.Encrypt(user);
		UserInfoUtils.setAllBISOSHITISHIKUANG("tishikuang");
		portalSends(new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("url", LOGIN),
				"userId=" + Uri.encode(userId) + "&userName=lilei&phone=13800000000");
		// The stub server answers a session length of "7". Storing it is the last step of a login,
		// so the wait also stops later steps from racing the request.
		waitFor(() -> "7".equals(UserInfoUtils.getParam("CHAOSHI_TIME", "")));
		return userId;
	}

	/** The screen a tap opened. */
	private static Intent opened(Activity from, Class<? extends Activity> screen) throws InterruptedException {
		Intent next = next(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void personalOpensTheLoginPageUntilLoggedInThenTheUserCentre() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.id_personalLinear).performClick();
		// Before any login, the personal row opens the login page itself.
		assertEquals(LOGIN, opened(main, ActivityWeb.class).getStringExtra("url"));
		// neither another host under the redirect's name nor a page off the portal logs in
		ActivityWeb web = open(ActivityWeb.class, new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("url", LOGIN));
		WebView view = web.findViewById(R.id.id_webView);
		WebViewClient client = shadowOf(view).getWebViewClient();
		// false lets the WebView load the URL. A host that merely begins with the redirect's name
		// is not taken as the redirect.
		assertFalse(client.shouldOverrideUrlLoading(view, "http://loginsuccessed.com.example.net/?userId=x"));
		view.loadUrl("https://elsewhere.example/");
		// After the WebView leaves the portal, the redirect URL is still intercepted (true), but
		// no login state is stored.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://loginsuccessed.com/?userId=x"));
		assertEquals("", UserInfoUtils.getParam("LOGIN_STATUS", ""));

		logIn("u1001");
		// Once logged in, LOGIN_STATUS is "login" and the same row opens ActivityUserInfo.
		assertEquals("login", UserInfoUtils.getParam("LOGIN_STATUS", ""));
		main.findViewById(R.id.id_personalLinear).performClick();
		opened(main, ActivityUserInfo.class);

		// a session older than its length (7 days): the login page again, with a toast
		Date eightDaysAgo = new Date(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
		// setTime2 stores the length together with a login time eight days back, in the pattern
		// the app reads. Eight days exceeds seven, so the next tap treats the session as expired
		// and shows the timeout toast.
		UserInfoUtils.setTime2("7", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(eightDaysAgo));
		main.findViewById(R.id.id_personalLinear).performClick();
		assertEquals(LOGIN, opened(main, ActivityWeb.class).getStringExtra("url"));
		assertEquals("请求超时，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theUserCentreOpensItsPagesAndLogsOut() throws Exception {
		String userId = logIn("u1001");
		ActivityUserInfo me = open(ActivityUserInfo.class, new Intent(RuntimeEnvironment.getApplication(), ActivityUserInfo.class));
		String imsi = Utils.getImsi(me);
		assertFalse(imsi.isEmpty()); // without phone permission, the app's own id
		assertEquals("Ver1.0.0", ((TextView) me.findViewById(R.id.id_Versions)).getText().toString());
		me.findViewById(R.id.id_RelativeUnionpay).performClick();
		opened(me, ActivityMyFavorite.class);
		me.findViewById(R.id.id_RelativeMy).performClick();
		opened(me, ActivityDiscountDetails.class);
		me.findViewById(R.id.id_RelativeLook).performClick();
		opened(me, ActivityRecentlyBrowse.class);
		me.findViewById(R.id.id_RelativeSettings2).performClick();
		opened(me, PrivacyActivity2.class);
		me.findViewById(R.id.id_RelativeShare).performClick();
		// The share row opens a QrCodeDialog rather than a screen.
		assertTrue(ShadowDialog.getLatestDialog() instanceof QrCodeDialog && ShadowDialog.getLatestDialog().isShowing());

		String coupons = "https://m.portal.example/u-plan/app/tempCoupon?language=en&userId=" + userId + "&deviceid=" + imsi + "&cindex=";
		me.findViewById(R.id.id_RelativeMyCard).performClick();
		// cindex is 1 on the first visit to the coupon page and 0 on later visits.
		assertEquals(coupons + "1", opened(me, ActivityWeb.class).getStringExtra("url")); // first visit
		me.findViewById(R.id.id_RelativeMyCard).performClick();
		assertEquals(coupons + "0", opened(me, ActivityWeb.class).getStringExtra("url"));
		me.findViewById(R.id.id_RelativeMyMsg).performClick();
		// The message list takes the plain user name u1001 as personId, not the encrypted id.
		assertEquals("https://uat-web.portal.example/uplan/message/getMessagelist?language=en&personId=u1001&uid=" + imsi + "&type=0",
				opened(me, ActivityWeb.class).getStringExtra("url"));
		me.findViewById(R.id.id_RelativeSettings).performClick();
		// Account settings combine the userName from the login redirect with the encrypted id.
		assertEquals("https://login.portal.example/cardholder/card/index/3/en?username=lilei&id=" + userId,
				opened(me, ActivityWeb.class).getStringExtra("url"));
		me.findViewById(R.id.id_RelativeChangePsw).performClick();
		// The password page sits under UrlUtils.MainUrl, and its language value is encrypted as
		// well.
		assertEquals(UrlUtils.MainUrl + "/ims/unionPayAPP/wapModifyPassword.do?userId=" + userId + "&language=" + AESUtil.Encrypt("en"),
				opened(me, ActivityWeb.class).getStringExtra("url"));

		me.findViewById(R.id.id_RelativeExit).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Logout only happens after the dialog's positive button. The looper idle runs the work it
		// posts; after that push is off ("0"), login status and user id are empty, and the screen
		// is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", CommonUtils.getPushState());
		assertEquals("", UserInfoUtils.getParam("LOGIN_STATUS", ""));
		assertEquals("", UserInfoUtils.getParam("USER_ID", ""));
		assertTrue(me.isFinishing());
	}

	@Test
	public void onResumeTheHomeOpensTheAgreementUntilTheUserAcceptsTheCurrentVersion() throws Exception {
		logIn("u1001"); // accepted the current version
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		// u1001 has accepted the current version, so once the check's requests are answered no
		// screen opens.
		answered();
		assertNull(started(home.get()));

		String userId = logIn("u1002"); // accepted version 2; the current one is 3
		home.pause().resume();
		// u1002 accepted only version 2. The pause and resume rerun the check, which opens the
		// agreement page with type=3 and the encrypted id.
		Intent agreement = opened(home.get(), ActivityWeb.class);
		assertEquals(server + "/page/agreement?client_id=appCard&redirect_uri=http://loginsuccessed.com&userId="
				+ userId + "&lan=en&type=3", agreement.getStringExtra("url"));
		// The portal's redirect with type=3 counts as acceptance, so the next resume opens
		// nothing.
		portalSends(agreement, "type=3");
		home.pause().resume();
		answered();
		assertNull(started(home.get()));
	}

	/** Lets the check's requests be answered. */
	private static void answered() throws InterruptedException {
		// This is a fixed stretch of looper time of about one second, not a waitFor. The expected
		// outcome is that nothing starts, and there is no condition to wait on for that.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
