package com.dalleno.unionttt.activity;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalleno.unionttt.utils.ConstValue;

/**
 * The application: keeps the application context and the server addresses, starts the image
 * loader and hands out the analytics tracker.
 */
public class MainApplication extends Application {

    public static Context mContext;
    /**
     * Base of every OkHttpUtils request (NetWorkAction paths are appended). The setting
     * "unionttt.url.address" (a system property) replaces it.
     */
    public static String URL_ADDRESS;
    /**
     * Base the file paths of images are appended to. The setting "unionttt.url.icon" replaces it.
     */
    public static String URL_ICON_ADDRESS;
    /**
     * encryptKey sent with every request.
     */
    public static String URL_KEY = "YOUR_ENCRYPT_KEY";
    /**
     * true: screens report to Baidu statistics; false: to the Google Analytics tracker.
     */
    public static boolean isBaiDu = false;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        URL_ADDRESS = System.getProperty("unionttt.url.address", "https://www.cardportal.example");
        URL_ICON_ADDRESS = System.getProperty("unionttt.url.icon", "https://www.cardportal.example");
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The screen height SharePopView reads.
        ConstValue.SCREEN_HEIGHT = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A fixed address the code names. The setting "unionttt.url.fixed" (scheme://host:port)
     * replaces its scheme and host, so the request goes to that server instead.
     */
    public static String fixedUrl(String url) {
        String host = System.getProperty("unionttt.url.fixed");
        return host == null ? url : url.replaceFirst("^[a-z]+://[^/]+", host);
    }

    /**
     * The tracker the screens send their views to, made on first use.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        }
        return mTracker;
    }
}
