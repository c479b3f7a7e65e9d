/*
 * Builds one dropdown tab: a ToggleButton that opens a PopupWindow under the tab, holding the view
 * given to setValue. A button tap is not handled in place but posted to an outside Handler. The
 * tab toggles only when myHandler gets a code 123456 message whose HandlerItem either carries a
 * click (every tab in the list is closed, then this one is toggled) or only unchecks the button.
 * The popup is built on the first handled click, and content that implements ViewBaseAction is
 * told when it opens and closes. setValue must run first, since the other methods use the button
 * it creates.
 */
package com.dalrevex.pay.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.base.unionpay.R;
import com.dalrevex.pay.entity.HandlerItem;
import com.unionpay.base.BaseHelper;

import java.util.ArrayList;

//select(下拉点击效果)

public class NewExpandTabView extends LinearLayout implements
		PopupWindow.OnDismissListener {

	private ToggleButton mToggleButton;

	/**
	 * Wraps the caller's content view, which stays its first child, and is the popup's content.
	 */
	private RelativeLayout mViewArray;

	private int displayWidth;
	/**
	 * Holds the screen height until the first popup is built, then 200dp in pixels.
	 */
	private int displayHeight;

	private Context mContext;

	private PopupWindow popupWindow;

	/**
	 * 当前选中的值
	 */
	private String mTextArray;

	private OnButtonClickListener mOnButtonClickListener;

	public NewExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NewExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public void setTitle(String valueText) {
		mToggleButton.setText(valueText);
	}
	
	public String getTitle(){
		return mToggleButton.getText()!=null?mToggleButton.getText().toString():"";
	}

	/**
	 * Each click's HandlerItem carries this handler, and only messages with what 123456 are acted
	 * on.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123456:
				HandlerItem hi = (HandlerItem) msg.obj;
				if (hi.getIsClick()) {
					clickEvent(hi.getView(), hi.getExpandList());
				} else {
					// 按键触发,如点击返回等
					if (mToggleButton != null) {
						mToggleButton.setChecked(false);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The content gets 60% of displayHeight, for example 1152 pixels on a 1920-pixel-high screen.
	 * A spaice of 0 picks one button background and any other value picks the other. Nothing
	 * happens when mContext is null, and each call adds another button to this layout.
	 */
	public void setValue(String textArray, final View viewArray,
			final ArrayList<NewExpandTabView> expandList, int spaice,
			final Handler handler) {
		if (mContext != null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mTextArray = textArray;// 赋值给当前的显示值
			mViewArray = new RelativeLayout(mContext);
			double temp = 0.6;
			int maxHeight = (int) (displayHeight * temp);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, maxHeight);
			rl.leftMargin = 0;
			rl.rightMargin = 0;
			mViewArray.addView(viewArray, rl);
			View viewout = inflater.inflate(com.dalleno.mobileunionpay.R.layout.toggle_button_new,
					this, false);
			mToggleButton = (ToggleButton) viewout
					.findViewById(R.id.toggle_button_bu);
			if (spaice == 0){
				mToggleButton
				.setBackgroundResource(com.dalleno.mobileunionpay.R.drawable.new_tog_btn);
			}else{
				mToggleButton
				.setBackgroundResource(com.dalleno.mobileunionpay.R.drawable.new_tog_2btn);
			}
			this.addView(viewout);

			mToggleButton.setText(mTextArray);

			mViewArray.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});

			// The ToggleButton has already flipped its checked state, which startAnimation reads
			// later. The click itself goes to the caller's handler as a code 654321 message.
			mToggleButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击拉下一个pop界面
					HandlerItem hi = new HandlerItem();
					hi.setHandler(myHandler);
					hi.setView(v);
					hi.setIsClick(true);
					hi.setExpandList(expandList);
					Message m = new Message();
					m.what = 654321;
					m.obj = hi;
					handler.sendMessage(m);
				}
			});
		}
	}

	/**
	 * Every listed tab, this one included, first closes its open popup. If this tab's popup was
	 * open, its button is unchecked, so the toggle that follows leaves it closed.
	 */
	private void clickEvent(View v, ArrayList<NewExpandTabView> expandTabList) {
		for (int i = 0; i < expandTabList.size(); i++) {
			expandTabList.get(i).onPressBack();
		}
		ToggleButton view = (ToggleButton) v;
		if (mToggleButton != null && mToggleButton != view) {
			mToggleButton.setChecked(false);// 点击的位置跟上次的位置不同取消上次的管理状态
		}
		mToggleButton = view;
		startAnimation(view.getWidth());
	}

	/**
	 * The popup is made once, as wide as the first clicked button and not focusable. When the
	 * button is checked and the popup is already open, the popup is dismissed with this as a
	 * one-shot listener, so onDismiss shows it again.
	 */
	private void startAnimation(int mDropDownMaxWidth) {
		Log.i("pop", mToggleButton.isChecked() + "======");
		if (popupWindow == null) {
			displayHeight = 200;
			displayHeight = BaseHelper.dip2px(mContext, displayHeight);
			popupWindow = new PopupWindow(mViewArray, mDropDownMaxWidth,
					displayHeight);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}

		if (mToggleButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup();
			} else {
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
				hideView();
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				hideView();
			}
		}
	}

	/**
	 * Lets the content prepare through show(), puts mViewArray back as the content if it was
	 * replaced, and anchors the popup just below this tab.
	 */
	private void showPopup() {
		View tView = mViewArray.getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = (ViewBaseAction) tView;
			f.show();
		}
		if (popupWindow.getContentView() != mViewArray)
			popupWindow.setContentView(mViewArray);
		popupWindow.showAsDropDown(this, 0, 0);

	}

	/**
	 * Returns true, and unchecks the button, only when it closed an open popup.
	 */
	public boolean onPressBack() {
		boolean result = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			if (mToggleButton != null) {
				mToggleButton.setChecked(false);
			}
			result = true;
		}
		return result;
	}

	private void hideView() {
		View tView = mViewArray.getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = (ViewBaseAction) tView;
			f.hide();
		}
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void init(Context context) {
		mContext = context;
		// The cast requires the context to be an Activity.
		displayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		displayHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		setOrientation(HORIZONTAL);// 设置方向
	}

	/**
	 * 点击后重新弹出PopupWindow
	 */
	@Override
	public void onDismiss() {
		// Reached only through the one-shot listener set in startAnimation, and clearing that
		// listener keeps later dismissals from reopening the popup.
		showPopup();
		popupWindow.setOnDismissListener(null);
	}

	public interface OnButtonClickListener {
		public void onClick();
	}

	public void setOnButtonClickListener(OnButtonClickListener l) {
		mOnButtonClickListener = l;
	}

	/**
	 * 设置是否可点击
	 * 
	 * @param click
	 */
	public void setClick(Boolean click) {
		// Clickable buttons get front_gray text and the others get gray.
		mToggleButton.setClickable(click);

		if (click)
			mToggleButton.setTextColor(getResources().getColor(
					R.color.front_gray));
		else
			mToggleButton
					.setTextColor(getResources().getColor(R.color.gray));

	}

}
