/*
 * Adapter for the golf course list: a row is inflated only when none is handed back for reuse,
 * then filled with the image, title, address, phone and quanyi of the GolfApplyItem at that
 * position.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.pay.entity.GolfApplyItem;
import com.dalleno.mobileunionpay.R;

import java.util.List;

/**
 * 高尔夫球场列表的数据源适配器：图片、球场名、地址、电话、优惠权益
 */
public class GolfApplyAdapter extends BaseAdapter {
	private Context context;
	private List<GolfApplyItem> list;

	public GolfApplyAdapter(Context context, List<GolfApplyItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for one.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_golf_apply, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.golf_img);
		TextView title = (TextView) convertView.findViewById(R.id.golf_title);
		TextView address = (TextView) convertView.findViewById(R.id.golf_address);
		TextView phone = (TextView) convertView.findViewById(R.id.golf_phone);
		TextView quanyi = (TextView) convertView.findViewById(R.id.golf_quanyi);
		GolfApplyItem g = list.get(position);
		// getImg is used as a drawable resource id, so the picture comes from the app's resources,
		// not from an address.
		img.setImageResource(g.getImg());
		// Every field is written on each call, so a reused row keeps no text from the item it
		// showed before.
		title.setText(g.getTitle());
		address.setText(g.getAddress());
		phone.setText(g.getPhone());
		quanyi.setText(g.getQuanyi());
		return convertView;
	}
}
