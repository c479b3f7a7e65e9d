package com.dalleno.unionttt.utils.isRoot;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device is rooted: a system built with test keys, or a su binary or the
 * Superuser app in one of the places root tools install them.
 */
public class Root {

    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su",
            "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
