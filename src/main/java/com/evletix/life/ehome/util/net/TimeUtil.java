/*
 * Formats a Date as "yyyy-MM-dd HH:mm:ss" text in the device's default time zone.
 */
package com.evletix.life.ehome.util.net;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 商城接口的时间戳文字
 */
public class TimeUtil {

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String TimeParse(Date date) {
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state, which
        // one shared instance would carry across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
