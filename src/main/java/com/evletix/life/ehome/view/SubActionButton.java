/*
 * Square FrameLayout button shown by a floating menu and made through its Builder. It can get a
 * background and a content view that fills it. A click on the button, or on a clickable content
 * view, reports the button itself to a SubViewClickListener.
 */
package com.evletix.life.ehome.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮菜单展开后出现的子按钮。点按钮或其中的内容都会通知 SubViewClickListener。
 */
public class SubActionButton extends FrameLayout {
	private SubViewClickListener subViewClickListener;

	public SubActionButton(Context context) {
		super(context);
	}

	/**
	 * Only the Builder calls this; the listener given here stays in use for the button's lifetime.
	 */
	private SubActionButton(Context context, FrameLayout.LayoutParams layoutParams, Drawable backgroundDrawable,
			View contentView, SubViewClickListener listener) {
		super(context);
		setLayoutParams(layoutParams);
		if (backgroundDrawable != null) {
			setBackgroundDrawable(backgroundDrawable);
		}
		this.subViewClickListener = listener;
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (subViewClickListener != null) {
					subViewClickListener.onSubClick(SubActionButton.this);
				}
			}
		};
		setClickable(true);
		setOnClickListener(click);
		if (contentView != null) {
			// A view that already has a parent cannot be added again, so it is detached first;
			// reusing a builder with the same content view therefore moves that view to the newest
			// button.
			if (contentView.getParent() instanceof ViewGroup) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			// 内容自己可点时会先拿到点击，所以也交给同一个监听
			if (contentView.isClickable()) {
				contentView.setOnClickListener(click);
			}
		}
	}

	public interface SubViewClickListener {
		void onSubClick(View subActionView);
	}

	/**
	 * 可重复使用的建造器：每次 build 都按当时设置的内容、背景和监听建一个新按钮。
	 */
	public static class Builder {
		private final Context context;
		private FrameLayout.LayoutParams layoutParams;
		private Drawable backgroundDrawable;
		private View contentView;
		private SubViewClickListener listener;

		public Builder(Context context) {
			this.context = context;
			// The default is a square of FloatingActionButton.dp(context, 48) on each side, placed
			// top left.
			int size = FloatingActionButton.dp(context, 48);
			layoutParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
		}

		public Builder setContentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		public Builder setBackgroundDrawable(Drawable backgroundDrawable) {
			this.backgroundDrawable = backgroundDrawable;
			return this;
		}

		public Builder setSubViewClickListener(SubViewClickListener listener) {
			this.listener = listener;
			return this;
		}

		public SubActionButton build() {
			// Copying the layout params gives each built button its own instance, so changing one
			// button's params leaves the others and the builder untouched.
			return new SubActionButton(context, new FrameLayout.LayoutParams(layoutParams), backgroundDrawable,
					contentView, listener);
		}
	}
}
