/*
 * Full-screen viewer for one picture. create passes the "images" extra, the space_image view and
 * default_large_pic to LoadingImage.LoadingImage. All touches on the image go to
 * MulitPointTouchListener.
 */
package com.dalrevex.pay;

import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.unionpay.base.baseActivity.BaseActivity;
import com.unionpay.base.entity.MulitPointTouchListener;
import com.dalleno.mobileunionpay.R;

/**
 * 大图查看：显示 "images" 的图片，可拖动、双指缩放
 */
public class SpaceImageDetailActivity extends BaseActivity {

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_space_image);
		ImageView image = (ImageView) findViewById(R.id.space_image);
		LoadingImage.LoadingImage(getIntent().getStringExtra("images"), image,
				com.base.unionpay.R.drawable.default_large_pic);
		image.setOnTouchListener(new MulitPointTouchListener(this));
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish, this turns off the transition animation when the viewer
		// closes.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
