/*
 * Checks contact details against fixed patterns after trimming spaces: mobile or landline numbers,
 * QQ numbers, and WeChat IDs. A null value never matches.
 */
package com.evletix.life.ehome.util;

import java.util.regex.Pattern;

/**
 * 联系方式格式校验（输入非空时才调用）
 */
public class CheckNumber {

    /** 手机：1 开头 11 位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 固话：区号 3-4 位（0 开头，可带 "-"）+ 7-8 位号码，可带分机 */
    private static final Pattern PHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}(-\\d{1,6})?$");
    /** QQ：非 0 开头 5-11 位数字 */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
    /** 微信号：字母开头，6-20 位字母、数字、"-" 或 "_" */
    private static final Pattern WECHAT = Pattern.compile("^[a-zA-Z][-_a-zA-Z0-9]{5,19}$");

    /** 手机或固话 */
    public static boolean checkPhone(String phone) {
        if (phone == null) {
            return false;
        }
        String value = phone.trim();
        // For example, "13812345678" matches the mobile pattern, "010-12345678" matches as a
        // landline, and "0571-1234567-88" matches with an extension.
        return MOBILE.matcher(value).matches() || PHONE.matcher(value).matches();
    }

    public static boolean checkQQ(String qq) {
        // For example, "10000" passes, while "01234" (leading zero) and "1234" (too short) fail.
        return qq != null && QQ.matcher(qq.trim()).matches();
    }

    /** 微信号（也可以是绑定的手机号） */
    public static boolean checkStr(String wechat) {
        if (wechat == null) {
            return false;
        }
        String value = wechat.trim();
        // "abc_123" fails because it is too short; "wx_user1" passes. An 11-digit mobile number
        // also passes.
        return WECHAT.matcher(value).matches() || MOBILE.matcher(value).matches();
    }
}
