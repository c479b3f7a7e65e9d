/*
 * Base for activities: onCreate stores the activity in context and then calls the subclass's
 * create, so create runs after the framework's own setup. One loading dialog is built on first use
 * and reused with new text. errorMsg hides that dialog and shows a short toast.
 */
package com.unionpay.base.baseActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.unionpay.base.BaseHelper;
import com.unionpay.base.widget.ProDialog;

/**
 * Activity基类：onCreate中交给子类的create，提供加载对话框与错误提示
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Set before create is called, so subclasses can use it from create onward.
	 */
	protected Activity context;
	protected ProDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		create(savedInstanceState);
	}

	protected abstract void create(Bundle savedInstanceState);

	protected void showLoadingDialog(String message) {
		if (loadingDialog == null) {
			// The first call builds the dialog with the message; later calls only swap the text.
			loadingDialog = ProDialog.createDialog(this, message);
		} else {
			loadingDialog.setMessage(message);
		}
		// Back while the dialog shows cancels it and consumes the key; other keys pass on. The
		// listener is replaced on every call.
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					cancelLoadingDialog();
					return true;
				}
				return false;
			}
		});
		loadingDialog.show();
	}

	protected void cancelLoadingDialog() {
		// Does nothing if no dialog was ever built or it is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}

	protected void errorMsg(String errorMsg) {
		cancelLoadingDialog();
		BaseHelper.makeToast(this, errorMsg);
	}
}
