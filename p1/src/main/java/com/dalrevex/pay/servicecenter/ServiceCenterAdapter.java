/*
 * Adapter for the service list: each row shows an icon and the service name of the
 * ServiceCenterItem at that position, reusing convertView when given. The type passed to the
 * constructor is fixed for the adapter's lifetime and, together with each item's picUrl, decides
 * where the icon comes from.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.pay.LoadingImage;
import com.unionpay.base.EmptyUtil;
import com.dalleno.mobileunionpay.R;

import java.util.List;

/**
 * 服务列表（图标 + 服务名）的数据源适配器。type 为 "vip" 时用本地图标 img，否则用服务端的
 * picUrl，本地添加的行没有 picUrl 时用 img
 */
public class ServiceCenterAdapter extends BaseAdapter {
	private Context context;
	private List<ServiceCenterItem> list;
	private String type;

	public ServiceCenterAdapter(Context context, List<ServiceCenterItem> list, String type) {
		this.context = context;
		this.list = list;
		this.type = type;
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
					R.layout.item_service_center, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.service_img);
		TextView name = (TextView) convertView.findViewById(R.id.service_name);
		ServiceCenterItem s = list.get(position);
		// For example, type "vip" always uses getImg; any other type, including null, uses getImg
		// when EmptyUtil.isEmpty reports picUrl empty, and otherwise loads picUrl with little_img
		// as the placeholder.
		if ("vip".equals(type) || EmptyUtil.isEmpty(s.getPicUrl())) {
			img.setImageResource(s.getImg());
		} else {
			LoadingImage.LoadingImage(s.getPicUrl(), img, R.drawable.little_img);
		}
		// The name is set on every call, so reused rows never keep an old name.
		name.setText(s.getServiceName());
		return convertView;
	}
}
