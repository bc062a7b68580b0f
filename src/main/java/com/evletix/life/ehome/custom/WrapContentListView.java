/*
 * Lets a pager page size itself to its list: measurement expands to show every item, and
 * getRealHeight works out the same total before layout by binding and measuring each row itself.
 */
package com.evletix.life.ehome.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 高度随内容撑开的 ListView，getRealHeight 给出全部条目（含分隔线）摆开后的高度，
 * 外层 WrapContentHeightViewPager 用它决定本页高度。
 */
public class WrapContentListView extends ListView {

	public WrapContentListView(Context context) {
		super(context);
	}

	public WrapContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapContentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The large AT_MOST height makes ListView measure every row instead of a scrolling window.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * 逐个量出适配器里每个条目的高度再加上分隔线和上下内边距。
	 * 还没有宽度时按屏幕宽度量。
	 *
	 * @return 列表全部展开时的高度（像素），没有适配器时为上下内边距之和
	 */
	public int getRealHeight() {
		ListAdapter adapter = getAdapter();
		int total = getPaddingTop() + getPaddingBottom();
		if (adapter == null) {
			return total;
		}
		int width = getWidth();
		// Before the first layout getWidth is 0, so the screen width stands in.
		if (width <= 0) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(
				Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Passing null as the old view makes the adapter build a fresh row for every item, so
			// the cost grows with the item count.
			View item = adapter.getView(i, null, this);
			// Rows with no layout params get full-width, wrap-content ones before they are
			// measured.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		// n rows have n-1 dividers: 3 rows of 100 px with a 2 px divider and no padding give 304.
		if (count > 1) {
			total += getDividerHeight() * (count - 1);
		}
		return total;
	}
}
