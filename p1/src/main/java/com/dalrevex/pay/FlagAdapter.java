/*
 * Feeds a grid with one cell per FlagItem. getView inflates item_flag only when no recycled view
 * is passed in. It then hands the item's picture URL, the flag view and little_img to
 * LoadingImage.LoadingImage, and sets the country name as text.
 */
package com.dalrevex.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.pay.entity.FlagItem;
import com.dalleno.mobileunionpay.R;

import java.util.List;

/**
 * 目的地国家（国旗 + 国家名）的GridView数据源适配器
 */
public class FlagAdapter extends BaseAdapter {
	private Context context;
	private List<FlagItem> list;

	public FlagAdapter(Context context, List<FlagItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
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
		// A reused view keeps its layout, but setText below runs on every call, so no earlier
		// country's name stays on screen.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_flag, null);
		}
		ImageView flag = (ImageView) convertView.findViewById(R.id.flag_img);
		TextView name = (TextView) convertView.findViewById(R.id.place_name);
		FlagItem f = list.get(position);
		LoadingImage.LoadingImage(f.getPicUrl(), flag, R.drawable.little_img);
		name.setText(f.getCountryName());
		return convertView;
	}
}
