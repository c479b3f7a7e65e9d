/*
 * Horizontal filter bar that pairs each menu view with a ToggleButton and shows one menu at a time
 * in a single shared PopupWindow below the bar. setValue builds the buttons and wrappers; a button
 * click records the selection and calls startAnimation, which opens, closes or switches the popup.
 * Menu views that implement ViewBaseAction get show() or hide() as their popup opens or closes.
 * onPressBack closes an open menu and reports whether it did, for use in back handling.
 */
package com.dalrevex.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;

/**
 * 下拉筛选栏：每个菜单视图对应一个按钮，点按钮在其下方弹出该视图，再点或选中后收起
 */
public class ExpandTabView extends LinearLayout implements
		PopupWindow.OnDismissListener {

	/**
	 * Button whose menu is currently wanted; null until the first button click.
	 */
	private ToggleButton selectedButton;
	/**
	 * Index-aligned with mToggleButton: entry i wraps the menu view for button i.
	 */
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
	private Context mContext;
	private int displayWidth;
	private int displayHeight;
	private PopupWindow popupWindow;
	/**
	 * Index into mViewArray of the selected button, read from that button's tag.
	 */
	private int selectPosition;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 第 position 个按钮上的文字
	 */
	public String getTitle(int position) {
		// Positions at or past the button count return an empty string instead of throwing.
		if (position < mToggleButton.size()
				&& mToggleButton.get(position).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		}
		return "";
	}

	/**
	 * 设置第 position 个按钮上的文字
	 */
	public void setTitle(String valueText, int position) {
		if (position < mToggleButton.size()) {
			mToggleButton.get(position).setText(valueText);
		}
	}

	/**
	 * 按钮文字 textArray 与弹出视图 viewArray 一一对应
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The loop follows viewArray, so a shorter textArray leaves later buttons blank and extra
		// texts are ignored; calling setValue again appends more buttons instead of replacing
		// them.
		for (int i = 0; i < viewArray.size(); i++) {
			RelativeLayout r = new RelativeLayout(mContext);
			// 弹出内容最高为屏幕的 60%
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) (displayHeight * 0.6));
			// For example, on a 1920-pixel-tall screen the menu gets 1152 pixels.
			r.addView(viewArray.get(i), rl);
			// 点列表以外的空白处收起
			r.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			mViewArray.add(r);

			ToggleButton tButton = (ToggleButton) inflater.inflate(
					R.layout.expand_tab_toggle, this, false);
			// Width 0 with weight 1 gives every button an equal share of the bar's width.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			addView(tButton, lp);
			mToggleButton.add(tButton);
			// The tag holds the button's index, so the shared click handler knows which menu to
			// show.
			tButton.setTag(i);
			tButton.setText(i < textArray.size() ? textArray.get(i) : "");
			tButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ToggleButton tButton = (ToggleButton) view;
					// 点了另一个按钮时取消上一个按钮的选中状态
					if (selectedButton != null && selectedButton != tButton) {
						selectedButton.setChecked(false);
					}
					selectedButton = tButton;
					selectPosition = (Integer) selectedButton.getTag();
					startAnimation();
				}
			});
		}
	}

	private void startAnimation() {
		// The popup is created once, with the first selected menu and the full screen width; later
		// menus are swapped in by showPopup through setContentView.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mViewArray.get(selectPosition),
					displayWidth, LayoutParams.WRAP_CONTENT);
			// Not focusable, so keys and touches still reach the activity, while outside touches
			// may dismiss the popup.
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}
		// Three cases: a checked button with the popup closed opens its menu; a checked button
		// while another menu shows swaps menus through onDismiss; an unchecked button closes the
		// popup.
		if (selectedButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			} else {
				// 另一个菜单正开着：先收起，收起后再弹出新的（见 onDismiss）
				popupWindow.setOnDismissListener(this);
				View oldView = ((RelativeLayout) popupWindow.getContentView()).getChildAt(0);
				if (oldView instanceof ViewBaseAction) {
					((ViewBaseAction) oldView).hide();
				}
				popupWindow.dismiss();
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				hideView();
			}
		}
	}

	private void showPopup(int position) {
		View tView = mViewArray.get(position).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			((ViewBaseAction) tView).show();
		}
		// Content is replaced only when it differs, so reopening the same menu keeps the current
		// content.
		if (popupWindow.getContentView() != mViewArray.get(position)) {
			popupWindow.setContentView(mViewArray.get(position));
		}
		// Anchored under the whole bar with no offset, not under the single button.
		popupWindow.showAsDropDown(this, 0, 0);
	}

	private void hideView() {
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			((ViewBaseAction) tView).hide();
		}
	}

	/**
	 * 收起正在显示的菜单。确实收起了一个菜单时返回 true
	 */
	public boolean onPressBack() {
		// When the popup was never created or is already closed, this returns false so the caller
		// can carry out its own back action.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			if (selectedButton != null) {
				// Unchecking keeps the button state in step with the closed menu.
				selectedButton.setChecked(false);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onDismiss() {
		// Runs only while this listener is set during a menu switch; it opens the new menu and
		// then clears itself so ordinary dismissals reopen nothing.
		showPopup(selectPosition);
		popupWindow.setOnDismissListener(null);
	}

	private void init(Context context) {
		mContext = context;
		// Screen size is read once here; the width sizes the popup and the height sets the 60%
		// menu height.
		displayWidth = context.getResources().getDisplayMetrics().widthPixels;
		displayHeight = context.getResources().getDisplayMetrics().heightPixels;
		setOrientation(HORIZONTAL);
	}
}
