/*
 * Robolectric tests for the service-center rows that open help screens: use-card notes with their
 * article, the FAQ, shop guide downloads and the rate query. Each test starts through fromRow,
 * which opens the service-center tab, taps the row with the given text and opens the screen that
 * row started. The tests then wait for lists or texts to load, act as a user would, and check
 * started intents, view visibility, a downloaded file or the result text.
 */
package com.dalrevex.pay.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.entity.UnionpayApplication;
import com.dalrevex.pay.widget.NewExpandTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Use-card notes, FAQ, shop guides and the rate query, each opened from its service-center row. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	/**
	 * Screens.tapRow throws an AssertionError when no row shows the text, so a renamed row fails
	 * here.
	 */
	private static Activity fromRow(String row) throws Exception {
		MainActivity main = Screens.serviceCenter();
		Screens.tapRow(main.findViewById(R.id.listview_card), row);
		return Screens.follow(main);
	}

	@Test
	public void useCardNoteOpensItsArticleWhoseLinksRoute() throws Exception {
		Activity notes = fromRow("境外用卡须知");
		ListView list = notes.findViewById(R.id.listview);
		// tapRow reads rows from the adapter as it stands, so the test waits for all three notes
		// first.
		Jobs.waitFor(() -> list.getCount() == 3);
		Screens.tapRow(list, "境外取现须知");
		UseCardDetailAct article = (UseCardDetailAct) Screens.follow(notes);
		TextView title = article.findViewById(R.id.detail_title);
		Jobs.waitFor(() -> title.getText().length() > 0);
		assertEquals("境外取现须知", title.getText().toString());
		WebView web = article.findViewById(R.id.webview);
		Jobs.pageLoaded(web);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Each href in the article's HTML is fed to the web view client in turn. Every link must
		// be claimed (true) and must start something. The array has room for exactly the three
		// links the article is expected to hold.
		Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
		String[] opened = new String[3];
		for (int i = 0; links.find(); i++) {
			assertTrue(client.shouldOverrideUrlLoading(web, links.group(1)));
			Intent next = shadowOf(article).getNextStartedActivity();
			// App screens are named by class without the package. An intent with no component is a
			// browser view, recorded as action plus address.
			opened[i] = next.getComponent() != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "")
					: next.getAction() + " " + next.getDataString();
		}
		// The links, in document order, go to ATM search, the global card, then an outside page in
		// the browser.
		assertEquals("ATMSearchFirstAct", opened[0]);
		assertEquals("GlobalCardAct", opened[1]);
		assertEquals(Intent.ACTION_VIEW + " http://www.bank.example/fees.html", opened[2]);
	}

	@Test
	public void faqQuestionsExpandAndCollapseTheirAnswers() throws Exception {
		Activity faq = fromRow("常见问题");
		LinearLayout body = faq.findViewById(R.id.normalques_bodyView);
		// Six children make three question and answer pairs: even indexes are questions and odd
		// indexes their answers.
		Jobs.waitFor(() -> body.getChildCount() == 6);
		assertEquals("境外刷卡需要输入密码吗？ ", Screens.texts(body.getChildAt(0)));
		// The first answer starts open and the second closed. Tapping a question toggles only its
		// own answer.
		assertEquals(View.VISIBLE, body.getChildAt(1).getVisibility());
		assertEquals(View.GONE, body.getChildAt(3).getVisibility());
		body.getChildAt(2).performClick();
		assertEquals(View.VISIBLE, body.getChildAt(3).getVisibility());
		body.getChildAt(2).performClick();
		assertEquals(View.GONE, body.getChildAt(3).getVisibility());
		body.getChildAt(0).performClick();
		assertEquals(View.GONE, body.getChildAt(1).getVisibility());
	}

	@Test
	public void shopGuideDownloadsThenOpensAndOpensDirectlyOnceDownloaded() throws Exception {
		// The download writes to external storage, so the state is set to mounted before the
		// screen opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity guides = fromRow("购物指南下载");
		// The opening intent is kept so that a fresh guides screen can be built later, with the
		// file already downloaded.
		Intent started = guides.getIntent();
		GridView grid = guides.findViewById(R.id.gridview);
		Jobs.waitFor(() -> grid.getCount() == 2);
		assertEquals("日本购物指南 ", Screens.texts(grid.getAdapter().getView(0, null, grid)));
		shadowOf(grid).performItemClick(0);
		// The download counts as finished once the application's map of running tasks is empty.
		Jobs.waitFor(() -> ((UnionpayApplication) guides.getApplication()).getAsyncTaskMap().isEmpty());
		assertEquals(R.drawable.download_icon_3, shadowOf(grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.download).getBackground()).getCreatedFromResId());
		// A second tap on a downloaded guide opens it as a text/plain view intent. The file lies
		// under external storage and its text begins with the guide's title.
		shadowOf(grid).performItemClick(0);
		Intent open = shadowOf(guides).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		File file = new File(open.getData().getPath());
		assertTrue(file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("日本购物指南"));
		// A new screen built from the same intent must open the stored file on the first tap,
		// pointing at the same address.
		Activity again = Jobs.open(ShopGuidAct.class, started);
		GridView grid2 = again.findViewById(R.id.gridview);
		Jobs.waitFor(() -> grid2.getCount() == 2);
		shadowOf(grid2).performItemClick(0);
		assertEquals(open.getData(), shadowOf(again).getNextStartedActivity().getData());
	}

	@Test
	public void rateQueryShowsTheRateForThePickedDateAndCurrencies() throws Exception {
		Activity rates = fromRow("汇率查询");
		NewExpandTabView base = rates.findViewById(R.id.baseCurrency);
		// The base dropdown is retried until its entries load. While 港币 is missing, pick closes
		// the dropdown again and returns false.
		Jobs.waitFor(() -> Screens.pick(base, "HKD,港币"));
		assertTrue(Screens.pick(rates.findViewById(R.id.transactionCurrency), "JPY,日元"));
		rates.findViewById(R.id.date).performClick();
		// The date field opens a DatePickerDialog. Setting its date, pressing OK and idling the
		// main looper lets the choice reach the screen before the search.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 5, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		rates.findViewById(R.id.search_btn).performClick();
		TextView result = rates.findViewById(R.id.currencyResult);
		Jobs.waitFor(() -> result.getText().length() > 0);
		// The result line gives one unit of the transaction currency in the base currency.
		assertEquals("您查询的汇率结果为：1JPY = 0.053194HKD", result.getText().toString());
	}

	@Test
	public void rateQueryAsksForEachCurrencyAndShowsTheServersRefusal() throws Exception {
		Activity rates = fromRow("汇率查询");
		NewExpandTabView base = rates.findViewById(R.id.baseCurrency);
		Jobs.waitFor(() -> Screens.pick(base, "CNY,人民币"));
		rates.findViewById(R.id.search_btn).performClick();
		// Searching with only the base currency chosen stops at a toast asking for the transaction
		// currency, and no request is checked.
		assertEquals("请选择交易币种", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.pick(rates.findViewById(R.id.transactionCurrency), "USD,美元"));
		rates.findViewById(R.id.date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2023, 11, 31);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		rates.findViewById(R.id.search_btn).performClick();
		TextView result = rates.findViewById(R.id.currencyResult);
		Jobs.waitFor(() -> result.getText().length() > 0);
		// For a date without data, the server's refusal text is shown in the result field in place
		// of a rate.
		assertEquals("该日期暂无汇率数据", result.getText().toString());
	}
}
