/*
 * Shows a screen of five continent tabs above a grid of country flags, and opens a country detail
 * screen when a flag is tapped. Choosing a tab restyles the tabs and posts a request carrying that
 * continent's id. The shared response handler parses the reply into the list field and puts a new
 * adapter on the grid. Item clicks read the same list by position, so the grid and the list always
 * come from the same response.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrevex.pay.FlagAdapter;
import com.dalrevex.pay.base.BaseActivityWithTitle;
import com.dalrevex.pay.entity.FlagItem;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 银联全球卡介绍
 */
public class GlobalCardAct extends BaseActivityWithTitle implements View.OnClickListener {

	private TextView asia;
	private TextView europe;
	private TextView america;
	private TextView oceania;
	private TextView africa;
	
	private GridView place_gridview;
	private FlagAdapter adapter;
	private List<FlagItem> list;

	/**
	 * The tabs in a fixed order; change_tv walks this list to style the chosen tab against the
	 * other four.
	 */
	private List<TextView>  list_tv=new ArrayList<TextView>();
	
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.globalcard);	
		setCenterTitle(getResources().getString(R.string.globalcard_title));		
		baseAct_bottom.setVisibility(View.GONE);
		hideRightBtn();
	}
	
	@Override
	protected void initView(){
		asia=(TextView) this.findViewById(R.id.asia);
		europe=(TextView) this.findViewById(R.id.europe);
		america=(TextView) this.findViewById(R.id.america);
		oceania=(TextView) this.findViewById(R.id.oceania);
		africa=(TextView) this.findViewById(R.id.africa);
		
        // The tabs must be added here before the change_tv call below, or its loop would have
        // nothing to style.
        list_tv.add(asia);
        list_tv.add(europe);
        list_tv.add(america);
        list_tv.add(oceania);
        list_tv.add(africa);
        
        asia.setOnClickListener(this);
        europe.setOnClickListener(this);
        america.setOnClickListener(this);
        oceania.setOnClickListener(this);
        africa.setOnClickListener(this);
        
        // Asia starts selected, which matches the first request for id "100" two steps later.
        change_tv(asia);
		
		place_gridview=(GridView) this.findViewById(R.id.place_gridview);
		requestData("100");
		place_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position arg2 indexes list, which is the same list given to the adapter, so
				// the tapped flag and the country sent here agree.
				Intent intent = new Intent(getApplicationContext(), GlobalCardDetailAct.class);
				intent.putExtra("countryName", list.get(arg2).getCountryName());
				intent.putExtra("countryId", list.get(arg2).getCountryId());
				intent.putExtra("articleId", "");
				intent.putExtra("isList", false);
				intent.putExtra("isGlobal2", true);
				startActivity(intent);
			}
		});
	}

	private void requestData(String continentId) {
		// Each branch of responseHandler closes this dialog once the reply has been handled.
		showLoadingDialog(getResources().getString(com.base.unionpay.R.string.loading));
		String url = "http://203.0.113.10:9080/api/globalmap/countries";
		String request;
		try {
			// If building the request body throws either exception, the trace is printed and no
			// request is sent.
			request = MainRequest.getFlagList(getApplicationContext(), continentId);
			HttpHelper.postString(this, url, request, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * One handler serves every continent request, and each reply replaces both list and adapter.
	 */
	private AsyncHttpResponseHandler responseHandler=new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable paramThrowable, String paramString) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String paramString) {
            BaseParser baseParser = BaseParser.getBaseParser(paramString);
            if(baseParser.isSuccess()){
            	try {
					// On success the grid is rebuilt from the parsed list, and the dialog closes
					// only after the adapter is set.
					list = MainParser.getFlagList(baseParser.getJsonBody());
					adapter = new FlagAdapter(getApplicationContext(), list);
					place_gridview.setAdapter(adapter);
					cancelLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					// If parsing fails, an empty list replaces the old one, so the previous
					// continent's flags disappear and item clicks index an empty list.
					list = new ArrayList<FlagItem>();
					adapter = new FlagAdapter(getApplicationContext(), list);
					place_gridview.setAdapter(adapter);
					cancelLoadingDialog();
				}
           }else{
               // When the server reports failure, its message is shown and the grid keeps whatever
               // list it had before.
               BaseHelper.makeToast(getApplicationContext(), baseParser.getMsg()); 
               cancelLoadingDialog();
           }
		}
	};

	/**
	 * The view is matched by id, not by reference. For example, a click on europe turns index 1
	 * blue with the underline drawable and turns indexes 0, 2, 3 and 4 gray with the blank one.
	 */
	private void change_tv(View v) {    
        for (int i = 0; i < list_tv.size(); i++) {    
            if (v.getId() == list_tv.get(i).getId()) {    
            	list_tv.get(i).setTextColor(this.getResources().getColor(com.base.unionpay.R.color.front_blue)); 
            	
            	Drawable top= getResources().getDrawable(R.drawable.globalcard_line);  
            	// setCompoundDrawables draws using the drawable's own bounds, so without this call
            	// the drawable would have no size.
            	top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());  
            	list_tv.get(i).setCompoundDrawables(null, null, null, top); 
            	list_tv.get(i).setCompoundDrawablePadding(5);
            } else {    
            	list_tv.get(i).setTextColor(this.getResources().getColor(com.base.unionpay.R.color.front_gray));  
            	
            	Drawable top= getResources().getDrawable(R.drawable.globalcard_linenone);  
            	top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());  
            	list_tv.get(i).setCompoundDrawables(null, null, null, top); 
            	list_tv.get(i).setCompoundDrawablePadding(5);
            }    
        }    
    } 

	@Override
	public void onClick(View v) {
		// Tabs are restyled before the request. A view whose id matches none of the cases below
		// gets styled but sends no request.
		change_tv(v);
		// continent ids expected by the server
		switch (v.getId()) {
		case R.id.asia:	
			requestData("100");
			break;
		case R.id.europe:
			requestData("200");
			break;
		case R.id.america:
			requestData("300");
			break;
		case R.id.oceania:
			requestData("400");
			break;
		case R.id.africa:
			requestData("500");
			break;
		}		
	}

}
