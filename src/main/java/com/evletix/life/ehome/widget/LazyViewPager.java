/*
 * A ViewPager whose constructors both set the off-screen page limit to 1, so only one page on each
 * side of the current page is kept.
 */
package com.evletix.life.ehome.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 只保留当前页左右各一页的 ViewPager（不多预加载），用于图片较大的礼品图片轮换。
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context) {
		super(context);
		setOffscreenPageLimit(1);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOffscreenPageLimit(1);
	}
}
