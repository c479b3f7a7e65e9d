/*
 * Adapter for a pull-down picker list: each row shows the item's name and its id, draws the name
 * blue when it equals the chosen name and gray otherwise, and uses a lighter background when the
 * list is a second level. Rows may come back through convertView, so every call sets the text,
 * colour and background afresh.
 */
package com.unionpay.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.unionpay.R;
import com.unionpay.base.entity.PulldownSelectItem;

import java.util.List;

/**
 * 下拉选择列表的适配器：每行显示名称（隐藏的id在city_id中），与selectedName相同的行高亮；
 * isSecond为第二级列表（如城市），行底色较浅。
 */
public class PulldownSelectAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<PulldownSelectItem> list;
	private final String selectedName;
	private final boolean isSecond;

	public PulldownSelectAdapter(Context context, List<PulldownSelectItem> list, String selectedName,
			boolean isSecond) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.selectedName = selectedName;
		this.isSecond = isSecond;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent for layout parameters but not attached; reused rows skip
			// this step.
			convertView = inflater.inflate(R.layout.pulldown_select_item, parent, false);
		}
		PulldownSelectItem item = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView id = (TextView) convertView.findViewById(R.id.city_id);
		name.setText(item.getName());
		id.setText(item.getId());
		// Matching is by name, not id, so two items with the same name both highlight, and a null
		// name never does.
		boolean selected = item.getName() != null && item.getName().equals(selectedName);
		name.setTextColor(convertView.getResources().getColor(selected ? R.color.front_blue : R.color.front_gray));
		// The background is set on every row because a recycled view may still carry another
		// list's colour.
		convertView.setBackgroundResource(isSecond ? R.color.gray_light : R.color.white);
		return convertView;
	}
}
