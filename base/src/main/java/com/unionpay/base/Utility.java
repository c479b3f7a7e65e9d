/*
 * Sets a ListView's height to the sum of its rows and dividers, so the list can sit inside another
 * scrolling view and show every row.
 */
package com.unionpay.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按内容重设ListView高度（嵌在其他滚动视图中时用）
 */
public class Utility {

	public static void setListViewHight(Activity activity, ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Rows are measured no wider than the screen and with unspecified height, so each reports
		// its full wrapped height.
		int width = View.MeasureSpec.makeMeasureSpec(BaseHelper.getPhoneWidth(activity), View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh by the adapter, with no recycled view.
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			return;
		}
		// Dividers fall only between rows: three rows with a 2 px divider add 4 px, and an empty
		// adapter gives height 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
