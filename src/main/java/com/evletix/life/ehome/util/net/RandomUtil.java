/*
 * Builds a random string of the requested length from the 62 digits and ASCII letters, drawing
 * each character on its own from one shared java.util.Random.
 */
package com.evletix.life.ehome.util.net;

import java.util.Random;

/**
 * 随机字符串
 */
public class RandomUtil {

    private static final String NUMBERS_AND_LETTERS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final Random RANDOM = new Random();

    /** length 位数字与大小写字母 */
    public static String getRandomNumbersAndLetters(int length) {
        // Math.max guards the StringBuilder capacity, since a negative capacity would throw; with
        // a negative length the loop runs zero times and the result is an empty string.
        StringBuilder sb = new StringBuilder(Math.max(0, length));
        for (int i = 0; i < length; i++) {
            sb.append(NUMBERS_AND_LETTERS.charAt(RANDOM.nextInt(NUMBERS_AND_LETTERS.length())));
        }
        return sb.toString();
    }
}
