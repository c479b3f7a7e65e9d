// Stand-in for the sjtu baselib string helpers.
package com.sjtu.baselib.util;

public class StringHelper {

    /** True for null and for "". */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
