/*
 * Hands an APK download to the system DownloadManager and stops right away.
 */
package com.dalleno.unionttt.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.dalleno.unionttt.activity.MainApplication;

/**
 * Downloads the APK of the "url" extra through the system download manager, which shows the
 * progress and, when done, offers to install it.
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null, so a missing intent or missing "url" extra just stops the
        // service.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url != null) {
            // fixedUrl swaps scheme and host for the "unionttt.url.fixed" setting when that is
            // set, and otherwise keeps the URL as given.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(MainApplication.fixedUrl(url)));
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saves as unionttt.apk in the Downloads folder under the app's external files
            // directory, so no storage permission is needed for it.
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "unionttt.apk");
            ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        }
        // Only this start is stopped, and the download goes on in the system service.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
