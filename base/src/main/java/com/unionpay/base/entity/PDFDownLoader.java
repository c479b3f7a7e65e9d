/*
 * Holds the state of one PDF list item's download: a progress percent and the views for its image,
 * its download icon and the item itself, each replaceable through a setter.
 */
package com.unionpay.base.entity;

import android.view.View;

/**
 * PDF下载所用的参数类
 * 
 *
 */
public class PDFDownLoader {

	/**
	 * Stored as given; nothing here limits it to the range 0 to 100.
	 */
	private int percent; // 当前进度
	private View imageView; // 图片
	private View downLoadBtn; // 下载的小图标
	private View itemView; // 下载显示view

	public PDFDownLoader(int percent, View imageView, View downLoadBtn, View itemView) {
		this.percent = percent;
		this.imageView = imageView;
		this.downLoadBtn = downLoadBtn;
		this.itemView = itemView;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public View getImageView() {
		return imageView;
	}

	public void setImageView(View imageView) {
		this.imageView = imageView;
	}

	public View getDownLoadBtn() {
		return downLoadBtn;
	}

	public void setDownLoadBtn(View downLoadBtn) {
		this.downLoadBtn = downLoadBtn;
	}

	public View getItemView() {
		return itemView;
	}

	public void setItemView(View itemView) {
		this.itemView = itemView;
	}

}
