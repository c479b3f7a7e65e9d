/*
 * Adapts a list of phone-service entries to rows that each show two name fields, followed by one
 * inflated sub-row per phone number.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.pay.entity.ServicePhoneItem;
import com.dalrevex.pay.entity.ServicePhoneListItem;
import com.dalleno.mobileunionpay.R;

import java.util.List;

public class ServicePhoneAdapter extends BaseAdapter {
	private Context context;
	private List<ServicePhoneItem> list;
	
	
	public ServicePhoneAdapter(Context context,
			List<ServicePhoneItem> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and the ListView asks getItem and getView only for
		// positions below this count.
		return list == null ? 0 : list.size() ;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so phone sub-rows are added to
		// an empty phone_list and never pile up on a reused view.
		View v = LayoutInflater.from(context).inflate(R.layout.servicephone_item, null);
		TextView name_cn = (TextView) v.findViewById(R.id.name_cn);
		TextView name_en = (TextView) v.findViewById(R.id.name_en);
		LinearLayout phone_list = (LinearLayout) v.findViewById(R.id.phone_list);
		
		ServicePhoneItem p = list.get(position);
		name_cn.setText(p.getName_cn());
		name_en.setText(p.getName_en());
		
		for (int i = 0; i < p.getPhoneList().size(); i++){
			View v2 = LayoutInflater.from(context).inflate(R.layout.servicephone_list_item, null);
			TextView phone = (TextView) v2.findViewById(R.id.phone);
			TextView phone_hint = (TextView) v2.findViewById(R.id.phone_hint);
			phone.setText(((ServicePhoneListItem) p.getPhoneList().get(i)).getPhone());
			
			// The hint is hidden when its text is null or empty, so only numbers that have a hint
			// take up space for it.
			if (((ServicePhoneListItem) p.getPhoneList().get(i)).getPhone_hint() != null && !((ServicePhoneListItem) p.getPhoneList().get(i)).getPhone_hint().equals("")) {
				phone_hint.setText(((ServicePhoneListItem) p.getPhoneList().get(i)).getPhone_hint());	
			} else {
				phone_hint.setVisibility(View.GONE);
			}
			
			phone_list.addView(v2);
		}
		
		return v;
	}

}
