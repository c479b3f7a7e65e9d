/*
 * Lists recently browsed beans as text-only rows, reusing the same row layout as the global card
 * list. Rows are inflated once and their title view is kept in a holder stored as the row's tag;
 * the list is fixed at construction, with no method to replace it.
 */
package com.dalleno.unionttt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalleno.unionttt.R;
import com.dalleno.unionttt.bean.collect.BeanRecentlyBrowse;

import java.util.List;

public class AdapterRecentlyBrowse extends BaseAdapter {
	private Context mContext;
	/**
	 * Must be non-null, since getCount calls size() on it directly.
	 */
	private List<BeanRecentlyBrowse> beanGlobalCard = null;
	private ViewHolder holder;

	public AdapterRecentlyBrowse(Context context,List<BeanRecentlyBrowse> beanRecentlyBrowse) {
		mContext = context;
		this.beanGlobalCard = beanRecentlyBrowse;
	}

	@Override
	public int getCount() {
		return beanGlobalCard.size();
	}

	@Override
	public Object getItem(int position) {
		return beanGlobalCard.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_global_card_else, null);
			holder.title = (TextView) convertView.findViewById(R.id.id_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null content is shown as the text "null" through the empty-string concatenation.
		holder.title.setText(beanGlobalCard.get(position).getContent()+"");
		return convertView;

	}

	class ViewHolder {
		ImageView icon;
		TextView title;
	}

}
