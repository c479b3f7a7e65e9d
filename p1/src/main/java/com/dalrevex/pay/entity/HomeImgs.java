/*
 * Holds one home carousel picture as an id and an image address, both strings with no checks.
 */
package com.dalrevex.pay.entity;

/**
 * 首页轮播图
 */
public class HomeImgs {
	private String imgId;
	private String imgUrl;

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
