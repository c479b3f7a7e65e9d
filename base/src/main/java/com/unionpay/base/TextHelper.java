/*
 * Converts text to and from Base64 over its UTF-8 bytes.
 */
package com.unionpay.base;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 文本的Base64编解码（服务器字段用）
 */
public class TextHelper {

	public static String encodeBase64String(String text) throws UnsupportedEncodingException {
		// NO_WRAP keeps the result on one line with no trailing newline.
		return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
	}

	public static String decodeBase64String(String text) throws UnsupportedEncodingException {
		// Malformed Base64 makes decode throw IllegalArgumentException rather than the declared
		// exception.
		return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
	}
}
