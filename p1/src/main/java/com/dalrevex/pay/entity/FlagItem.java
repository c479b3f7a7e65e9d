/*
 * Holds one destination country as three strings: its id, its shown name and the address of its
 * flag picture. Each is set and read independently with no checks.
 */
package com.dalrevex.pay.entity;

/**
 * 目的地国家（国旗）
 */
public class FlagItem {
	private String countryId;
	private String countryName;
	private String picUrl;

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
