/*
 * Holds a string helper whose isEmpty is true only for a non-null, zero-length string.
 */
package com.lormebex.util;

/**
 * StringUtils.
 */
public final class StringUtils {

    private StringUtils() {}

    public static boolean isEmpty(final String str) {
        boolean ret = false;
        if (str != null && str.length() == 0) {
            ret = true;
        }
        return ret;
    }
}
