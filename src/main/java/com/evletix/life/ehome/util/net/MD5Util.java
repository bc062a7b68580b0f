/*
 * Computes MD5 digests of strings encoded as UTF-8 or of raw bytes, and formats a digest as
 * lowercase hex; null input is digested as an empty byte array instead of failing.
 */
package com.evletix.life.ehome.util.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Util {

    /** 字符串（UTF-8）的 MD5 摘要 */
    public static byte[] md5(String str) {
        return md5(str == null ? new byte[0] : str.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
        } catch (NoSuchAlgorithmException e) {
            // Wrapped in an unchecked exception so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** 摘要转 32 位小写十六进制 */
    public static String Md5ByteToStr(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // The shift and mask split each byte into its high and low nibble, and the mask also
            // drops the sign bits: byte 0xA3 (-93) gives 'a' then '3'. Each byte yields two
            // characters, so a 16-byte digest gives 32.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
