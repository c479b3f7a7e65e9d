/*
 * Plain data holder for one store listing: display text, picture URL, distance, like count,
 * discount flag, source, city, type and a time value. The no-argument constructor keeps the
 * empty-string defaults and leaves time null.
 */
package com.dalrevex.pay.db;

public class StoreBean {
	public int _id;
	public String title = "";
	public String distance = "";
	public String like_num = "";
	public String dtl_id = "";
	public String type_style = "";
	public String content = "";
	public String pic_url = "";
	public String has_discount = "";
	public String fromType = "";
	public String cityName = "";//城市
	public String typeName = "";//类型
	public Long time;//时间戳
	
	public StoreBean(){
		
	}
	/**
	 * Each argument is assigned directly, so a null argument replaces the empty-string default;
	 * _id is never set here.
	 */
	public StoreBean(String title, String distance, String like_num,
			String dtl_id, Long time, String pic_url, String has_discount,
			String content, String type_style, String fromType,
			String cityName, String typeName) {
		this.title = title;
		this.distance = distance;
		this.like_num = like_num;
		this.dtl_id = dtl_id;
		this.content = content;
		this.time = time;
		this.pic_url = pic_url;
		this.has_discount = has_discount;
		this.type_style = type_style;
		this.fromType = fromType;
		this.cityName = cityName;
		this.typeName = typeName;
	}

}
