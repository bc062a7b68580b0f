/*
 * Creates a clickable FrameLayout that adds itself to the Activity's content frame when built
 * through Builder, so building the button is also what shows it. Builder fixes its size at 56 dp
 * square, centered at the bottom with 2 dp margins, and hands over the content view. The public
 * one-argument constructor creates a button that is not attached anywhere.
 */
package com.evletix.life.ehome.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮主按钮：由 Builder 建好后直接加到页面内容区（android.R.id.content）的底部正中，
 * 盖在页面布局之上。点开的菜单由 FloatingActionMenu 负责。
 */
public class FloatingActionButton extends FrameLayout {

	public FloatingActionButton(Context context) {
		super(context);
	}

	private FloatingActionButton(Activity activity, FrameLayout.LayoutParams layoutParams,
			Drawable backgroundDrawable, View contentView, FrameLayout.LayoutParams contentParams) {
		super(activity);
		setClickable(true);
		if (backgroundDrawable != null) {
			setBackgroundDrawable(backgroundDrawable);
		}
		if (contentView != null) {
			setContentView(contentView, contentParams);
		}
		attach(activity, layoutParams);
	}

	/**
	 * 放入按钮里显示的内容（一般是图标）；内容本身可点时，点击同样算作点了按钮。
	 */
	public void setContentView(View contentView, FrameLayout.LayoutParams contentParams) {
		// Without params, the content is wrapped to its own size and centered inside the button.
		if (contentParams == null) {
			contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		}
		contentView.setClickable(false);
		addView(contentView, contentParams);
	}

	private void attach(Activity activity, FrameLayout.LayoutParams layoutParams) {
		// android.R.id.content is the frame that holds the page's setContentView layout; being
		// added last, the button draws above the page's own views. If the Activity has no such
		// view, the button stays unattached.
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		if (root != null) {
			root.addView(this, layoutParams);
		}
	}

	/**
	 * 建造悬浮主按钮。
	 */
	public static class Builder {
		private final Activity activity;
		private FrameLayout.LayoutParams layoutParams;
		private Drawable backgroundDrawable;
		private View contentView;
		private FrameLayout.LayoutParams contentParams;

		public Builder(Activity activity) {
			this.activity = activity;
			// dp values are turned into pixels with the display density: 56 dp at density 3.0 is
			// 168 px.
			int size = dp(activity, 56);
			int margin = dp(activity, 2);
			layoutParams = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			layoutParams.setMargins(margin, margin, margin, margin);
		}

		public Builder setContentView(View contentView, FrameLayout.LayoutParams contentParams) {
			this.contentView = contentView;
			this.contentParams = contentParams;
			return this;
		}

		public FloatingActionButton build() {
			return new FloatingActionButton(activity, layoutParams, backgroundDrawable, contentView, contentParams);
		}
	}

	/**
	 * The cast truncates toward zero: 2 dp at density 1.5 is 3 px, but 1 dp at 1.5 is 1 px.
	 * Package-private so FloatingActionMenu can use the same conversion.
	 */
	static int dp(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}
}
