/*
 * Places a set of sub-action views on an arc around a main view, adding them to the Activity's
 * content frame and removing them again, and tracks an open flag that open and close check first
 * so repeated calls do nothing. Positions come from the main view's window location at the time of
 * each open. Angles are measured from the positive x axis and grow clockwise on screen, because
 * screen y grows downward. Listeners are told after each state change; a click on the main view
 * goes to a registered listener or otherwise toggles the menu with animation.
 */
package com.evletix.life.ehome.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂在悬浮主按钮上的扇形菜单：打开时子按钮从主按钮中心沿圆弧（默认 200°~340°，即主按钮上方）
 * 展开，关闭时收回并从页面移除。
 * 点主按钮时：设置了 OnActionViewClickListener 就只通知它（由页面决定何时 toggle），否则直接 toggle。
 */
public class FloatingActionMenu {
	/**
	 * Milliseconds for both the expand and the collapse animation.
	 */
	private static final long ANIMATION_DURATION = 300;

	private final Activity activity;
	private final View mainActionView;
	private final int startAngle;
	private final int endAngle;
	private final int radius;
	/**
	 * Shared with the Builder, which passes its own list without copying it.
	 */
	private final List<View> subActionItems;
	private boolean open = false;
	private MenuStateChangeListener stateChangeListener;
	private OnActionViewClickListener actionViewClickListener;

	private FloatingActionMenu(Activity activity, View mainActionView, int startAngle, int endAngle, int radius,
			List<View> subActionItems) {
		this.activity = activity;
		this.mainActionView = mainActionView;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.radius = radius;
		this.subActionItems = subActionItems;
		if (mainActionView != null) {
			mainActionView.setClickable(true);
			// Replaces any click listener already set on the main view; the action listener is
			// read at click time, so it can be set before or after build.
			mainActionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (actionViewClickListener != null) {
						actionViewClickListener.onClickActionView(v);
					} else {
						toggle(true);
					}
				}
			});
		}
	}

	private ViewGroup getRoot() {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	/**
	 * 主按钮中心在内容区里的坐标。
	 */
	private int[] getActionViewCenter(ViewGroup root) {
		int[] rootLoc = new int[2];
		int[] viewLoc = new int[2];
		root.getLocationInWindow(rootLoc);
		int[] center = new int[2];
		if (mainActionView != null) {
			mainActionView.getLocationInWindow(viewLoc);
			// Both locations are window coordinates, so subtracting the root's location gives
			// coordinates inside the content frame, the same space as the margins used when items
			// are added there. Without a main view, the middle of the frame is used: a 1080 by
			// 1920 frame gives (540, 960).
			center[0] = viewLoc[0] - rootLoc[0] + mainActionView.getWidth() / 2;
			center[1] = viewLoc[1] - rootLoc[1] + mainActionView.getHeight() / 2;
		} else {
			center[0] = root.getWidth() / 2;
			center[1] = root.getHeight() / 2;
		}
		return center;
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * 展开子按钮。已展开时不做事。
	 */
	public void open(boolean animated) {
		if (open) {
			return;
		}
		ViewGroup root = getRoot();
		// Without a content frame nothing can be shown, so the flag stays false and no listener is
		// told.
		if (root == null) {
			return;
		}
		int[] center = getActionViewCenter(root);
		// An empty item list still sets the flag to open and notifies the listener.
		int count = subActionItems.size();
		// 一个按钮放在弧的正中；整圆时首尾重合，按 n 等分；否则两端都放按钮，按 n-1 等分
		int span = endAngle - startAngle;
		for (int i = 0; i < count; i++) {
			View item = subActionItems.get(i);
			double degrees;
			if (count == 1) {
				degrees = startAngle + span / 2.0;
			} else if (Math.abs(span) == 360) {
				// A full circle with four items spreads 360 over four gaps, giving 0, 90, 180 and
				// 270, so the last item does not land on the first.
				degrees = startAngle + span * i / (double) count;
			} else {
				// With the default 200 to 340 degrees and three items, a span of 140 over two gaps
				// gives 200, 270 and 340; a single item sits at 270, straight above the center.
				degrees = startAngle + span * i / (double) (count - 1);
			}
			double angle = Math.toRadians(degrees);
			// Radius times cosine and sine gives the offset from the center, and the cast
			// truncates. At 270 degrees with a 270 px radius (90 dp at density 3.0), x stays at
			// the center and y is 270 px above it.
			int x = center[0] + (int) (radius * Math.cos(angle));
			int y = center[1] + (int) (radius * Math.sin(angle));
			ViewGroup.LayoutParams source = item.getLayoutParams();
			// Size comes from the item's own layout params only when they give a positive pixel
			// value; MATCH_PARENT and WRAP_CONTENT are negative constants, so they fall back to 48
			// dp.
			int w = source != null && source.width > 0 ? source.width : FloatingActionButton.dp(activity, 48);
			int h = source != null && source.height > 0 ? source.height : FloatingActionButton.dp(activity, 48);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.LEFT);
			// With TOP|LEFT gravity, these margins put the item's top-left corner where its center
			// lands on (x, y).
			params.leftMargin = x - w / 2;
			params.topMargin = y - h / 2;
			// A view can have only one parent, so the item is detached from wherever it sits,
			// including a frame where a close animation is still running.
			if (item.getParent() instanceof ViewGroup) {
				((ViewGroup) item.getParent()).removeView(item);
			}
			// Stops any running close animation before the item is added again and its properties
			// are set.
			item.animate().cancel();
			root.addView(item, params);
			if (animated) {
				// Translation is an offset from the laid-out position, so center minus x starts
				// the item on the main view's center, invisible and at zero scale, and the
				// animation brings it out to its place.
				item.setTranslationX(center[0] - x);
				item.setTranslationY(center[1] - y);
				item.setScaleX(0f);
				item.setScaleY(0f);
				item.setAlpha(0f);
				item.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).alpha(1f)
						.setDuration(ANIMATION_DURATION).start();
			} else {
				// Without animation every property is reset, clearing leftovers from an
				// interrupted close.
				item.setTranslationX(0);
				item.setTranslationY(0);
				item.setScaleX(1f);
				item.setScaleY(1f);
				item.setAlpha(1f);
			}
		}
		// Set only after all items are placed, so the listener sees the menu fully laid out.
		open = true;
		if (stateChangeListener != null) {
			stateChangeListener.onMenuOpened(this);
		}
	}

	/**
	 * 收起子按钮并从页面移除。已收起时不做事。
	 */
	public void close(boolean animated) {
		if (!open) {
			return;
		}
		ViewGroup root = getRoot();
		// Without a content frame, the collapse target falls back to (0, 0).
		int[] center = root != null ? getActionViewCenter(root) : new int[2];
		for (final View item : subActionItems) {
			final ViewGroup parent = item.getParent() instanceof ViewGroup ? (ViewGroup) item.getParent() : null;
			// Items with no parent are already off screen and are skipped.
			if (parent == null) {
				continue;
			}
			if (animated) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.getLayoutParams();
				// The target is the main view's center minus the item's laid-out center: an item
				// with leftMargin 300 and width 144 has its center at 372, so with the main center
				// at 540, dx is 168.
				float dx = center[0] - (params.leftMargin + params.width / 2f);
				float dy = center[1] - (params.topMargin + params.height / 2f);
				item.animate().cancel();
				item.animate().translationX(dx).translationY(dy).scaleX(0f).scaleY(0f).alpha(0f)
						.setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
							@Override
							public void run() {
								// 动画期间又被打开时，按钮已换了位置，不要移除
								if (!open && item.getParent() == parent) {
									parent.removeView(item);
								}
							}
						}).start();
			} else {
				item.animate().cancel();
				parent.removeView(item);
			}
		}
		// The flag turns false at once, before the animations end, so the menu can be reopened
		// quickly; the pending end actions then see it open and keep the items.
		open = false;
		if (stateChangeListener != null) {
			stateChangeListener.onMenuClosed(this);
		}
	}

	/**
	 * The main view's default click uses this with animation.
	 */
	public void toggle(boolean animated) {
		if (open) {
			close(animated);
		} else {
			open(animated);
		}
	}

	public void setStateChangeListener(MenuStateChangeListener listener) {
		this.stateChangeListener = listener;
	}

	public void setActionViewClickListener(OnActionViewClickListener listener) {
		this.actionViewClickListener = listener;
	}

	/**
	 * Called after the flag has changed, once items are added or their close animations have
	 * started.
	 */
	public interface MenuStateChangeListener {
		void onMenuOpened(FloatingActionMenu menu);

		void onMenuClosed(FloatingActionMenu menu);
	}

	/**
	 * When set, it takes over the main view's click, so the menu opens only when this listener
	 * calls open or toggle.
	 */
	public interface OnActionViewClickListener {
		void onClickActionView(View actionView);
	}

	/**
	 * 建造菜单：加入子按钮，挂到主按钮上。
	 */
	public static class Builder {
		private final Activity activity;
		private final List<View> subActionItems = new ArrayList<View>();
		private View actionView;
		/**
		 * The default arc from 200 to 340 degrees covers the 140 degrees above the main view.
		 */
		private int startAngle = 200;
		private int endAngle = 340;
		private int radius;

		public Builder(Activity activity) {
			this.activity = activity;
			// The default radius is 90 dp, turned into pixels with the Activity's density.
			this.radius = FloatingActionButton.dp(activity, 90);
		}

		public Builder addSubActionView(View subActionView) {
			subActionItems.add(subActionView);
			return this;
		}

		public Builder attachTo(View actionView) {
			this.actionView = actionView;
			return this;
		}

		/**
		 * Without attachTo the menu has no main view, so no click handling is installed and the
		 * items center on the content frame.
		 */
		public FloatingActionMenu build() {
			return new FloatingActionMenu(activity, actionView, startAngle, endAngle, radius, subActionItems);
		}
	}
}
