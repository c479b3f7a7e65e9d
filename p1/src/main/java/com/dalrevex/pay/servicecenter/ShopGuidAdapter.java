/*
 * Draws one grid cell per DownloadFile: title, thumbnail, a download icon and a progress overlay.
 * The icon is first set from whether the file is already on disk. The download state can then
 * override it, and during a download the percent done picks one of nine overlay images. It reads
 * the list it was given without copying it, so the owning activity refills that list and calls
 * notifyDataSetChanged to update the cells.
 */
package com.dalrevex.pay.servicecenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.pay.LoadingImage;
import com.dalrevex.pay.download.DownloadFile;
import com.unionpay.base.EmptyUtil;
import com.dalleno.mobileunionpay.R;

import java.io.File;
import java.util.List;

public class ShopGuidAdapter extends BaseAdapter {
	private Context context;
	private List<DownloadFile> list;
	/**
	 * The list is held by reference, so changes made to it by the caller are seen on the next
	 * redraw.
	 */
	public ShopGuidAdapter(Context context,List<DownloadFile> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// A null list is treated as empty rather than failing.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Positions double as ids, so ids are not stable when the list is refilled in a different
		// order.
		return position;
	}

	/**
	 * Caches the four child views per recycled cell so findViewById runs only when a cell is first
	 * inflated.
	 */
	class ViewHolder {
		public TextView place_name;
		public ImageView place_pic;
		public ImageView download;
		public ImageView mProgress;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, 
			View convertView, 
			ViewGroup parent) {	
		ViewHolder viewholder;
		// A null convertView means no recycled cell is available, so a new one is inflated and its
		// holder stored as the tag.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopguid_item, null);
			viewholder.place_name = (TextView) convertView
					.findViewById(R.id.place_name);
			viewholder.place_pic = (ImageView) convertView
					.findViewById(R.id.place_pic);
			viewholder.download = (ImageView) convertView
					.findViewById(R.id.download);
			viewholder.mProgress = (ImageView) convertView
					.findViewById(R.id.pic_hint);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		DownloadFile downloadFile = list.get(position);
		viewholder.place_name.setText(downloadFile.getTitle());
		LoadingImage.LoadingImage(downloadFile.getPicUrl(), viewholder.place_pic, R.drawable.gs_img);

		// Default icon comes from the disk check; the state branches below may replace it, and the
		// final else leaves it as is.
		if (!EmptyUtil.isEmpty(downloadFile.DefaultCreatePath()) && new File(downloadFile.DefaultCreatePath()).exists()) {
			viewholder.download.setBackgroundResource(R.drawable.download_icon_3);
		} else {
			viewholder.download.setBackgroundResource(R.drawable.download_icon_1);
		}

		// Scales bytes done to a whole percent, for example 450 of 1000 gives 45. A zero file size
		// makes the double division Infinity, which casts to Integer.MAX_VALUE, or NaN for 0 of 0,
		// which casts to 0.
		int Percent = (int)(downloadFile.getDownloadSize()*1.0/downloadFile.getFileSize()*100);
		// A task that has started but has no progress yet shows the first overlay image.
		if (downloadFile.getDownloadState() == DownloadFile.DOWNSTATE_START) {
			viewholder.mProgress.setVisibility(View.VISIBLE);
			viewholder.mProgress.setBackgroundResource(R.drawable.shopgrid_hint1);
		} else if(downloadFile.getDownloadState() == DownloadFile.DOWNSTATE_ING){
			viewholder.mProgress.setVisibility(View.VISIBLE);
			// Overlays step every 12 points: 45 is above 40 and below 52, so it gets hint4; 100
			// hides the overlay and shows the finished icon.
			if (Percent == 100) {
				viewholder.mProgress.setBackgroundResource(R.drawable.shopgrid_hint9);
				viewholder.mProgress.setVisibility(View.GONE);
				viewholder.download.setBackgroundResource(R.drawable.download_icon_3);
			} else if (Percent > 88) {
				viewholder.mProgress.setBackgroundResource(R.drawable.shopgrid_hint8);
				viewholder.download.setBackgroundResource(R.drawable.download_icon_2);
			} else if (Percent > 76) {
				viewholder.mProgress.setBackgroundResource(R.drawable.shopgrid_hint7);
				viewholder.download.setBackgroundResource(R.drawable.download_icon_2);
			} else if (Percent > 64) {
				viewholder.mProgress.setBackgroundResource(R.drawable.shopgrid_hint6);
				viewholder.download.setBackgroundResource(R.drawable.download_icon_2);
			} else if (Percent > 52) {
				viewholder.mProgress.setBackgroundResource(R.drawable.shopgrid_hint5);
				viewholder.download.setBackgroundResource(R.drawable.download_icon_2);
			} else if (Percent > 40) {
				viewholder.mProgress.setBackgroundResource(R.drawable.shopgrid_hint4);
				viewholder.download.setBackgroundResource(R.drawable.download_icon_2);
			} else if (Percent > 28) {
				viewholder.mProgress.setBackgroundResource(R.drawable.shopgrid_hint3);
				viewholder.download.setBackgroundResource(R.drawable.download_icon_2);
			} else if (Percent > 16) {
				viewholder.mProgress.setBackgroundResource(R.drawable.shopgrid_hint2);
				viewholder.download.setBackgroundResource(R.drawable.download_icon_2);
			} else{
				viewholder.download.setBackgroundResource(R.drawable.download_icon_2);
				viewholder.mProgress.setBackgroundResource(R.drawable.shopgrid_hint1);
			} 
		} else if (downloadFile.getDownloadState() == DownloadFile.DOWNSTATE_END) {
			viewholder.mProgress.setVisibility(View.GONE);
			viewholder.download.setBackgroundResource(R.drawable.download_icon_3);
		} else if (downloadFile.getDownloadState() == DownloadFile.DOWNSTATE_FAILURE) {
			viewholder.mProgress.setVisibility(View.GONE);
			viewholder.download.setBackgroundResource(R.drawable.download_icon_2);
		} else {
			// Any other state, such as normal, hides the overlay and keeps the icon chosen by the
			// disk check.
			viewholder.mProgress.setVisibility(View.GONE);
		}	
		return convertView;
	}
}
