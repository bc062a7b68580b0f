/*
 * Defines the animation types used for page and item transitions and builds the matching View
 * animation for each one. getAnimation gives each animation the same 300 ms duration and keeps its
 * end state.
 */
package com.evletix.life.ehome.util.annotationUtil;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 页面切换与列表项的动画类型，以及对应的 View 动画
 */
public class AnimationUtil {

    public enum MyAnimationType {
        /** 无动画 */
        None,
        /** 淡入淡出 */
        Breathe,
        /** 从顶部滑入 */
        SlideTop_in,
        /** 向顶部滑出 */
        SlideTop_out
    }

    /** 动画时长（毫秒） */
    public static final int DURATION = 300;

    /**
     * 类型对应的 View 动画；None 返回 null
     */
    public static Animation getAnimation(MyAnimationType type) {
        Animation animation;
        // type must not be null, because a switch on a null enum throws NullPointerException.
        switch (type) {
            case Breathe:
                animation = new AlphaAnimation(0f, 1f);
                break;
            case SlideTop_in:
                // Y goes from -1 to 0 times the view's own height. The view starts one full height
                // above its place and slides down into it.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
                break;
            case SlideTop_out:
                // The reverse: Y goes from 0 to -1, so the view moves up by its full height.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
                break;
            case None:
            default:
                return null;
        }
        animation.setDuration(DURATION);
        // setFillAfter keeps the final frame. A view that slid out stays above its place, and one
        // that faded in stays fully opaque.
        animation.setFillAfter(true);
        return animation;
    }
}
