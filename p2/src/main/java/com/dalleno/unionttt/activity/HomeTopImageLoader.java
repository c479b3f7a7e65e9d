/*
 * Loads each banner image through ImageGlide with its default options; the path must be a String,
 * or the cast throws.
 */
package com.dalleno.unionttt.activity;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class HomeTopImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片
        ImageGlide.with(context).into((String) path, imageView);
    }
}
