/*
 * Static helpers: a main-thread check comparing the main Looper with the caller's Looper, and a
 * dimension lookup that returns 0 for -1 instead of a resource id.
 */
package com.evletix.life.ehome.view.progress;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.DimenRes;

public class CommentUtil {

    //判断是否为主线程
    public static boolean isUIThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static float getDimen(@DimenRes int resId, Context context) {
        if (resId != -1) {
            return context.getResources().getDimension(resId);
        }
        return 0;
    }
}
