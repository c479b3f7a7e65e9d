/*
 * Drives the shake screen through Robolectric: openShake stores a location and adds an
 * accelerometer, shake feeds two sensor events, and the screen's next started activity is the
 * result. The main test follows one found merchant onto its result screen and checks history,
 * collecting, liking, sharing and the map link against the merchant map carried in the intent.
 * historyLikes reads the like count back from the history table. The second test shakes at a point
 * where the test expects no merchant nearby and checks that the screen stays open with its no-data
 * hint.
 */
package com.dalrevex.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.db.DBManager;
import com.dalrevex.pay.db.HistoryBean;
import com.dalrevex.pay.db.QueryEntity;
import com.dalrevex.pay.entity.SerializableMap;
import com.dalrevex.pay.merchant.MapDetailAct;
import com.unionpay.base.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/** A shake of the phone finds a merchant near the saved location. */
@RunWith(RobolectricTestRunner.class)
public class ShakeJobTest {

	/** Opens the shake screen as the side menu does, with an accelerometer on the device. */
	static ShakeActivity openShake(String lat, String lon) {
		Context app = RuntimeEnvironment.getApplication();
		// Both location records get the same place, so whichever one the screen reads, it searches
		// near lat and lon.
		PreferenceHelper.saveLocInfo(app, lat, lon, "中国大陆", "北京");
		PreferenceHelper.saveLocGPS(app, lat, lon, "中国大陆", "北京");
		// The sensor is added before the screen opens, because getDefaultSensor on the shadow
		// manager only finds sensors already added to it.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return Jobs.open(ShakeActivity.class, new Intent(app, ShakeActivity.class));
	}

	/** Two accelerometer readings 100 ms apart, the second one swung hard. */
	static void shake() throws InterruptedException {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Values 0 and then 30 on x and y, with z at 9.8: the first reading is at rest and the
		// second differs from it by 30 on each of those two axes.
		for (float swing : new float[] { 0, 30 }) {
			// Each reading is preceded by 100 ms of looper time and 100 ms of wall-clock time, so
			// the readings are 100 ms apart whichever clock the listener measures.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { swing, swing, 9.8f }).build());
		}
	}

	/** The merchant screen a shake near Beijing opens. */
	static Intent shakeResult() throws Exception {
		// The same steps as the main test's opening, for callers that need only the intent a shake
		// produces.
		ShakeActivity screen = openShake("39.9042", "116.4074");
		shake();
		return Jobs.next(screen);
	}

	@Test
	public void shakeOpensANearbyMerchantThatCanBeCollectedLikedSharedAndMapped() throws Exception {
		ShakeActivity screen = openShake("39.9042", "116.4074");
		shake();
		Intent found = Jobs.next(screen);
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// Two 500 ms pulses separated by 200 ms pauses, as the shadow vibrator recorded them.
		assertArrayEquals(new long[] { 500, 200, 500, 200 }, shadowOf(vibrator).getPattern());
		assertEquals(ShakeResultAct.class.getName(), found.getComponent().getClassName());
		// The found merchant travels as a SerializableMap extra under "info"; its fields feed
		// every check below.
		Map<String, Object> merchant = ((SerializableMap) found.getSerializableExtra("info")).getMap();
		String id = (String) merchant.get("merchantsId");
		// The distance is digits and dots followed by m or km, for example "850m" or "1.2km".
		assertTrue(((String) merchant.get("distance")).matches("[0-9.]+k?m"));

		ShakeResultAct result = Jobs.open(ShakeResultAct.class, found);
		assertEquals(merchant.get("标题"), ((TextView) result.findViewById(R.id.merdetail_title)).getText());
		DBManager db = DBManager.getInstance(result);
		// Opening the result screen alone is enough to add the merchant to history.
		assertTrue(db.queryExistHistory(id));

		// Collecting is checked relative to the state found, so the test does not depend on an
		// earlier run; two taps flip the state and flip it back.
		boolean collected = db.queryExist(id);
		result.findViewById(R.id.merdetail_collect).performClick();
		assertEquals(!collected, db.queryExist(id));
		result.findViewById(R.id.merdetail_collect).performClick();
		assertEquals(collected, db.queryExist(id));

		int likes = Integer.parseInt((String) merchant.get("likeNum"));
		// If the merchant is not yet liked, the first tap adds one, otherwise it removes one; for
		// example, likeNum "12" with hasLike "false" waits for 13 and then 12.
		int change = merchant.get("hasLike").equals("false") ? 1 : -1;
		result.findViewById(R.id.merdetail_like).performClick();
		Jobs.waitFor(() -> historyLikes(db, id) == likes + change);
		result.findViewById(R.id.merdetail_like).performClick();
		Jobs.waitFor(() -> historyLikes(db, id) == likes);

		result.findViewById(R.id.merdetail_share).performClick();
		assertEquals(View.VISIBLE, result.findViewById(R.id.share).getVisibility());
		result.findViewById(R.id.linear_3).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The SinaWeibo share text ends with a space followed by the merchant's address URL.
		assertTrue(((String) ShareSDK.getPlatform(SinaWeibo.NAME).getLastShare().get("text"))
				.endsWith(" " + merchant.get("addressUrl")));

		result.findViewById(R.id.map_details).performClick();
		Intent map = Jobs.next(result);
		assertEquals(MapDetailAct.class.getName(), map.getComponent().getClassName());
		// The map screen gets a url whose tail carries the merchant's latitude and longitude and
		// type=1.
		assertTrue(map.getStringExtra("url").endsWith("lati=" + merchant.get("latitude") + "&longi="
				+ merchant.get("longitude") + "&type=1"));
	}

	/**
	 * Finds the merchant's like count in history of type "1". It returns -1 when no row matches;
	 * -1 never equals a real count, so a wait on it keeps polling.
	 */
	private static int historyLikes(DBManager db, String id) {
		for (HistoryBean h : db.queryHistory("1", new QueryEntity("", "", ""))) {
			if (h.dtl_id.equals(id)) {
				return Integer.parseInt(h.like_num);
			}
		}
		return -1;
	}

	@Test
	public void shakeWhereNoMerchantIsNearSaysSo() throws Exception {
		ShakeActivity screen = openShake("-60.0", "0.0");
		shake();
		// The no-merchant outcome arrives asynchronously, so the wait is for any toast to appear;
		// its text and the hint are checked after.
		Jobs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("附近暂无商户，换个地方再摇一摇吧", ShadowToast.getTextOfLatestToast());
		assertEquals(screen.getString(R.string.shake_nodata), ((TextView) screen.findViewById(R.id.shake_hint)).getText());
		// The screen stays open, ready for another shake.
		assertFalse(screen.isFinishing());
	}
}
