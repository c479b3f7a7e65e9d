/*
 * Checks the search screen opened from Home. Typed words fetch suggestions per category from the
 * stub server. Tapping one opens that category's list screen and records the word in history, and
 * voice input fills the box. suggest clears the box, picks a category from the drop-down unless
 * the index is negative, types the word, and waits for the expected first suggestion. rows counts
 * only data rows, leaving out the footer that clears history.
 */
package com.dalrevex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.globaloffer.GlobalOfferListAct;
import com.dalrevex.pay.merchant.MerchantListActivity;
import com.dalrevex.pay.servicecenter.ATMListAct;
import com.dalrevex.pay.servicecenter.GlobalCardDetailAct;
import com.iflytek.cloud.SpeechRecognizer;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.entity.SearchHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The search box's suggestions per category, its history, and voice input. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

	private static SearchActivity openFromHome() throws Exception {
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		home.findViewById(R.id.topItem_seach).performClick();
		return Jobs.open(SearchActivity.class, Jobs.next(home));
	}

	private static int rows(ListView list) {
		// With no adapter yet there are no rows. The footer is included in the adapter's count, so
		// it is subtracted: one history entry plus the footer gives a count of 2 and a result of
		// 1.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Picks the category, types the word and taps the first suggestion. */
	private static Intent suggest(SearchActivity search, int category, String word, String first) throws Exception {
		ListView list = search.findViewById(R.id.search_history);
		((EditText) search.findViewById(R.id.search_shuru)).setText("");
		// A negative category keeps whatever is already selected, which is the default on a new
		// screen.
		if (category >= 0) {
			search.findViewById(R.id.mudi_linear).performClick();
			((ListView) search.findViewById(R.id.listview_select)).performItemClick(null, category, category);
		}
		((EditText) search.findViewById(R.id.search_shuru)).setText(word);
		// Suggestions arrive from the server on another thread. Waiting for the expected first row
		// keeps the test from tapping a stale list left from the previous word.
		Jobs.waitFor(() -> rows(list) > 0 && ((SearchHistoryItem) list.getItemAtPosition(0)).getContent().equals(first));
		list.performItemClick(null, 0, 0);
		return Jobs.next(search);
	}

	@Test
	public void suggestionsOpenTheirListsAndBecomeHistory() throws Exception {
		SearchActivity search = openFromHome();
		ListView list = search.findViewById(R.id.search_history);
		// A new screen with no history shows no rows.
		assertEquals(0, rows(list));

		Intent country = suggest(search, -1, "中国", "中国大陆");
		assertEquals(2, rows(list));
		assertEquals(GlobalCardDetailAct.class.getName(), country.getComponent().getClassName());
		assertEquals("中国大陆", country.getStringExtra("countryName"));
		assertEquals("search", country.getStringExtra("search"));

		Intent merchant = suggest(search, 1, "百货", "王府井百货");
		assertEquals("商户", ((TextView) search.findViewById(R.id.mudi)).getText().toString());
		assertEquals(4, rows(list));
		assertEquals(MerchantListActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals("王府井百货", merchant.getStringExtra("Keyword"));
		assertEquals("1", merchant.getStringExtra("Key"));
		assertEquals("", merchant.getStringExtra("CarID"));

		Intent atm = suggest(search, 2, "王府井", "北京市东城区王府井大街255号");
		assertEquals(ATMListAct.class.getName(), atm.getComponent().getClassName());
		assertEquals("北京市东城区王府井大街255号", atm.getStringExtra("Keyword"));
		// The ATM list takes its flag under a lowercase key, unlike the merchant list's Key.
		assertEquals("1", atm.getStringExtra("key"));

		Intent offer = suggest(search, 3, "日本", "日本：便利店ATM取现免手续费");
		assertEquals(GlobalOfferListAct.class.getName(), offer.getComponent().getClassName());
		assertEquals("日本：便利店ATM取现免手续费", offer.getStringExtra("keyword"));
		// Each of the four picks is kept in history.
		assertEquals(4, PreferenceHelper.getHistory(search).size());

		// an empty box shows the category's history with the footer that clears it
		((EditText) search.findViewById(R.id.search_shuru)).setText("");
		// With the offer category still chosen, only that category's single entry shows, plus the
		// footer that clears history.
		assertEquals(1, rows(list));
		assertEquals("日本：便利店ATM取现免手续费", ((SearchHistoryItem) list.getItemAtPosition(0)).getContent());
		assertEquals(1, list.getFooterViewsCount());
		// Idling lays out the footer so that its clear button can be found and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		list.findViewById(R.id.clear_history).performClick();
		assertEquals(0, rows(list));
		assertTrue(PreferenceHelper.getHistory(search).isEmpty());
	}

	@Test
	public void spokenWordsFillTheSearchBox() throws Exception {
		SearchActivity search = openFromHome();
		search.findViewById(R.id.search_sound).performClick();
		IntentForResult listen = shadowOf(search).getNextStartedActivityForResult();
		// The recognizer is primed with the words it will hear before the sound screen opens.
		SpeechRecognizer.setNextSpeech("东京");
		SearchSoundActivity sound = Jobs.open(SearchSoundActivity.class, listen.intent);
		// The sound screen finishes itself once recognition returns. Its result is then handed
		// back to the search screen under the original request Intent.
		Jobs.waitFor(sound::isFinishing);
		shadowOf(search).receiveResult(listen.intent, shadowOf(sound).getResultCode(), shadowOf(sound).getResultIntent());
		assertEquals("东京", ((EditText) search.findViewById(R.id.search_shuru)).getText().toString());
	}
}
