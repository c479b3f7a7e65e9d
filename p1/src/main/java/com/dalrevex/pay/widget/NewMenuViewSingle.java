/*
 * Single-choice list used as dropdown content: it inflates a layout, fills its ListView through a
 * NewMenuAdapter and fixes the list height to five rows. The view keeps its chosen item in
 * ChoosedItem, mostly updated in place with setBaseItem, while the adapter highlights rows by its
 * own chosen item. The setters push each change to both. A row tap reaches the select listener as
 * the chosen name.
 */
package com.dalrevex.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.unionpay.base.EmptyUtil;
import com.unionpay.base.entity.BaseItem;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

public class NewMenuViewSingle extends RelativeLayout implements ViewBaseAction {

	private ListView mListView;
	private NewMenuAdapter adapter;
	private List<BaseItem> dataList;
	private OnSelectListener mOnSelectListener;
	private BaseItem ChoosedItem = new BaseItem();
	private String showText = "";
	private int ChoosedIndex = 0;
	private Context mContext;

	public NewMenuViewSingle(Context context, AttributeSet attrs,
			int defStyleAttr, List<BaseItem> dataList) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		this.dataList = dataList;
		if (!EmptyUtil.isEmpty(dataList) && !EmptyUtil.isEmpty(dataList.get(0))) {
			// 默认选中第一个选项
			ChoosedItem.setBaseItem(dataList.get(0));
		}
		init(context);
	}

	public NewMenuViewSingle(Context context, AttributeSet attrs,
			List<BaseItem> dataList) {
		// Unlike the other constructors, this one does not copy the first element into
		// ChoosedItem.
		super(context, attrs);
		mContext = context;
		this.dataList = dataList;
		init(context);
	}

	public NewMenuViewSingle(Context context, List<BaseItem> dataList,
			BaseItem choosedItem) {
		super(context);
		mContext = context;
		this.dataList = dataList;
		if (choosedItem == null) {
			if (!EmptyUtil.isEmpty(dataList)
					&& !EmptyUtil.isEmpty(dataList.get(0))) {
				// 默认选中第一个选项
				ChoosedItem.setBaseItem(dataList.get(0));
			}
		} else {
			// A non-null choosedItem is kept by reference, so setChoosedItem and row taps later
			// write into the caller's object.
			ChoosedItem = choosedItem;
		}
		init(context);
	}

	public NewMenuViewSingle(Context context, List<BaseItem> dataList,
			BaseItem choosedItem, String showText) {
		super(context);
		mContext = context;
		this.dataList = dataList;
		this.showText = showText;
		if (choosedItem == null) {
			if (!EmptyUtil.isEmpty(dataList)
					&& !EmptyUtil.isEmpty(dataList.get(0))) {
				// 默认选中第一个选项
				ChoosedItem.setBaseItem(dataList.get(0));
			}
		} else {
			ChoosedItem = choosedItem;
		}
		init(context);
	}

	public String getShowText() {
		// The chosen item's name takes priority. The stored showText is returned only while
		// EmptyUtil finds ChoosedItem empty.
		if (!EmptyUtil.isEmpty(ChoosedItem)) {
			showText = ChoosedItem.getName();
		}
		return showText;
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.new_view_distance, this, true);
		LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
		mListView = (ListView) findViewById(com.base.unionpay.R.id.listView);
		if (dataList == null) {

			// A null list becomes an empty one, so the adapter and the size log always get a list.
			this.dataList = new ArrayList<>();

		}
		adapter = new NewMenuAdapter(context, dataList, ChoosedItem, true);
		mListView.setAdapter(adapter);
		mListView.setDividerHeight(0);

		// 列表高度固定为5个条目的高度
		View listItem = adapter.getView(0, null, mListView);
		// Only the first row is measured, so dataList needs at least one element. With a row 40
		// pixels high and no divider, the list and its container each get 200 pixels.
		listItem.measure(0, 0);
		int totalHei = (listItem.getMeasuredHeight() + mListView
				.getDividerHeight()) * 5;
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		params.height = totalHei;

		// The cast requires the linear view to sit in a FrameLayout.
		FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) linear
				.getLayoutParams();
		lp.height = totalHei;
		linear.setLayoutParams(lp);
		Log.e("totalHei", "totalHei" + dataList.size());
		adapter.setOnItemClickListener(new NewMenuAdapter.OnItemClickListener() {
			public void onItemClick(View view, int position) {
				// Without a select listener, a tap changes only the adapter's chosen item, not
				// ChoosedItem or showText.
				if (mOnSelectListener != null) {
					ChoosedItem.setBaseItem(dataList.get(position));
					showText = dataList.get(position).getName();
					// The chosen name is passed as both arguments.
					mOnSelectListener.getValue(ChoosedItem.getName(),
							ChoosedItem.getName());
				}
			}
		});
	}

	public interface OnSelectListener {
		public void getValue(String value, String value2);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	/**
	 * NewExpandTabView calls this when the popup opens, and nothing is done here.
	 */
	public void show() {
	}

	/**
	 * Called when the popup closes, and likewise does nothing.
	 */
	public void hide() {

	}

	public BaseItem getChoosedItem() {
		return ChoosedItem;
	}

	public void setChoosedItem(BaseItem choosedItem) {
		// The argument's values are copied into ChoosedItem rather than stored. The adapter is
		// then pointed at ChoosedItem and the list is redrawn.
		this.ChoosedItem.setBaseItem(choosedItem);

		if (adapter != null) {
			adapter.setChoosedItem(ChoosedItem);
			adapter.notifyDataSetChanged();
			for (int i = 0; i < dataList.size(); i++) {
				Log.e("重新选择", "" + dataList.get(i).getName());
			}
		}
	}

	public int getChoosedIndex() {
		return ChoosedIndex;
	}

	public void setChoosedIndex(int choosedIndex) {
		// Once the adapter exists, choosedIndex must be a valid index into dataList. The adapter
		// gets the list element itself, ChoosedItem gets a copy of it, and the list is redrawn
		// once.
		ChoosedIndex = choosedIndex;

		if (adapter != null) {
			ChoosedItem.setBaseItem(dataList.get(ChoosedIndex));
			adapter.setChoosedItem(dataList.get(ChoosedIndex));
			adapter.setSelectedPositionNoNotify(ChoosedIndex);
			adapter.notifyDataSetChanged();
			for (int i = 0; i < dataList.size(); i++) {
				Log.e("重新选择", "" + dataList.get(i).getName());
			}
		}
	}

	/**
	 * 选定item
	 * 
	 * @param position
	 */
	public void setPosition(int position) {
		// Only the stored index and the scroll position change, so the highlighted row stays the
		// same.
		ChoosedIndex = position;

		if (adapter != null) {
			adapter.notifyDataSetChanged();
			mListView.setSelection(ChoosedIndex);
		}
	}

	public void setShowText(String showText) {
		// getShowText overrides this value whenever ChoosedItem is not empty.
		this.showText = showText;
	}
}
