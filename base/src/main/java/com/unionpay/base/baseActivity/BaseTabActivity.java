/*
 * Tab-strip activity built on the titled base, pairing a row of tab buttons with a ViewPager of
 * tab views. onBaseCreate asks the subclass for tabList, then installs the tab layout; initView
 * then builds one button per tab and an adapter serving each tab's view. Button taps, page swipes
 * and the initial tag all go through showView. showView marks the selected tab, refreshes it,
 * moves the pager and calls onTabChanged. Each BaseTab supplies its name, page view and selection
 * indicator.
 */
package com.unionpay.base.baseActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.unionpay.R;
import com.unionpay.base.entity.BaseTab;

import java.util.List;

/**
 * 简单的tab切换功能
 * 如果有需要扩展的功能可以在onTabChanged(String tabName);函数中进行扩展
 *
 */
public abstract class BaseTabActivity extends BaseActivityWithTitle {

	
	private LinearLayout actionLinear;
	/**
	 * Must be filled by initTabList, which runs before the tab views are built; a null or empty
	 * list only triggers an error message.
	 */
	protected List<BaseTab> tabList;
	public static final String ACTIONS = "actionTab";
	public static final String TAG = "actionTag";
	
	private ViewPager viewPager;
	
	/**
	 * Name of the tab to open first; when empty, showView falls back to the first tab.
	 */
	protected String tag;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		
		// The list must exist before setContentViewId, because the inherited create calls
		// initView, which reads it, right after this method.
		initTabList();
		setContentViewId(R.layout.activity_basetab);
	}
	
	protected abstract void initTabList();
	
	@Override
	protected void initView() {
		actionLinear = (LinearLayout) contentView.findViewById(R.id.baseTab_layoutAction);
		viewPager = (ViewPager)contentView.findViewById(R.id.baseTab_viewpager);
		
		initActionTab();
	}

	private void initActionTab(){
		
		if(tabList == null || tabList.size() == 0){
			errorMsg("功能列表为空!");
			return;
		}
		
		for (int i = 0; i < tabList.size(); i++) {
			// Null entries are reported and get no button, but they stay in tabList.
			if(tabList.get(i)==null)
				errorMsg("数据有误!");
			else{
				final BaseTab actionTab =tabList.get(i);
				createActiontabView(actionTab, tabList.size(), i);
			}
		}
		
		// Pages are the tabs' own views, created by BaseTab, which the adapter adds to and removes
		// from the pager; isViewFromObject holds because instantiateItem returns that same view.
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return tabList.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View)object);
			}

			public Object instantiateItem(View container, int position) {
				
				 View view = tabList.get(position).getView();
				 ViewGroup.LayoutParams lps = (ViewGroup.LayoutParams) view.getLayoutParams();
				 // A view with no layout params gets new ViewPager params with full width. The
				 // height is forced to full in either case.
				 ViewPager.LayoutParams lp = (ViewPager.LayoutParams) lps;  
		            if (lp == null) {  
		            	lp = new ViewPager.LayoutParams();  
		            	lp.width = ViewGroup.LayoutParams.MATCH_PARENT;  
		            }
				 lp.height =  ViewGroup.LayoutParams.MATCH_PARENT;

				((ViewPager)container).addView(view);
				
			
				return tabList.get(position).getView();
			}
		});
		
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Swiping runs the same selection path as taps and the initial tag, keeping
				// indicators in step with the page.
				showView(tabList.get(arg0).getTabName());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// Selects the tab named by tag, or the first tab when tag is empty, after all buttons
		// exist.
		showView(tag);
		
	}
	
	private void createActiontabView(final BaseTab actionTab, int size, int i){
		
		View view = getLayoutInflater().inflate(R.layout.item_basetab, null);
		Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.bar_mid_black);
		// Equal weights share the strip width among all buttons; the height comes from the
		// bar_mid_black bitmap.
		LinearLayout.LayoutParams actionnTabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bit.getHeight(), 1.0f);
		((TextView)view.findViewById(R.id.itemBaseTab_tvAction)).setText(actionTab.getTabName());
		ImageView imgView = (ImageView) view.findViewById(R.id.itemBaseTab_imgAction);
		
		// Dividers show after every button except the last and never after the fifth; for example,
		// 3 tabs give dividers on indices 0 and 1, and 7 tabs on 0 to 3.
		if(i < Math.min(size-1, 4))
			view.findViewById(R.id.itemBaseTab_tvSpilit).setVisibility(View.VISIBLE);
		
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finds the first tab with the clicked name, so duplicate names all lead to the
				// first match, and an unmatched name leads to index 0.
				int i=0;
			    for(int index=0;index<tabList.size();index++){
			    	if(actionTab.getTabName().equals(tabList.get(index).getTabName())){
			    		i = index;
			    		break;
			    	}
			    }
				viewPager.setCurrentItem(i);
			}
		});
		
			// showView toggles this image to mark the selected tab.
			actionTab.setImgSelected(imgView);
		
		actionTab.initView(context);
		view.setLayoutParams(actionnTabParams);
		actionLinear.addView(view);
	}
	
	private void showView(String tabName){
		int currPosition = 0;
		
		// An empty name means the first tab.
		if(TextUtils.isEmpty(tabName))
			tabName = tabList.get(0).getTabName();
		
		for (int i = 0; i < tabList.size(); i++) {
			BaseTab temp = tabList.get(i);
			// Each tab's initHeaderPositon runs on every selection, whether or not the tab is the
			// one selected.
			temp.initHeaderPositon();
			// When no tab matches, currPosition stays 0 and no indicator is shown, yet the pager
			// still moves to the first page.
			if(tabName.equals(temp.getTabName())){
				currPosition = i;
				if(temp.getImgSelected()!=null)
					temp.getImgSelected().setVisibility(View.VISIBLE);
				temp.checkrefresh();
				
			}else{
			
				if(temp.getImgSelected()!=null)
					temp.getImgSelected().setVisibility(View.INVISIBLE);
			}
		}
		// When this was called from onPageSelected, the pager is already on this page, so setting
		// it again is harmless.
		viewPager.setCurrentItem(currPosition);
		onTabChanged(tabName);
		
	}
	
	/**
	 * tab切换的回调，可根据需求进行相关的扩展
	 * @param tag
	 */
	protected void onTabChanged(String tag){}
	
	/**
	 * 隐藏 tab
	 */
	protected void hideTab() {
		// Guards calls made before initView has found the strip.
		if (actionLinear != null){
			actionLinear.setVisibility(View.GONE);
		}
	}

}
