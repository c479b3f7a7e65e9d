package com.dalrevex.pay;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.pay.entity.PushMessage;
import com.dalrevex.pay.entity.UnionpayApplication;
import com.dalrevex.pay.globaloffer.GlobalOfferDetailAct;
import com.dalrevex.pay.merchant.MerchantDetailAct;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送的ListView数据源适配器
 */
public class PushMesAdapter extends BaseAdapter {
	private Context context;
	List<PushMessage> pushList;
	private UnionpayApplication app;

	public PushMesAdapter(Context context, List<PushMessage> pushList, UnionpayApplication app) {
		super();
		this.context = context;
		this.pushList = pushList;
		this.app = app;
	}

	@Override
	public int getCount() {
		return pushList == null ? 0 : pushList.size();
	}

	@Override
	public Object getItem(int position) {
		return pushList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.pushmes_item, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		final ImageView img = (ImageView) view.findViewById(R.id.img);
		final PushMessage ps = pushList.get(position);

		if (ps.getStatus().equals("")) {
			img.setBackgroundResource(R.drawable.push_noread);
		} else {
			img.setBackgroundResource(R.drawable.push_read);
		}

		tv_title.setText(ps.getTitle());
		tv_time.setText(ps.getDate());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if (ps.getType().equals("1")) {
					intent = new Intent(context, GlobalOfferDetailAct.class);
					intent.putExtra("isHistory", "false");
					intent.putExtra("isCollect", "false");
					intent.putExtra("merchantsListId", ps.getId());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

				} else if (ps.getType().equals("2")) {
					intent = new Intent(context, MerchantDetailAct.class);
					intent.putExtra("isHistory", "false");
					intent.putExtra("isCollect", "false");
					intent.putExtra("from", "merchant");
					intent.putExtra("merchantsListId", ps.getId());
					intent.putExtra("vStatus", "read");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				img.setBackgroundResource(R.drawable.push_read);
				// 将所有该消息设为已读状态
				List<PushMessage> data = app.getMesList();
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).getId().equals(ps.getId())) {
						data.get(i).setStatus("read");
					}
				}
				
				//List中是否还存在未读消息，遍历list,如果读到有未读数据就把状态变为未读状态
				List<String> statu = new ArrayList<String>();
				
				for (int i = 0; i < data.size(); i++) {
					
					statu.add(data.get(i).getStatus());
				}
				if (statu.contains("")) {
					app.setHasNesMeg(true);
				} else {
					app.setHasNesMeg(false);
				}
			}
		});
		return view;
	}
}
