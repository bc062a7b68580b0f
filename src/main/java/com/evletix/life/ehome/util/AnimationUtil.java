/*
 * Builds two 500 ms vertical slide animations measured against the view's own height: one moves a
 * view from its place down by its full height, and the other brings it back up from there.
 */
package com.evletix.life.ehome.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

	/**
	 * 从当前位置移动到屏幕下面的动画
	 * */
	public static TranslateAnimation moveToViewBottom() {
		// Y runs from 0 to 1.0 of the view's own height, so a 200 px tall view ends 200 px lower;
		// X stays fixed.
		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

	/**
	 * 从底下移动到当前位置的动画
	 * */
	public static TranslateAnimation moveToViewLocation() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}
}
