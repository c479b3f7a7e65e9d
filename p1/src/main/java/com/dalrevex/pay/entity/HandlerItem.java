/*
 * Plain carrier whose four fields are set and read independently. Nothing ties them together, so a
 * sender must fill each field the receiver will read.
 */
package com.dalrevex.pay.entity;

import android.os.Handler;
import android.view.View;

import com.dalrevex.pay.widget.NewExpandTabView;

import java.util.ArrayList;

/**
 * 下拉菜单与页面之间传递的消息体：菜单的 handler、被点的按钮、是否允许弹出、同组的所有菜单
 */
public class HandlerItem {
	private Handler handler;
	private View view;
	/**
	 * isClick is a boxed Boolean, so it can be null when never set. Unboxing it in a condition
	 * would then throw NullPointerException.
	 */
	private Boolean isClick;
	/**
	 * The list is stored by reference as passed. Changes made through getExpandList are seen by
	 * every holder of the same list.
	 */
	private ArrayList<NewExpandTabView> expandList;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public Boolean getIsClick() {
		return isClick;
	}

	public void setIsClick(Boolean isClick) {
		this.isClick = isClick;
	}

	public ArrayList<NewExpandTabView> getExpandList() {
		return expandList;
	}

	public void setExpandList(ArrayList<NewExpandTabView> expandList) {
		this.expandList = expandList;
	}
}
