/*
 * Presents a flat list of items as an expandable list with exactly one group. The single group row
 * shows a fixed label next to the default item's name, and its children are all the items.
 * groupPosition is ignored throughout, so children are indexed only by childPosition. Rows are
 * inflated once and reused through holder objects stored as view tags. The group header swaps its
 * arrow and background on expansion, and any child whose name matches the default item gets a
 * highlighted background.
 */
package com.dalrevex.pay.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.base.entity.BaseItem;
import com.dalleno.mobileunionpay.R;

import java.util.List;

/**
 * 定义适配器
 */
public class AnimExpandAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
	
	private LayoutInflater inflater;
	private List<BaseItem> items;
	/**
	 * Label text shown on the group header.
	 */
	String tag ;
	/**
	 * Value shown on the group header and the reference for the child highlight. The shown code
	 * never changes it after construction.
	 */
	private BaseItem defuletItem;
	
	public AnimExpandAdapter(Context context ,String tag , BaseItem defuletItem, List<BaseItem> items){
		inflater = LayoutInflater.from(context);
		this.tag = tag;
		this.defuletItem = defuletItem;
		this.items = items;
	}
	
	/**
	 * Only swaps the list reference. The caller must notify the list before rows reflect the new
	 * data.
	 */
	public void setData(List<BaseItem> items){
		this.items = items;
	}

	@Override
	public BaseItem getChild(int groupPosition, int childPosition) {
		// There is only one group, so groupPosition plays no part.
		return items.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		return items.size();
	}

	@Override
	public BaseItem getGroup(int groupPosition) {
		return defuletItem;
	}

	@Override
	public int getGroupCount() {
		// There is always one group, even when items is empty. In that case expanding it shows no
		// children.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions (child) and 0 (group), which stay stable only while the list is
		// unchanged.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildHolder groupHolder = null;
		// A recycled row already carries its holder as the tag, so lookups happen only on first
		// inflation.
		if(convertView == null){
			groupHolder = new ChildHolder();
			convertView = inflater.inflate(R.layout.item_animexpand_child, parent ,false);
			groupHolder.lin_body = (LinearLayout) convertView.findViewById(R.id.linear);
			groupHolder.tv_value = (TextView) convertView.findViewById(R.id.item_animexpand_group_value);
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (ChildHolder) convertView.getTag();
		}
		// The match is by name. Every child with the same name as the default item is highlighted,
		// not just one.
		if(items.get(childPosition).getName().equals(defuletItem.getName())){
			groupHolder.lin_body.setBackgroundResource(com.base.unionpay.R.drawable.destination_shadow);
		}else{
			groupHolder.lin_body.setBackgroundResource(R.drawable.destination_dropdownbox_bg);
		}
		groupHolder.tv_value.setText(items.get(childPosition).getName());
		
		return convertView;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupHolder groupHolder = null;
		if(convertView == null){
			groupHolder = new GroupHolder();
			convertView = inflater.inflate(R.layout.item_animexpand_group, parent ,false);
			groupHolder.lin_bg = (RelativeLayout) convertView.findViewById(R.id.linear_place);
			groupHolder.tv_tag = (TextView) convertView.findViewById(R.id.item_animexpand_group_tag);
			groupHolder.tv_value = (TextView) convertView.findViewById(R.id.item_animexpand_group_value);
			groupHolder.img_arrow = (ImageView) convertView.findViewById(R.id.item_animexpand_group_arrow);
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.tv_tag.setText(tag);
		groupHolder.tv_value.setText(defuletItem.getName());
		// Expanded shows the arrow with the "up" background, and collapsed hides the arrow with
		// the "down" background.
		if(isExpanded){
			groupHolder.img_arrow.setVisibility(View.VISIBLE);
			groupHolder.lin_bg.setBackgroundResource(com.base.unionpay.R.drawable.choosebar_press_up);
		}else{
			groupHolder.img_arrow.setVisibility(View.GONE);
			groupHolder.lin_bg.setBackgroundResource(com.base.unionpay.R.drawable.choosebar_press_down);
		}
		return convertView;
	}

	class GroupHolder{
		private RelativeLayout  lin_bg;
		private TextView tv_tag;
		private TextView tv_value;
		private ImageView img_arrow;
	}
	class ChildHolder{
		private LinearLayout lin_body;
		private TextView tv_value;
	}
	
	
	
}
