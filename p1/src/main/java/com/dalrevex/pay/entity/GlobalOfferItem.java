/*
 * Holds one row of a global offer list as string fields set and read independently. Per its note,
 * the same class also serves merchant lists. Distance, like count and discount flag are strings,
 * so any sorting or arithmetic needs a parse by the caller.
 */
package com.dalrevex.pay.entity;

/**
 * 全球优惠/商户列表项（商户列表也复用此类）
 */
public class GlobalOfferItem {
	private String articleId;
	private String columnId;
	private String title;
	private String picUrl;
	private String likeNum;
	private String hasDiscount;
	private String cityName;
	/**
	 * Distance is text as delivered. Ordering rows by it as strings would put "10" before "9", so
	 * compare parsed numbers instead.
	 */
	private String distance;
	private String typeName;
	private String content;
	/**
	 * Marks where the row came from as a string. The meaning of its values is decided by the code
	 * that reads it.
	 */
	private String fromType;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public String getHasDiscount() {
		return hasDiscount;
	}

	public void setHasDiscount(String hasDiscount) {
		this.hasDiscount = hasDiscount;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}
}
