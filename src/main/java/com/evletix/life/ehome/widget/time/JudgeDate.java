package com.evletix.life.ehome.widget.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 判断字符串能否按给定格式解析为日期。
 */
public class JudgeDate {

	/**
	 * @param date   例如 "2024-3-5"
	 * @param format SimpleDateFormat 格式，例如 "yyyy-MM-dd"（宽松解析，月日可不补零）
	 * @return 能解析时为 true；空串、null 或格式不符为 false
	 */
	public static boolean isDate(String date, String format) {
		if (date == null || date.length() == 0 || format == null) {
			return false;
		}
		try {
			// This only checks that a date comes out, and the parsed value is dropped.
			// IllegalArgumentException covers an invalid pattern.
			new SimpleDateFormat(format, Locale.getDefault()).parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
