/*
 * Adapter for a single-choice dropdown list: each row shows an item's name and is highlighted when
 * that name equals the chosen item's name. A row tap reads the position from the row's tag and
 * makes that list element the chosen item. It then redraws the list and tells the item-click
 * listener.
 */
package com.dalrevex.pay.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unionpay.base.EmptyUtil;
import com.unionpay.base.entity.BaseItem;
import com.dalleno.mobileunionpay.R;

import java.util.List;

public class NewMenuAdapter extends BaseAdapter {
	private List<BaseItem> list;
	private Context context;
	private OnItemClickListener mOnItemClickListener;
	private int selectedPos;
	private View.OnClickListener onClickListener;
	private BaseItem ChoosedItem = new BaseItem();
	private int TextSize = 14;
	private Boolean IsFirst;
	
	public NewMenuAdapter(Context context, List<BaseItem> list,
			BaseItem choosedItem,Boolean IsFirst) {
		selectedPos = -1;
		this.context = context;
		this.list = list;
		if (EmptyUtil.isEmpty(choosedItem)) {
			// A choosedItem that EmptyUtil finds empty is replaced by a copy of the first element,
			// so the list then needs at least one element. Any other choosedItem is kept by
			// reference and shared with the caller.
			ChoosedItem.setBaseItem(list.get(0));
		} else {
			ChoosedItem = choosedItem;
		}
		this.IsFirst=IsFirst;
		init();
	}

	public BaseItem getChoosedItem() {
		return ChoosedItem;
	}

	public void setChoosedItem(BaseItem choosedItem) {
		this.ChoosedItem = choosedItem;
	}

	private void init() {
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position comes from the tag set in getView.
				selectedPos = (Integer) view.getTag();
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, selectedPos);
				}
			}
		};
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(context).inflate(
				R.layout.new_menu_droup_item, null);
		TextView name = (TextView) view.findViewById(R.id.name);
		view.setTag(position);
		BaseItem p = list.get(position);
		name.setTextSize(TextSize);
		name.setText(p.getName());

		// Rows are matched by name, so all rows with equal names appear chosen.
		if (ChoosedItem.getName().equals(p.getName())) {
			name.setBackgroundColor(context.getResources().getColor(
					com.base.unionpay.R.color.blue));
			name.setTextColor(context.getResources().getColor(com.base.unionpay.R.color.white));
		} else {
			name.setBackgroundColor(context.getResources().getColor(
					com.base.unionpay.R.color.no_color));
			name.setTextColor(context.getResources().getColor(com.base.unionpay.R.color.black));
		}

		// When the chosen name is empty, the first row is highlighted as well.
		if (EmptyUtil.isEmpty(ChoosedItem.getName()) && position == 0) {
			name.setBackgroundColor(context.getResources().getColor(
					com.base.unionpay.R.color.blue));
			name.setTextColor(context.getResources().getColor(com.base.unionpay.R.color.white));
		}

		view.setOnClickListener(onClickListener);
		return view;
	}

	public static interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public int getSelectedPosition() {
		// Returns -1 when the list is null or the stored position is past its end, and -1 is also
		// the value before any selection.
		return list != null && selectedPos < list.size() ? selectedPos : -1;
	}

	/**
	 * Positions at or past the end are ignored. A valid one makes the list element itself the
	 * chosen item and redraws the list.
	 */
	public void setSelectedPosition(int pos) {
		if (list != null && pos < list.size()) {
			selectedPos = pos;

			ChoosedItem = list.get(pos);

			notifyDataSetChanged();
		}
	}

	public void setSelectedPositionNoNotify(int pos) {
		// Stores pos even when it is out of range, but changes the chosen item only for a valid
		// position and never redraws.
		selectedPos = pos;
		if (list != null && pos < list.size()) {
			ChoosedItem = list.get(pos);
		}
	}

	/**
	 * 设置字体大小
	 * 
	 * @param textsize
	 */
	public void setTextSize(int textsize) {
		// Only rows built after this call use the new size, since nothing is redrawn here.
		TextSize = textsize;
	}

}
