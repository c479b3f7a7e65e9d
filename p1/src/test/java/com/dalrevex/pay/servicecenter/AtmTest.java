/*
 * Exercises ATM search from the service center with a Beijing location. A keyword search, or a
 * place, province, city and bank cascade, opens ATMListAct, whose rows are read as addresses.
 * Clicking the view at the last position of that list loads more rows, and a header row holds
 * filter tags that can be removed. A row opens a detail that shows the ATM's place, sends it to an
 * email address and opens a map. atms settles pending work before reading, so each assertion sees
 * a finished answer.
 */
package com.dalrevex.pay.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.MainActivity;

import com.dalrevex.pay.DeviceKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** ATM search, the list with its filter tags and paging, the detail with email and map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceKeyboard.class)
public class AtmTest {

	private static Activity atmSearch() throws Exception {
		MainActivity main = Screens.serviceCenter();
		Screens.inBeijing(main);
		main.findViewById(R.id.atm_btn).performClick();
		return Screens.follow(main);
	}

	/** The addresses of the ATMs the list shows, once its answer is in. */
	private static String atms(Activity list) throws Exception {
		// Rows without an atm_address view are skipped, and each address is followed by one space,
		// so split(" ") counts addresses only while no address holds a space.
		Jobs.settled();
		ListView rows = list.findViewById(R.id.listview);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			TextView address = rows.getAdapter().getView(i, null, rows).findViewById(R.id.atm_address);
			if (address != null) {
				out.append(address.getText()).append(' ');
			}
		}
		return out.toString();
	}

	/** Taps the delete mark of the list's filter tag at this place. */
	private static void removeTag(Activity list, int tag) {
		ListView rows = list.findViewById(R.id.listview);
		// Adapter position 1 is the row with the tags, and the tag index counts as the header
		// shows them: 0 place, 1 province, 2 city, 3 bank.
		CustomListView tags = rows.getAdapter().getView(1, null, rows).findViewById(R.id.sexangleView);
		tags.getAdapter().getView(tag, null, tags).findViewById(R.id.atm_head_delete).performClick();
	}

	@Test
	public void keywordAndCascadeListAtmsWhoseDetailEmailsAndMaps() throws Exception {
		Activity first = atmSearch();
		// An empty keyword only shows a toast and starts nothing.
		first.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入搜索词...", ShadowToast.getTextOfLatestToast());
		((EditText) first.findViewById(R.id.merchant_edit)).setText("银行");
		first.findViewById(R.id.search_btn).performClick();
		Intent keyword = Jobs.next(first);
		// The keyword search carries key 1; the cascade below carries key 2.
		assertEquals("1", keyword.getStringExtra("key"));
		Activity found = Jobs.open(ATMListAct.class, keyword);
		// Ten on the first page; clicking the view at the last position loads until 已全部加载 shows,
		// leaving thirteen.
		assertEquals(10, atms(found).split(" ").length);
		ListView rows = found.findViewById(R.id.listview);
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
		Jobs.waitFor(() -> Screens.texts(rows).contains("已全部加载"));
		assertEquals(13, atms(found).split(" ").length);

		first.findViewById(R.id.high_search).performClick();
		Activity search = Screens.follow(first);
		// waitFor retries each pick until it returns true, so a level whose choices have not
		// arrived yet is tried again.
		Jobs.waitFor(() -> Screens.pick(search.findViewById(R.id.a2), "北京市"));
		Jobs.waitFor(() -> Screens.pick(search.findViewById(R.id.a3), "北京"));
		Jobs.waitFor(() -> Screens.pick(search.findViewById(R.id.a4), "工商银行"));
		search.findViewById(R.id.search_btn).performClick();
		Intent cascade = Jobs.next(search);
		// extras sorts by key, and chipFlag and merchantname go empty.
		assertEquals("{bank=工商银行, bankId=B2, chipFlag=, city=北京, cityId=1011, key=2, merchantname=, place=中国大陆, "
				+ "placeId=101, province=北京市, provinceId=P11}", EnjoyGlobalTest.extras(cascade));
		Activity list = Jobs.open(ATMListAct.class, cascade);
		assertEquals("北京市东城区王府井大街255号 ", atms(list));
		assertTrue(Screens.texts(list.getWindow().getDecorView()).startsWith("ATM查询 中国大陆 × 北京市 × 北京 × 工商银行 × "));
		// Removing tags from the end widens the search one level at a time: without the bank two
		// ATMs, then without the city, then without the province four ATMs in two cities.
		removeTag(list, 3);
		assertEquals("北京市西城区复兴门内大街1号 北京市东城区王府井大街255号 ", atms(list));
		removeTag(list, 2);
		// Read only so that the answer is settled before the next tag is removed.
		atms(list);
		removeTag(list, 1);
		assertEquals("北京市西城区复兴门内大街1号 北京市东城区王府井大街255号 上海市黄浦区中山东一路24号 上海市浦东新区银城中路200号 ",
				atms(list));

		ListView listed = list.findViewById(R.id.listview);
		listed.getAdapter().getView(2, null, listed).performClick();
		Activity detail = Screens.follow(list);
		assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains(
				"中国大陆 大区/省/州： 北京市 城市： 北京 所属银行/机构： 中国银行 地址： 北京市西城区复兴门内大街1号 "));
		((EditText) detail.findViewById(R.id.email_edit)).setText("user@example.com");
		detail.findViewById(R.id.email_atm).performClick();
		Jobs.settled();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.map_rl).performClick();
		Activity map = Screens.follow(detail);
		String shown = shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl();
		// The message argument shows the loaded URL if the suffix check fails.
		assertTrue(shown, shown.endsWith("/mapShow.action?lati=39.9070&longi=116.3580&type=1"));
	}

	@Test
	public void anAddressTheServerRefusesFailsAndOneTheScreenRefusesIsNotSent() throws Exception {
		Activity first = atmSearch();
		((EditText) first.findViewById(R.id.merchant_edit)).setText("复兴门");
		first.findViewById(R.id.search_btn).performClick();
		Activity list = Screens.follow(first);
		assertEquals("北京市西城区复兴门内大街1号 ", atms(list));
		ListView rows = list.findViewById(R.id.listview);
		rows.getAdapter().getView(1, null, rows).performClick();
		Activity detail = Screens.follow(list);
		EditText email = detail.findViewById(R.id.email_edit);
		// This address has an @ and passes the screen's check, but sending fails and the field is
		// cleared.
		email.setText("a@bxcom");
		detail.findViewById(R.id.email_atm).performClick();
		Jobs.settled();
		assertEquals("发送失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals("", email.getText().toString());
		// Without an @ the screen refuses at once: no settle is needed, nothing is sent and the
		// text stays.
		email.setText("user.example.com");
		detail.findViewById(R.id.email_atm).performClick();
		assertEquals("请输入正确的Email地址", ShadowToast.getTextOfLatestToast());
		assertEquals("user.example.com", email.getText().toString());
	}
}
