/*
 * Base for tab pages. It stores a tab's name, request type and detail request, and holds the
 * selection image and action text views it is given. Building views and refreshing data are left
 * to subclasses. It also manages one loading dialog: showLoadingDialog creates and shows it, the
 * back key dismisses it, and the cancel and error helpers dismiss it if it is showing.
 */
package com.unionpay.base.entity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.base.BaseHelper;
import com.unionpay.base.widget.ProDialog;

public abstract class BaseTab {

	protected String tabName;
	protected String detailRequest; // 内容明细的请求
	protected String requestType;// 请求类型
	protected ImageView imgSelected;
	protected TextView tvAction;
	/**
	 * Only the latest dialog is kept; calling showLoadingDialog again overwrites this reference,
	 * so cancelLoadingDialog then dismisses only the newest one.
	 */
	private ProDialog loadingDialog;

	/**
	 * 主题明细的请求
	 * 
	 * @param detailRequest
	 */
	public BaseTab(String tabName, String requestType, String detailRequest) {
		this.tabName = tabName;
		this.requestType = requestType;
		this.detailRequest = detailRequest;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public ImageView getImgSelected() {
		return imgSelected;
	}

	public TextView getTvAction() {
		return tvAction;
	}

	public void setTvAction(TextView tvAction) {
		this.tvAction = tvAction;
	}

	public void setImgSelected(ImageView imgSelected) {
		this.imgSelected = imgSelected;
	}

	public String getDetailRequest() {
		return detailRequest;
	}

	public String getRequestType() {
		return requestType;
	}

	/**
	 * 去掉初始化相应子列表数据
	 */
	public abstract void initHeaderPositon();

	/**
	 * 刷新子列表数据
	 */
	public abstract void checkrefresh();

	/**
	 * 得到当前的tabview
	 * 
	 * @return
	 */
	public abstract View getView();

	/**
	 * 初始化tab view
	 */
	public abstract void initView(Context context);

	/** 显示loading对话框 **/
	protected void showLoadingDialog(Context mContext, String tipMsg) {
		// A null or empty tip falls back to the default loading text.
		loadingDialog = ProDialog.createDialog(mContext, TextUtils.isEmpty(tipMsg) ? "加载中，请稍候..." : tipMsg);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses the dialog and consumes the key; any other key returns false and
				// is handled as usual.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});
		loadingDialog.show();
	}

	/** 取消loading对话框 **/
	protected void cancelLoadingDialog() {
		// Does nothing if no dialog was ever created or it is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/** 出现错误，关闭loading对话框并显示错误 **/
	protected void closeWithErrorMsg(Context mContext, String errorMsg) {
		// The dialog is dismissed before the toast, so the error text is not shown under a
		// spinner.
		cancelLoadingDialog();
		BaseHelper.makeToast(mContext, errorMsg);
	}

	/** 出现错误，显示错误，不关闭 **/
	protected void errorMsg(Context mContext, String errorMsg) {
		cancelLoadingDialog();
		BaseHelper.makeToast(mContext, errorMsg);
	}

}
