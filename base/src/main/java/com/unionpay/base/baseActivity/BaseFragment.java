/*
 * Base fragment that inflates a layout id supplied by the subclass and hands control to initView
 * once the activity exists. onCreateView first calls setLayout, which must call setLayoutId with a
 * non-zero id, or an IllegalArgumentException is thrown. onActivityCreated caches the root view
 * and calls initView; initData is declared but not invoked by this class. A loading dialog with
 * back-key dismissal, a first-show flag and an action tag are kept for subclasses and callers.
 */
package com.unionpay.base.baseActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unionpay.base.widget.ProDialog;

public abstract class BaseFragment extends Fragment{
	
	
	protected ProDialog loadingDialog;
	/**
	 * Set from getActivity at the start of onCreateView, so it is null before the view is created.
	 */
	protected Activity context;
	
	/**
	 * Starts true; this class never changes it, so only setFirstShow updates it.
	 */
	protected boolean isFirstShow = true;
	
	protected int layoutId;
	protected String actionTag;

	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		context = getActivity();
		setLayout(savedInstanceState);
		// Zero means setLayout did not call setLayoutId.
		if (layoutId != 0) {
			return inflater.inflate(layoutId, container, false);
		}else{
			throw new IllegalArgumentException("layoutId不能为空");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cached root view for subclasses, assigned before initView so lookups in initView can use
		// it.
		view = getView();
		initView();
	}
	
	
	
	protected abstract void setLayout(Bundle savedInstanceState);
	
	protected abstract void initView();
	
	public abstract void initData();

	
	

	protected void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
	
	
	protected void showLoadingDiloag(String message){
		
		// Closes any dialog that is still showing, so repeated calls do not stack dialogs.
		cancelLoadingDialog();
		loadingDialog = ProDialog.createDialog(getActivity(),message);
		// The back key closes the dialog and consumes the event.
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {  
				case KeyEvent.KEYCODE_BACK:
					cancelLoadingDialog();
					return true;
				default:  
					return false;  
				}  	
			}
		});
		loadingDialog.show();
		
	}
	
	protected void cancelLoadingDialog(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.cancel();
		}
	}


	public boolean isFirstShow() {
		return isFirstShow;
	}


	public void setFirstShow(boolean isFirstShow) {
		this.isFirstShow = isFirstShow;
	}

	public String getActionTag() {
		return actionTag;
	}

	public void setActionTag(String actionTag) {
		this.actionTag = actionTag;
	}
	
	
}
