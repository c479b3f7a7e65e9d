/*
 * Holds one golf course entry with four string fields and one int. None of the fields is checked
 * when set.
 */
package com.dalrevex.pay.entity;

/**
 * 高尔夫球场
 */
public class GolfApplyItem {
	/**
	 * img is an int rather than an address string, so it cannot carry a picture URL. It is 0 when
	 * never set.
	 */
	private int img;
	private String title;
	private String address;
	private String phone;
	private String quanyi;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQuanyi() {
		return quanyi;
	}

	public void setQuanyi(String quanyi) {
		this.quanyi = quanyi;
	}
}
