/*
 * Distinct request codes for permission prompts, so each result can be matched back to its
 * request.
 */
package com.dalleno.unionttt.utils;

/**
 * @Fuction:权限设置
 */

public class Constants {
    public static final int WRITE_EXTERNAL_CODE=1;//授权读写文件
    public static final int CALL_PHONE_CODE=2;//授权拨打电话
    public static final int READ_PHONE_STATE=3;//获取手机型号唯一标识
}
