/*
 * Bottom-sheet host for pickers: a translucent full-screen overlay with a white content container
 * at its bottom, added to the Activity's content view on show. show and dismiss play slide
 * animations; dismiss removes the overlay after the out animation's duration and then calls
 * OnDismissListener. The dismissing flag ties the two together, so show during a slide-out cancels
 * the close and repeated dismiss calls do nothing.
 */
package com.evletix.life.ehome.view.picker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从页面底部弹出的选择器的底座：一层半透明遮罩，底部一块内容区（contentContainer），
 * 子类把自己的布局放进内容区。show 时盖在页面内容（android.R.id.content）之上并播放滑入动画，
 * dismiss 时滑出后移除并通知 OnDismissListener。
 */
public class BasePickerView {
	/**
	 * Black at partial alpha, which darkens the page under the picker.
	 */
	private static final int OVERLAY_COLOR = 0x60000000;

	protected Context context;
	/** 子类放自己布局的容器，位于遮罩底部 */
	protected ViewGroup contentContainer;
	/** 遮罩，整个盖在页面上 */
	private final FrameLayout rootView;
	private ViewGroup decorView;
	private OnDismissListener onDismissListener;
	private boolean dismissing;
	private final int gravity = Gravity.BOTTOM;

	public BasePickerView(Context context) {
		this.context = context;
		// Without an Activity behind the context, decorView stays null and show does nothing.
		Activity activity = findActivity(context);
		if (activity != null) {
			decorView = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		rootView = new FrameLayout(context);
		rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rootView.setBackgroundColor(OVERLAY_COLOR);
		// The clickable overlay takes the touches, so the page underneath gets none while the
		// picker is up; the clickable container likewise consumes touches inside it, so they never
		// reach the overlay's cancel listener.
		rootView.setClickable(true);
		FrameLayout container = new FrameLayout(context);
		container.setBackgroundColor(Color.WHITE);
		container.setClickable(true);
		rootView.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		contentContainer = container;
	}

	private static Activity findActivity(Context context) {
		// Unwraps ContextWrapper layers until an Activity is found or the chain ends.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	/**
	 * 在页面上弹出；已显示时不做事。
	 */
	public void show() {
		if (dismissing) {
			// 正在滑出时再次显示：取消关闭
			dismissing = false;
			// Stopping the slide-out leaves the overlay attached, and the delayed removal then
			// sees dismissing as false and skips.
			contentContainer.clearAnimation();
			return;
		}
		if (isShowing() || decorView == null) {
			return;
		}
		dismissing = false;
		decorView.addView(rootView);
		// A result of -1 means no animation, and the container then appears without one.
		int anim = PickerViewAnimateUtil.getAnimationResource(gravity, true);
		if (anim != -1) {
			contentContainer.startAnimation(AnimationUtils.loadAnimation(context, anim));
		}
	}

	public boolean isShowing() {
		// Showing is judged only by whether the overlay is attached to a parent.
		return rootView.getParent() != null;
	}

	/**
	 * 播放滑出动画后移除；正在关闭时不重复处理。
	 */
	public void dismiss() {
		if (dismissing || !isShowing()) {
			return;
		}
		// Set before removal is scheduled, so a second dismiss or a show in between can detect the
		// pending close.
		dismissing = true;
		int anim = PickerViewAnimateUtil.getAnimationResource(gravity, false);
		// With no animation, the overlay is removed and the listener called at once.
		if (anim == -1) {
			dismissImmediately();
			return;
		}
		Animation outAnim = AnimationUtils.loadAnimation(context, anim);
		// 滑出播完后再移除（按时长计时，不依赖动画回调）
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// False here means show cancelled the close during the animation.
				if (dismissing) {
					dismissImmediately();
				}
			}
		}, outAnim.getDuration());
		contentContainer.startAnimation(outAnim);
	}

	/**
	 * 立即移除并通知关闭监听。
	 */
	public void dismissImmediately() {
		// Detaches the overlay from whatever parent holds it; the listener is called even if the
		// overlay was not attached.
		if (rootView.getParent() instanceof ViewGroup) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		dismissing = false;
		if (onDismissListener != null) {
			onDismissListener.onDismiss(this);
		}
	}

	public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
		return this;
	}

	/**
	 * @param isCancelable true 时点遮罩（内容区以外）关闭选择器
	 */
	public BasePickerView setCancelable(boolean isCancelable) {
		if (isCancelable) {
			rootView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						dismiss();
					}
					// Returning false lets the overlay's own click handling run after the dismiss.
					return false;
				}
			});
		} else {
			rootView.setOnTouchListener(null);
		}
		return this;
	}

	/**
	 * 给代码搭建内容的选择器用：在内容区放一个竖向布局，顶部一条「取消 标题 确定」。
	 * 取消直接关闭，确定先调 onSubmit 再关闭。
	 *
	 * @return 竖向布局，调用方在标题条下面加自己的滚轮
	 */
	LinearLayout buildTitleBarLayout(final Runnable onSubmit) {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xFFF5F5F5);
		// 44dp and 15dp are converted by truncation; at density 3 the bar is 132 pixels high.
		int barHeight = (int) (44 * density);
		int padding = (int) (15 * density);
		TextView cancel = new TextView(context);
		cancel.setText("取消");
		cancel.setTextColor(0xFF057DFF);
		cancel.setGravity(Gravity.CENTER);
		cancel.setPadding(padding, 0, padding, 0);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setSingleLine(true);
		TextView submit = new TextView(context);
		submit.setText("确定");
		submit.setTextColor(0xFF057DFF);
		submit.setGravity(Gravity.CENTER);
		submit.setPadding(padding, 0, padding, 0);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onSubmit runs first, so the submit callback sees the selection before the
				// dismiss listener fires.
				onSubmit.run();
				dismiss();
			}
		});
		bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
		// Weight 1 lets the title fill the space between cancel and confirm.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, barHeight, 1));
		bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
		layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
		contentContainer.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	/** buildTitleBarLayout 建的标题 */
	TextView titleView;

	/**
	 * Searches only inside the content container, not the overlay or the page.
	 */
	public View findViewById(int id) {
		return contentContainer.findViewById(id);
	}
}
