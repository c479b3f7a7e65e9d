/*
 * Record of one secretary service entry: title, its content text, an int image value and detail
 * content, readable through getters only.
 */
package com.dalrevex.pay.entity;

/**
 * 秘书服务项
 */
public class SecretaryItem {
	private String title;
	private String title_content;
	private int title_img;
	private String detail_content;

	public String getTitle() {
		return title;
	}

	public String getTitle_content() {
		return title_content;
	}

	public int getTitle_img() {
		return title_img;
	}

	public String getDetail_content() {
		return detail_content;
	}
}
