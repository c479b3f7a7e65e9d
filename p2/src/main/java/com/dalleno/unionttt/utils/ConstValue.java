/*
 * Holds app-wide mutable values. The static block fixes the cache directory under external storage
 * when the class first loads, while screen size and UUID start at zero or empty.
 */
package com.dalleno.unionttt.utils;

import android.os.Environment;

/**
 * @Fuction: 常量初始化，存储一些路径
 */

public class ConstValue {

    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    public static String UUID = "";
    // 缓存文件路径
    public static String SDCARD_PATH = "";
    // 缓存文件的目录
    public static final String ROOT_FILENAME = "UnionPay";

    static {
        SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/Aunion/";
    }
}
