/*
 * Changes only measurement: the grid reports the height of all its rows instead of a scrolling
 * viewport, and it keeps its other GridView behaviour.
 */
package com.evletix.life.ehome.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 或列表项里的 GridView：按全部内容的高度测量，不自己滚动，
 * 由外层负责滚动。
 */
public class GrideViewScroll extends GridView {

	public GrideViewScroll(Context context) {
		super(context);
	}

	public GrideViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GrideViewScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST 加上极大值，让 GridView 把所有行都量出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The width spec passes through unchanged and only the height limit is replaced; shifting
		// MAX_VALUE right by 2 keeps the size clear of the two bits the spec uses for its mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
