/*
 * Keeps one SharedPreferences file open for the whole process through a lazily created singleton,
 * with string and boolean access plus object storage as JSON through GsonUtil. Only the context
 * passed on the first getInstance call is used, and later calls ignore theirs. Writes use apply,
 * so reads on the same instance see them at once while the disk write happens in the background.
 */
package com.evletix.life.ehome.util.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.evletix.life.ehome.TpleApplication;

/**
 * 偏好存储（文件 "tple_spf"）：字符串、布尔值，以及按 JSON 保存的对象（如抽奖结果）。
 * 单例，使用应用上下文。
 */
public class SpfUtils {

    public static final String FILE_NAME = "tple_spf";

    private static SpfUtils instance;

    private final SharedPreferences preferences;

    private SpfUtils(Context context) {
        // Taking the application context keeps the long-lived singleton from holding on to the
        // caller's Activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpfUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpfUtils(context);
        }
        return instance;
    }

    public static SpfUtils getInstance() {
        // Passes TpleApplication's context, so that context must already be available if this is
        // the first call.
        return getInstance(TpleApplication.getContext());
    }

    public void Save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String Read(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean ReadBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * 对象转 JSON 保存；null 删除该键
     */
    public void SaveByObj(String key, Object obj) {
        if (obj == null) {
            preferences.edit().remove(key).apply();
        } else {
            // Stored as a plain string under the key, so Read with the same key returns the raw
            // JSON text.
            preferences.edit().putString(key, GsonUtil.getInstance().objToJson(obj)).apply();
        }
    }

    /**
     * 读取 SaveByObj 保存的对象，没有或解析失败返回 null
     */
    public <T> T ReadByObj(String key, Class<T> cls) {
        // A missing key and a stored value that fails to parse both give null, so callers cannot
        // tell the two apart.
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return GsonUtil.getInstance().jsonToObj(json, cls);
    }
}
