/*
 * Walks the enjoy-global service from the service center with a Beijing location. A keyword
 * search, the a3 shortcut, the advanced search and look-around each open a merchant list whose
 * titles are read once loading has settled, and a row opens MerchantDetailAct with enjoyglobal as
 * its origin. The second test pages through the full list and then narrows it with the list's own
 * type, destination and distance drop-downs until nothing is left. extras is also used by AtmTest
 * to compare a whole Intent as one sorted string.
 */
package com.dalrevex.pay.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.merchant.MerchantDetailAct;
import com.dalrevex.pay.widget.NewExpandTabView;

import com.dalrevex.pay.DeviceKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;
import java.util.stream.Collectors;

/** Enjoy global, its search screen and its merchant list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceKeyboard.class)
public class EnjoyGlobalTest {

	private static Activity enjoyGlobal() throws Exception {
		MainActivity main = Screens.serviceCenter();
		Screens.inBeijing(main);
		Screens.tapRow(main.findViewById(R.id.listview_vip), "尊享环球礼遇");
		return Screens.follow(main);
	}

	/** The merchants the list shows, once its answers are in (its loading dialog closed). */
	private static String merchants(Activity list) throws Exception {
		ListView rows = list.findViewById(R.id.Sfmerchant_listview);
		Jobs.settled();
		StringBuilder out = new StringBuilder();
		// isShown is checked on each pass, so a list hidden behind the no-data view gives an empty
		// string, as the 5km case expects.
		for (int i = 0; rows.isShown() && i < rows.getAdapter().getCount(); i++) {
			TextView title = rows.getAdapter().getView(i, null, rows).findViewById(R.id.merchantlist_title);
			if (title != null) {
				out.append(title.getText()).append(' ');
			}
		}
		return out.toString();
	}

	/** An Intent's extras, sorted by name. */
	static String extras(Intent intent) {
		Bundle extras = intent.getExtras();
		// Values become text through "" + value, so a null value prints as null, and the TreeMap
		// orders keys by String order, with uppercase before lowercase, as in CarID, Key,
		// offersFlag. getExtras gives null for an Intent without extras, which would throw here.
		return new TreeMap<>(extras.keySet().stream().collect(Collectors.toMap(k -> k, k -> "" + extras.get(k)))).toString();
	}

	@Test
	public void keywordShortcutsSearchAndLookAroundListMerchantsAndARowOpensOne() throws Exception {
		Activity enjoy = enjoyGlobal();
		enjoy.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入关键词...", ShadowToast.getTextOfLatestToast());
		((EditText) enjoy.findViewById(R.id.merchant_edit)).setText("百货");
		enjoy.findViewById(R.id.search_btn).performClick();
		Activity list = Screens.follow(enjoy);
		assertEquals("王府井百货 哈罗德百货 老佛爷百货 梅西百货 ", merchants(list));
		ListView rows = list.findViewById(R.id.Sfmerchant_listview);
		// Position 1 opens merchant 1002, whose detail is expected to mention 王府井大街.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.merchant_listitem_lin).performClick();
		Intent detail = Jobs.next(list);
		assertEquals("enjoyglobal", detail.getStringExtra("from"));
		assertEquals("1002", detail.getStringExtra("merchantsListId"));
		Activity merchant = Jobs.open(MerchantDetailAct.class, detail);
		Jobs.waitFor(() -> Screens.texts(merchant.getWindow().getDecorView()).contains("王府井大街"));
		// This screen's a3 shortcut lists the same two merchants as the merchant tab's a3.
		enjoy.findViewById(R.id.a3).performClick();
		assertEquals("外滩观景酒店 老佛爷百货 ", merchants(Screens.follow(enjoy)));
		enjoy.findViewById(R.id.high_search).performClick();
		Activity search = Screens.follow(enjoy);
		// The city waits for its country's choices, while a3 is picked once without waiting.
		Jobs.waitFor(() -> Screens.pick(search.findViewById(R.id.a1), "日本"));
		Jobs.waitFor(() -> Screens.pick(search.findViewById(R.id.a2), "东京"));
		assertTrue(Screens.pick(search.findViewById(R.id.a3), "购物商场"));
		search.findViewById(R.id.yes).performClick();
		search.findViewById(R.id.search_btn).performClick();
		Intent found = Jobs.next(search);
		// Key 2 marks this search, and the chosen names arrive as the same ids as on the merchant
		// tab's search.
		assertEquals("{CarID=, CityID=1031, CountryID=103, Key=2, Merchantname=, OfferID=, TypeID=1, offersFlag=1}",
				extras(found));
		assertEquals("银座三越 ", merchants(Jobs.open(EnjoyGlobalListAct.class, found)));
		search.findViewById(R.id.lookaaround_btn).performClick();
		Activity around = Screens.follow(search);
		assertEquals("王府井百货 全聚德烤鸭店 798艺术区咖啡馆 ", merchants(around));
		assertEquals("50km", ((TextView) around.findViewById(R.id.Sflinear_distance_tv)).getText().toString());
	}

	@Test
	public void listDropdownsFilterAndPagingLoadsTheRest() throws Exception {
		Activity enjoy = enjoyGlobal();
		enjoy.findViewById(R.id.high_search).performClick();
		Activity search = Screens.follow(enjoy);
		NewExpandTabView country = search.findViewById(R.id.a1);
		// Leaving the country at 请选择 sets no filter, so the search lists every merchant.
		Jobs.waitFor(() -> Screens.pick(country, "请选择"));
		search.findViewById(R.id.search_btn).performClick();
		Activity list = Screens.follow(search);
		assertEquals(10, merchants(list).split(" ").length);
		ListView rows = list.findViewById(R.id.Sfmerchant_listview);
		// Ten rows, then a click on the view at the last position loads until 已全部加载, giving
		// fourteen.
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
		Jobs.waitFor(() -> Screens.texts(rows).contains("已全部加载"));
		assertEquals(14, merchants(list).split(" ").length);
		list.findViewById(R.id.Sflinear_type).performClick();
		Screens.tapRow(list.findViewById(R.id.Sflistview_select_type), "餐饮美食");
		// The type filter applies to the whole list and leaves four restaurants.
		assertEquals("全聚德烤鸭店 南京路美食城 道顿堀蟹道乐 歌剧院海鲜餐厅 ", merchants(list));
		list.findViewById(R.id.Sflinear_mudi).performClick();
		Screens.tapRow(list.findViewById(R.id.Sflistview_select_mudi), "日本");
		ListView cities = list.findViewById(R.id.Sflistview_select_mudi2);
		Jobs.waitFor(() -> Screens.texts(cities).contains("大阪"));
		Screens.tapRow(cities, "大阪");
		// The destination narrows the type result to one.
		assertEquals("道顿堀蟹道乐 ", merchants(list));
		list.findViewById(R.id.Sflinear_distance).performClick();
		Screens.tapRow(list.findViewById(R.id.Sflistview_select_distance), "5km");
		// 5km leaves no row and shows the no-data view.
		assertEquals("", merchants(list));
		assertTrue(list.findViewById(R.id.nodata).isShown());
		list.findViewById(R.id.Sflinear_distance).performClick();
		ListView distances = list.findViewById(R.id.Sflistview_select_distance);
		// Reopened, the distance drop-down shows the chosen 5km at position 2 drawn in front_blue.
		TextView chosen = distances.getAdapter().getView(2, null, distances).findViewById(com.base.unionpay.R.id.name);
		assertEquals("5km", chosen.getText().toString());
		assertEquals(list.getResources().getColor(com.base.unionpay.R.color.front_blue), chosen.getCurrentTextColor());
	}
}
