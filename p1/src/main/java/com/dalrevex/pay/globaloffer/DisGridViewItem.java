/*
 * Holds a discount detail picture URL and a download URL as a plain mutable pair, set through the
 * two-argument constructor or the setters.
 */
package com.dalrevex.pay.globaloffer;

/**
 * 类名称：DisGridViewItem 
 * 类描述：折扣列表
 */
public class DisGridViewItem {
	private String discountPicUrl;//折扣详情图
	private String downloadUrl;//下载图
	
	public String getDiscountPicUrl() {
		return discountPicUrl;
	}

	public void setDiscountPicUrl(String discountPicUrl) {
		this.discountPicUrl = discountPicUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public DisGridViewItem(String discountPicUrl ,String downloadUrl){
		this.discountPicUrl = discountPicUrl;
		this.downloadUrl = downloadUrl;
	}
	
	/**
	 * Leaves both URLs null until the setters run.
	 */
	public DisGridViewItem(){
	}

}
