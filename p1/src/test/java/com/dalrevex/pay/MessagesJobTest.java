/*
 * Runs Home with its own location lookup and the message list that follows from it. The first test
 * feeds in a last-known GPS fix and a Geocoding answer. It then checks the place Home saves and
 * shows, and that the messages fetched for that place set the app's new-message flag and the bell
 * icon. The second test starts from a saved fix, opens every message from the list, and checks
 * each one is marked read, which clears the flag and the bell. bell reads which drawable the title
 * bar's message icon was created from.
 */
package com.dalrevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.entity.PushMessage;
import com.dalrevex.pay.entity.UnionpayApplication;
import com.dalrevex.pay.globaloffer.GlobalOfferDetailAct;
import com.dalrevex.pay.merchant.MerchantDetailAct;
import com.unionpay.base.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Home's own location fallback, the messages for that place and the message list. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

	private static int bell(android.app.Activity screen) {
		return shadowOf(((ImageView) screen.findViewById(R.id.topItem_mes)).getDrawable()).getCreatedFromResId();
	}

	/** The device's geocoder: answers the places a test gives it. */
	@Implements(Geocoder.class)
	public static class Geocoding {
		/**
		 * This field is static, so it holds across shadow instances and across tests in one JVM.
		 * The test sets it before Home starts.
		 */
		static List<Address> places;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return places;
		}
	}

	@Test
	@Config(shadows = Geocoding.class)
	public void lastKnownFixIsGeocodedSavedShownAndItsMessagesLightTheBell() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9042);
		fix.setLongitude(116.4074);
		fix.setTime(1);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address place = new Address(Locale.CHINA);
		place.setCountryName("中国");
		place.setLocality("北京市");
		// The raw country and locality set here differ from the names asserted below, so Home is
		// expected to map them before showing and saving.
		Geocoding.places = Collections.singletonList(place);

		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		TextView shown = home.findViewById(R.id.title_place);
		// The message list stays null until the fetch for the place returns, so its arrival shows
		// the whole chain has run.
		Jobs.waitFor(() -> UnionpayApplication.getInstance().getMesList() != null);
		assertEquals("北京", shown.getText().toString());
		Map<String, String> saved = PreferenceHelper.getLocGPS(app);
		assertEquals("中国大陆", saved.get("countryName"));
		assertEquals("北京", saved.get("cityName"));
		// The latitude is saved as a string in the same form that was passed to setLatitude.
		assertEquals("39.9042", saved.get("lat"));
		assertEquals("中国大陆", PreferenceHelper.getLocInfo(app).get("countryName"));
		// Beijing's own message and the one for everyone
		assertEquals(2, UnionpayApplication.getInstance().getMesList().size());
		assertTrue(UnionpayApplication.getInstance().getHasNesMeg());
		assertEquals(com.base.unionpay.R.drawable.titlebar_push_new, bell(home));
	}

	@Test
	public void tappedMessagesOpenTheirDetailAndAreMarkedRead() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// This test starts from a saved fix instead of a device fix, so no geocoder is involved.
		PreferenceHelper.saveLocGPS(app, "39.9042", "116.4074", "中国大陆", "北京");
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		home.findViewById(R.id.topItem_mes).performClick();
		// The controller is kept so that the screen can later be paused and resumed.
		ActivityController<PushMesActivity> screen = Robolectric.buildActivity(PushMesActivity.class, Jobs.next(home)).setup();
		PushMesActivity messages = screen.get();
		ListView list = messages.findViewById(R.id.pushmes_list);
		Jobs.waitFor(() -> list.getAdapter() != null);
		// Idling lays out the list; with two rows, both are children, so getChildAt(i) is the row
		// for item i.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(UnionpayApplication.getInstance().getHasNesMeg());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			PushMessage m = (PushMessage) list.getAdapter().getItem(i);
			list.getChildAt(i).performClick();
			Intent detail = Jobs.next(messages);
			assertEquals(m.getId(), detail.getStringExtra("merchantsListId"));
			assertEquals("false", detail.getStringExtra("isHistory"));
			// Type "1" opens the offer detail. Any other type opens the merchant detail, which
			// also gets the from and vStatus extras.
			if (m.getType().equals("1")) {
				assertEquals(GlobalOfferDetailAct.class.getName(), detail.getComponent().getClassName());
			} else {
				assertEquals(MerchantDetailAct.class.getName(), detail.getComponent().getClassName());
				assertEquals("merchant", detail.getStringExtra("from"));
				assertEquals("read", detail.getStringExtra("vStatus"));
			}
			// After the tap, the item's status and its row icon both show it as read.
			assertEquals("read", m.getStatus());
			assertEquals(R.drawable.push_read,
					shadowOf(((ImageView) list.getChildAt(i).findViewById(R.id.img)).getBackground()).getCreatedFromResId());
		}
		// The flag clears only once every message has been read.
		assertFalse(UnionpayApplication.getInstance().getHasNesMeg());
		// Pausing and resuming make the screen redraw its bell from the cleared flag.
		screen.pause().resume();
		assertEquals(com.base.unionpay.R.drawable.titlebar_push, bell(messages));
	}
}
