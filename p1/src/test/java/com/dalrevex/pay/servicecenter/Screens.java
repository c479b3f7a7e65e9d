package com.dalrevex.pay.servicecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrevex.pay.Jobs;
import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.widget.NewExpandTabView;
import com.unionpay.base.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the service-center job tests share: the tab as Home opens it, following screens, dropdown picks. */
final class Screens {

	private Screens() {
	}

	/** The service-center tab as HomeActivity opens it, once its server rows are in. */
	static MainActivity serviceCenter() throws InterruptedException {
		MainActivity main = Jobs.open(MainActivity.class, new Intent().putExtra("FRAGMENTID",
				com.base.unionpay.R.id.main_tabLayout_serviceCenter));
		ListView cards = main.findViewById(com.dalleno.mobileunionpay.R.id.listview_card);
		Jobs.waitFor(() -> cards.getCount() > 0);
		return main;
	}

	/** Saves the device's location as HomeActivity does on a fix in Beijing. */
	static void inBeijing(Activity activity) {
		PreferenceHelper.saveLocInfo(activity, "39.9042", "116.4074", "中国大陆", "北京");
		PreferenceHelper.saveLocGPS(activity, "39.9042", "116.4074", "中国大陆", "北京");
	}

	/** Opens the next screen the app started from this one. */
	static Activity follow(Activity from) throws Exception {
		Intent next = Jobs.next(from);
		return Jobs.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** Taps a row of a list whose item click listener does the work. */
	static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	/** Opens a dropdown tab and taps the entry named, as the user does; false (closed again) while it has none. */
	static boolean pick(NewExpandTabView tab, String name) {
		tab.getChildAt(tab.getChildCount() - 1).findViewById(com.base.unionpay.R.id.toggle_button_bu).performClick();
		ShadowLooper.idleMainLooper();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = ((ViewGroup) popup.getContentView()).getChildAt(0).findViewById(com.base.unionpay.R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).equals(name + " ")) {
				row.performClick();
				return true;
			}
		}
		tab.onPressBack();
		return false;
	}

	/** The texts a view shows, each followed by a space. */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), out);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
