/*
 * Checks user-entered mobile numbers against one fixed pattern.
 */
package com.evletix.life.ehome.util;

import java.util.regex.Pattern;

/**
 * 输入判断
 */
public class JudgeUtil {

    /**
     * Eleven digits that start with 1 and have 3 to 9 as the second digit. For example,
     * "13812345678" matches and "12812345678" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 是否为 11 位手机号 */
    public static boolean isMobile(String phone) {
        // Null returns false. Outer spaces are trimmed first, so " 13812345678 " passes.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
