/*
 * Gallery that cycles through a list of image addresses. start() cancels any pending switch,
 * stores the addresses and dot resources, rebuilds the dot row, installs the inner AdAdapter and
 * itself as click and selection listener, and posts the first timed switch when there are at least
 * two images. The switch runnable reposts itself on a main-thread Handler, each selection change
 * repaints the dots, and detaching from the window stops the cycle. Clicks go to
 * MyOnItemClickListener with the last selected index.
 */
package com.dalrevex.pay.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrevex.pay.LoadingImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告图片轮播：按间隔自动切换到下一张（最后一张之后回到第一张），下方圆点标出当前图片
 */
@SuppressWarnings("deprecation")
public class MyAdGallery extends Gallery implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private Context mContext;
	private List<String> mUris = new ArrayList<String>();
	private int mSwitchTime;
	private LinearLayout mOvalLayout;
	private int mDotOnRes;
	private int mDotOffRes;
	/**
	 * Last position reported by onItemSelected; this is the value passed to click listeners.
	 */
	private int curIndex = 0;
	private MyOnItemClickListener mMyOnItemClickListener;
	/**
	 * Bound to the main looper, so setSelection in the runnable runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mSwitchRunnable = new Runnable() {
		@Override
		public void run() {
			// The size check stops the cycle with fewer than two images, and the modulo wraps
			// around; for example, with three images the positions go 0, 1, 2, 0.
			if (mUris.size() > 1) {
				setSelection((getSelectedItemPosition() + 1) % mUris.size(), true);
				// Reposting only after a switch keeps a single pending callback, so switches are
				// mSwitchTime apart.
				mHandler.postDelayed(this, mSwitchTime);
			}
		}
	};

	public MyAdGallery(Context context) {
		super(context);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAdGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param context
	 * @param uris 要轮播的图片地址
	 * @param switchTime 轮播间隔（毫秒）
	 * @param ovalLayout 放圆点的布局
	 * @param dotOnRes 当前图片的圆点
	 * @param dotOffRes 其他图片的圆点
	 */
	public void start(Context context, List<String> uris, int switchTime,
			LinearLayout ovalLayout, int dotOnRes, int dotOffRes) {
		// Removing the pending callback first means a second call to start never leaves two cycles
		// running.
		mHandler.removeCallbacks(mSwitchRunnable);
		mContext = context;
		// A null list becomes empty, so the adapter reports zero images and no switch is
		// scheduled.
		mUris = uris == null ? new ArrayList<String>() : uris;
		mSwitchTime = switchTime;
		mOvalLayout = ovalLayout;
		mDotOnRes = dotOnRes;
		mDotOffRes = dotOffRes;
		// Reset to match the dot that initOvalLayout lights for position 0.
		curIndex = 0;
		initOvalLayout();
		setAdapter(new AdAdapter());
		setOnItemClickListener(this);
		setOnItemSelectedListener(this);
		if (mUris.size() > 1) {
			mHandler.postDelayed(mSwitchRunnable, mSwitchTime);
		}
	}

	private void initOvalLayout() {
		if (mOvalLayout == null) {
			return;
		}
		mOvalLayout.removeAllViews();
		// One image or none gets no dots, matching the timer, which is not started in that case.
		if (mUris.size() < 2) {
			return;
		}
		for (int i = 0; i < mUris.size(); i++) {
			ImageView dot = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp.
			params.setMargins(5, 0, 5, 0);
			dot.setImageResource(i == 0 ? mDotOnRes : mDotOffRes);
			mOvalLayout.addView(dot, params);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		curIndex = position;
		if (mOvalLayout != null) {
			// Walks the dot children rather than mUris; when dots exist there is one per image.
			for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
				((ImageView) mOvalLayout.getChildAt(i))
						.setImageResource(i == position ? mDotOnRes : mDotOffRes);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mMyOnItemClickListener != null) {
			// Reports curIndex, the last selected position, rather than the position argument.
			mMyOnItemClickListener.onItemClick(curIndex);
		}
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mMyOnItemClickListener = listener;
	}

	// 离开窗口后不再切换
	@Override
	protected void onDetachedFromWindow() {
		// Without this, the Handler would keep reposting the runnable and hold on to the view
		// after it leaves the screen.
		mHandler.removeCallbacks(mSwitchRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * 图片点击，curIndex 为被点图片的序号
	 */
	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private class AdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mUris.size();
		}

		@Override
		public Object getItem(int position) {
			return mUris.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reused image views keep their scale type and layout params, and only the image is
			// loaded again for the new position.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.MATCH_PARENT,
						Gallery.LayoutParams.MATCH_PARENT));
			}
			// The default_large_pic drawable from the com.base.unionpay resources is the
			// placeholder while the image loads.
			LoadingImage.LoadingImage(mUris.get(position), imageView,
					com.base.unionpay.R.drawable.default_large_pic);
			return imageView;
		}
	}
}
