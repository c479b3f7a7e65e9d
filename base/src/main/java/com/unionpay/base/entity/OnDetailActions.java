package com.unionpay.base.entity;

import android.os.Bundle;

import com.unionpay.base.baseActivity.BaseFragmentForpad;

/**
 * 明细回调
 * 
 *
 */
public interface OnDetailActions {

	/** 取消 **/
	public void onDetailClosed();

	/** 错误显示 **/
	public void onErrorHappend(String errorMsg, boolean needFinish);

	/** 具体明细界面 **/
	public void onWillShowDetail(String subType, BaseFragmentForpad baseFragmentForpad);

	/** 二级界面显示 **/
	public void onWillShowSecondDetail(String subType, BaseFragmentForpad baseFragmentForpad);

	/** 点击底部返回  **/
	public void onFragmentBack();

	/** 点击底部其他选项 **/
	public void onWillShowAnotherAction(String actionType, Bundle params);
}
