/*
 * Entry screen for merchant search, with five shortcut tabs, a keyword search and an advanced
 * search. The tabs and the keyword search open EnjoyGlobalListAct; the advanced search opens
 * EnjoyGlobalSearchAct. Each tab sends the full set of filter extras, all empty except one filter,
 * plus Key "2". The keyword search sends Keyword, Key "1" and an empty CarID. The footer text
 * embeds two inline images through an ImageGetter that reads each img src as a resource id. Unlike
 * the ATM screen, the footer has no spans and no movement method, so it is display-only.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Html.ImageGetter;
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
import com.unionpay.base.EmptyUtil;
import com.dalleno.mobileunionpay.R;

public class EnjoyGlobalAct extends BaseActivityWithSlidingMenu implements OnClickListener {

	private TextView typeTab0;
	private TextView typeTab1;

	private TextView offerTab5;
	private TextView offerTab0;
	private TextView offerTab1;

	private EditText keyword;
	private LinearLayout search_btn;
	private LinearLayout high_search;
	private SlidingMenu sm;
	/**
	 * This is set to the activity itself when the object is constructed. It serves as the Context
	 * for every intent and toast in onClick.
	 */
	private Context context = this;

	  private TextView linear_about;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.merchant);
		setTitle(getResources().getString(R.string.enjoyglobal_title));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
	}
   
	@Override
	protected void initView() {
		typeTab0 = (TextView) findViewById(R.id.a1);
		typeTab0.setOnClickListener(this);
		typeTab1 = (TextView) findViewById(R.id.a2);
		typeTab1.setOnClickListener(this);
		
		offerTab5 = (TextView) findViewById(R.id.a3);
		offerTab5.setOnClickListener(this);
		offerTab0 = (TextView) findViewById(R.id.a4);
		offerTab0.setOnClickListener(this);
		offerTab1 = (TextView) findViewById(R.id.a5);
		offerTab1.setOnClickListener(this);
		
		ImageGetter imageGetter = new Html.ImageGetter() {  
	          
        @Override  
        public Drawable getDrawable(String source) {    

        	// A non-numeric src would make parseInt throw while the footer HTML is parsed.
        	int rId = Integer.parseInt(source);  
        	
        	Drawable drawable= getResources().getDrawable(rId);  
        	
        	
        	// Bounds must be set before Html can draw the image; the intrinsic size keeps its
        	// natural dimensions.
        	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        	return drawable;
        	
        };  
           
	
	};
		
		linear_about = (TextView) findViewById(R.id.linear_about);   
	      linear_about.setText(Html.fromHtml( 
	    		  "本栏目收集的商户仅为部分精选商户，如需了解更多星汇卡受理商户，请认准“星汇”标识<img src=\"2130837773\"/>，或向收银员"
	    		  + "出示<font color=\"#ed171f\">星汇卡（卡号以62开头）</font><img src=\"2130837761\"/>询问即可。", imageGetter, null)); 
		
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
	
	// 滑出界面控制
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("商户列表"))
				.commit();

		// The menu opens from the right and can be dragged only from the edge margin, with the
		// same shadow, offset and 0.35 fade as the other service-center screens.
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
			// When EmptyUtil reports the keyword text as empty, a toast asks for a keyword and no
			// screen is opened.
			if ((EmptyUtil.isEmpty(keyword.getText().toString()))) {
				BaseHelper.makeToast(context, "请输入关键词...");
			} else {
				Intent intent = new Intent(context, EnjoyGlobalListAct.class);
				intent.putExtra("Keyword", keyword.getText().toString());
				// The list screen gets Key "1" here, whereas the tab shortcuts below send "2" with
				// the full filter set. Only Keyword and an empty CarID go with it.
				intent.putExtra("Key", "1");
				intent.putExtra("CarID", "");
				startActivity(intent);
			}
			break;
			
		case R.id.high_search:
			Intent intent = new Intent(context,
					EnjoyGlobalSearchAct.class);
		    startActivity(intent);
			break;
			
		case R.id.a1:
			
			// Tabs a1 and a2 differ only in TypeID ("0" versus "1"). Country, city, service,
			// sub-keyword and offer filters are all sent as empty strings.
			Intent intent1 = new Intent(context, EnjoyGlobalListAct.class);
			intent1.putExtra("CountryID", "");
			intent1.putExtra("CityID", "");
			intent1.putExtra("TypeID", "0");// TypeID
			intent1.putExtra("CarID", "");// 服务
			intent1.putExtra("Merchantname", "");// 子关键字
			intent1.putExtra("OfferID", "");// 新优惠
			intent1.putExtra("offersFlag", "");// 新优惠标志
			intent1.putExtra("Key", "2");
			startActivity(intent1);
			break;
			
		case R.id.a2:
			

			Intent intent2 = new Intent(context, EnjoyGlobalListAct.class);
			intent2.putExtra("CountryID", "");
			intent2.putExtra("CityID", "");
			intent2.putExtra("TypeID", "1");// TypeID
			intent2.putExtra("CarID", "");// 服务
			intent2.putExtra("Merchantname", "");// 子关键字
			intent2.putExtra("OfferID", "");// 新优惠
			intent2.putExtra("offersFlag", "");// 新优惠标志
			intent2.putExtra("Key", "2");
			startActivity(intent2);
			break;
			
		case R.id.a3:
			

			// Tabs a3, a4 and a5 leave TypeID empty and set offersFlag "1" with OfferID "5", "0"
			// and "1" respectively.
			Intent intent3 = new Intent(context, EnjoyGlobalListAct.class);
			intent3.putExtra("CountryID", "");
			intent3.putExtra("CityID", "");
			intent3.putExtra("TypeID", "");// TypeID
			intent3.putExtra("CarID", "");// 服务
			intent3.putExtra("Merchantname", "");// 子关键字
			intent3.putExtra("OfferID", "5");// 新优惠
			intent3.putExtra("offersFlag", "1");// 新优惠标志
			intent3.putExtra("Key", "2");
			startActivity(intent3);
			break;
		case R.id.a4:
			

			Intent intent4 = new Intent(context, EnjoyGlobalListAct.class);
			intent4.putExtra("CountryID", "");
			intent4.putExtra("CityID", "");
			intent4.putExtra("TypeID", "");// TypeID
			intent4.putExtra("CarID", "");// 服务
			intent4.putExtra("Merchantname", "");// 子关键字
			intent4.putExtra("OfferID", "0");// 新优惠
			intent4.putExtra("offersFlag", "1");// 新优惠标志
			intent4.putExtra("Key", "2");
			startActivity(intent4);
			break;
		case R.id.a5:
			

			Intent intent5 = new Intent(context, EnjoyGlobalListAct.class);
			intent5.putExtra("CountryID", "");
			intent5.putExtra("CityID", "");
			intent5.putExtra("TypeID", "");// TypeID
			intent5.putExtra("CarID", "");// 服务
			intent5.putExtra("Merchantname", "");// 子关键字
			intent5.putExtra("OfferID", "1");// 新优惠
			intent5.putExtra("offersFlag", "1");// 新优惠标志
			intent5.putExtra("Key", "2");
			startActivity(intent5);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	/**
	 * Builds the same offer-filtered intent as the a3–a5 cases for the given offerID, with
	 * offersFlag "1" and Key "2". It uses the application context rather than the activity as the
	 * intent's context.
	 */
	private void search(String offerID){

	Intent intent = new Intent(getApplicationContext(), EnjoyGlobalListAct.class);
	intent.putExtra("CountryID", "");
	intent.putExtra("CityID", "");
	intent.putExtra("TypeID", "");// TypeID
	intent.putExtra("CarID", "");// 服务
	intent.putExtra("Merchantname", "");// 子关键字
	intent.putExtra("OfferID", offerID);// 新优惠
	intent.putExtra("offersFlag", "1");// 新优惠标志
	intent.putExtra("Key", "2");
	startActivity(intent);
	}
}
