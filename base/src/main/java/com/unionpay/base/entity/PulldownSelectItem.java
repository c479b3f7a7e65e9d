/*
 * Serializable id and name of one picker row; the adapter shows both and picks the highlighted row
 * by name.
 */
package com.unionpay.base.entity;

import java.io.Serializable;

/**
 * 下拉选择列表的一项：id 与名称
 */
public class PulldownSelectItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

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
}
