/*
 * Caps a ListView's height by rewriting the height measure spec before the normal ListView measure
 * runs.
 */
package com.evletix.life.ehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 有最大高度的 ListView：内容不多时随内容高度，超过 setListViewHeight 设的高度后固定在该高度并滚动。
 * 没设最大高度时与普通 ListView 一样。
 */
public class MaxListView extends ListView {
	/** 最大高度（像素），0 表示不限制 */
	private int listViewHeight = 0;

	public MaxListView(Context context) {
		super(context);
	}

	public MaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param listViewHeight 最大高度（像素）
	 */
	public void setListViewHeight(int listViewHeight) {
		this.listViewHeight = listViewHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (listViewHeight > 0) {
			int mode = MeasureSpec.getMode(heightMeasureSpec);
			int size = MeasureSpec.getSize(heightMeasureSpec);
			// With an unspecified parent the cap alone is the limit, otherwise the smaller of cap
			// and parent size. Example: cap 600 and parent 400 give 400.
			int limit = mode == MeasureSpec.UNSPECIFIED ? listViewHeight : Math.min(listViewHeight, size);
			// AT_MOST lets ListView size itself to its rows up to the limit, so short lists stay
			// short; even an EXACTLY parent spec becomes AT_MOST here.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
