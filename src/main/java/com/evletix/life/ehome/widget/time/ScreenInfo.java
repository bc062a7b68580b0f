/*
 * Reads the default display's height in pixels once, at construction, and afterwards returns it
 * unchanged.
 */
package com.evletix.life.ehome.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕高度（像素），时间滚轮按它定文字大小。
 */
public class ScreenInfo {
	private final int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
