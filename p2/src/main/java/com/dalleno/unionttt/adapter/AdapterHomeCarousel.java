/*
 * Feeds a ViewPager an endless banner carousel and opens a tapped banner's link in a web activity.
 * Each page position maps to a cell of a two-row image array: the row flips with each full lap of
 * the banner list, and the column is the position modulo its size. instantiateItem and destroyItem
 * share this mapping, so each page removes the view it added.
 */
package com.dalleno.unionttt.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sjtu.baselib.util.SharePreferenceHelper;
import com.dalleno.unionttt.activity.ActivityWeb;
import com.dalleno.unionttt.activity.MainApplication;
import com.dalleno.unionttt.bean.HomeBannerList;
import com.dalleno.unionttt.utils.UserInfoUtils;

/**
 * 轮播图适配器
 */
public class AdapterHomeCarousel extends PagerAdapter {

	private ImageView[][] mImageViews;

	private HomeBannerList hCarouselFigure = new HomeBannerList();

	public AdapterHomeCarousel(HomeBannerList mlLst, ImageView[][] mImageViews) {
		this.mImageViews = mImageViews;
		hCarouselFigure = mlLst;
	}

	@Override
	public int getCount() {
		// Reports an effectively endless page count, or one page for a single banner (its one
		// view can't stand on two pages). Every position is folded back onto the banner list by
		// modulo below.
		return hCarouselFigure.getBannerList().size() == 1 ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		int size = hCarouselFigure.getBannerList().size();
		if (size == 1) {
			((ViewPager) container).removeView(mImageViews[position / size % 2][0]);
		} else {
			((ViewPager) container).removeView(mImageViews[position / size % 2][position % size]);
		}
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The banner list must hold at least one entry, because a size of 0 makes the division
		// below throw ArithmeticException. Example with 3 banners: position 7 gives row 7/3%2 = 0
		// and column 7%3 = 1.
		int size = hCarouselFigure.getBannerList().size();
		View view;
		if (size == 1) {
			view = mImageViews[position / size % 2][0];
			((ViewPager) container).addView(view, 0);
		} else {
			((ViewPager) container).addView(mImageViews[position / size % 2][position % size], 0);
			view = mImageViews[position / size % 2][position % size];
		}

		// The link comes from the view's tag, which must be a String or this cast fails.
		final String url = (String) view.getTag();
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Context context = MainApplication.mContext;
				Intent intent = new Intent(context, ActivityWeb.class);
				// The flag is needed because the activity is started from the application context,
				// not from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String address = getUrl(context, url);
				String md5 = SharePreferenceHelper.getString(context, "md5");
				String myheader="&uid=";
				// getUrl has appended the stored md5 after "&uid=", so for such links the user id
				// and phone number are added as further query parameters.
				if(address.contains(myheader)){
					String userId= UserInfoUtils.getParam("USER_ID","").toString();
					String phone= UserInfoUtils.getParam("PHONE_NUMBER","").toString();
					address=address+"&userId="+userId+"&phone="+phone;
				}
				intent.putExtra("url",address);
				context.startActivity(intent);
			}
		});
		return view;
	}

	private String getUrl(Context context, String url) {
		String header = "&uid=";
		if (url.contains(header)) {
			return url + SharePreferenceHelper.getString(context, "md5");
		} else {
			return url;
		}
	}
}
