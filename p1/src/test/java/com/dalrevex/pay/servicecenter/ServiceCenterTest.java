/*
 * Robolectric tests for the service-center tab. The first checks that both lists show their rows
 * in order and that each row, plus the ATM and global card buttons, starts the expected screen.
 * The second checks that arriving from a card product scrolls the tab to its VIP block.
 */
package com.dalrevex.pay.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ScrollView;

import com.dalleno.mobileunionpay.R;
import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.cardproduct.CardProductActivity;
import com.unionpay.base.CommonStr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service-center tab, its rows and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterTest {

	@Test
	public void tabShowsServerLocalAndVipRowsAndEachOpensItsScreen() throws Exception {
		MainActivity main = Screens.serviceCenter();
		ListView cards = main.findViewById(R.id.listview_card);
		ListView vip = main.findViewById(R.id.listview_vip);
		assertEquals("境外用卡须知 服务电话 常见问题 汇率查询 购物指南下载 ", Screens.texts(cards));
		String[] screens = { "UseCardAct", "ServicePhoneAct", "NormalQuesAct", "RateQueryAct", "ShopGuidAct" };
		// Only the first, third and fifth rows pass an id extra. The phone and rate rows pass
		// none, so getStringExtra gives null for them.
		String[] columns = { "61", null, "62", null, "63" };
		for (int i = 0; i < screens.length; i++) {
			// Each click's intent is read at once, because getNextStartedActivity removes it and
			// the next click adds its own.
			shadowOf(cards).performItemClick(i);
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
			assertEquals(columns[i], next.getStringExtra("id"));
		}
		assertEquals("高端秘书服务 高尔夫优惠预定 全球支援服务 机场贵宾服务 尊享环球礼遇 ", Screens.texts(vip));
		screens = new String[] { "SecretaryServiceAct", "GolfScheduleAct", "GlobalSupportAct", "AirportVipAct",
				"EnjoyGlobalAct" };
		for (int i = 0; i < screens.length; i++) {
			shadowOf(vip).performItemClick(i);
			assertEquals(screens[i], shadowOf(main).getNextStartedActivity().getComponent().getShortClassName()
					.replaceAll(".*\\.", ""));
		}
		main.findViewById(R.id.atm_btn).performClick();
		assertEquals(ATMSearchFirstAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.global_btn).performClick();
		assertEquals(GlobalCardAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void arrivingFromACardProductScrollsToTheVipBlock() throws Exception {
		// CommonStr.cardToService is static, so it is cleared in finally whatever the outcome, and
		// later tests in the same process do not inherit it.
		try {
			CardProductActivity products = Jobs.open(CardProductActivity.class, new Intent());
			Screens.tapRow(products.findViewById(R.id.listview_cardproduct), "白金卡专区");
			Activity main = Screens.follow(products);
			ScrollView scroll = main.findViewById(R.id.service_scroll);
			int vipTop = main.findViewById(R.id.vip_hint).getTop();
			// The VIP header must lie below the top; otherwise a scroll position of zero would
			// pass the wait without any scrolling.
			assertTrue(vipTop > 0);
			Jobs.waitFor(() -> scroll.getScrollY() == vipTop);
		} finally {
			CommonStr.cardToService = false;
		}
	}
}
