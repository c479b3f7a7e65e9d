/*
 * A pager of guide pictures with a row of dots beneath it. create must read imgs first, because
 * createPointView and the adapter both size themselves from that list. It then builds the dots and
 * attaches the adapter. A page change only repaints the dots through showPoint. Both ways out, the
 * skip button and a tap on the last picture, go through toHome.
 */
package com.dalrevex.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.baseActivity.BaseActivity;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页（首次启动时显示，"pic" 为导航图片地址）：跳过或在最后一页点击后不再显示导航，进入首页
 */
public class NavigationActivity extends BaseActivity {

	private ViewPager viewPager;

	private LinearLayout layoutPoint;

	private TextView bu_skip;

	/**
	 * create replaces this empty list with the "pic" extra's list. Every page index and dot index
	 * refers to that list.
	 */
	private List<String> imgs = new ArrayList<String>();

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_navigation);
		imgs = getIntent().getExtras().getStringArrayList("pic");
		viewPager = (ViewPager) findViewById(R.id.navigation_viewpager);
		layoutPoint = (LinearLayout) findViewById(R.id.navigation_layoutPoint);
		bu_skip = (TextView) findViewById(R.id.navigation_skip);
		bu_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toHome();
			}
		});
		createPointView();
		// Only onPageSelected acts. Each settled page highlights the dot with the same index.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showPoint(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The adapter is attached after the dots exist, so page 0 and the first highlighted dot
		// agree from the start.
		viewPager.setAdapter(navigationAdapter);
	}

	// 导航只显示一次
	private void toHome() {
		PreferenceHelper.hideNavigation(getApplicationContext());
		Intent intent = new Intent(NavigationActivity.this, HomeActivity.class);
		startActivity(intent);
		// finish removes this screen from the back stack, so Back from HomeActivity does not
		// return to the guide.
		finish();
	}

	private PagerAdapter navigationAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = getLayoutInflater().inflate(R.layout.item_navigation,
					null);
			ImageView imageview = (ImageView) view.findViewById(R.id.pic);
			imageview.setBackgroundResource(R.drawable.loading_bg);
			LoadingImage.LoadingImage(imgs.get(position), imageview,
					R.drawable.loading_bg);
			// 最后一页点击进入首页
			if (position == imgs.size() - 1) {
				// Example: with three pictures, only position 2 gets this listener, so earlier
				// pages respond only to swipes.
				imageview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toHome();
					}
				});
			}
			// The page must be added and also returned as the key. isViewFromObject matches by
			// identity, and destroyItem removes this same view.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	private void createPointView() {
		layoutPoint.removeAllViews();
		// -2 is WRAP_CONTENT for width and height. The margins give 5 pixels on the left and right
		// of each dot.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.setMargins(5, 0, 5, 0);
		// A single picture gets no dots. With four pictures, four dots are added, all drawn as
		// normal at first.
		if (imgs.size() > 1) {
			for (int i = 0; i < imgs.size(); i++) {
				ImageView tv = new ImageView(context);
				tv.setImageResource(R.drawable.main_point_normal);
				layoutPoint.addView(tv, params);
			}
		}
		// Marks the first dot so the row matches the pager's starting page.
		showPoint(0);
	}

	private void showPoint(int index) {
		// The loop runs over the dots actually present, not over imgs, so it does nothing when no
		// dots were built.
		for (int i = 0; i < layoutPoint.getChildCount(); i++) {
			ImageView child = (ImageView) layoutPoint.getChildAt(i);
			child.setImageResource(i == index ? R.drawable.main_point_selected
					: R.drawable.main_point_normal);
		}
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
