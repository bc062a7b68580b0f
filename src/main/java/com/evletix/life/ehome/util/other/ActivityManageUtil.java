/*
 * Keeps two separate process-wide records of opened Activities. One is a list of class entries
 * with their start type: pushToStatic adds to it and finishActivity removes the newest matching
 * entry. The other is a list of weakly held live instances: pushActivityObj adds to it and
 * qiutActivityObj removes from it. The weak references let finished Activities be garbage
 * collected, and entries whose Activity is gone are pruned whenever an instance is pushed or
 * removed. Every public mutating method synchronizes on the singleton and returns it for chaining.
 */
package com.evletix.life.ehome.util.other;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 的打开记录：按打开顺序记录各 Activity 的类和启动方式，以及存活的实例（弱引用）
 */
public class ActivityManageUtil {

    /** 启动方式 */
    public enum ACTIVITY_START_TYPE {
        /** 普通：每次打开都是新实例 */
        Standard
    }

    /** 一条类记录 */
    private static class ClassRecord {
        final Class<?> cls;
        final ACTIVITY_START_TYPE type;

        ClassRecord(Class<?> cls, ACTIVITY_START_TYPE type) {
            this.cls = cls;
            this.type = type;
        }
    }

    private static ActivityManageUtil instance;

    /**
     * Ordered oldest to newest; the same class can appear several times, one entry per opening.
     */
    private final List<ClassRecord> classStack = new ArrayList<ClassRecord>();
    private final List<WeakReference<Activity>> activityStack = new ArrayList<WeakReference<Activity>>();

    public static synchronized ActivityManageUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManageUtil();
        }
        return instance;
    }

    /**
     * 记录一个被打开的 Activity 类及其启动方式
     */
    public synchronized ActivityManageUtil pushToStatic(Class<?> cls, ACTIVITY_START_TYPE type) {
        // A null start type is stored as Standard, so every record carries a type.
        classStack.add(new ClassRecord(cls, type == null ? ACTIVITY_START_TYPE.Standard : type));
        return this;
    }

    /**
     * 记录存活的实例
     */
    public synchronized ActivityManageUtil pushActivityObj(Activity activity) {
        // Pruning first drops entries whose Activity was collected; a null activity, or one
        // already recorded, adds nothing, so each instance is held at most once.
        cleanDead();
        if (activity != null && indexOf(activity) < 0) {
            activityStack.add(new WeakReference<Activity>(activity));
        }
        return this;
    }

    /**
     * Activity 结束：去掉它的类记录（最近的一条）
     */
    public synchronized ActivityManageUtil finishActivity(Activity activity) {
        if (activity != null) {
            // Scans from the end so that only the newest record of that class is removed: records
            // [A, B, A], finishing an A, leave [A, B]. Classes are compared by identity, so a
            // subclass does not match.
            for (int i = classStack.size() - 1; i >= 0; i--) {
                if (classStack.get(i).cls == activity.getClass()) {
                    classStack.remove(i);
                    break;
                }
            }
        }
        return this;
    }

    /**
     * 去掉实例记录；isFinish 为 true 时顺带结束它
     */
    public synchronized ActivityManageUtil qiutActivityObj(Activity activity, boolean isFinish) {
        // A null or unrecorded activity removes no entry here but still triggers the pruning
        // below.
        int index = indexOf(activity);
        if (index >= 0) {
            activityStack.remove(index);
        }
        cleanDead();
        // finish is skipped when the Activity is already finishing, so calling this from its own
        // finishing path does not call finish again.
        if (isFinish && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        return this;
    }

    private int indexOf(Activity activity) {
        for (int i = 0; i < activityStack.size(); i++) {
            // Compares by reference identity, not by equals.
            if (activityStack.get(i).get() == activity) {
                return i;
            }
        }
        return -1;
    }

    private void cleanDead() {
        Iterator<WeakReference<Activity>> it = activityStack.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }
}
