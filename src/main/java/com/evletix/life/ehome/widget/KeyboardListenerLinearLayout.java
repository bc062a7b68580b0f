/*
 * Guesses whether the soft keyboard is showing from this layout's size changes, which requires the
 * window to resize for the keyboard. The tallest height seen is kept as the keyboard-free height,
 * and the listener hears only when the open or closed guess flips.
 */
package com.evletix.life.ehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根布局用的 LinearLayout：窗口随软键盘调整大小时，高度明显变小（超过原高度的 1/4）视为键盘弹出，
 * 恢复到原高度附近视为收起，变化时通知 OnKeyboardChangedListener。
 */
public class KeyboardListenerLinearLayout extends LinearLayout {
	private OnKeyboardChangedListener listener;
	/** 没有键盘时的高度（见过的最大高度） */
	private int fullHeight;
	private boolean keyboardOpen;

	public KeyboardListenerLinearLayout(Context context) {
		super(context);
	}

	public KeyboardListenerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnKeyboardChangedListener(OnKeyboardChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldw 0 is the first size, which the max below records anyway; only a later width change
		// replaces the stored height instead of keeping the maximum.
		if (w != oldw && oldw != 0) {
			// 横竖屏切换：重新记原高度
			fullHeight = h;
		}
		fullHeight = Math.max(fullHeight, h);
		// Example: full height 1600, new height 1000: 600 > 400, so open; at 1300 the difference
		// is 300, so closed.
		boolean open = fullHeight - h > fullHeight / 4;
		if (open != keyboardOpen) {
			keyboardOpen = open;
			if (listener != null) {
				listener.onKeyboardChanged(open);
			}
		}
	}

	public interface OnKeyboardChangedListener {
		void onKeyboardChanged(boolean isOpen);
	}
}
