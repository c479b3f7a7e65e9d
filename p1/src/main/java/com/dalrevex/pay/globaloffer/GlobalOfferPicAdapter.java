/*
 * Binds offer items to merchant list rows and sends each row tap to a detail screen chosen by
 * type. Rows reuse their views through a ViewHolder kept in the view tag. With type "global" a tap
 * opens the offer detail, and with "merchant" the merchant detail; any other type sets no click
 * listener. isHistory and isCollect are passed along as strings, and for merchants they decide
 * whether the item's own source type or the adapter's fromType is sent.
 */
package com.dalrevex.pay.globaloffer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.pay.LoadingImage;
import com.dalrevex.pay.entity.GlobalOfferItem;
import com.dalrevex.pay.merchant.MerchantDetailAct;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.dalleno.mobileunionpay.R;

import java.util.List;

public class GlobalOfferPicAdapter extends BaseAdapter {
	private List<GlobalOfferItem> list;
	private Context context;

	private String type;
	private String fromType;
	private String isHistory;
	private String isCollect;

	public GlobalOfferPicAdapter(Context context, List<GlobalOfferItem> list,
			String type, String fromType, String isHistory, String isCollect) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.fromType = fromType;
		this.isHistory = isHistory;
		this.isCollect = isCollect;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, though getItem and getView still need a non-null list.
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
		final ViewHolder viewholder;
		// The holder is stored in the tag so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.merchant_listitem, null);
			viewholder.lin = (LinearLayout) convertView
					.findViewById(R.id.merchant_listitem_lin);
			viewholder.img = (ImageView) convertView
					.findViewById(R.id.merchantlist_pic);
			viewholder.coupons = (ImageView) convertView
					.findViewById(R.id.merchantlist_coupons);
			viewholder.title = (TextView) convertView
					.findViewById(R.id.merchantlist_title);
			viewholder.distance = (TextView) convertView
					.findViewById(R.id.merchantlist_distance);
			viewholder.like = (TextView) convertView
					.findViewById(R.id.merchantlist_like);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listeners below capture this row's item.
		final GlobalOfferItem g = list.get(position);

		LoadingImage.LoadingImage(g.getPicUrl(), viewholder.img,
				R.drawable.little_img);

		// Distance shows only when it is non-empty and its number without the unit is non-zero;
		// the text is set in every branch, so a recycled row drops its old value.
		if (!EmptyUtil.isEmpty(g.getDistance())) {
			if (BaseHelper.RemoveUnitToInt(g.getDistance()) != 0) {
				viewholder.distance.setVisibility(View.VISIBLE);
				viewholder.distance.setText(g.getDistance());
			} else {
				viewholder.distance.setVisibility(View.GONE);
				viewholder.distance.setText(g.getDistance());
			}
		} else {
			viewholder.distance.setVisibility(View.GONE);
			viewholder.distance.setText(g.getDistance());
		}
		viewholder.title.setText(g.getTitle());
		// An empty like count shows as 0.
		if (EmptyUtil.isEmpty(g.getLikeNum())) {
			viewholder.like.setText("0");
		} else {
			viewholder.like.setText(g.getLikeNum());
		}

		// When hasDiscount is null, the badge is hidden.
		if (g.getHasDiscount() != null) {
			// Both "true" and "1" count as having a discount; any other value hides the badge.
			if (g.getHasDiscount().equals("true")
					|| g.getHasDiscount().equals("1")) {
				viewholder.coupons.setVisibility(View.VISIBLE);
			} else {
				viewholder.coupons.setVisibility(View.GONE);
			}
		} else {
			viewholder.coupons.setVisibility(View.GONE);
		}

		// type must be non-null.
		if (type.equals("global")) {
			viewholder.lin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							GlobalOfferDetailAct.class);
					intent.putExtra("isHistory", isHistory);
					intent.putExtra("isCollect", isCollect);
					intent.putExtra("merchantsListId", g.getArticleId());

					// Starting an activity from a context that is not an Activity needs a new
					// task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} else if (type.equals("merchant")) {
			viewholder.lin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							MerchantDetailAct.class);
					intent.putExtra("isHistory", isHistory);
					intent.putExtra("isCollect", isCollect);
					// History and favourite rows carry their own source type; other rows use the
					// adapter's fromType. Both flags must be non-null here.
					if (isHistory.equals("true") || isCollect.equals("true")) {
						intent.putExtra("from", g.getFromType());
					} else {
						intent.putExtra("from", fromType);
					}

					intent.putExtra("merchantsListId", g.getArticleId());
					intent.putExtra("vStatus", "");

					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {
		public LinearLayout lin;
		public ImageView coupons;
		public ImageView img;
		public TextView title;
		public TextView distance;
		public TextView like;

	}
}
