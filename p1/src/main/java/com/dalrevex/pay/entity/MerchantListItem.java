/*
 * Plain holder for one merchant list row: title, distance, like, coupons and image id, all
 * strings, read through getters with no setters.
 */
package com.dalrevex.pay.entity;

/**
 * 商户列表项（旧版列表使用）
 */
public class MerchantListItem {
	private String title;
	private String distance;
	private String like;
	private String coupons;
	private String imgId;

	public String getTitle() {
		return title;
	}

	public String getDistance() {
		return distance;
	}

	public String getLike() {
		return like;
	}

	public String getCoupons() {
		return coupons;
	}

	public String getImgId() {
		return imgId;
	}
}
