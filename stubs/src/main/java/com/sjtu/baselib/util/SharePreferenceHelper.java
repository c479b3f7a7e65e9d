// Stand-in for the sjtu baselib preference helpers: strings kept in one SharedPreferences file.
package com.sjtu.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceHelper {

    private static final String FILE_NAME = "sjtu_baselib";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /** The saved string, or null when none was saved under key. */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }
}
