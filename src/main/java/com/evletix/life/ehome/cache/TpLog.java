/*
 * Writes error-level log lines under one fixed tag; String.valueOf turns a null message into the
 * text null instead of throwing.
 */
package com.evletix.life.ehome.cache;

import android.util.Log;

/**
 * 应用统一日志（TAG 固定为 "TpLog"）
 */
public class TpLog {

    public static final String TAG = "TpLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
