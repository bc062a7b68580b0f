/*
 * Image button that shrinks to 95% while pressed and returns to full size on release or cancel,
 * then passes clicks to an OnImageClickListener after the normal click handling. Every constructor
 * makes it clickable, and it reacts only while it is both clickable and enabled.
 */
package com.evletix.life.ehome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 带按下效果的图片按钮：按下时略微缩小，松开恢复；点击时通知 OnImageClickListener。
 * setClickable(false) 后不再响应点击。
 */
public class MyImageView extends ImageView {
	private static final float PRESSED_SCALE = 0.95f;
	private OnImageClickListener onImageClickListener;

	public MyImageView(Context context) {
		super(context);
		setClickable(true);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Scaling runs before super, which still does the standard press and click detection that
		// ends in performClick.
		if (isClickable() && isEnabled()) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					setScaleX(PRESSED_SCALE);
					setScaleY(PRESSED_SCALE);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					setScaleX(1f);
					setScaleY(1f);
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		// super runs any OnClickListener first; true is then returned whenever the image listener
		// was called.
		boolean handled = super.performClick();
		if (onImageClickListener != null && isClickable() && isEnabled()) {
			onImageClickListener.onImageClick();
			return true;
		}
		return handled;
	}

	public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}

	public interface OnImageClickListener {
		void onImageClick();
	}
}
