/*
 * Adapter that shows each SecretaryItem as one expandable group whose only child is the item's
 * detail text. Group rows show a title, subtitle and icon, plus an arrow that flips with expansion
 * and is hidden when there is no detail. Both row kinds are inflated fresh on every call.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.pay.entity.SecretaryItem;
import com.dalleno.mobileunionpay.R;

import java.util.List;

public class SecretaryAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<SecretaryItem> listdata;

	public SecretaryAdapter(Context context, List<SecretaryItem> listdata) {
		this.context = context;
		this.listdata = listdata;
	}

	@Override
	public int getGroupCount() {
		// A null list counts as having no groups; the other methods index listdata directly.
		return listdata == null ? 0 : listdata.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// There is one child when the detail content is non-null, even if it is empty; null gives
		// none.
		return listdata.get(groupPosition).getDetail_content() == null ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listdata.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listdata.get(groupPosition).getDetail_content();
	}

	/**
	 * Ids are just positions, consistent with hasStableIds returning false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.secretary_item_group, null);
		SecretaryItem s = listdata.get(groupPosition);
		TextView title = (TextView) view.findViewById(R.id.title);
		ImageView title_img = (ImageView) view.findViewById(R.id.title_img);
		TextView title_content = (TextView) view.findViewById(R.id.title_content);
		ImageView show = (ImageView) view.findViewById(R.id.show);
		// The arrow is hidden for null or empty detail, so an item with empty detail still has one
		// child but shows no arrow.
		if (s.getDetail_content() == null || s.getDetail_content().equals("")) {
			show.setVisibility(View.GONE);
		}
		// Expanded groups get detail_arrowdown and collapsed ones get detail_arrowup.
		if (isExpanded) {
			show.setBackgroundResource(R.drawable.detail_arrowdown);
		} else {
			show.setBackgroundResource(R.drawable.detail_arrowup);
		}
		title.setText(s.getTitle());
		title_content.setText(s.getTitle_content());
		// getTitle_img is used as a drawable resource id.
		title_img.setBackgroundResource(s.getTitle_img());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.secretary_item_child, null);
		SecretaryItem s = listdata.get(groupPosition);
		TextView detail_content = (TextView) view.findViewById(R.id.detail_content);
		detail_content.setText(s.getDetail_content());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
