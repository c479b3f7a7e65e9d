/*
 * Backs a single-choice drop-down list in which a row is highlighted when its name equals the
 * chosen item's name. Tapping a row reads its position from the view tag, records that position
 * and item as selected, redraws, and then forwards the tap to the optional listener. Selection can
 * also be set from outside, with or without a redraw.
 */
package com.dalrevex.pay.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.unionpay.R;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.entity.BaseItem;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

	private List<BaseItem> list;	//数据源
	private Context context;
	/**
	 * The selection reference. Rows are compared against it by name only.
	 */
	private BaseItem ChoosedItem = new BaseItem();
	private int TextSize = 16;
	private Boolean IsFirst;
	public MenuAdapter(Context context, List<BaseItem> list,BaseItem defaultItem,Boolean IsFirst){
		this.context = context;
		this.list = list;
		// With no default and a non-empty list, the first item's data goes into the adapter's own
		// item. Otherwise the given default object itself is kept and shared with the caller.
		if(EmptyUtil.isEmpty(defaultItem) && !EmptyUtil.isEmpty(list)){
			ChoosedItem.setBaseItem(list.get(0));
		}else{
			ChoosedItem = defaultItem;
		}
		
		this.IsFirst = IsFirst;
		init();
	}
	
	public BaseItem getChoosedItem() {
		return ChoosedItem;
	}

	public void setChoosedItem(BaseItem choosedItem) {
		ChoosedItem = choosedItem;
	}

	private View.OnClickListener onClickListener;
	
	private void init(){
		onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The tag is the row position that getView stored.
				selectedPos = (Integer)(view.getTag());
				setSelectedPosition(selectedPos);
				if(mOnItemClickListener != null){
					mOnItemClickListener.onItemClick(view,selectedPos);
				}
			}
		};
		
	}
	
	@Override
	public int getCount() {
		return list == null ? 0: list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored, so each row's tag always
		// holds its current position.
		View view = LayoutInflater.from(context).inflate(R.layout.menu_droup_item, null);
		LinearLayout linear = (LinearLayout)view.findViewById(com.dalleno.mobileunionpay.R.id.linear);
		TextView name = (TextView)view.findViewById(com.dalleno.mobileunionpay.R.id.name);
		ImageView img = (ImageView)view.findViewById(com.dalleno.mobileunionpay.R.id.img);
		view.setTag(position);
		
		BaseItem p = list.get(position);
		
		name.setTextSize(TextSize);
		name.setText(p.getName());
		
		if (ChoosedItem.getName().equals(p.getName())){
			linear.setBackgroundResource(com.dalleno.mobileunionpay.R.drawable.destination_dropdownbox_bgs);
			img.setBackgroundResource(com.dalleno.mobileunionpay.R.drawable.destination_dropdownbox_blue);
		}else{
			img.setBackgroundResource(com.dalleno.mobileunionpay.R.drawable.destination_dropdownbox_white);
			linear.setBackgroundResource(com.dalleno.mobileunionpay.R.drawable.destination_dropdownbox_bg);
		}
		
		// A chosen item without a name falls back to highlighting row 0, on top of the name
		// comparison.
		if(EmptyUtil.isEmpty(ChoosedItem.getName())){
			if(position == 0){
				linear.setBackgroundResource(com.dalleno.mobileunionpay.R.drawable.destination_dropdownbox_bgs);
				img.setBackgroundResource(com.dalleno.mobileunionpay.R.drawable.destination_dropdownbox_blue);
			}
		}
		view.setOnClickListener(onClickListener);
		return view;
	}
	
	private OnItemClickListener mOnItemClickListener;
	/**
	 * -1 means nothing has been selected through a tap or a setter.
	 */
	private int selectedPos = -1;
	
	public void setOnItemClickListener(OnItemClickListener l){
		this.mOnItemClickListener = l;
	}
	
	public static interface OnItemClickListener{
		void onItemClick(View v, int position);
	}

	public int getSelectedPosition(){
		// Gives -1 when there is no list or the stored position is past the end.
		return list != null && selectedPos < list.size()?selectedPos:-1;
	}
	
	public void setSelectedPosition(int pos){
		// Positions at or past the end are ignored, and nothing is redrawn.
		if(list != null && pos < list.size()){
			selectedPos = pos;
			ChoosedItem = list.get(pos);
			notifyDataSetChanged();
		}
		
	}
	
	public void setSelectedPositionNoNotify(int pos){
		// Unlike setSelectedPosition, this stores pos even when it is out of range and does not
		// redraw. The caller must notify.
		selectedPos = pos;
		if(list != null && pos < list.size()){
			ChoosedItem = list.get(pos);
		}
		
	}
	
	
	/**
	 * Applies to rows built after the next redraw.
	 */
	public void setTextSize(int textsize){
		this.TextSize = textsize;
	}
}
