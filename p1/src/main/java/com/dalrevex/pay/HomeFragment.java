/*
 * Home-screen fragment that only gives BaseFragment its layout id; initView and initData are left
 * empty.
 */
package com.dalrevex.pay;

import android.os.Bundle;

import com.unionpay.base.baseActivity.BaseFragment;
import com.dalleno.mobileunionpay.R;

/**
 * 首页Fragment
 * 
 */
public class HomeFragment extends BaseFragment {

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		this.setLayoutId(R.layout.homefragment);
	}

	@Override
	protected void initView() {

	}

	@Override
	public void initData() {

	}

}
