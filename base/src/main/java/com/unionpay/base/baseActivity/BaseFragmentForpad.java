/*
 * Base fragment for pad layouts that wraps the subclass layout in a frame with a progress bar.
 * setLayout runs in onCreate, before onCreateView, so the layout id must be set there.
 * onCreateView inflates the frame and adds the subclass view to the body, which starts hidden.
 * onActivityCreated then sets context and calls initView, then initData. The body stays hidden
 * until onLoadingFinished or errorMsg reveals it, while showProgress switches back to the spinner.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.base.unionpay.R;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.widget.ProDialog;

/**
 * 指定一些通用的方法和简化逻辑的基类
 */
public abstract class BaseFragmentForpad extends Fragment{

	protected ProgressBar loadingBar;
	
	private int layoutId;
	
	private LinearLayout layoutBody;
	protected ProDialog loadingDialog;

	/**
	 * Assigned in onActivityCreated, so it is null during onCreate and onCreateView.
	 */
	protected Activity context;
	

	/**
	 * The subclass layout placed inside the frame body; subclasses find their widgets in it.
	 */
	protected View contentView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, which reads layoutId, so subclasses must call setLayoutId
		// here.
		setLayout(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.basefragment, null);
		loadingBar = (ProgressBar)view.findViewById(R.id.baseFrag_progressBar);
		layoutBody = (LinearLayout)view.findViewById(R.id.baseFrag_layoutBody);
		// Zero means setLayout did not call setLayoutId.
		if(layoutId != 0){
			contentView = inflater.inflate(layoutId, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutBody.addView(contentView, lp);
			// The body stays GONE until onLoadingFinished, so only the frame's progress bar area
			// is seen at first.
			layoutBody.setVisibility(View.GONE);
		}else{
			throw new IllegalArgumentException("layoutId不能为空");
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// initView runs before initData, so views are ready when data loading starts.
		initView();
		initData();
	}
	
	/**
	 * Empty hook that subclasses may override to receive a result bundle.
	 */
	public void onReceiveData(Bundle resultData){}
	
	/**
	 * 设置layoutID
	 * @param layoutId
	 */
	protected void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
	
	protected abstract void initView();
	
	protected void onLoadingFinished() {
		
		// The spinner is made INVISIBLE, not GONE, so it keeps its space while the body is shown.
		loadingBar.setVisibility(View.INVISIBLE);
		layoutBody.setVisibility(View.VISIBLE);
	}
	
	protected void showProgress() {
		
		loadingBar.setVisibility(View.VISIBLE);
		layoutBody.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 初始化数据
	 */
	public abstract void initData();

	protected abstract void setLayout(Bundle savedInstanceState);

	/**
	 * Shows the error as a toast, closes the dialog and reveals the body, so a failed load does
	 * not leave the spinner up.
	 */
	protected void errorMsg(String errorMsg) {
		BaseHelper.makeToast(context, errorMsg);
		cancelLoadingDialog();
		onLoadingFinished();
		
	}
	
	protected void showLoadingDiloag(String message){
		
		// Closes any dialog still showing so that only one is open at a time.
		cancelLoadingDialog();
		loadingDialog = ProDialog.createDialog(getActivity(),message);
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
}
