/*
 * Wraps Glide with two preset request options and loads a URL or path into an ImageView.
 * with(context) uses the home_news_empty image on error. with(context, errorImg) uses the given
 * image instead and skips the memory cache. Both decode as RGB_565 and cache all variants on disk,
 * and each with call builds a new instance.
 */
package com.dalleno.unionttt.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalleno.unionttt.R;

public class ImageGlide {
    private final RequestOptions options;
    private Context context;

    private ImageGlide(Context context) {
        this.context = context;
        this.options = new RequestOptions().error(R.mipmap.home_news_empty)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    private ImageGlide(Context context, int errorImg) {
        this.context = context;
        this.options = new RequestOptions().error(errorImg)
                .skipMemoryCache(true)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

    }

    public static ImageGlide with(Context context) {
        return new ImageGlide(context);
    }

    public static ImageGlide with(Context context, int errorImg) {
        return new ImageGlide(context, errorImg);
    }

    public void into(String picPath, ImageView view) {
        try {
            // A null context or an empty path loads nothing, and any exception from Glide is
            // swallowed, so a failed request fails silently.
            if (context != null && !TextUtils.isEmpty(picPath)) {
                Glide.with(context).load(picPath).apply(options).into(view);
            }
        } catch (Exception ignore) {
        }
    }
}
