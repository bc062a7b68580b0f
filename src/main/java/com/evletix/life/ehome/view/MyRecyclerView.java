/*
 * RecyclerView that, when its layout manager cannot scroll vertically, measures with an almost
 * unbounded AT_MOST height, so it can grow to fit its items instead of scrolling itself.
 */
package com.evletix.life.ehome.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView 嵌在外层列表的条目里时（其 LayoutManager 不能纵向滚动），按全部条目的高度
 * 测量，由外层列表负责滚动；能纵向滚动时与普通 RecyclerView 一样。
 */
public class MyRecyclerView extends RecyclerView {

	public MyRecyclerView(Context context) {
		super(context);
	}

	public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		LayoutManager layoutManager = getLayoutManager();
		if (layoutManager != null && !layoutManager.canScrollVertically()) {
			// Shifting right by two keeps the size within the 30 bits a MeasureSpec holds for
			// size, leaving the two mode bits intact.
			heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthSpec, heightSpec);
	}
}
