package com.dalrevex.pay.globaloffer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.pay.HomeActivity;
import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.Rows;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.servicecenter.GlobalCardDetailAct;
import com.dalleno.mobileunionpay.R;
import com.unionpay.base.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The global-offer tab, its list without pictures and the offer detail. */
@RunWith(RobolectricTestRunner.class)
public class GlobalOfferTest {

	private static List<String> titles(ListView list) {
		return Rows.of(list, (GlobalOfferItem g) -> g.getTitle());
	}

	@Test
	public void tabListsTheStoredCountrysOffersThenFiltersPagesAndOpensTheListWithoutPictures() throws Exception {
		PreferenceHelper.saveLocInfo(RuntimeEnvironment.getApplication(), "", "", "日本", "东京");
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.menu0).performClick();
		MainActivity main = Jobs.open(MainActivity.class, Jobs.next(home));
		View tab = main.findViewById(R.id.main_fragment_globaloffer);
		ListView list = (ListView) tab.findViewById(R.id.merchant_listview);
		ViewGroup tabs = (ViewGroup) tab.findViewById(R.id.top_popmenu_mudi);
		Jobs.waitFor(() -> titles(list).size() > 0);
		assertEquals(List.of("东京银座购物享95折", "大阪心斋桥药妆满减"), titles(list));
		assertEquals("日本", ((TextView) tabs.getChildAt(0)).getText().toString());

		Rows.choose(tabs, 0, "全部");
		Jobs.waitFor(() -> titles(list).size() == 10);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Jobs.waitFor(() -> titles(list).size() == 11);

		tab.findViewById(R.id.more_btn).performClick();
		Intent more = Jobs.next(main);
		assertEquals(GlobalOfferListAct.class.getName(), more.getComponent().getClassName());
		GlobalOfferListAct plain = Jobs.open(GlobalOfferListAct.class, more);
		ListView rows = (ListView) plain.findViewById(R.id.merchant_listview);
		Jobs.waitFor(() -> titles(rows).size() == 6);
		Rows.choose((ViewGroup) plain.findViewById(R.id.top_popmenu_mudi), 0, "日本");
		Jobs.waitFor(() -> titles(rows).size() == 2);
		assertEquals(List.of("日本：便利店ATM取现免手续费", "日本：温泉旅馆银联卡优惠"), titles(rows));
	}

	@Test
	public void searchKeywordFiltersTheListAndARowsCountryComesBackSelected() throws Exception {
		Intent search = new Intent(RuntimeEnvironment.getApplication(), GlobalOfferListAct.class);
		search.putExtra("keyword", "银联卡");
		search.putExtra("search", "search");
		GlobalOfferListAct plain = Jobs.open(GlobalOfferListAct.class, search);
		ListView rows = (ListView) plain.findViewById(R.id.merchant_listview);
		Jobs.waitFor(() -> titles(rows).size() > 0);
		assertEquals(List.of("韩国：免税店刷银联卡享退税便利", "法国：刷银联卡购物返现", "美国：银联卡酒店优惠",
				"日本：温泉旅馆银联卡优惠", "泰国：银联卡餐饮优惠"), titles(rows));

		rows.performItemClick(null, 1 + rows.getHeaderViewsCount(), 0);
		Intent open = Jobs.next(plain);
		assertEquals(GlobalCardDetailAct.class.getName(), open.getComponent().getClassName());
		GlobalCardDetailAct card = Jobs.open(GlobalCardDetailAct.class, open);
		TextView title = (TextView) card.findViewById(R.id.topItem_tvTitle);
		Jobs.waitFor(() -> "法国".equals(title.getText().toString()));
		card.findViewById(R.id.tab3_btn).performClick();
		shadowOf(plain).receiveResult(open, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		Jobs.waitFor(() -> titles(rows).size() == 1);
		assertEquals(List.of("法国：刷银联卡购物返现"), titles(rows));
		ViewGroup tabs = (ViewGroup) plain.findViewById(R.id.top_popmenu_mudi);
		assertEquals("法国", ((TextView) tabs.getChildAt(0)).getText().toString());
	}
}
