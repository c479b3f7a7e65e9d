/*
 * Holds one home advertisement picture as two strings set and read independently. Neither is
 * checked, so either may be null.
 */
package com.dalrevex.pay.entity;

/**
 * 首页广告图：pic 图片地址，picUrl 点击链接
 */
public class HomePicItem {
	private String pic;
	private String picUrl;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
