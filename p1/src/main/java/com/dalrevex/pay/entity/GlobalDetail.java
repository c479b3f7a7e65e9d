/*
 * Holds the full content of one global offer article as string fields, set and read independently
 * with no validation or defaults. Any field that is never set stays null. Counts and yes/no flags
 * are strings too, so callers compare or parse them themselves.
 */
package com.dalrevex.pay.entity;

/**
 * 全球优惠详情
 */
public class GlobalDetail {
	private String articleId;
	/**
	 * The like count is kept as text. A caller that adds to it must parse it first, and a null or
	 * non-numeric value fails at that parse.
	 */
	private String likeNum;
	private String hasDiscount;
	private String title;
	private String picUrl;
	/**
	 * The liked state is a string flag, not a boolean, so checks must compare text. A null value
	 * means it was never set.
	 */
	private String hasLiked;
	private String summary;
	private String quotation;
	private String subTitle;
	private String otherContent;
	private String downloadUrl;
	private String columnName;
	private String shareUrl;
	/**
	 * little_img keeps its underscore name, and its accessors follow that spelling as
	 * getLittle_img and setLittle_img. Renaming the field without the accessors would break
	 * callers that use them.
	 */
	private String little_img;

	public void setArticleId(String articleId) {
		this.articleId = articleId;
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

	public String getHasLiked() {
		return hasLiked;
	}

	public void setHasLiked(String hasLiked) {
		this.hasLiked = hasLiked;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getQuotation() {
		return quotation;
	}

	public void setQuotation(String quotation) {
		this.quotation = quotation;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getOtherContent() {
		return otherContent;
	}

	public void setOtherContent(String otherContent) {
		this.otherContent = otherContent;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getLittle_img() {
		return little_img;
	}

	public void setLittle_img(String little_img) {
		this.little_img = little_img;
	}
}
