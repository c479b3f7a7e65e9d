/*
 * Adapter for the overseas card-use notice list: each row shows the title of the UseCardItem at
 * that position, and item_use_card is inflated only when no row is handed back for reuse.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevex.pay.entity.UseCardItem;
import com.dalleno.mobileunionpay.R;

import java.util.List;

/**
 * 境外用卡须知列表的数据源适配器，每行显示文章标题
 */
public class UseCardAdapter extends BaseAdapter {
	private Context context;
	private List<UseCardItem> list;

	public UseCardAdapter(Context context, List<UseCardItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_use_card, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.use_card_title);
		title.setText(list.get(position).getTitle());
		return convertView;
	}
}
