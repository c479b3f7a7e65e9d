/*
 * One phone number with its hint text, readable through getters only.
 */
package com.dalrevex.pay.entity;

/**
 * 服务电话号码
 */
public class ServicePhoneListItem {
	private String phone;
	private String phone_hint;

	public String getPhone() {
		return phone;
	}

	public String getPhone_hint() {
		return phone_hint;
	}
}
