/*
 * Static helpers over the app-wide private preferences file for strings, ints and whole lists. A
 * list is written with Java object serialization into a byte array, Base64-encoded, and stored as
 * one string under its key. The package-private overloads that take a SharedPreferences hold that
 * encoding, and SpUtil2 calls them so both files read and write lists the same way. Every call
 * looks up the file through the application context.
 */
package com.evletix.life.ehome.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用级偏好存储（文件 "tple_sp"）：字符串、整数，以及可序列化对象的列表（搜索历史等）
 */
public class SpUtil {

    public static final String FILE_NAME = "tple_sp";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key gives null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    /**
     * 保存列表：元素需可序列化，整个列表序列化后以 Base64 字符串存入。null 列表删除该键。
     */
    public static <T> void putList(Context context, String key, List<T> list) {
        putList(sp(context), key, list);
    }

    /**
     * 读取列表，没有保存过或读取失败返回 null
     */
    public static <T> List<T> getList(Context context, String key) {
        return getList(sp(context), key);
    }

    /**
     * Works on any preferences file. The public overload passes this file, and SpUtil2 passes its
     * cache file.
     */
    static <T> void putList(SharedPreferences preferences, String key, List<T> list) {
        if (list == null) {
            // A null list removes the key, so a later getList returns null instead of an older
            // list.
            preferences.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Copying into an ArrayList fixes the stored object's type. Only the elements then
            // decide whether serialization succeeds.
            oos.writeObject(new ArrayList<T>(list));
            oos.close();
            // NO_WRAP keeps the encoded text on one line, and getList decodes it with the same
            // flag.
            preferences.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // 元素不可序列化时不保存
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> getList(SharedPreferences preferences, String key) {
        // A missing string means nothing was saved or the key was removed.
        String value = preferences.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object obj = ois.readObject();
            ois.close();
            // The element type is not checked here. A list read with the wrong T only fails later,
            // with a ClassCastException where the caller uses an element.
            return (List<T>) obj;
        } catch (Exception e) {
            // Bad Base64 or data that no longer deserializes also reads as null, the same as a
            // missing key.
            e.printStackTrace();
            return null;
        }
    }
}
