/*
 * Fills a grid with icon images, one per banner entry, loading each from the icon server address
 * joined with the entry's file path. Rows are inflated once and reused through a tagged holder,
 * and all loads share one set of display options built in the constructor.
 */
package com.dalleno.unionttt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.activity.MainApplication;
import com.dalleno.unionttt.bean.BannerList;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomeGridFunction extends BaseAdapter {
	private Context mContext;
	private List<BannerList> bHomeGridFunction = new ArrayList<BannerList>();
	private H holder;
	private DisplayImageOptions options;

	public AdapterHomeGridFunction(Context context,
			List<BannerList> homeGridFunction) {
		mContext = context;
		this.bHomeGridFunction = homeGridFunction;
		// Builds the options before any getView call can pass them to the image loader.
		initImageView();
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
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_grid_function, null);
			holder.imageview = (ImageView) view.findViewById(R.id.id_imageView);
			view.setTag(holder);
		} else {
			holder = (H) view.getTag();
		}

		// The address is the base followed directly by the entry's path, with no separator added.
		String pull = MainApplication.URL_ICON_ADDRESS
				+ bHomeGridFunction.get(position).getFileUrl();
		ImageLoader.getInstance().displayImage(pull, holder.imageview, options);
		return view;

	}

	public class H {
		ImageView imageview;
	}

	/**
	 * Shows the launcher icon when the address is empty or loading fails, caches results in memory
	 * and on disk, and draws with a corner radius of 0, giving square images.
	 */
	private void initImageView() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.ic_launcher)
				.showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

}
