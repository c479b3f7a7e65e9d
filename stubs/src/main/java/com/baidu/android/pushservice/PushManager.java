// Stand-in for the Baidu Cloud Push service: no push server here. It only keeps whether push
// work is on (started or resumed, and not stopped since), which isPushEnabled reports.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    private static boolean working;

    public static void startWork(Context context, int loginType, String apiKey) {
        working = true;
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static void resumeWork(Context context) {
        working = true;
    }

    public static boolean isPushEnabled(Context context) {
        return working;
    }
}
