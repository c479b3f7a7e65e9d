/*
 * One service-phone group: two name strings, name_cn and name_en, plus its list of numbers,
 * readable through getters only.
 */
package com.dalrevex.pay.entity;

import java.util.List;

/**
 * 服务电话
 */
public class ServicePhoneItem {
	private String name_cn;
	private String name_en;
	private List<ServicePhoneListItem> phoneList;

	public String getName_cn() {
		return name_cn;
	}

	public String getName_en() {
		return name_en;
	}

	public List<ServicePhoneListItem> getPhoneList() {
		return phoneList;
	}
}
