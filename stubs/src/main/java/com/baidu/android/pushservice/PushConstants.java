// Stand-in for the Baidu Cloud Push constants.
package com.baidu.android.pushservice;

public class PushConstants {
    /** Log in to the push service with the app's API key. */
    public static final int LOGIN_TYPE_API_KEY = 0;
}
