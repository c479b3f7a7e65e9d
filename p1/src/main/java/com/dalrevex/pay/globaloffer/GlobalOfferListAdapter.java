/*
 * Adapter for the global offer list: a row is inflated only when none is handed back for reuse,
 * and each call sets the title from the GlobalOfferItem at that position.
 */
package com.dalrevex.pay.globaloffer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalleno.mobileunionpay.R;

import java.util.List;

/**
 * 全球优惠列表（无图）的数据源适配器，每行显示优惠标题
 */
public class GlobalOfferListAdapter extends BaseAdapter {
	private Context context;
	private List<GlobalOfferItem> list;

	public GlobalOfferListAdapter(Context context, List<GlobalOfferItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows and never asks for one.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows skip inflation, but the title lookup and text still run on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_global_offer_list, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.global_offer_title);
		title.setText(list.get(position).getTitle());
		return convertView;
	}
}
