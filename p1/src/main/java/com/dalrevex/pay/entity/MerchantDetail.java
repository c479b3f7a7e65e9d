/*
 * Holds the full record of one merchant as twenty string fields. Each has a getter and setter that
 * store and return the value unchanged. Nothing is parsed or checked: distance, like count, the
 * flags offersFlag and hasLiked, and the coordinates all stay text. Callers convert them where
 * needed and must allow for null when a field was never set.
 */
package com.dalrevex.pay.entity;

/**
 * 商户详情
 */
public class MerchantDetail {
	private String merchantId;
	private String merchantName;
	/**
	 * Distance arrives as text such as "1.5". Showing it needs no parse, but comparing merchants
	 * by it does, since a string comparison puts "10" before "9".
	 */
	private String distance;
	/**
	 * likeNum is a count held as text. After a like or unlike, the caller has to parse it, add or
	 * subtract one, and store it back, so "7" becomes "8".
	 */
	private String likeNum;
	private String offersFlag;
	private String imageUrl;
	private String little_img;
	/**
	 * hasLiked holds the liked state as text. Updating it without likeNum, or likeNum without it,
	 * leaves the count and the state out of step.
	 */
	private String hasLiked;
	private String offersContent;
	private String time;
	private String applicableCardsName;
	private String phone;
	private String address;
	private String description;
	private String merchantTypeName;
	private String offersRules;
	/**
	 * Longitude and latitude stay strings and must both be parsed before use. Passing longitude
	 * where latitude is expected places the merchant at the wrong point.
	 */
	private String longitude;
	private String latitude;
	private String cityName;
	/**
	 * shareUrl is kept as given, with no URL check. An empty or null value reaches whatever code
	 * builds the share link.
	 */
	private String shareUrl;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public String getOffersFlag() {
		return offersFlag;
	}

	public void setOffersFlag(String offersFlag) {
		this.offersFlag = offersFlag;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLittle_img() {
		return little_img;
	}

	public void setLittle_img(String little_img) {
		this.little_img = little_img;
	}

	public String getHasLiked() {
		return hasLiked;
	}

	public void setHasLiked(String hasLiked) {
		this.hasLiked = hasLiked;
	}

	public String getOffersContent() {
		return offersContent;
	}

	public void setOffersContent(String offersContent) {
		this.offersContent = offersContent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getApplicableCardsName() {
		return applicableCardsName;
	}

	public void setApplicableCardsName(String applicableCardsName) {
		this.applicableCardsName = applicableCardsName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMerchantTypeName() {
		return merchantTypeName;
	}

	public void setMerchantTypeName(String merchantTypeName) {
		this.merchantTypeName = merchantTypeName;
	}

	public String getOffersRules() {
		return offersRules;
	}

	public void setOffersRules(String offersRules) {
		this.offersRules = offersRules;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
