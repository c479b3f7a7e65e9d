package com.dalleno.unionttt.utils;

import android.widget.Toast;

import com.dalleno.unionttt.activity.MainApplication;

/**
 * One toast for the whole app: a new text replaces the one still showing.
 */
public class MyToast {

    private static Toast toast;

    public static void showText(String text) {
        cancel();
        toast = Toast.makeText(MainApplication.mContext, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
