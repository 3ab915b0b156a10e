/*
 * Font face names passed to FontCache, which checks that created fonts report exactly these
 * strings.
 */
package com.lormebex.cache;

public interface FontNames {
    public static final String TIMES_NEW_ROMAN = "Times New Roman";
    public static final String ARIAL = "Arial";
    public static final String VERDANA = "Verdana";
    public static final String GEORGIA = "Georgia";
    public static final String COURIER_NEW = "Courier New";
}
