/*
 * Drives the destination picker the way Home opens it, with the stub server behind Jobs. openFrom
 * taps Home's place item, checks that Home asked for a result with request code 20, and builds the
 * picker from that exact Intent. backTo hands the picker's result code and Intent back to Home so
 * that Home's result handling runs. One test narrows the flag grid by continent and then by typed
 * text before picking a country. The other picks the current-location row, which is filled from
 * Home's saved fix and its static place names.
 */
package com.dalrevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.entity.FlagItem;
import com.unionpay.base.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Choosing the destination from Home. */
@RunWith(RobolectricTestRunner.class)
public class DestinationJobTest {

	private static DestinationActivity openFrom(HomeActivity home) {
		home.findViewById(R.id.topItem_place).performClick();
		// Only activities started for a result are read here, so if Home used a plain start, sent
		// would be null and the next line would fail.
		IntentForResult sent = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(20, sent.requestCode);
		return Jobs.open(DestinationActivity.class, sent.intent);
	}

	private static void backTo(HomeActivity home, DestinationActivity destination) {
		// The picker must have called finish before its result counts. The Intent naming
		// DestinationActivity lets Robolectric match Home's earlier request and its code.
		assertTrue(destination.isFinishing());
		shadowOf(home).receiveResult(new Intent(home, DestinationActivity.class), shadowOf(destination).getResultCode(),
				shadowOf(destination).getResultIntent());
	}

	@Test
	public void countryPickedFromAContinentIsSavedAndShownAtHome() throws Exception {
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		DestinationActivity destination = openFrom(home);
		GridView grid = destination.findViewById(R.id.place_gridview);
		// The grid is filled from the stub server on another thread, so the test waits until its
		// five starting flags are in.
		Jobs.waitFor(() -> grid.getCount() == 5);

		destination.findViewById(R.id.destination_selc).performClick();
		ListView continents = destination.findViewById(R.id.listview_select);
		// The continent at position 1 is chosen. Its name then shows in tv_place, and the grid
		// reloads to that continent's two countries, with the checked one first.
		continents.performItemClick(null, 1, 1);
		assertEquals("欧洲", ((TextView) destination.findViewById(R.id.tv_place)).getText().toString());
		Jobs.waitFor(() -> grid.getCount() == 2 && ((FlagItem) grid.getItemAtPosition(0)).getCountryName().equals("法国"));

		((EditText) destination.findViewById(R.id.destination_edit)).setText("英");
		// Typing filters the grid that is already loaded, at once and with no wait, down to a
		// single country.
		assertEquals(1, grid.getCount());
		// Idling lays out the grid so that getChildAt(0) returns a real row view for the click.
		shadowOf(Looper.getMainLooper()).idle();
		View england = grid.getChildAt(0);
		grid.performItemClick(england, 0, 0);
		// The pick is returned to Home as place_name and is also saved as the location country,
		// both before the picker finishes.
		assertEquals("英国", shadowOf(destination).getResultIntent().getStringExtra("place_name"));
		assertEquals("英国", PreferenceHelper.getLocInfo(destination).get("countryName"));
		backTo(home, destination);
		assertEquals("英国", ((TextView) home.findViewById(R.id.title_place)).getText().toString());
	}

	@Test
	public void currentLocationRowTakesThePlaceFoundAtHome() throws Exception {
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		// The saved fix and Home's static names make up a place Home found earlier. The statics
		// are shared across tests, which is why the finally block resets them.
		PreferenceHelper.saveLocGPS(home, "39.9042", "116.4074", "中国大陆", "北京");
		HomeActivity.PUB_COUNTRYNAME = "中国大陆";
		HomeActivity.PUB_CITYNAME = "北京";
		try {
			DestinationActivity destination = openFrom(home);
			// The current-location row shows the city, but tapping it saves the country.
			assertEquals("北京", ((TextView) destination.findViewById(R.id.destination_title_gps_position)).getText().toString());
			destination.findViewById(R.id.destination_title_gps).performClick();
			assertEquals("中国大陆", PreferenceHelper.getLocInfo(destination).get("countryName"));
			backTo(home, destination);
			assertEquals("北京", ((TextView) home.findViewById(R.id.title_place)).getText().toString());
		} finally {
			HomeActivity.PUB_COUNTRYNAME = "";
			HomeActivity.PUB_CITYNAME = "";
		}
	}
}
