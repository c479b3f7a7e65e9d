/*
 * Pad detail-panel base that places a second, subclass-supplied layout inside a fixed info frame.
 * setLayout makes the frame the parent's content layout and calls setLayoutInfo, which must call
 * setLayoutInfoId. initView finds the frame's close button, top bar and back image, inflates the
 * info layout into the frame body, sets the header by mode, then calls initInfoView. The hosting
 * activity is cast to OnDetailActions for the close and back actions.
 */
package com.unionpay.base.baseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.unionpay.R;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.entity.OnDetailActions;

/**
 * pad详细信息的基础类
 */
public abstract class BaseFragmentInfoForPad extends BaseFragmentForpad {

	/**
	 * Mode values compared with equals in initView: the first shows a close button, any other mode
	 * shows a top bar with a back image.
	 */
	protected static final String MODE_FIRST = "一级界面";
	protected static final String MODE_SECONDE = "二级界面";
	
	private LinearLayout layoutInfoBody;
	protected View contentInfoView;
	private int layoutInfoId;
	private RelativeLayout layoutColse;
	private RelativeLayout layoutTop;
	protected ImageView imgBack;
	/**
	 * Defaults to the first mode. setMode must run before initView, because that is the only place
	 * the mode is read.
	 */
	private String mode = MODE_FIRST;

	@Override
	protected void setLayout(Bundle savedInstanceState) {

		// The info frame becomes the parent's content layout, so contentView in initView is this
		// frame.
		setLayoutId(R.layout.basefragment_info);
		setLayoutInfo(savedInstanceState);
	}
	
	protected abstract void setLayoutInfo(Bundle savedInstanceState);

	@Override
	protected void initView() {
		this.layoutColse = (RelativeLayout)contentView.findViewById(R.id.baseFragInfo_layoutClose);
		this.layoutInfoBody = (LinearLayout)contentView.findViewById(R.id.baseFragInfo_layoutBody);
		this.layoutTop = (RelativeLayout)contentView.findViewById(R.id.baseFragInfo_layoutTop);
		this.imgBack = (ImageView)contentView.findViewById(R.id.baseFragInfo_imgBack);
		
		// Zero means setLayoutInfo did not call setLayoutInfoId.
		if(layoutInfoId != 0){
			contentInfoView = context.getLayoutInflater().inflate(layoutInfoId, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutInfoBody.addView(contentInfoView, lp);
		}else{
			throw new IllegalArgumentException("layoutInfoId不能为空");
		}
		
		layoutColse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignores rapid repeat taps as judged by checkQuickClick, so the close callback
				// fires once per tap.
				if(!BaseHelper.checkQuickClick(v))
				((OnDetailActions)context).onDetailClosed();
			}
		});
		
		// In the first mode the top bar is INVISIBLE and only the close button works; otherwise
		// the back image is wired and the close button is hidden.
		if(mode.equals(MODE_FIRST)){
			layoutTop.setVisibility(View.INVISIBLE);
			layoutColse.setVisibility(View.VISIBLE);
		}else{
			layoutTop.setVisibility(View.VISIBLE);
			layoutColse.setVisibility(View.INVISIBLE);
			imgBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((OnDetailActions)context).onFragmentBack();
				}
			});
		}
		
		// Subclass widgets are set up only after the info layout has been inflated into the body.
		initInfoView();
	}
	
	protected abstract void initInfoView();

	public void setMode(String mode){
		this.mode = mode;
	}
	
	/**
	 * 处理返回操作
	 */
	protected void doBackAction(){
		((OnDetailActions)context).onFragmentBack();
	}
	
	/**
	 * 处理关闭操作
	 */
	protected void doCloseAction(){
		((OnDetailActions)context).onDetailClosed();
	}
	
	protected void setLayoutInfoId(int layoutInfoId) {
		this.layoutInfoId = layoutInfoId;
	}
}
