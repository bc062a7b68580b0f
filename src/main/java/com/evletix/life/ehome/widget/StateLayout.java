/*
 * Stacks a loading view, an empty view, an error view and an optional bound content view in one
 * FrameLayout and shows one of them at a time. The three built-in views are created and added in
 * the constructor, which starts in the loading state. show sets its target VISIBLE and the others
 * GONE; the bound view is added hidden and appears only after showSuccessView. Tapping the error
 * text switches back to loading and asks the reload listener to fetch again.
 */
package com.evletix.life.ehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 按加载状态切换内容的布局：加载中（转圈）、空数据、加载失败（点一下通过 OnReloadListener 重新加载）
 * 和成功（bindSuccessView 绑定的内容）。同一时刻只显示其中一个。
 */
public class StateLayout extends FrameLayout {
	private final View loadingView;
	private final View emptyView;
	private final View errorView;
	private View successView;
	private OnReloadListener onReloadListener;

	public StateLayout(Context context) {
		this(context, null);
	}

	public StateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = buildLoadingView(context);
		emptyView = buildTextView(context, "暂无数据");
		TextView error = buildTextView(context, "加载失败，点击重试");
		error.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a reload listener the tap does nothing and the error view stays.
				if (onReloadListener != null) {
					// Loading is shown before the callback, so a listener that fails at once and
					// calls showErrorView ends on the error view.
					showLoadingView();
					onReloadListener.onReload();
				}
			}
		});
		errorView = error;
		addView(loadingView, fullSize());
		addView(emptyView, fullSize());
		addView(errorView, fullSize());
		showLoadingView();
	}

	private static LayoutParams fullSize() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private static View buildLoadingView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setTextColor(Color.GRAY);
		layout.addView(text);
		return layout;
	}

	private static TextView buildTextView(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.GRAY);
		view.setText(text);
		return view;
	}

	/**
	 * 绑定加载成功后显示的内容（替换之前绑定的）。
	 */
	public void bindSuccessView(View view) {
		if (successView != null) {
			removeView(successView);
		}
		successView = view;
		if (view != null) {
			// A view can have only one parent, so it is detached from its current one before being
			// added here.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, fullSize());
			// Added hidden so it does not cover the current state until showSuccessView.
			view.setVisibility(View.GONE);
		}
	}

	public void showLoadingView() {
		show(loadingView);
	}

	public void showEmptyView() {
		show(emptyView);
	}

	public void showErrorView() {
		show(errorView);
	}

	public void showSuccessView() {
		// With no bound view the target is null, so every built-in view is hidden and the layout
		// is blank.
		show(successView);
	}

	private void show(View target) {
		loadingView.setVisibility(target == loadingView ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(target == emptyView ? View.VISIBLE : View.GONE);
		errorView.setVisibility(target == errorView ? View.VISIBLE : View.GONE);
		if (successView != null) {
			successView.setVisibility(target == successView ? View.VISIBLE : View.GONE);
		}
	}

	public void setOnReloadListener(OnReloadListener onReloadListener) {
		this.onReloadListener = onReloadListener;
	}

	public interface OnReloadListener {
		void onReload();
	}
}
