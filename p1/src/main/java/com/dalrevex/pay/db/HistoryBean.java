/*
 * Holds one history row in memory; DBManager fills it from a cursor and writes its fields back
 * through ContentValues. All string fields start as "", while _id defaults to 0 and time defaults
 * to null.
 */
package com.dalrevex.pay.db;

public class HistoryBean {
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
	public String cityName = "";
	public String typeName = "";
	/**
	 * Boxed, so the no-arg constructor leaves it null; add then puts a null Long, which is stored
	 * as SQL NULL in the time column.
	 */
	public Long time;
	
	/**
	 * _id is not a parameter and stays 0; the database assigns the real id on insert.
	 */
	public HistoryBean(String title, String distance, String like_num,
			String dtl_id, Long time, String pic_url,String has_discount, String content, String type_style, String fromType, String cityName, String typeName ) {
		super();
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
	
	
	/**
	 * Used by queryHistory, which then sets each field from the cursor.
	 */
	public HistoryBean() {
		super();
	}
	
	
	
}
