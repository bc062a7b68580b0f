/*
 * Receives Activity lifecycle calls through a lazily created singleton and keeps a single piece of
 * state, the class of the Activity resumed most recently. Only Resum, Pause and Destory change it;
 * the other hooks do nothing, and WillStart lets every start through.
 */
package com.evletix.life.ehome.util.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity 生命周期的统一处理点（BaseFragmentActivity 在各生命周期调用）。
 * 记录当前在前台的 Activity 类；打开新页面前的 WillStart 可以拦截打开，目前都放行。
 */
public class ProssAop_AManager {

    private static ProssAop_AManager instance;

    /**
     * Cleared only when the pausing or destroyed class equals it, so the pause of a different
     * class that comes after a newer resume leaves the newer class in place.
     */
    private Class<?> resumedClass;

    public static synchronized ProssAop_AManager obj() {
        if (instance == null) {
            instance = new ProssAop_AManager();
        }
        return instance;
    }

    public void Create(Activity activity, Class<?> cls, Intent intent, Bundle savedInstanceState) {
    }

    public void Resum(Activity activity, Class<?> cls) {
        // Overwritten without any check, so the latest resume wins.
        resumedClass = cls;
    }

    public void Pause(Activity activity, Class<?> cls) {
        if (resumedClass == cls) {
            resumedClass = null;
        }
    }

    public void ReStart(Activity activity, Class<?> cls) {
    }

    public void SaveInstace(Activity activity, Class<?> cls, Bundle outState) {
    }

    public void Destory(Activity activity, Class<?> cls) {
        if (resumedClass == cls) {
            resumedClass = null;
        }
    }

    /** 当前在前台的 Activity 类，没有时为 null */
    public Class<?> getResumedClass() {
        return resumedClass;
    }

    /**
     * 打开新页面之前调用
     *
     * @return false 表示不打开；目前总是 true
     */
    public boolean WillStart(Activity activity, Intent intent, Class<?> cls, int requestCode, Bundle options) {
        return true;
    }
}
