/*
 * Local card application article: article id, title, picture address and content text, each with a
 * getter and setter and no other logic.
 */
package com.dalrevex.pay.servicecenter;

/**
 * 本地卡申请
 */
public class LocalCardItem {
	private String articleId;
	private String title;
	private String picUrl;
	private String content;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
