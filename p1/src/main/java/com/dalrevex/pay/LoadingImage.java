/*
 * Static helper that loads an image URL into an ImageView through the shared Universal Image
 * Loader instance. A single resource id stands in while loading, for an empty URI and on failure.
 * Decoded bitmaps use RGB_565 and are cached in memory and on disk. A process-wide list of URIs
 * makes the fade-in step run only the first time each URI completes.
 */
package com.dalrevex.pay;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片显示
 */
public class LoadingImage {
    /**
     * Shared by all calls and only ever grows, by one entry per distinct URI. The synchronized
     * wrapper serializes contains and add, but the two calls together are not one atomic step.
     */
    private static final List<String> displayedImages = Collections
            .synchronizedList(new LinkedList<String>());

    public static void LoadingImage(String picurl,
                                    ImageView imageview, int img_id) {

        // RoundedBitmapDisplayer with radius 0 draws the bitmap with square corners.
        ImageLoader.getInstance().displayImage(picurl, imageview,
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(img_id)
                        .showImageForEmptyUri(img_id)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageOnFail(img_id).cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(0))
                        .build(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // A completion with a null bitmap is ignored and the URI is not recorded.
                        if (loadedImage != null) {
                            ImageView imageView = (ImageView) view;
                            boolean firstDisplay = !displayedImages
                                    .contains(imageUri);
                            if (firstDisplay) {
                                // The fade runs with a 0 ms duration, and only when the URI is not
                                // yet in the list; later loads of that URI skip it.
                                FadeInBitmapDisplayer.animate(imageView, 0);
                                displayedImages.add(imageUri);
                            }
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

    }
}
