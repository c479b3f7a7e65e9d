/*
 * Adapter for the ATM result list: rows reuse convertView when given, show the bank and address of
 * the ATMListItem at that position, and on tap open ATMDetailAct with the item and its coordinates
 * as extras.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevex.pay.entity.ATMListItem;
import com.dalleno.mobileunionpay.R;

import java.util.List;

/**
 * ATM列表的数据源适配器：每行显示银行和地址，点击进入ATM详情
 */
public class ATMListAdapter extends BaseAdapter {
	private Context context;
	private List<ATMListItem> list;

	public ATMListAdapter(Context context, List<ATMListItem> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_atm_list, null);
		}
		TextView bank = (TextView) convertView.findViewById(R.id.atm_bank);
		TextView address = (TextView) convertView.findViewById(R.id.atm_address);
		// Final so the click listener can capture it; the listener is set again on every call, so
		// a reused row opens the item it now shows, not the one it first showed.
		final ATMListItem a = list.get(position);
		bank.setText(a.getBank());
		address.setText(a.getAddress());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ATMDetailAct.class);
				// Putting the whole item as an extra requires ATMListItem to be Serializable or
				// Parcelable.
				intent.putExtra("detail_atm", a);
				// 经纬度单独传给详情页
				intent.putExtra("latitude", a.getLatitude());
				intent.putExtra("longitude", a.getLongitude());
				// NEW_TASK lets startActivity work when the stored context is not an Activity,
				// such as the application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
