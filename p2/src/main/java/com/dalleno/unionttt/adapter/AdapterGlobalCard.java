/*
 * Shows a list of favorite beans as rows of text, each row holding only the bean's content.
 * getView inflates a row once, caches its title view in a holder set as the row's tag, and refills
 * that view on reuse; setUpdata replaces the backing list and triggers a redraw.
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
import com.dalleno.unionttt.bean.collect.BeanMyFavorite;

import java.util.List;

public class AdapterGlobalCard extends BaseAdapter {
	private Context mContext;
	/**
	 * Backing list; it must be non-null before the list is shown, since getCount calls size() on
	 * it directly.
	 */
	private List<BeanMyFavorite> beanGlobalCard = null;
	private ViewHolder holder;

	public AdapterGlobalCard(Context context, List<BeanMyFavorite> beanHomeNews) {
		mContext = context;
		this.beanGlobalCard = beanHomeNews;
	}

	public void setUpdata(List<BeanMyFavorite> beanHomeNews) {
		this.beanGlobalCard = beanHomeNews;
		notifyDataSetChanged();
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
		// Concatenating with an empty string turns a null content into the text "null" rather than
		// throwing.
		holder.title.setText(beanGlobalCard.get(position).getContent()+"");
		return convertView;

	}

	class ViewHolder {
		ImageView icon;
		TextView title;
	}

}
