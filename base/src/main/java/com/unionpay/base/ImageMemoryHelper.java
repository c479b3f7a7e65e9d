/*
 * Holds a process-wide bitmap cache whose capacity is an eighth of the VM's maximum heap, counted
 * in bytes. getInstance creates the single instance lazily under the class lock. Callers look
 * bitmaps up by key and add them only when that key is absent.
 */
package com.unionpay.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（最大可用内存的1/8）
 */
public class ImageMemoryHelper {

	private static ImageMemoryHelper instance;
	private final LruCache<String, Bitmap> cache;

	private ImageMemoryHelper() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Each entry counts as row bytes times height, so the limit above is a byte
				// budget, not an entry count.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static synchronized ImageMemoryHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImageMemoryHelper();
		}
		return instance;
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return cache.get(key);
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An entry already present under the key is kept, and a null key or bitmap is ignored.
		if (key != null && bitmap != null && cache.get(key) == null) {
			cache.put(key, bitmap);
		}
	}
}
