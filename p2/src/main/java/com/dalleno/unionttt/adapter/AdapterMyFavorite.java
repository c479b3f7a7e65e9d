/*
 * Lists favorite beans as rows with a downloaded icon and a content title. Each row is inflated
 * once and reused through a tagged holder; getView loads the icon from the icon server base
 * address plus the bean's file path with shared display options, and setUpData replaces the list
 * and triggers a redraw.
 */
package com.dalleno.unionttt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.activity.MainApplication;
import com.dalleno.unionttt.bean.collect.BeanMyFavorite;

import java.util.List;

public class AdapterMyFavorite extends BaseAdapter {
	private Context mContext;
	/**
	 * Must be non-null before the list is shown, since getCount calls size() on it directly.
	 */
	private List<BeanMyFavorite> beanGlobalCard =null;
	private ViewHolder holder;
	private DisplayImageOptions options;



	public AdapterMyFavorite(Context context, List<BeanMyFavorite> beanHomeNews) {
		mContext = context;
		this.beanGlobalCard = beanHomeNews;
		initImageView();
	}

	public void setUpData(List<BeanMyFavorite> beanHomeNews) {
		this.beanGlobalCard = beanHomeNews;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beanGlobalCard.size();
	}

	@Override
	public Object getItem(int position) {
		return beanGlobalCard.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_my_favorite, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.id_icon);
			holder.title = (TextView) convertView.findViewById(R.id.id_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The address is the base followed directly by the bean's path, with no separator added.
		String pull = MainApplication.URL_ICON_ADDRESS
				+ beanGlobalCard.get(position).getFileUrl();
		ImageLoader.getInstance().displayImage(pull,holder.icon, options);
		// Concatenation with an empty string shows "null" for a null content instead of throwing.
		holder.title.setText(beanGlobalCard.get(position).getContent()+"");
		return convertView;

	}


	class ViewHolder {
		ImageView icon;
		TextView title;
	}

	@SuppressWarnings("deprecation")
	private void initImageView() {
		// The banner image stands in while loading, for an empty address and on failure; images
		// are cached in memory and on disk and drawn square, with a corner radius of 0.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.banner)
				.showImageForEmptyUri(R.mipmap.banner)
				.showImageOnFail(R.mipmap.banner).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

}
