/*
 * Bean for one push message: title, id, date, type and status, all kept as strings with a getter
 * and setter each.
 */
package com.dalrevex.pay.entity;

/**
 * 推送消息，status 为空表示未读
 */
public class PushMessage {
	private String title;
	private String id;
	/**
	 * The date stays a raw string; nothing in this class parses or orders it.
	 */
	private String date;
	private String type;
	private String status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
