package com.evletix.life.ehome.ui.integral.gesture.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * Only static helpers are declared here. The private constructor keeps the class from being
     * instantiated.
     */
    private StringUtil() {
    }

    /**
     * True for null, "" and text made only of blanks (a token of spaces counts as missing).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
