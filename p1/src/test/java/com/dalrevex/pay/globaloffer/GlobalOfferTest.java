/*
 * Exercises the global-offer tab and the screens it leads to: the tab's list following the stored
 * country, with filters and paging, and the list without pictures. Keyword search hands a chosen
 * country back from the card detail. The offer detail is checked for history, coupon download,
 * collect, like and share. Lists are read through titles, which maps each row's GlobalOfferItem to
 * its title. Two tests take the server down around one request, restoring it in finally, to show
 * that a failed page load or coupon download succeeds when tapped again.
 */
package com.dalrevex.pay.globaloffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.pay.HomeActivity;
import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.OpenFileActivity;
import com.dalrevex.pay.Rows;
import com.dalrevex.pay.db.DBManager;
import com.dalrevex.pay.db.QueryEntity;
import com.dalrevex.pay.download.DownloadFile;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.servicecenter.GlobalCardDetailAct;
import com.dalleno.mobileunionpay.R;
import com.unionpay.base.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.List;

import stubserver.p1.P1Server;

/** The global-offer tab, its list without pictures and the offer detail. */
@RunWith(RobolectricTestRunner.class)
public class GlobalOfferTest {

	private static List<String> titles(ListView list) {
		return Rows.of(list, (GlobalOfferItem g) -> g.getTitle());
	}

	@Test
	public void tabListsTheStoredCountrysOffersThenFiltersPagesAndOpensTheListWithoutPictures() throws Exception {
		// Only the country and city matter here, since lat and lon are empty; the tab opens
		// filtered to the stored country.
		PreferenceHelper.saveLocInfo(RuntimeEnvironment.getApplication(), "", "", "日本", "东京");
		HomeActivity home = Jobs.open(HomeActivity.class, new Intent());
		// Drains the intents Home started on its own, so the next one is the menu's.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.menu0).performClick();
		MainActivity main = Jobs.open(MainActivity.class, Jobs.next(home));
		View tab = main.findViewById(R.id.main_fragment_globaloffer);
		ListView list = (ListView) tab.findViewById(R.id.merchant_listview);
		ViewGroup tabs = (ViewGroup) tab.findViewById(R.id.top_popmenu_mudi);
		Jobs.waitFor(() -> titles(list).size() > 0);
		assertEquals(List.of("东京银座购物享95折", "大阪心斋桥药妆满减"), titles(list));
		// The country tab's label shows the stored country.
		assertEquals("日本", ((TextView) tabs.getChildAt(0)).getText().toString());

		Rows.choose(tabs.getChildAt(0), "全部");
		// Choosing all countries loads a first page of 10; tapping the footer, the adapter's last
		// view, loads the next page and adds one more.
		Jobs.waitFor(() -> titles(list).size() == 10);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Jobs.waitFor(() -> titles(list).size() == 11);

		tab.findViewById(R.id.more_btn).performClick();
		Intent more = Jobs.next(main);
		assertEquals(GlobalOfferListAct.class.getName(), more.getComponent().getClassName());
		GlobalOfferListAct plain = Jobs.open(GlobalOfferListAct.class, more);
		ListView rows = (ListView) plain.findViewById(R.id.merchant_listview);
		// The list without pictures starts with 6 offers; choosing Japan leaves its 2.
		Jobs.waitFor(() -> titles(rows).size() == 6);
		Rows.choose(((ViewGroup) plain.findViewById(R.id.top_popmenu_mudi)).getChildAt(0), "日本");
		Jobs.waitFor(() -> titles(rows).size() == 2);
		assertEquals(List.of("日本：便利店ATM取现免手续费", "日本：温泉旅馆银联卡优惠"), titles(rows));
	}

	@Test
	public void searchKeywordFiltersTheListAndARowsCountryComesBackSelected() throws Exception {
		Intent search = new Intent(RuntimeEnvironment.getApplication(), GlobalOfferListAct.class);
		search.putExtra("keyword", "银联卡");
		search.putExtra("search", "search");
		// The keyword and search extras open the list already filtered to offers matching the
		// keyword.
		GlobalOfferListAct plain = Jobs.open(GlobalOfferListAct.class, search);
		ListView rows = (ListView) plain.findViewById(R.id.merchant_listview);
		Jobs.waitFor(() -> titles(rows).size() > 0);
		assertEquals(List.of("韩国：免税店刷银联卡享退税便利", "法国：刷银联卡购物返现", "美国：银联卡酒店优惠",
				"日本：温泉旅馆银联卡优惠", "泰国：银联卡餐饮优惠"), titles(rows));

		rows.performItemClick(null, 0, 0); // the header row opens nothing
		assertNull(shadowOf(plain).getNextStartedActivity());
		// Data rows start after the header rows, so 1 plus the header count is the second result,
		// the France offer.
		rows.performItemClick(null, 1 + rows.getHeaderViewsCount(), 0);
		Intent open = Jobs.next(plain);
		assertEquals(GlobalCardDetailAct.class.getName(), open.getComponent().getClassName());
		GlobalCardDetailAct card = Jobs.open(GlobalCardDetailAct.class, open);
		TextView title = (TextView) card.findViewById(R.id.topItem_tvTitle);
		Jobs.waitFor(() -> "法国".equals(title.getText().toString()));
		card.findViewById(R.id.tab3_btn).performClick();
		// Robolectric does not deliver activity results by itself, so the detail's result code and
		// intent are handed back to the list screen explicitly.
		shadowOf(plain).receiveResult(open, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		// The returned country becomes the filter, leaving only its offer, and the country tab
		// shows its name.
		Jobs.waitFor(() -> titles(rows).size() == 1);
		assertEquals(List.of("法国：刷银联卡购物返现"), titles(rows));
		ViewGroup tabs = (ViewGroup) plain.findViewById(R.id.top_popmenu_mudi);
		assertEquals("法国", ((TextView) tabs.getChildAt(0)).getText().toString());
	}

	@Test
	public void detailShowsRecordsDownloadsTheCouponCollectsLikesAndShares() throws Exception {
		// Coupons are saved to external storage, which must report mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent tabIntent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		tabIntent.putExtra("FRAGMENTID", com.base.unionpay.R.id.main_tabLayout_globalOffer);
		MainActivity main = Jobs.open(MainActivity.class, tabIntent);
		ListView list = (ListView) main.findViewById(R.id.main_fragment_globaloffer).findViewById(R.id.merchant_listview);
		Jobs.waitFor(() -> titles(list).size() > 0);
		// titles counts data rows only, while adapter positions include headers, so the header
		// count is added to get the adapter position.
		int row = titles(list).indexOf("东京银座购物享95折") + list.getHeaderViewsCount();
		GlobalOfferItem item = (GlobalOfferItem) list.getAdapter().getItem(row);
		int likes = Integer.parseInt(item.getLikeNum());
		list.getAdapter().getView(row, null, list).findViewById(R.id.merchant_listitem_lin).performClick();
		GlobalOfferDetailAct detail = Jobs.open(GlobalOfferDetailAct.class, Jobs.next(main));
		TextView title = (TextView) detail.findViewById(R.id.merdetail_title);
		Jobs.waitFor(() -> title.getText().length() > 0);
		assertEquals("东京银座购物享95折", title.getText().toString());
		assertEquals("在银座指定商户刷银联卡免税后再享95折。", ((TextView) detail.findViewById(R.id.content)).getText().toString());
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.mer_viewPager)).getAdapter().getCount());
		DBManager db = DBManager.getInstance(detail);
		// Opening the detail records offer 301 as the latest history entry of type "2".
		assertEquals("301", db.queryHistory("2", new QueryEntity("", "", "")).get(0).dtl_id);

		ViewGroup coupons = (ViewGroup) detail.findViewById(R.id.rela_discount);
		assertEquals(2, coupons.getChildCount());
		// Removing the file from any earlier run makes the first tap download instead of opening
		// an existing file.
		new File(Environment.getExternalStorageDirectory(), "UnionPay/DOWNLOADFILE/coupon301_1.png").delete();
		coupons.getChildAt(0).performClick();
		View progress = coupons.getChildAt(0).findViewById(R.id.pic_hint_down);
		// The progress hint shows while the download runs and turns invisible once it ends.
		assertEquals(View.VISIBLE, progress.getVisibility());
		Intent opened = Jobs.next(detail);
		assertEquals(OpenFileActivity.class.getName(), opened.getComponent().getClassName());
		DownloadFile file = (DownloadFile) opened.getSerializableExtra("downloadFile");
		assertTrue(new File(file.getSavePath()).length() > 0);
		assertEquals(View.INVISIBLE, progress.getVisibility());
		// A finished download also adds the offer to the discount table.
		assertEquals("301", db.queryDis().get(0).dtl_id);
		coupons.getChildAt(0).performClick();
		// With the file now present, a second tap opens it directly in a view intent on the saved
		// path instead of downloading again.
		Intent view = Jobs.next(detail);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(file.getSavePath(), view.getData().getPath());

		View collect = detail.findViewById(R.id.merdetail_collect);
		collect.performClick();
		// Collect toggles: the first tap stores the offer with a success toast, the second removes
		// it with a cancel toast.
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(db.queryExist("301"));
		collect.performClick();
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertFalse(db.queryExist("301"));

		View like = detail.findViewById(R.id.merdetail_like);
		like.performClick();
		// The item is the same object the tab's list holds, so its count follows the detail's
		// likes, up one and then back.
		Jobs.waitFor(() -> item.getLikeNum().equals(likes + 1 + ""));
		like.performClick();
		Jobs.waitFor(() -> item.getLikeNum().equals(likes + ""));
		// the same action from outside the app changes no count
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MainActivity.ACTION_GLOBAL_LIKETASK)
				.putExtra(MainActivity.ACTION_GLOBAL_LIKETASK_ID, item.getArticleId()));
		// Idling the main looper delivers the broadcast before the count is compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(likes + "", item.getLikeNum());

		detail.findViewById(R.id.merdetail_share).performClick();
		View share = detail.findViewById(R.id.share);
		assertEquals(View.VISIBLE, share.getVisibility());
		detail.findViewById(R.id.linear_1).performClick();
		// The share toast arrives asynchronously, so the test waits for it; by then the panel is
		// hidden.
		Jobs.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, share.getVisibility());
	}

	@Test
	public void aFailedLoadMoreIsRetriedWithTheSamePage() throws Exception {
		Intent tabIntent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		tabIntent.putExtra("FRAGMENTID", com.base.unionpay.R.id.main_tabLayout_globalOffer);
		ListView list = (ListView) Jobs.open(MainActivity.class, tabIntent).findViewById(R.id.main_fragment_globaloffer)
				.findViewById(R.id.merchant_listview);
		// Waiting for exactly 10 rows means the first page is in and no load-more has run yet.
		Jobs.waitFor(() -> titles(list).size() == 10);
		TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// Only the load-more request fails; the first page was loaded while the server was up.
		P1Server.down = true;
		try {
			footer.performClick();
			Jobs.waitFor(() -> footer.getText().toString().equals("加载失败，点击重试"));
		} finally {
			P1Server.down = false;
		}
		// With the server back, the retry fetches the page that failed: the 11th row is the one
		// that page holds, and the footer then reports that everything is loaded.
		footer.performClick();
		Jobs.waitFor(() -> titles(list).size() == 11);
		assertEquals("巴黎香街精品满减", titles(list).get(10));
		assertEquals("已全部加载", footer.getText().toString());
	}

	@Test
	public void aFailedCouponDownloadSaysSoAndTheNextTapDownloadsAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The old coupon file is removed, so the tap must download it.
		new File(Environment.getExternalStorageDirectory(), "UnionPay/DOWNLOADFILE/coupon302_1.png").delete();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalOfferDetailAct.class);
		// These extras mark the offer as not opened from history or collections and select offer
		// 302 directly.
		intent.putExtra("isHistory", "false");
		intent.putExtra("isCollect", "false");
		intent.putExtra("merchantsListId", "302");
		GlobalOfferDetailAct detail = Jobs.open(GlobalOfferDetailAct.class, intent);
		ViewGroup coupons = (ViewGroup) detail.findViewById(R.id.rela_discount);
		// The coupon list fills asynchronously, and offer 302 has one coupon.
		Jobs.waitFor(() -> coupons.getChildCount() == 1);
		View progress = coupons.getChildAt(0).findViewById(R.id.pic_hint_down);
		P1Server.down = true;
		try {
			coupons.getChildAt(0).performClick();
			// With the server down, the download ends in an error toast.
			Jobs.waitFor(() -> "出错了".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			P1Server.down = false;
		}
		// After the failure the progress hint is hidden and nothing is opened, so the next tap
		// starts a new download, which with the server up ends in OpenFileActivity.
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertNull(shadowOf(detail).getNextStartedActivity());
		coupons.getChildAt(0).performClick();
		assertEquals(OpenFileActivity.class.getName(), Jobs.next(detail).getComponent().getClassName());
	}
}
