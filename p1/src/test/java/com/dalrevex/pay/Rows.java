package com.dalrevex.pay;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Reads and taps the rows the screens show (the lists' own adapters, headers and footers left out). */
public final class Rows {

	private Rows() {
	}

	/** What each data row of a list shows, by the given reading of its item. */
	public static <T> List<String> of(ListView list, Function<T, String> read) {
		List<String> shown = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			@SuppressWarnings("unchecked")
			T item = (T) adapter.getItem(i);
			if (item != null) {
				shown.add(read.apply(item));
			}
		}
		return shown;
	}

	/** Taps a drop-down tab's button, then the row its menu (a pop-up) shows for the name. */
	public static void choose(View tab, String name) throws InterruptedException {
		tab.performClick();
		Jobs.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) menu.findViewById(com.base.unionpay.R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((com.unionpay.base.entity.BaseItem) list.getAdapter().getItem(i)).getName())) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no menu row " + name + " in " + of(list, (com.unionpay.base.entity.BaseItem b) -> b.getName()));
	}
}
