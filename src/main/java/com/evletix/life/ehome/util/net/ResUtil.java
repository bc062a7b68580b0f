/*
 * Looks up a view id resource by name in the app's own package, returning 0 when the context or
 * name is null or, through getIdentifier, when no such id exists.
 */
package com.evletix.life.ehome.util.net;

import android.content.Context;

/**
 * 按名字查资源 id
 */
public class ResUtil {

    /** 控件 id（R.id.name），找不到返回 0 */
    public static int getId(Context context, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
