/*
 * Encrypts a UTF-8 string with AES in ECB mode with PKCS5 padding and returns the ciphertext as
 * single-line Base64. The caller supplies the key and must check the thrown exceptions.
 */
package com.evletix.life.ehome.util.net;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/ECB/PKCS5Padding，结果 Base64），密钥由调用方给出
 */
public class AesUtil {

    /**
     * @param content 明文（UTF-8）
     * @param key     16、24 或 32 字节的密钥
     * @return Base64（不换行）的密文
     */
    public static String Encrypt(String content, String key) throws Exception {
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        // AES takes only 128-, 192- or 256-bit keys. The length is measured in UTF-8 bytes, so a
        // 16-character key that contains non-ASCII characters is longer than 16 bytes and is
        // rejected.
        if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
            throw new IllegalArgumentException("AES key must be 16, 24 or 32 bytes");
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
        // Null content is encrypted as an empty string. PKCS5 padding still produces one full
        // 16-byte block for it.
        byte[] encrypted = cipher.doFinal((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        // NO_WRAP gives one line with no line breaks.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
