/*
 * Encodes a string as Base64 text.
 */
package com.evletix.life.ehome.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编码（登录、改密码时账号与口令按协议以 Base64 发送）
 */
public class Base64Util {

    /**
     * UTF-8 字节的标准 Base64，不换行；null 返回 ""
     */
    public static String getBase64(String str) {
        if (str == null) {
            return "";
        }
        // NO_WRAP leaves out line breaks; for example, "abc" becomes "YWJj".
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
