/*
 * Keeps list data in its own cache preferences file, using SpUtil's Base64 serialization for reads
 * and writes. Because the cache is a separate file, clear can empty all of it without touching the
 * settings in SpUtil's file.
 */
package com.evletix.life.ehome.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 页面首屏数据的临时缓存（文件 "tple_sp_cache"），页面销毁时 clear 清空
 */
public class SpUtil2 {

    public static final String FILE_NAME = "tple_sp_cache";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static <T> void putList(Context context, String key, List<T> list) {
        SpUtil.putList(sp(context), key, list);
    }

    /**
     * 没有缓存时返回 null
     */
    public static <T> List<T> getList(Context context, String key) {
        return SpUtil.getList(sp(context), key);
    }

    public static void clear(Context context) {
        // Removes every key in the cache file only.
        sp(context).edit().clear().apply();
    }
}
