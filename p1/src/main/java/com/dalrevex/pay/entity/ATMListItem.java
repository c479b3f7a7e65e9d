/*
 * Carries one ATM list entry as plain string fields, each set and read on its own with no checks.
 * It implements Serializable, so an entry and all its fields can be written through Java
 * serialization.
 */
package com.dalrevex.pay.entity;

import java.io.Serializable;

/**
 * ATM列表项
 */
public class ATMListItem implements Serializable {
	/**
	 * This is the fixed serialization version. Change it only when older serialized entries must
	 * stop loading into this class.
	 */
	private static final long serialVersionUID = 1L;
	private String atmId;
	private String address;
	private String bank;
	private String iscard;
	private String city;
	private String province;
	private String place;
	/**
	 * Coordinates stay strings as received. A caller must parse them before any numeric use, and a
	 * null or non-numeric value fails at that parse.
	 */
	private String latitude;
	private String longitude;

	public String getAtmId() {
		return atmId;
	}

	public void setAtmId(String atmId) {
		this.atmId = atmId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setIscard(String iscard) {
		this.iscard = iscard;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
