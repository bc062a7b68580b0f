/*
 * Sizes itself to the height stored for the current page, which pages push in through calculate.
 * Each calculate call and each page change calls requestLayout, so onMeasure runs again with the
 * current item.
 */
package com.evletix.life.ehome.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;

/**
 * 高度跟着当前页走的 ViewPager。每页（按类型号）通过 calculate 报告自己需要的高度，
 * 切换到哪页就用哪页的高度；还没报告过的页用子 View 量出的最大高度。
 */
public class WrapContentHeightViewPager extends ViewPager {
	/** 页类型号 -> 该页高度（像素） */
	private final SparseIntArray heights = new SparseIntArray();

	public WrapContentHeightViewPager(Context context) {
		super(context);
		init();
	}

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each page switch forces a new measure pass, so the height follows the new
				// current item.
				requestLayout();
			}
		});
	}

	/**
	 * 记下某页需要的高度并重新布局。
	 *
	 * @param type   页的类型号，与页的位置相同
	 * @param height 该页内容的高度（像素）
	 */
	public void calculate(int type, int height) {
		heights.put(type, height);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A page with no stored height returns -1, which sends measurement to the child fallback
		// below.
		int height = heights.get(getCurrentItem(), -1);
		if (height < 0) {
			// 没有报告过：量出子 View 的最大高度
			height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				// UNSPECIFIED lets each child report its full natural height; every attached child
				// is measured, not only the current page.
				getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, getChildAt(i).getMeasuredHeight());
			}
		}
		// A height of 0 keeps the parent's original spec; otherwise padding is added and the size
		// is fixed, so 600 with 10 px of padding at top and bottom becomes exactly 620.
		if (height > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
