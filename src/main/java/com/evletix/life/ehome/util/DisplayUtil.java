/*
 * Reads screen size from the display metrics, converts dp to px and back, and decides whether a
 * virtual navigation bar is present.
 */
package com.evletix.life.ehome.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtil {

    public static float dip2px(Context context, float dpValue) {
        // The float result is returned without rounding, unlike DensityUtil.
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static float px2dip(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }

    /** 屏幕宽（px） */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高（px，不含导航栏） */
    public static int getDisplayHight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕真实高度（px），含虚拟导航栏
     */
    public static int getNoHasVirtualKey(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the whole physical display, including areas the system bars cover.
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 是否有虚拟导航栏（系统配置 config_showNavigationBar，另外真实高度大于可用高度时也算有）
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the system has no such resource, so the configuration check
        // is skipped.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            try {
                // Only a true setting returns early. A false setting still falls through to the
                // size comparison.
                if (rs.getBoolean(id)) {
                    return true;
                }
            } catch (Resources.NotFoundException e) {
                // 继续按尺寸判断
            }
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Either dimension counts, because a navigation bar on the side in landscape reduces the
        // width. For example, a real height of 1920 against a usable 1794 gives true.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }
}
