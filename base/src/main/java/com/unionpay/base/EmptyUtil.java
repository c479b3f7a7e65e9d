package com.unionpay.base;

import java.util.Collection;

public class EmptyUtil {
	/**
	 * 字符串为空时返回默认值
	 * 
	 * @param value
	 *            字符串内容
	 * @return 空返回"0.0000"，非空原样返回
	 */
	public static String isEmpty_2(String value) {
		if (value == null || value.equals("")) {
			return "0.0000";
		} else {
			return value;
		}
	}

	public static boolean isEmpty(String value) {
		if (value == null || value.length() == 0 || value.toString().equals("null")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断字符串是否为空(可选去除空格功能)
	 * 
	 * @param value
	 *            字符串参数
	 * @param trimed
	 *            是否去除空格标识（true去除空格，false保留）
	 * @return 空返回true，非空返回false
	 */
	public static boolean isEmpty(String value, boolean trimed) {
		boolean flag = false;
		if (trimed) {
			if (value == null || value.trim().length() == 0) {
				flag = true;
			}
		} else {
			if (null == value || value.length() == 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 判断列表是否为空
	 * 
	 * @param collection
	 * @return 空返回true，不为空返回false
	 */
	public static boolean isEmpty(Collection<?> collection) {
		if (null == collection || collection.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断数组是否为空
	 * 
	 * @param array
	 * @return 空返回true，不为空返回false
	 */
	public static boolean isEmpty(Object[] array) {
		if (null == array || array.length == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断一个对象是否为空(注意String类型的null会被当做true)
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean isEmpty(Object obj) {
		if (null == obj) {
			return true;
		} else {
			return EmptyUtil.isEmpty(obj.toString());
		}
	}
	
	/**
	 * 将对象转换为字符串
	 * 
	 * @param obj
	 * @return 转换后的字符串，如果传入对象为null或""，则返回空字符串
	 */
	public static String traObject(Object obj) {
		if (obj == null || obj.equals("")) {
			return "";
		} else {
			return obj.toString();
		}
	}
	
	
	/**
	 * 将null 或 "" 或 "-" 返回"0"
	 * 
	 * @param obj
	 * @return 转换后去除空格的字符串，如果传入对象为null、""或"-"，则返回"0"
	 */
	public static String traObject2(Object obj) {
		if (obj == null || obj.equals("")) {
			return "0";
		} else {
			 if(obj.toString().equals("-")){
					return "0";
				}else{
					return obj.toString().trim();
				}
		}
	}
	
}
