/*
 * Holds one ATM filter label as three plain strings. The type field tells which kind of condition
 * the label belongs to, and name is the text shown for it.
 */
package com.dalrevex.pay.entity;

/**
 * ATM筛选条件标签：type 标明是哪一类条件
 */
public class ATMHeadItem {
	private String id;
	private String name;
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
