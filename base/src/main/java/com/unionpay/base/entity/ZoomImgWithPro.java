/*
 * Pairs an image view with its progress bar; when loading completes it hides the bar and shows
 * either the bitmap or a default picture.
 */
package com.unionpay.base.entity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.base.unionpay.R;

/**
 * 带进度的图片
 *
 */
public class ZoomImgWithPro {

	public ImageView imgView;
	public ProgressBar proBar;

	/** 加载完成 **/
	public void onLoadCompleted(Bitmap bitmap) {
		// Both views must be assigned first; otherwise the call returns without changing anything.
		if (imgView == null || proBar == null) // 没有view的先不执行
			return;
		imgView.setVisibility(View.VISIBLE);
		proBar.setVisibility(View.GONE);
		if (bitmap == null) // 没有值就显示默认
			imgView.setImageResource(R.drawable.default_large_pic);
		else
			imgView.setImageBitmap(bitmap);
	}
}
