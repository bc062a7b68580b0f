/*
 * Footer bar for PullToRefreshBase: a small spinner and a hint text in one horizontal row.
 * setState maps each loading state to spinner visibility and hint text, and ignores a state equal
 * to the current one. getContentSize returns the bar's height, measuring it first if it has not
 * been laid out, so the pull container can hide it with negative padding before layout.
 */
package com.evletix.life.ehome.widget.pulltorefreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部「加载更多」条：一个小转圈和一行提示。按状态显示
 * 上拉可以加载更多 / 松开后加载 / 正在加载... / 没有更多数据了。
 */
public class FooterLoadingLayout extends FrameLayout implements ILoadingLayout {
	private final ProgressBar progressBar;
	private final TextView hintView;
	/**
	 * Starts as NONE so the constructor's setState(RESET) is not skipped as a repeat.
	 */
	private State state = State.NONE;

	public FooterLoadingLayout(Context context) {
		this(context, null);
	}

	public FooterLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		int padding = (int) (12 * density);
		content.setPadding(0, padding, 0, padding);
		progressBar = new ProgressBar(context);
		int size = (int) (20 * density);
		content.addView(progressBar, new LinearLayout.LayoutParams(size, size));
		hintView = new TextView(context);
		hintView.setTextColor(Color.GRAY);
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		hintParams.leftMargin = (int) (8 * density);
		content.addView(hintView, hintParams);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(State.RESET);
	}

	/**
	 * 本条的高度（还没布局时先量一次）。
	 */
	@Override
	public int getContentSize() {
		if (getHeight() > 0) {
			return getHeight();
		}
		// Unspecified specs give the natural height of the row, including its 12 dp top and bottom
		// padding.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return getMeasuredHeight();
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public void onPull(float scaleOfLayout) {
		// 底部条不随拉动变化
	}

	@Override
	public void setState(State state) {
		// Repeated states return early, so calling setState on every move event does no work.
		if (this.state == state) {
			return;
		}
		this.state = state;
		switch (state) {
			case REFRESHING:
				progressBar.setVisibility(View.VISIBLE);
				hintView.setText("正在加载...");
				break;
			case RELEASE_TO_REFRESH:
				progressBar.setVisibility(View.GONE);
				hintView.setText("松开后加载");
				break;
			case NO_MORE_DATA:
				progressBar.setVisibility(View.GONE);
				hintView.setText("没有更多数据了");
				break;
			// States without a look of their own, and any other value, fall back to the idle hint
			// with the spinner hidden.
			case PULL_TO_REFRESH:
			case RESET:
			case NONE:
			default:
				progressBar.setVisibility(View.GONE);
				hintView.setText("上拉可以加载更多");
				break;
		}
	}
}
