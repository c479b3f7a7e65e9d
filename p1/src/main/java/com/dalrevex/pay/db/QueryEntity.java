/*
 * Builds optional SQL filter clauses from a city and a type, adding each one only when it is
 * non-empty, and fills the matching bind values. getKeyString and getS test the fields in the same
 * order, so clauses and values line up.
 */
package com.dalrevex.pay.db;

import com.unionpay.base.EmptyUtil;

public class QueryEntity {
	public String distance = "";//距离
	public String cityName = "";//城市
	public String typeName = "";//类型
	
	public QueryEntity(String distance, String cityName, String typeName) {
		this.distance = distance;
		this.cityName = cityName;
		this.typeName = typeName;
	}
	
	/**
	 * getS starts writing at index 1, so its array needs 1 + this count slots; with both filters
	 * set, the count is 2 and the length is 3.
	 */
	public int getLength(){
		int i = 0;
		if(!EmptyUtil.isEmpty(cityName)){
			i ++;
		}
		if(!EmptyUtil.isEmpty(typeName)){
			i ++;
		}
		return i;
	}
	
	public String getKeyString(){
		String s = "";
		if(!EmptyUtil.isEmpty(cityName)){
			s = s + " and cityName = ?";
		}
		if(!EmptyUtil.isEmpty(typeName)){
			s = s + " and typeName = ?";
		}
		return s;
	}
	
	/**
	 * Slot 0 is left untouched for the caller, and the city comes before the type, matching the
	 * clause order of getKeyString.
	 */
	public String[] getS(String[] s){
		int i = 1;
		if(!EmptyUtil.isEmpty(cityName)){
			s[i] = cityName;
			i ++;
			if(!EmptyUtil.isEmpty(typeName)){
				s[i] = typeName;
				i ++;
			}
		}else{
			if(!EmptyUtil.isEmpty(typeName)){
				s[i] = typeName;
				i ++;
			}
		}
		return s;
	}
}
