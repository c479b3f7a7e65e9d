/*
 * Shows each SearchHistoryItem as one line of text. getView inflates item_search only when no
 * recycled row is given, then writes the item's content into search_content. A null list yields no
 * rows.
 */
package com.dalrevex.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unionpay.base.entity.SearchHistoryItem;
import com.dalleno.mobileunionpay.R;

import java.util.List;

/**
 * 搜索提示与搜索历史的ListView数据源适配器
 */
public class SearchAdapter extends BaseAdapter {
	private Context context;
	private List<SearchHistoryItem> list;

	public SearchAdapter(Context context, List<SearchHistoryItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row still has its old text until setText below overwrites it with the current
		// entry.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search, null);
		}
		TextView content = (TextView) convertView.findViewById(R.id.search_content);
		content.setText(list.get(position).getContent());
		return convertView;
	}
}
