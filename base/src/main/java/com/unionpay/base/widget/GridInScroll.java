/*
 * GridView that measures with a very large AT_MOST height, so it reports the full height of all
 * its cells and the enclosing scroll view does the scrolling.
 */
package com.unionpay.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在ScrollView中的GridView：展开显示全部格子
 */
public class GridInScroll extends GridView {

	public GridInScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
