/*
 * Colors the window's status bar from a color resource.
 */
package com.evletix.life.ehome.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtils {

    /**
     * 把状态栏设成颜色资源 colorResId（Android 5.0 起支持）
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // Window.setStatusBarColor exists only from API 21, so older devices and a null activity
        // are left unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            Window window = activity.getWindow();
            // The translucent-status flag must be off and the system-bar-backgrounds flag on, or
            // the window does not draw the color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
        } catch (Exception e) {
            // If the resource lookup fails, the error is only logged. The flags are already
            // changed at that point, but no color is set.
            e.printStackTrace();
        }
    }
}
