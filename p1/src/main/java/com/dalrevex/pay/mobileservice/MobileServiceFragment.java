/*
 * Lists four mobile service channels and opens MobileDetailsActivity for the one tapped. initView
 * attaches the click listener and then calls initData, which builds one ServiceCenterItem per
 * entry from two parallel arrays and binds them to the list. The click handler maps the tapped
 * row's service name to a fixed page name sent as the "url" extra, with the name itself sent as
 * "title".
 */
package com.dalrevex.pay.mobileservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalrevex.pay.servicecenter.ServiceCenterAdapter;
import com.dalrevex.pay.servicecenter.ServiceCenterItem;
import com.unionpay.base.baseActivity.BaseFragment;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机服务
 * 
 */
public class MobileServiceFragment extends BaseFragment {
	private List<ServiceCenterItem> list_cart;
	private ListView listview;
	private ServiceCenterAdapter adapter;
	/**
	 * Parallel to string_car: initData pairs int_card[i] with string_car[i], so this array needs
	 * at least as many entries as string_car.
	 */
	private int[] int_card = { R.drawable.mobile_pic1, R.drawable.mobile_pic2,
			R.drawable.mobile_pic3, R.drawable.mobile_pic4 };
	/**
	 * These names are also the keys the click handler compares against, so renaming one here means
	 * changing the matching branch there too.
	 */
	private String[] string_car = { "APP", "手机官网", "微信服务号", "微信订阅号" };

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.mobile_service);

	}

	@Override
	protected void initView() {
		listview = (ListView) view.findViewById(R.id.listview_mobile);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list_cart directly, which holds because this list has no header
				// view.
				String st = list_cart.get(position).getServiceName();
				Intent intent = new Intent(context,
						MobileDetailsActivity.class);
				// Each name matches at most one branch; a name that matches none still starts the
				// activity, but with no extras.
				if (st.equals("APP")) {
					intent.putExtra("title", st);
					intent.putExtra("url", "mobile_app.html");
				}

				if (st.equals("手机官网")) {
					intent.putExtra("title", st);
					intent.putExtra("url", "mobile_gw.html");
				}
				if (st.equals("微信服务号")) {
					intent.putExtra("title", st);
					intent.putExtra("url", "mobile_weixin_fw.html");
				}
				if (st.equals("微信订阅号")) {
					intent.putExtra("title", st);
					intent.putExtra("url", "mobile_weixin_dy.html");
				}
				startActivity(intent);
			}
		});
		initData();

	}

	@Override
	public void initData() {
		list_cart = new ArrayList<ServiceCenterItem>();
		// Walks string_car, so the row count follows that array: four rows here.
		for (int i = 0; i < string_car.length; i++) {
			ServiceCenterItem m = new ServiceCenterItem();
			m.setImg(int_card[i]);
			m.setServiceName(string_car[i]);
			list_cart.add(m);
		}
		adapter = new ServiceCenterAdapter(getActivity(), list_cart, "vip");
		listview.setAdapter(adapter);
	}

}
