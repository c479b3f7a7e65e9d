/*
 * Block showing a title icon, a title text and a clickable content image taken from a banner.
 * initData fills the title for a type from 1 to 3, loads the banner image through Universal Image
 * Loader and stores a click callback. Taps on the content image are forwarded to that callback.
 * The constructor calls initData with a null banner, which leaves the view as inflated.
 */
package com.dalleno.unionttt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.activity.MainApplication;
import com.dalleno.unionttt.bean.BannerList;
import com.dalleno.unionttt.bean.MapList;

public class MapView extends LinearLayout implements View.OnClickListener {
    private ImageView id_titleIcon, id_content;
    private TextView id_title;
    private Context mContext;
    private MapOnClick mMapOnClick;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {

        LayoutInflater.from(mContext).inflate(R.layout.map_layout, this);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        id_title = (TextView) findViewById(R.id.id_title);
        id_titleIcon = (ImageView) findViewById(R.id.id_titleIcon);
        id_content = (ImageView) findViewById(R.id.id_content);
        id_content.setOnClickListener(this);

        if (!isInEditMode()){
            initData(0, null, null, null, null);
        }


    }

    public void initData(int type, MapList mapListBean, BannerList bannerList, DisplayImageOptions options, MapOnClick mapOnClick) {
        if (bannerList != null) {
            this.mMapOnClick = mapOnClick;
            // The type picks both the icon and the column entry: type 1 uses icon a with entry 0,
            // type 2 uses icon b with entry 1, and type 3 uses icon c with entry 2. Any other type
            // leaves the icon and title unchanged but still loads the image. mapListBean must be
            // non-null for types 1 to 3.
            if (type == 1) {
                id_titleIcon.setImageResource(R.mipmap.a);
                id_title.setText(mapListBean.getFingerTipsColumnList().get(0).getContent());
            } else if (type == 2) {
                id_titleIcon.setImageResource(R.mipmap.b);
                id_title.setText(mapListBean.getFingerTipsColumnList().get(1).getContent());
            } else if (type == 3) {
                id_titleIcon.setImageResource(R.mipmap.c);
                id_title.setText(mapListBean.getFingerTipsColumnList().get(2).getContent());
            }
            // The banner's file path is appended to the shared base address and loaded into
            // id_content with the caller's display options.
            String url = MainApplication.URL_ICON_ADDRESS + bannerList.getFileUrl();
            ImageLoader.getInstance().displayImage(url, id_content, options);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_content:
                // Does nothing until mMapOnClick is set by an earlier initData with a non-null bannerList.
                if (mMapOnClick != null) {
                    mMapOnClick.getMapOnClick();
                }
                break;
        }

    }


    /**
     * Callback fired when the content image is tapped. It carries no arguments.
     */
    public interface MapOnClick {
        void getMapOnClick();
    }

}
