/*
 * General helpers that read the version name, blank the saved login fields, format dates, build
 * CDN video URLs and style part of a text. Each method stands alone and keeps no state between
 * calls. Date formatting creates a new China-locale SimpleDateFormat per call and turns null into
 * an empty string.
 */
package com.evletix.life.ehome.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.evletix.life.ehome.net.ServerUrl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：版本号、登录信息清理、日期显示、CDN 视频地址、文字样式
 */
public class Utils {

    /** 保存登录账号密码的偏好文件（LoginActivity 读写） */
    public static final String LOGIN_PREFS = "tple_ehome";

    /**
     * 当前应用的版本名（manifest 的 versionName），取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName is returned as "", the same result as a missing package.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 清除本地保存的登录信息（账号、密码），下次进入登录页不再自动登录。
     * 内存中的用户由 TpDataCache.clean() 清除。
     */
    public static void clearUserInfo(Context context) {
        if (context == null) {
            return;
        }
        // Both keys are overwritten with empty strings instead of being removed. commit writes to
        // disk before returning, unlike apply.
        SharedPreferences preferences = context.getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE);
        preferences.edit()
                .putString("edit_user_name", "")
                .putString("edit_password", "")
                .commit();
    }

    /**
     * 日期：yyyy-MM-dd，null 返回 ""
     */
    public static String getDateToString(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * 日期时间：yyyy-MM-dd HH:mm，null 返回 ""
     */
    public static String getDateToString2(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 月日时间：MM-dd HH:mm，null 返回 ""
     */
    public static String getDateToString3(Date date) {
        return format(date, "MM-dd HH:mm");
    }

    /**
     * Null gives "", so callers can pass an unset date straight to a text view.
     */
    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * CDN 上的视频地址：相对路径（如 "ehome/video/a.mp4"）接在 CDN 域名后；已是完整地址的原样返回
     */
    public static String getVideoUrl(String path) {
        // Null or empty paths give "".
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Absolute http and https addresses pass through unchanged.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = ServerUrl.CdnUrl;
        // Removing a trailing slash from the base, and adding a leading one to the path only when
        // missing, leaves one slash at the join. Base "x/" with path "/a.mp4" and base "x" with
        // path "a.mp4" both give "x/a.mp4".
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * 给 content 的 [start, end) 区间设置字号和/或颜色（两者都可为 null），区间越界时按文字长度截断
     */
    public static SpannableStringBuilder setTextViewContentStyle(String content, AbsoluteSizeSpan sizeSpan,
                                                                 ForegroundColorSpan colorSpan, int start, int end) {
        // Null content becomes empty text, so the caller always gets a builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        int length = builder.length();
        // Both ends are clamped to the text. For example, start 2 and end 50 on 10 characters
        // gives [2, 10). Start 12 gives s = e = 10, so no span is set, and an end before the start
        // makes e equal s, so nothing is styled either.
        int s = Math.max(0, Math.min(start, length));
        int e = Math.max(s, Math.min(end, length));
        if (s < e) {
            if (sizeSpan != null) {
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the styled range.
                builder.setSpan(sizeSpan, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (colorSpan != null) {
                builder.setSpan(colorSpan, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
