/*
 * Maps an animation type to the pending window transition of an Activity.
 */
package com.evletix.life.ehome.util.annotationUtil;

import android.app.Activity;

/**
 * Activity 切换动画
 */
public class ActivityUtil {

    /**
     * 给 activity 接下来的一次切换（startActivity 之前或 finish 时）设置动画；None 取消切换动画
     */
    public static void setActivityAnimation(Activity activity, AnimationUtil.MyAnimationType type) {
        if (activity == null || type == null) {
            return;
        }
        switch (type) {
            case None:
                // Zero for both resources turns off the enter and the exit animation.
                activity.overridePendingTransition(0, 0);
                break;
            // Breathe and every other type, including the slide types, fall through to the
            // platform fade in and fade out.
            case Breathe:
            default:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }
}
