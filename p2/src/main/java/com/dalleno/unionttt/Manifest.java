/*
 * Holds one permission-name constant as a static string, grouped under a nested class.
 */
package com.dalleno.unionttt;

public final class Manifest {

    public static final class permission {
        public static final String mobileunionpay = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.dalleno.mobileunionpay";
    }
}
