/*
 * Shows the service center screen: a local list of five VIP services, plus a card-service list and
 * header texts fetched from the server. initView binds the views, fills the VIP list, wires the
 * click handlers and calls requestData. requestData posts a request whose reply lands in
 * responseHandler. On a successful reply the handler builds list_card, inserts two local entries,
 * sets the header texts and calls initData, which attaches the card adapter and then scrolls. Row
 * taps are dispatched by matching the tapped row's service name against fixed labels and starting
 * the matching activity.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.CommonStr;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.baseActivity.BaseFragment;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.unionpay.base.widget.ListViewForScrollView;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ServiceCenterFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * 卡片
	 */
	private ServiceCenterAdapter adapter_card;
	private ListViewForScrollView listview_card;
	/**
	 * Filled only when a server reply succeeds, so it is null until then; each successful reply
	 * replaces it.
	 */
	private List<ServiceCenterItem> list_card;
	
	
	
	
	/**
	 * vip
	 */
	private List<ServiceCenterItem> list_vip ;
	private ServiceCenterAdapter adapter_vip;
	private ListViewForScrollView listview_vip;
	private TextView vip_hint;
	private ScrollView service_scroll;
	/**
	 * Parallel to string_vip: index i gives the image for the name at the same index, and both
	 * arrays must hold at least five entries for the loop in initView.
	 */
	private int [] int_vip ={R.drawable.service_img_5, R.drawable.service_img_6,
			R.drawable.service_img_7, R.drawable.service_img_8, R.drawable.service_img_9};
	
	private String [] string_vip ={"高端秘书服务", "高尔夫优惠预定", "全球支援服务", "机场贵宾服务", "尊享环球礼遇"};
	
	
	/**
	 * 头部
	 */
	private TextView titleName;
	private TextView serviceType;
	private Button atm_btn, global_btn;


	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.servicecenterfragment);
	}

	@Override
	protected void initView() {
		titleName = (TextView) view.findViewById(R.id.titleName);
		serviceType = (TextView) view.findViewById(R.id.serviceType);
		listview_card = (ListViewForScrollView) view.findViewById(R.id.listview_card);
		listview_vip = (ListViewForScrollView) view.findViewById(R.id.listview_vip);
		vip_hint = (TextView) view.findViewById(R.id.vip_hint);
		service_scroll = (ScrollView) view.findViewById(R.id.service_scroll);
		atm_btn = (Button) view.findViewById(R.id.atm_btn);
		global_btn = (Button) view.findViewById(R.id.global_btn);
		atm_btn.setOnClickListener(this);
		global_btn.setOnClickListener(this);
		
		
		// The VIP list is built locally before any request, so its adapter can be attached here,
		// unlike the card list.
		list_vip = new ArrayList<ServiceCenterItem>();
		for (int i = 0; i < 5; i++) {
			ServiceCenterItem p = new ServiceCenterItem();
			p.setImg(int_vip[i]);
			p.setServiceName(string_vip[i]);
			list_vip.add(p);
		}
		
		
			
		adapter_vip = new ServiceCenterAdapter(context,list_vip, "vip");
		listview_vip.setAdapter(adapter_vip);
		
		// Card taps can only arrive after initData has attached adapter_card, which happens after
		// list_card is filled, so the lookup by position reads the same list the adapter shows.
		listview_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String serviceName = list_card.get(arg2).getServiceName();
				String serviceId = list_card.get(arg2).getServiceId();
						
				// These are separate ifs, but the labels differ, so at most one screen opens; a
				// name matching none of them does nothing. Three of the screens also get the row's
				// name and server id as extras.
				if (serviceName.equals("境外用卡须知")) {
					Intent intent = new Intent(context, UseCardAct.class);
					intent.putExtra("title", serviceName);
					intent.putExtra("id", serviceId);
					startActivity(intent);	
					
				} 
				if (serviceName.equals("服务电话")) {
					Intent intent = new Intent(context, ServicePhoneAct.class);
					startActivity(intent);	
					
				} 
				if (serviceName.equals("常见问题")) {
					Intent intent = new Intent(context, NormalQuesAct.class);
					intent.putExtra("title", serviceName);
					intent.putExtra("id", serviceId);
					startActivity(intent);	
					
				} 
				if (serviceName.equals("汇率查询")) {
					Intent intent = new Intent(context, RateQueryAct.class);
					startActivity(intent);	
					
				} 
				if (serviceName.equals("购物指南下载")) {
					Intent intent = new Intent(context, ShopGuidAct.class);
					intent.putExtra("title", serviceName);
					intent.putExtra("id", serviceId);
					startActivity(intent);	
					
				} 
			}});
		
		
		listview_vip.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The labels tested below are the same literals as string_vip, so each of the five
				// VIP rows opens its own screen.
				String serviceName = list_vip.get(arg2).getServiceName();
						
				if (serviceName.equals("高端秘书服务")) {
					Intent intent = new Intent(context, SecretaryServiceAct.class);
					startActivity(intent);	
					
				} 
				if (serviceName.equals("高尔夫优惠预定")) {
					Intent intent = new Intent(context, GolfScheduleAct.class);
					startActivity(intent);	
					
				} 
				if (serviceName.equals("全球支援服务")) {
					Intent intent = new Intent(context, GlobalSupportAct.class);
					startActivity(intent);	
					
				} 
				if (serviceName.equals("机场贵宾服务")) {
					Intent intent = new Intent(context, AirportVipAct.class);
					startActivity(intent);	
					
				} 
				if (serviceName.equals("尊享环球礼遇")) {
					Intent intent = new Intent(context, EnjoyGlobalAct.class);
					startActivity(intent);	
					
				} 
			}});
		
		
		
		
		
		
		requestData();
		
	}

	private void requestData(){
		Log.i("clear", "ServiceCenterFragment");
		// The loading dialog is shown only when MainActivity.WMI is "3", while the cancel calls in
		// responseHandler run either way.
		if (MainActivity.WMI.equals("3")) {
			showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));	
		}
		String code = "http://203.0.113.10:9080/api/sc/home";
		String request;
		try {
			request = MainRequest.getHomePic(context);
			Log.i("clear", "request==>" + request);
			// The reply is handled asynchronously by responseHandler; if building the request
			// throws, the error is printed and nothing is sent.
			HttpHelper.postString(context, code, request, responseHandler);	
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	 
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable arg0, String string) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			// Only a reply whose envelope reports success is parsed; otherwise the server's
			// message is shown as a toast.
			if (baseParser.isSuccess()) {
				try {
					list_card = new ArrayList<ServiceCenterItem>();
					list_card = MainParser.getSCList(baseParser.getJsonBody());
					ServiceCenterItem p = new ServiceCenterItem();
					p.setImg(R.drawable.service_img_2);
					p.setServiceId("");
					p.setServiceName("服务电话");
					// Example: parsed entries [A, B, C] become [A, phone, B, C] after this insert
					// and [A, phone, B, rate, C] after the next one. The second insert needs at
					// least two parsed entries, since add(3) requires a size of at least three.
					list_card.add(1, p);
					ServiceCenterItem p2 = new ServiceCenterItem();
					p2.setImg(R.drawable.service_img_hl);
					p2.setServiceId("");
					p2.setServiceName("汇率查询");
					list_card.add(3, p2);
					
					Map<String,String> map = MainParser.getSCTilte(baseParser.getJsonBody());
					titleName.setText(map.get("title"));
					serviceType.setText(map.get("serviceType"));
					
					initData();
					cancelLoadingDialog();
				} catch (JSONException e) {
					cancelLoadingDialog();
					e.printStackTrace();
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMsg());
				cancelLoadingDialog();
			}
		}
	};
	
	@Override
	public void initData() {
		adapter_card = new ServiceCenterAdapter(context, list_card, "");
		listview_card.setAdapter(adapter_card);
		
		
		
		// The scroll is posted 200 ms later, so vip_hint.getTop() is read after the newly attached
		// card rows have had time to be laid out. CommonStr.cardToService chooses between jumping
		// to the VIP section and returning to the top.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				if (CommonStr.cardToService) {
					service_scroll.scrollTo(0, vip_hint.getTop());
				} else {
					service_scroll.scrollTo(0, 0);
				}
			    
			}
		};
		
		handler.postDelayed(runnable, 200);
	}

	@Override
	public void onClick(View v) {
		// Each of the two header buttons opens its own activity; clicks from any other view are
		// ignored.
		if (v.getId() == R.id.atm_btn) {
			Intent intent = new Intent(context,ATMSearchFirstAct.class);
			startActivity(intent);
		} 
		if (v.getId() == R.id.global_btn) {
			Intent intent = new Intent(context,GlobalCardAct.class);
			startActivity(intent);
		}
	}
}
