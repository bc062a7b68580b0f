/*
 * Formats dates with fixed patterns, parses date strings, and works out day and year boundaries
 * and clock-style durations. Formatting and parsing create a new SimpleDateFormat on each call,
 * with the China locale. The Calendar-based methods use the device's default time zone, so results
 * such as the start of a day depend on it. dateToStamp parses strictly and tries several patterns,
 * while parseDateAndTime and getDateByStr2 parse leniently with one pattern each.
 */
package com.evletix.life.ehome.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间的格式化、解析和推算
 */
public class TimeUtils {

    /** 日期：yyyy-MM-dd */
    public static final SimpleDateFormat mDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** 日期时间：yyyy-MM-dd HH:mm:ss */
    public static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /** 年份：yyyy */
    public static final SimpleDateFormat formatSimple3 = new SimpleDateFormat("yyyy", Locale.CHINA);

    /**
     * A null date formats as an empty string instead of throwing, and every Date formatter below
     * relies on this.
     */
    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 刷新时间等显示：MM-dd HH:mm */
    public static String formatDateTime(long time) {
        // Drops the year and seconds, for example "03-05 14:07".
        return format(new Date(time), "MM-dd HH:mm");
    }

    /** yyyy-MM-dd HH:mm */
    public static String toDateAndTimeString(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String toDateAndTimeFullString(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    /** 紧凑日期 yyyyMMdd（按天区分的键值用） */
    public static String toSimpleDateAndTimeString(Date date) {
        // Eight digits, year then month then day, with no separators. Such keys therefore sort in
        // date order.
        return format(date, "yyyyMMdd");
    }

    /** yyyy-MM-dd */
    public static String toDateString(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /** yyyy-MM-dd */
    public static String Date2String(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * 时间字符串转毫秒时间戳，接受 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd"
     * 及对应的 "yyyy年MM月dd日 HH:mm:ss"、"yyyy年MM月dd日 HH:mm"、"yyyy年MM月dd日"。
     * 空串、null 或格式不符抛 ParseException。
     */
    public static long dateToStamp(String time) throws ParseException {
        // Null and empty input are rejected before the loop, so the loop always has text to parse.
        if (TextUtils.isEmpty(time)) {
            throw new ParseException("empty time", 0);
        }
        // The trimmed value is what must be consumed in full. The exception message still quotes
        // the original text.
        String value = time.trim();
        // 活动报名的时间为 "yyyy年MM月dd日 HH:mm" 一类的写法
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
                "yyyy年MM月dd日 HH:mm:ss", "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日"};
        // Holds the failure from the pattern tried most recently, which is the one thrown when
        // nothing matches.
        ParseException last = null;
        // A match must consume the whole string, so each input is accepted only by the pattern of
        // its own shape. For example, date-plus-minutes text under the date-only pattern stops
        // after the day, the index falls short of the length, and the loop moves on.
        for (String pattern : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields such as month 13, instead of rolling
                // them into the next year.
                sdf.setLenient(false);
                // With a ParsePosition, parse returns null instead of throwing, and the position
                // records how far it read.
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date d = sdf.parse(value, pos);
                if (d != null && pos.getIndex() == value.length()) {
                    return d.getTime();
                }
                // The offset is the error index when parsing failed. When a date parsed but text
                // was left over, the error index is -1, so the offset is where the leftover text
                // starts.
                last = new ParseException("Unparseable date: \"" + time + "\"", pos.getErrorIndex() < 0 ? pos.getIndex() : pos.getErrorIndex());
            } catch (IllegalArgumentException e) {
                // Pattern errors from the SimpleDateFormat constructor become ParseException, so
                // callers handle one exception type.
                last = new ParseException(e.getMessage(), 0);
            }
        }
        // Reached only when every pattern failed. last is then non-null because the pattern array
        // is not empty.
        throw last;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转 Date，格式不符返回 null
     */
    public static Date parseDateAndTime(String time) {
        return parse(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * "yyyy-MM-dd" 转 Date，格式不符返回 null
     */
    public static Date getDateByStr2(String time) {
        return parse(time, "yyyy-MM-dd");
    }

    /**
     * Null or empty gives null. This parse is lenient and does not require the whole string, so
     * text after a match is ignored.
     */
    private static Date parse(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 只保留日期部分（当天 00:00:00）
     */
    public static Date date2Date(Date date) throws ParseException {
        // Formatting with a date-only pattern and parsing the result back drops the time, giving
        // midnight of that day in the default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.parse(sdf.format(date));
    }

    /** 当天 00:00:00 */
    public static Date getCurrDay(Date date) {
        // Zeroing each time field, including milliseconds, gives the exact start of the day, with
        // no checked exception.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** 后一天的同一时刻 */
    public static Date getNextDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Adding a day rolls over month and year ends. For example, the 31st of a 31-day month
        // becomes the 1st of the next month.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /** 年 */
    public static int getDateYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    /** 月（1-12） */
    public static int getDateMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar months count from 0, so adding 1 turns January's 0 into 1.
        return c.get(Calendar.MONTH) + 1;
    }

    /** 日（1-31） */
    public static int getDateDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** 某年 1 月 1 日 00:00:00.000 */
    public static Date getYearFirst(int year) {
        Calendar c = Calendar.getInstance();
        // clear resets every field, so setting only YEAR gives January 1 at 00:00:00.000 instead
        // of keeping the current month, day and time.
        c.clear();
        c.set(Calendar.YEAR, year);
        return c.getTime();
    }

    /** 某年最后一刻：12 月 31 日 23:59:59.999 */
    public static Date getYearLast(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Going to the start of the next year and stepping back one millisecond lands on the last
        // instant of the given year.
        c.set(Calendar.YEAR, year + 1);
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }

    public static Date getCurrYearFirst() {
        // Takes the current year from a fresh default Calendar.
        return getYearFirst(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static Date getCurrYearLast() {
        return getYearLast(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * 秒数转 HH:mm:ss（计时、倒计时），负数按 0 处理
     */
    public static String secToTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // For example, with 3725 seconds: 3725 / 3600 is 1 hour, 3725 % 3600 is 125 and 125 / 60
        // is 2 minutes, and 3725 % 60 is 5 seconds, giving "01:02:05". Hours are not capped, so
        // 90000 gives "25:00:00".
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        // Locale.US keeps ASCII digits whatever the device locale.
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 运动时长（秒）转 HH:mm:ss
     */
    public static String getStrBySecond(int seconds) {
        // The int widens to long, so all int values are accepted.
        return secToTime(seconds);
    }
}
