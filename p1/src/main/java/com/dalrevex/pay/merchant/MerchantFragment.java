/*
 * A merchant search screen that links its layout's widgets to click handlers and starts merchant
 * lists filtered in different ways. A keyword search starts MerchantListActivity with Key "1". The
 * five category and offer buttons start it with Key "2" and exactly one filter set: TypeID for a1
 * and a2, or OfferID with offersFlag "1" for a3 to a5. The advanced search button opens
 * MerchantSearchAct instead. Widgets are found through the inherited view field, and intents are
 * built with the inherited context.
 */
package com.dalrevex.pay.merchant;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.baseActivity.BaseFragment;
import com.dalleno.mobileunionpay.R;

public class MerchantFragment extends BaseFragment implements View.OnClickListener{

	private TextView typeButton0, typeButton1,offerButton5,offerButton0,offerButton1,linear_about;
	private LinearLayout search_btn,high_search;
	private EditText keyword;
	
	@Override
	protected void setLayout(Bundle savedInstanceState) {
		// initView finds every widget by id in this layout, so the ids it uses must exist in
		// R.layout.merchant.
		setLayoutId(R.layout.merchant);
	}
	@Override
	protected void initView() {
		typeButton0 = (TextView)view.findViewById(R.id.a1);
		typeButton0.setOnClickListener(this);
		typeButton1 = (TextView)view.findViewById(R.id.a2);
		typeButton1.setOnClickListener(this);
		offerButton5 = (TextView)view.findViewById(R.id.a3);
		offerButton5.setOnClickListener(this);
		offerButton0 = (TextView)view.findViewById(R.id.a4);
		offerButton0.setOnClickListener(this);
		offerButton1 = (TextView)view.findViewById(R.id.a5);
		offerButton1.setOnClickListener(this);
		// the img src values in the HTML are drawable resource ids
		Html.ImageGetter imgetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int rId = Integer.parseInt(source);
				Drawable drawable = getResources().getDrawable(rId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		linear_about = (TextView)view.findViewById(R.id.linear_about);
		// The null tag handler means unknown tags are ignored. The font tag colors the card-number
		// note red.
		linear_about.setText(Html.fromHtml("本栏目收集的商户仅为部分精选商户，如需了解更多银联卡受理商户，请认准“银联”标识<img src=\"2130837773\"/>，" +
				"或向收银员出示<font color=\"#ed171f\">银联卡（卡号以62开头）</font><img src=\"2130837761\"/>询问即可。", imgetter, null));
		search_btn = (LinearLayout)view.findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		high_search = (LinearLayout)view.findViewById(R.id.high_search);
		high_search.setOnClickListener(this);
		keyword = (EditText) view.findViewById(R.id.merchant_edit);
		// Returning false leaves the touch unconsumed, so the EditText still gets focus and opens
		// the keyboard as usual.
		keyword.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
	}
	
	@Override
	public void onClick(View v) 
	{
		// The ids are distinct, so at most one of the following independent if blocks runs for a
		// click.
		int i = v.getId();
		//普通搜索
		if(i == R.id.search_btn){
			// An empty keyword shows a toast and starts nothing.
			if(EmptyUtil.isEmpty(keyword.getText().toString())){
				BaseHelper.makeToast(context, "请输入关键词...");
			}else{
				Intent intent = new Intent(context, MerchantListActivity.class);
				intent.putExtra("Keyword", keyword.getText().toString());
				// Key "1" marks a keyword search; only Keyword and an empty CarID are sent.
				intent.putExtra("Key", "1");
				intent.putExtra("CarID", "");
				startActivity(intent);
			}
		}
		//高级搜索
		if(i == R.id.high_search){
			Intent intent = new Intent(context, MerchantSearchAct.class);
			startActivity(intent);
		}
		// Category buttons send TypeID "0" or "1" with Key "2". Every other filter extra is an
		// empty string rather than absent.
		if(i == R.id.a1) {
			Intent intent = new Intent(getActivity(), MerchantListActivity.class);
			intent.putExtra("CountryID", "");
			intent.putExtra("CityID", "");
			intent.putExtra("TypeID", "0");
			intent.putExtra("CarID", "");
			intent.putExtra("Merchantname", "");
			intent.putExtra("OfferID", "");
			intent.putExtra("offersFlag", "");
			intent.putExtra("Key", "2");
			startActivity(intent);
		}
		if(i == R.id.a2) {
			Intent intent = new Intent(getActivity(), MerchantListActivity.class);
			intent.putExtra("CountryID", "");
			intent.putExtra("CityID", "");
			intent.putExtra("TypeID", "1");
			intent.putExtra("CarID", "");
			intent.putExtra("Merchantname", "");
			intent.putExtra("OfferID", "");
			intent.putExtra("offersFlag", "");
			intent.putExtra("Key", "2");
			startActivity(intent);
		}
		// Offer buttons send OfferID "5", "0" or "1" with offersFlag "1" and an empty TypeID.
		if(i == R.id.a3) {
			Intent intent = new Intent(getActivity(), MerchantListActivity.class);
			intent.putExtra("CountryID", "");
			intent.putExtra("CityID", "");
			intent.putExtra("TypeID", "");
			intent.putExtra("CarID", "");
			intent.putExtra("Merchantname", "");
			intent.putExtra("OfferID", "5");
			intent.putExtra("offersFlag", "1");
			intent.putExtra("Key", "2");
			startActivity(intent);
		}
		if(i == R.id.a4) {
			Intent intent = new Intent(getActivity(), MerchantListActivity.class);
			intent.putExtra("CountryID", "");
			intent.putExtra("CityID", "");
			intent.putExtra("TypeID", "");
			intent.putExtra("CarID", "");
			intent.putExtra("Merchantname", "");
			intent.putExtra("OfferID", "0");
			intent.putExtra("offersFlag", "1");
			intent.putExtra("Key", "2");
			startActivity(intent);
		}
		if(i == R.id.a5) {
			Intent intent = new Intent(getActivity(), MerchantListActivity.class);
			intent.putExtra("CountryID", "");
			intent.putExtra("CityID", "");
			intent.putExtra("TypeID", "");
			intent.putExtra("CarID", "");
			intent.putExtra("Merchantname", "");
			intent.putExtra("OfferID", "1");
			intent.putExtra("offersFlag", "1");
			intent.putExtra("Key", "2");
			startActivity(intent);
		}
	}
	
	@Override
	public void initData() {
	}
	
	/**
	 * Only defers to the base class; nothing is refreshed on resume.
	 */
	@Override
    public void onResume() {
    	super.onResume();

    }

}
