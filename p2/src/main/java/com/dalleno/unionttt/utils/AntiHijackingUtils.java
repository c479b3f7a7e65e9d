package com.dalleno.unionttt.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalleno.unionttt.R;

import java.util.List;

/**
 * Guards against screen hijacking: when a screen of the app is paused and, shortly after, no
 * screen of the app is in front any more, the user is told that the app went to the background
 * (so a screen that took its place is not taken for the app).
 */
public class AntiHijackingUtils {

    private static AntiHijackingUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable check;

    public static synchronized AntiHijackingUtils getinstance() {
        if (instance == null) {
            instance = new AntiHijackingUtils();
        }
        return instance;
    }

    /**
     * A screen of the app came to the front: no warning is due.
     */
    public void onResume() {
        if (check != null) {
            handler.removeCallbacks(check);
            check = null;
        }
    }

    public void onPause(Activity activity) {
        onResume();
        final Context context = activity.getApplicationContext();
        check = new Runnable() {
            @Override
            public void run() {
                check = null;
                if (!isForeground(context)) {
                    Toast.makeText(context, R.string.hijacking_warning, Toast.LENGTH_LONG).show();
                }
            }
        };
        handler.postDelayed(check, 500);
    }

    private static boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
