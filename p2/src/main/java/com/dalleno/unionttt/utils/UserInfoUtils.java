package com.dalleno.unionttt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalleno.unionttt.activity.MainApplication;

/**
 * The signed-in user and the screens' one-time flags, kept in preferences. Keys: USER_ID,
 * USER_NAME, PHONE_NUMBER, LOGIN_STATUS ("login"), CHANNEL_ID, CHAOSHI_TIME (session length in
 * days), REQUST_TIME2 (when it was fetched), VERSION, BIAOSHI (home tips seen), BIAOSHI2 (coupon
 * page seen), BIAOSHITISHI (consent given).
 */
public class UserInfoUtils {

    private static SharedPreferences preferences() {
        return MainApplication.mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /**
     * The value stored under key, or defaultValue.
     */
    public static Object getParam(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void setParam(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The session length fetched from the server and the time it was fetched.
     */
    public static void setTime2(String chaoshiTime, String requstTime2) {
        preferences().edit().putString("CHAOSHI_TIME", chaoshiTime)
                .putString("REQUST_TIME2", requstTime2).apply();
    }

    /**
     * Logs out: the user's data is cleared; the one-time flags stay.
     */
    public static void setAllDefault() {
        preferences().edit().remove("USER_ID").remove("USER_NAME").remove("PHONE_NUMBER")
                .remove("LOGIN_STATUS").remove("CHAOSHI_TIME").remove("REQUST_TIME2")
                .remove("VERSION").apply();
    }

    public static void setAllBISOSHI(String value) {
        setParam("BIAOSHI", value);
    }

    public static void setAllBISOSHI2(String value) {
        setParam("BIAOSHI2", value);
    }

    public static void setAllBISOSHITISHIKUANG(String value) {
        setParam("BIAOSHITISHI", value);
    }
}
