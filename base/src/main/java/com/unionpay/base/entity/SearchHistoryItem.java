/*
 * One search history entry: a category string and the searched text.
 */
package com.unionpay.base.entity;

/**
 * 搜索历史：类别与内容
 */
public class SearchHistoryItem {

	private String type;
	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
