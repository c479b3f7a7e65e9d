/*
 * Serializable id and name pair for pull-down menus. toString returns the name, so anything that
 * prints an item shows its name.
 */
package com.unionpay.base.entity;

import java.io.Serializable;

/**
 * 下拉菜单的基本项：id 与显示名称
 */
public class BaseItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public BaseItem() {
	}

	public BaseItem(String id, String name, String other) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Copies both fields from another item; a null item throws NullPointerException.
	 */
	public void setBaseItem(BaseItem item) {
		this.id = item.getId();
		this.name = item.getName();
	}

	/** 显示名称，空项的名称为空 */
	@Override
	public String toString() {
		// A null name prints as an empty string rather than "null".
		return name == null ? "" : name;
	}
}
