/*
 * Shows share targets as cells with a name and an icon taken from app resources. Each cell is
 * inflated once and its views are kept in a holder stored as the cell's tag, then refilled on
 * reuse.
 */
package com.dalleno.unionttt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.bean.BeanShare;

import java.util.ArrayList;
import java.util.List;

public class AdapterShare extends BaseAdapter {
	private Context mContext;
	/**
	 * Replaced by the constructor argument, so a null argument makes getCount throw.
	 */
	private List<BeanShare> bHomeGridFunction = new ArrayList<BeanShare>();
	/**
	 * Scratch reference overwritten on every getView call; it is only meaningful within that call.
	 */
	private H holder;
	private DisplayImageOptions options;

	public AdapterShare(Context context,
						List<BeanShare> homeGridFunction) {
		mContext = context;
		this.bHomeGridFunction = homeGridFunction;

	}

	@Override
	public int getCount() {
		return bHomeGridFunction.size();
	}

	@Override
	public Object getItem(int position) {
		return bHomeGridFunction.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new H();
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_share, null);
				holder.icon = (ImageView) view.findViewById(R.id.id_iconShare);
				holder.name = (TextView) view.findViewById(R.id.id_name);

			view.setTag(holder);
		} else {
			holder = (H) view.getTag();
		}
		holder.name.setText(bHomeGridFunction.get(position).getName());
		// getIcon must return a drawable resource id, which is set directly without the image
		// loader used by other adapters.
		holder.icon.setImageResource(bHomeGridFunction.get(position).getIcon());
		return view;

	}


	public class H {
		ImageView icon;
		TextView name;
	}


}
