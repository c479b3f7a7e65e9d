/*
 * Sets up the ATM search entry screen on top of the sliding-menu base activity. onBaseCreate picks
 * the layout, title and highlighted tab, initView wires the views, and initSlidingMenu configures
 * a right-side menu. The footer text is built from HTML whose inline image is loaded by resource
 * id, and two highlighted phrases in it are made tappable: one dials a number through a tel: link
 * and the other opens ServicePhoneAct. The plain search sends the typed keyword to ATMListAct, and
 * the advanced search opens ATMSearchAct with no extras.
 */
package com.dalrevex.pay.servicecenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.unionpay.base.BaseHelper;
import com.dalleno.mobileunionpay.R;

public class ATMSearchFirstAct extends BaseActivityWithSlidingMenu implements OnClickListener{
	private SlidingMenu sm;
	private LinearLayout search_btn;
	private LinearLayout high_search;
	private EditText keyword;
	private TextView linear_about;
	   
   @Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.atmfirstsearch);
		setTitle(getResources().getString(R.string.atm_title));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
	}
   
   @Override
	protected void initView() {
		ImageGetter imageGetter = new Html.ImageGetter() {  
				          
			@Override  
			public Drawable getDrawable(String source) {    
		
				// The img src attribute is read as a decimal resource id, so a non-numeric src
				// makes parseInt throw NumberFormatException while fromHtml is parsing.
				int rId = Integer.parseInt(source);  
				
				Drawable drawable= getResources().getDrawable(rId);  
				
				
				// Html draws the drawable within whatever bounds it has, so bounds must be set
				// here; using the intrinsic size shows the image at its natural dimensions.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
				
			};  
			           
			
		};
		
		linear_about = (TextView) findViewById(R.id.linear_about);   
		linear_about.setText(getClickableSpan(imageGetter));  
		// LinkMovementMethod routes taps on the text to the URLSpan and ClickableSpan set in
		// getClickableSpan; without it the spans are drawn but never react.
		linear_about.setMovementMethod(LinkMovementMethod.getInstance());
		
      //普通查询按钮
		search_btn = (LinearLayout) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		
      //高级查询按钮
		high_search = (LinearLayout) findViewById(R.id.high_search);
		high_search.setOnClickListener(this);
		
		keyword = (EditText) findViewById(R.id.merchant_edit);
		keyword.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
	}

	
	/**
	 * Parses the HTML, copies it into a mutable SpannableString, then finds each phrase with
	 * indexOf on the tag-free text and lays spans over it. The lengths 4 and 5 must equal the
	 * character counts of the searched phrases. If a phrase is missing, indexOf returns -1 and
	 * setSpan throws.
	 */
	private SpannableString getClickableSpan(ImageGetter imageGetter){

		OnClickListener l = new OnClickListener() {
			@SuppressLint("DefaultLocale") 
			@Override 
			public void onClick(View v) { 
				Intent in = new Intent(getApplicationContext(), ServicePhoneAct.class);
				startActivity(in);
			} 
		}; 
		Spanned sp = Html.fromHtml("如需要更多信息，请联系星汇客服热线"+"<img src=\"2130837514\"/>"+"<u><font color=\"#ed171f\">55501</font></u>（中国境内）或其他"+"<u><font color=\"#ed171f\">热线电话</font></u>（境外）",imageGetter, null); 
		SpannableString spanableInfo = new SpannableString(sp); 
		int start = spanableInfo.toString().indexOf("热线电话"); 
		int end = start+4; 
		
		int phone_start = spanableInfo.toString().indexOf("55501");
		int phone_end = phone_start + 5;
		// A tel: URI makes the tap ask the system to dial the number instead of opening a browser.
		spanableInfo.setSpan(new URLSpan("tel:55501"),phone_start,phone_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				
		spanableInfo.setSpan(new Clickable(l), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		// Both tappable ranges also get an opaque red ForegroundColorSpan, in addition to the font
		// color written in the HTML.
		spanableInfo.setSpan(new ForegroundColorSpan(0xFFFF0000), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		spanableInfo.setSpan(new ForegroundColorSpan(0xFFFF0000), phone_start, phone_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		return spanableInfo;
	} 
	/**
	 * Adapts a plain OnClickListener to a ClickableSpan so that a range of text can run the same
	 * callback as a view. Its onClick(View) also satisfies ClickableSpan, so a tap on the span is
	 * passed straight to mListener.
	 */
	class Clickable extends ClickableSpan implements OnClickListener {     
		private final OnClickListener mListener;     
		public Clickable(OnClickListener l) {         
			mListener = l;     
		}
		@Override     
		public void onClick(View v) {         
			mListener.onClick(v);     
		} 
	}
	

	// 滑出界面控制
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("ATM查询"))
				.commit();

		// The menu is set to open from the right, its drag is limited to the screen-edge margin,
		// its shadow and offset come from shared resources, and it fades by 0.35.
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setMode(SlidingMenu.RIGHT);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			// Only an exactly empty string shows the toast and keeps the user here; text made only
			// of spaces is still passed on as the keyword.
			if (keyword.getText().toString().equals("")) {
				BaseHelper.makeToast(this.getApplicationContext(), "请输入搜索词...");
			} else {
				Intent intent = new Intent(getApplicationContext(),
						ATMListAct.class);
				intent.putExtra("Keyword", keyword.getText().toString());
				intent.putExtra("key", "1");
				
				startActivity(intent);
			}
			break;
			
		case R.id.high_search:
			Intent intent = new Intent(getApplicationContext(),
					ATMSearchAct.class);
		    startActivity(intent);
			break;

		default:
			break;
		}
		
	}
}
