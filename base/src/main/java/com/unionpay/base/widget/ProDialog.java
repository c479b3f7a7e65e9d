/*
 * Loading dialog built from a fixed layout and style. createDialog is the only way to build one,
 * and it sets the message text. Touching outside the dialog does not close it.
 */
package com.unionpay.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.base.unionpay.R;

/**
 * 加载中对话框：转圈与一行提示文字
 */
public class ProDialog extends Dialog {

	private ProDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
	}

	public static ProDialog createDialog(Context context, String message) {
		ProDialog dialog = new ProDialog(context);
		dialog.setMessage(message);
		return dialog;
	}

	/**
	 * Finds the text view on each call, which works because the constructor has already set the
	 * content view.
	 */
	public void setMessage(String message) {
		((TextView) findViewById(R.id.dialog_loading_tvMsg)).setText(message);
	}
}
