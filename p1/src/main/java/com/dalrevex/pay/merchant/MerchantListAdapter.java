/*
 * Binds MerchantListItem entries to merchant_listitem rows and reuses recycled rows through a
 * ViewHolder stored as the row's tag. Each row shows a title, a like text, an image loaded with a
 * placeholder, an optional distance and a coupon icon.
 */
package com.dalrevex.pay.merchant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.pay.LoadingImage;
import com.dalrevex.pay.entity.MerchantListItem;
import com.dalleno.mobileunionpay.R;

import java.util.List;

public class MerchantListAdapter extends BaseAdapter{
	

	private Context context;
	private List<MerchantListItem> list;
	/**
	 * Unboxed in getView, so it decides whether distance is shown for every row.
	 */
	private Boolean isShowDistance;
	
	public MerchantListAdapter(Context context, List<MerchantListItem> list,
			Boolean isShowDistance){
		this.context=context;
		this.list=list;
		this.isShowDistance = isShowDistance;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return list==null ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is created on each call but replaced by the tag when a row is reused.
		ViewHolder holder=new ViewHolder();
		if(convertView == null)	{
			convertView=LayoutInflater.from(context).inflate(R.layout.merchant_listitem, null);
			holder.img=(ImageView) convertView.findViewById(R.id.merchantlist_pic);
			holder.coupons=(ImageView) convertView.findViewById(R.id.merchantlist_coupons);
			holder.title=(TextView) convertView.findViewById(R.id.merchantlist_title);
			holder.distance=(TextView) convertView.findViewById(R.id.merchantlist_distance);
			holder.like=(TextView) convertView.findViewById(R.id.merchantlist_like);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		MerchantListItem m = list.get(position);
		holder.title.setText(m.getTitle());
		holder.like.setText(m.getLike());
		LoadingImage.LoadingImage(list.get(position).getImgId(), holder.img, R.drawable.little_img);
		// When the flag is false, the distance view keeps the visibility set in the layout.
		if(isShowDistance){
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(m.getDistance());
		}
		
		// The coupon icon is hidden for "0" or an empty string; any other value, such as "2",
		// shows it.
		if(m.getCoupons().equals("0")||m.getCoupons().equals("")){
			holder.coupons.setVisibility(View.GONE);
		}else {
			holder.coupons.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so a reused row skips the findViewById lookups.
	 */
	class ViewHolder{
		private ImageView img, coupons;
		private TextView title,distance,like;
	}
}
