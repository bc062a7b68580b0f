/*
 * Wraps one shared Gson instance behind a lazily created singleton so callers can turn objects
 * into JSON and back. Every parsing method returns null both for null input and for any exception
 * Gson throws, logging the message instead of passing the exception on. jsonToList builds on the
 * Class overload of jsonToObj, so a null list means the same two cases.
 */
package com.evletix.life.ehome.util.net;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JSON 与对象互转（Gson 单例）。解析失败时记日志并返回 null，不抛异常。
 */
public class GsonUtil {

    private static final String TAG = "GsonUtil";

    private static GsonUtil instance;

    private final Gson gson = new Gson();

    private GsonUtil() {
    }

    /**
     * Synchronized so that two threads calling for the first time cannot each create an instance;
     * later calls return the stored one.
     */
    public static synchronized GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    public String objToJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * A malformed string or a type mismatch is logged together with the target class and gives
     * null.
     */
    public <T> T jsonToObj(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            Log.e(TAG, "jsonToObj " + cls + " : " + e.getMessage());
            return null;
        }
    }

    /**
     * Overload for generic targets whose element types a plain Class cannot carry, with the same
     * null-on-failure rule.
     */
    public <T> T jsonToObj(String json, Type typeOfT) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            Log.e(TAG, "jsonToObj " + typeOfT + " : " + e.getMessage());
            return null;
        }
    }

    /**
     * JSON 数组转可修改的 List，元素类型由数组类给出（如 Foo[].class）
     */
    public <T> List<T> jsonToList(String json, Class<T[]> arrayClass) {
        T[] array = jsonToObj(json, arrayClass);
        if (array == null) {
            return null;
        }
        // Arrays.asList gives a fixed-size view over the array; copying it into an ArrayList is
        // what lets callers add and remove items.
        return new ArrayList<T>(Arrays.asList(array));
    }
}
