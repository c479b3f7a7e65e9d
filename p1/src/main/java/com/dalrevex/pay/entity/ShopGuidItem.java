/*
 * Shopping guide entry filled through setters; only downloadUrl, picUrl and title can be read
 * back, while articleId, columnId and content have setters but no getters.
 */
package com.dalrevex.pay.entity;

/**
 * 购物指南
 */
public class ShopGuidItem {
	private String downloadUrl;
	private String articleId;
	private String columnId;
	private String picUrl;
	private String title;
	private String content;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
