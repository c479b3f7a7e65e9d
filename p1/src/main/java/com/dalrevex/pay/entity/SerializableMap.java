/*
 * Wraps a String-to-Object map in a Serializable type so it can travel as an Intent extra;
 * serialization only succeeds when the map and its values are serializable too.
 */
package com.dalrevex.pay.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 用于通过 Intent 传递 Map 的包装类
 */
public class SerializableMap implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, Object> map;

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
}
