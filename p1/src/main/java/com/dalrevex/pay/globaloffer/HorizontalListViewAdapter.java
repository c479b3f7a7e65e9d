/*
 * Fills a horizontal strip of downloadable files, where each cell shows the file's picture and a
 * progress icon. The icon is picked from nine drawables by the share of bytes downloaded, and
 * setSelectIndex marks one position as selected when it is next bound.
 */
package com.dalrevex.pay.globaloffer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrevex.pay.LoadingImage;
import com.dalrevex.pay.download.DownloadFile;
import com.dalleno.mobileunionpay.R;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<DownloadFile> dataList;

	Bitmap iconBitmap;
	/**
	 * -1 selects no cell; a new index shows only when the views are bound again, since
	 * setSelectIndex does not notify the list.
	 */
	private int selectIndex = -1;  

	public HorizontalListViewAdapter(Context context, List<DownloadFile> dataList) {
		this.mContext = context;
		this.dataList = dataList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the DownloadFile.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectIndex(int i){  
		selectIndex = i;  
 	 }  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.dis_gridview_item, null);

			viewholder.mImage = (ImageView) convertView
					.findViewById(R.id.imageview_down);
			viewholder.mProgress = (ImageView) convertView.findViewById(R.id.pic_hint_down);

			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		DownloadFile downloadFile = dataList.get(position);

        LoadingImage.LoadingImage(downloadFile.getPicUrl(), viewholder.mImage, R.drawable.little_img);
		
	// Selection is set on every bind so a recycled view does not stay selected.
	if(position == selectIndex){  
         convertView.setSelected(true);  
     }else{  
         convertView.setSelected(false);  
     }  
		long fileSize = downloadFile.getFileSize();
		long downloadSize = downloadFile.getDownloadSize();

		// Floating-point division, then truncation: 512 of 1024 bytes gives 50, and 1023 of 1024
		// gives 99.
		int Percent = (int) (downloadSize * 1.0 / fileSize * 100);
		Log.i("filename:" + downloadFile.getDefultFileName(), "filePro:"
				+ Percent);

		int downloadState = downloadFile.getDownloadState();
		// The progress icon is visible for every cell, whatever the state.
		viewholder.mProgress.setVisibility(View.VISIBLE);
		// state 5 always shows the full progress icon
		if (downloadState == 5) {
			viewholder.mProgress
					.setBackgroundResource(R.drawable.download_hint9);
		} else if (Percent == 100) {
			viewholder.mProgress
					.setBackgroundResource(R.drawable.download_hint9);
		} else if (Percent > 88) {
			viewholder.mProgress
					.setBackgroundResource(R.drawable.download_hint8);
		} else if (Percent > 76) {
			viewholder.mProgress
					.setBackgroundResource(R.drawable.download_hint7);
		} else if (Percent > 64) {
			viewholder.mProgress
					.setBackgroundResource(R.drawable.download_hint6);
		} else if (Percent > 52) {
			viewholder.mProgress
					.setBackgroundResource(R.drawable.download_hint5);
		} else if (Percent > 40) {
			viewholder.mProgress
					.setBackgroundResource(R.drawable.download_hint4);
		} else if (Percent > 28) {
			viewholder.mProgress
					.setBackgroundResource(R.drawable.download_hint3);
		} else if (Percent > 16) {
			viewholder.mProgress
					.setBackgroundResource(R.drawable.download_hint2);
		} else {
			viewholder.mProgress
					.setBackgroundResource(R.drawable.download_hint1);
		}
		return convertView;

	}

	private class ViewHolder {
		public ImageView mImage;
		public ImageView mProgress;

	}
}
