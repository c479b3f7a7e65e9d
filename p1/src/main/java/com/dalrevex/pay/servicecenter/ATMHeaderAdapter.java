/*
 * Adapter for the ATM filter tags, built on the custom list's CustomAdapter. Each row shows a
 * condition name, and its delete button removes that entry from the list, refreshes the tags and
 * posts a message to the page's Handler so the page can drop the filter. Because the adapter holds
 * the caller's list object, removal changes that list directly.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.dalrevex.pay.entity.ATMHeadItem;
import com.dalleno.mobileunionpay.R;

import java.util.List;

/**
 * ATM列表顶部的筛选条件标签。点删除去掉该条件，并通知页面：what=0，obj=条件类型，arg1=剩余标签数
 */
public class ATMHeaderAdapter extends CustomAdapter {
	private Context context;
	private List<ATMHeadItem> list;
	private Handler handler;

	public ATMHeaderAdapter(Context context, List<ATMHeadItem> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call instead of reusing convertView, so the click
		// listener below always belongs to the row built for this position.
		View view = LayoutInflater.from(context).inflate(R.layout.item_atm_header, null);
		TextView name = (TextView) view.findViewById(R.id.atm_head_name);
		TextView delete = (TextView) view.findViewById(R.id.atm_head_delete);
		name.setText(list.get(position).getName());
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list shrinks before notifyDataSetChanged, so both the refresh and arg1 see
				// the new size; for example, deleting one of three tags sends arg1 = 2, and 0
				// means no filter is left.
				ATMHeadItem removed = list.remove(position);
				notifyDataSetChanged();
				Message msg = new Message();
				msg.what = 0;
				msg.obj = removed.getType();
				msg.arg1 = list.size();
				handler.sendMessage(msg);
			}
		});
		return view;
	}
}
