/*
 * Side menu fragment with six entries. It highlights the entry whose label matches the title
 * argument and opens the matching activity when an entry is tapped. onCreateView inflates the view
 * once and then runs initView, initBg and initValidata in that order; the last two depend on the
 * fields and list that initView fills. changeBg repaints every entry against a clicked or matched
 * id. onResume reapplies the highlight from the title each time the fragment resumes.
 */
package com.dalrevex.pay.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.unionpay.R;
import com.dalrevex.pay.AboutActivity;
import com.dalrevex.pay.HomeActivity;
import com.dalrevex.pay.PushMesActivity;
import com.dalrevex.pay.SearchActivity;
import com.dalrevex.pay.SettingActivity;
import com.dalrevex.pay.ShakeActivity;
import com.dalrevex.pay.WebServiceActivity;
import com.dalrevex.pay.myunionpay.MyUnionpay2Activity;
import com.dalrevex.pay.myunionpay.MyUnionpayActivity;

import java.util.ArrayList;
import java.util.List;

public class LeftBottomFragment extends Fragment implements View.OnClickListener {

	/**
	 * Cached root view; onCreateView builds it only while it is null and returns the same view on
	 * later calls.
	 */
	private View mView;
	/**
	 * Label read from the "title" argument; initBg compares it with fixed strings to choose the
	 * highlighted entry.
	 */
	private String title;
	private LinearLayout _home, _myunion, _about, _setting,_shake,_web;
	/**
	 * All six entries, filled in initView; changeBg walks this list, so an entry not added here is
	 * never highlighted.
	 */
	private List<LinearLayout> left_bg_list = new ArrayList<LinearLayout>();

	public LeftBottomFragment() {

	}

	/**
	 * Wraps the title in a Bundle under "title", storing null as an empty string, on a new
	 * fragment rather than on this one.
	 */
	public LeftBottomFragment newInstance(String title) {
		LeftBottomFragment newFragment = new LeftBottomFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title == null ? "" : title);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				title = bundle.getString("title");
			}
			mView = inflater.inflate(R.layout.fragment_left_bottom, container,
					false);
			initView();
			initBg();
			initValidata();
			bindData();
		}
		return mView;
	}

	private void initView() {
		_home = (LinearLayout) mView.findViewById(R.id.home_menu);
		_myunion = (LinearLayout) mView.findViewById(R.id.myunion_menu);
		_about = (LinearLayout) mView.findViewById(R.id.about_menu);
		_setting = (LinearLayout) mView.findViewById(R.id.setting_menu);
		_shake = (LinearLayout) mView.findViewById(R.id.shake_menu);
		_web = (LinearLayout) mView.findViewById(R.id.web_menu);
		left_bg_list.add(_home);
		left_bg_list.add(_myunion);
		left_bg_list.add(_about);
		left_bg_list.add(_setting);
		left_bg_list.add(_shake);
		left_bg_list.add(_web);

	}

	private void initValidata() {
		_home.setOnClickListener(LeftBottomFragment.this);
		_myunion.setOnClickListener(LeftBottomFragment.this);
		_about.setOnClickListener(LeftBottomFragment.this);
		_setting.setOnClickListener(LeftBottomFragment.this);
		_shake.setOnClickListener(LeftBottomFragment.this);
		_web.setOnClickListener(LeftBottomFragment.this);
	}

	private void initBg() {
		// A title that matches none of the six strings highlights nothing and leaves every
		// background as it is.
		if ("首页".equals(title)) {
			changeBg(R.id.home_menu);
		}
		if ("我的银联".equals(title)) {
			changeBg(R.id.myunion_menu);
		}
		if ("关于银联国际".equals(title)) {
			changeBg(R.id.about_menu);
		}
		if ("设置".equals(title)) {
			changeBg(R.id.setting_menu);
		}
		if("摇一摇".equals(title)){
			changeBg(R.id.shake_menu);
		}
		if("网站服务条款".equals(title)){
			changeBg(R.id.web_menu);
		}
	}

	private void bindData() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Highlights the tapped entry before the navigation starts.
		changeBg(id);
		if (id == R.id.home_menu) {
			Intent intent = new Intent(getActivity(), HomeActivity.class);
			startActivity(intent);
		}
		if (id == R.id.myunion_menu) {
			// Compares the exact class: when the host is MyUnionpay2Activity, another
			// MyUnionpay2Activity opens; every other host opens MyUnionpayActivity.
			if(getActivity().getClass().equals(MyUnionpay2Activity.class)){
				Intent intent = new Intent(getActivity(), MyUnionpay2Activity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(), MyUnionpayActivity.class);
				startActivity(intent);
			}
		}
		if (id == R.id.about_menu) {
			Intent intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);
		}
		if (id == R.id.setting_menu) {
			Intent intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
		}
		if(id == R.id.shake_menu){
			Intent intent = new Intent(getActivity(), ShakeActivity.class);
			startActivity(intent);
		}
		if(id == R.id.web_menu){
			Intent intent = new Intent(getActivity(), WebServiceActivity.class);
			startActivity(intent);
		}
		// Exact class comparison, so subclasses are not matched. When the host is one of these two
		// screens, it finishes after the new activity starts and is dropped from the back stack.
		if(getActivity().getClass() == PushMesActivity.class || getActivity().getClass() == SearchActivity.class){
			getActivity().finish();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Restores the title-based highlight after a tap has moved it. If the title matched no
		// entry, the tapped entry stays highlighted.
		initBg();
	}
	/**
	 * The matching id gets hover and every other entry gets hover_bgs. An id that is not in the
	 * list resets all six to hover_bgs.
	 */
	private void changeBg(int id) {
		for (int i = 0; i < left_bg_list.size(); i++) {
			if (id == left_bg_list.get(i).getId()) {
				left_bg_list.get(i).setBackgroundResource(com.dalleno.mobileunionpay.R.drawable.hover);
			} else {
				left_bg_list.get(i).setBackgroundResource(com.dalleno.mobileunionpay.R.drawable.hover_bgs);
			}
		}
	}

}
