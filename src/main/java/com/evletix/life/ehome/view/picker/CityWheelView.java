/*
 * Hand-drawn wheel picker. It keeps a current index and a pixel offset, and each frame draws the
 * items around the current one from adapter views, faded by distance from the center and framed by
 * two separator lines. Drags change the offset directly through doScroll, which steps the current
 * index each time the offset passes half an item. Flings and animated jumps run a Scroller that
 * computeScroll feeds into doScroll frame by frame. When motion stops, justify animates the
 * leftover offset back to zero, and a change of adapter or data resets the item height so the next
 * measure recomputes it.
 */
package com.evletix.life.ehome.view.picker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖向滚轮：中间一行是当前项，上下各露出几项。手指拖动或甩动换项，松手后对齐到最近一项；
 * 点上下某一项会滚到那一项。当前项变化时通知 OnWheelChangedListener，
 * 滚动开始/结束通知 OnWheelScrollListener，点击通知 OnWheelClickedListener。
 * 条目 View 由 CityWheelViewAdapter 提供。
 */
public class CityWheelView extends View {
	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;
	/**
	 * MODE_NONE means no Scroller animation is running; MODE_FLING follows a fling and
	 * MODE_JUSTIFY follows an alignment or an animated jump.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_FLING = 1;
	private static final int MODE_JUSTIFY = 2;

	private CityWheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * Zero means not yet measured; scrolling and tap handling do nothing until onMeasure sets it.
	 */
	private int itemHeight = 0;
	private boolean isCyclic = false;
	/** 内容相对当前项的上下偏移（像素），正值表示内容向下移 */
	private int scrollingOffset = 0;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private int scrollMode = MODE_NONE;
	/**
	 * Makes the scroll start and finish callbacks fire once per scroll session.
	 */
	private boolean isScrollingPerformed;

	/** getItem 需要的父容器，本身不显示 */
	private LinearLayout itemsParent;
	/**
	 * One cached view per drawing slot, visibleItems + 2 of them, handed back to the adapter for
	 * reuse.
	 */
	private View[] slotViews = new View[0];
	private Paint linePaint;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemHeight = 0;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public CityWheelView(Context context) {
		super(context);
		init(context);
	}

	public CityWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CityWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFFD5D5D5);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				context.getResources().getDisplayMetrics()));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets the detector report later scrolls, flings
				// and taps.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous position minus the current one, so it is negated: a
				// finger moving down 10 pixels gives a delta of +10 and moves the content down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				scrollMode = MODE_FLING;
				// Bounds of half the int range keep the Scroller from stopping the fling; doScroll
				// applies the wheel's own limits.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF / 2, 0x7FFFFFFF / 2);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (itemHeight > 0) {
					int distance = (int) e.getY() - getHeight() / 2;
					// For example, with height 200 and item height 40, a tap at y 185 gives a
					// distance of 85; 85 / 40 rounds to 2, so the tapped item is two below the
					// center.
					int items = Math.round(distance / (float) itemHeight);
					int index = currentItem + items;
					if (isValidItemIndex(index)) {
						int count = viewAdapter.getItemsCount();
						// Wraps the index into range for a cyclic wheel; for a non-cyclic wheel it
						// is already in range.
						int real = ((index % count) + count) % count;
						for (OnWheelClickedListener listener : clickingListeners) {
							listener.onItemClicked(CityWheelView.this, real);
						}
						// A tap on the center item only notifies the clicking listeners and does
						// not move the wheel.
						if (items != 0) {
							setCurrentItem(real, true);
						}
					}
				}
				return true;
			}
		});
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(CityWheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		// The cached slot views came from the old adapter and are dropped.
		slotViews = new View[0];
		itemHeight = 0;
		scrollingOffset = 0;
		// 新数据条数少于旧的当前项时退回到最后一项（不通知，setCurrentItem 会再设）
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 设当前项。循环滚轮的下标按条数取模，非循环的越界下标不理会。
	 *
	 * @param animated true 时滚动过去（经过的项都会通知），否则立即跳到
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// For example, with 10 items, -1 becomes 9 and 12 becomes 2.
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		if (index == currentItem) {
			return;
		}
		// Without a measured height there is no pixel distance to animate, so the wheel jumps
		// instead.
		if (animated && itemHeight > 0) {
			int itemsToScroll = index - currentItem;
			if (isCyclic) {
				// 循环时走较短的方向
				int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
				if (Math.abs(other) < Math.abs(itemsToScroll)) {
					itemsToScroll = other;
				}
			}
			startScrolling();
			// Stops any running fling so the new animation starts from the current position.
			scroller.forceFinished(true);
			lastScrollY = 0;
			scrollMode = MODE_JUSTIFY;
			// Content moves opposite to the index, and the current offset is subtracted so the
			// scroll ends aligned: 2 items ahead with height 40 and offset 10 scrolls by -90.
			scroller.startScroll(0, 0, 0, -itemsToScroll * itemHeight - scrollingOffset, SCROLL_DURATION);
			postInvalidateOnAnimation();
		} else {
			// An immediate jump drops any partial offset and notifies once.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	private boolean isValidItemIndex(int index) {
		return viewAdapter != null && viewAdapter.getItemsCount() > 0
				&& (isCyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		scrollMode = MODE_NONE;
		invalidate();
	}

	/**
	 * 把内容移动 delta 像素；偏移超过半项时当前项跟着变。
	 *
	 * @return 非循环滚轮已经顶到头时为 true
	 */
	private boolean doScroll(int delta) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0 || itemHeight == 0) {
			return true;
		}
		int count = viewAdapter.getItemsCount();
		scrollingOffset += delta;
		// For example, offset 25 with height 40 rounds to 1 step, which makes the previous item
		// current and leaves an offset of -15.
		int steps = Math.round(scrollingOffset / (float) itemHeight);
		int pos = currentItem - steps;
		boolean atEdge = false;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else {
			if (pos < 0) {
				pos = 0;
				// At either end the steps are limited to what is left, so the offset keeps the
				// overshoot.
				steps = currentItem;
				atEdge = true;
			} else if (pos >= count) {
				pos = count - 1;
				steps = currentItem - count + 1;
				atEdge = true;
			}
		}
		scrollingOffset -= steps * itemHeight;
		if (!isCyclic) {
			// 两端最多再拉出半项
			int limit = itemHeight / 2;
			if (pos == 0 && scrollingOffset > limit) {
				scrollingOffset = limit;
				atEdge = true;
			}
			if (pos == count - 1 && scrollingOffset < -limit) {
				scrollingOffset = -limit;
				atEdge = true;
			}
		}
		// Listeners hear each change of current item during the scroll, not only the final one.
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
		return atEdge;
	}

	/**
	 * 松手后对齐：把残余偏移滚回 0。
	 */
	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			scrollMode = MODE_JUSTIFY;
			// Uses half the normal duration; the negative offset moves the content back onto the
			// center.
			scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLL_DURATION / 2);
			postInvalidateOnAnimation();
		} else {
			finishScrolling();
		}
	}

	@Override
	public void computeScroll() {
		if (scrollMode == MODE_NONE) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// The Scroller reports positions counted from 0, so the change since the last frame is
			// what gets applied.
			int delta = y - lastScrollY;
			lastScrollY = y;
			boolean atEdge = delta != 0 && doScroll(delta);
			// A fling that reaches the end of a non-cyclic wheel is cut short and snapped back.
			if (atEdge && scrollMode == MODE_FLING) {
				scroller.forceFinished(true);
				justify();
				return;
			}
			postInvalidateOnAnimation();
		} else if (scrollMode == MODE_FLING) {
			// A finished fling usually leaves part of an item showing, which justify then aligns.
			justify();
		} else {
			// A finished alignment ends exactly centered, with any rounding leftover cleared.
			scrollingOffset = 0;
			finishScrolling();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			// Events are consumed even when the wheel is disabled or has no adapter, so they do
			// not reach views behind it.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A touch stops any running animation, so the finger takes over from the current
			// position.
			scroller.forceFinished(true);
			scrollMode = MODE_NONE;
			if (getParent() != null) {
				// Keeps an enclosing scrolling parent from taking over vertical drags.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// The detector handles the up event first, so a fling has already set MODE_FLING and skips
		// this; a plain release or tap aligns at once.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollMode == MODE_NONE) {
			justify();
		}
		return true;
	}

	private View obtainItem(int slot, int index) {
		if (slotViews.length != visibleItems + 2) {
			slotViews = new View[visibleItems + 2];
		}
		int count = viewAdapter.getItemsCount();
		View view;
		if (count == 0 || (!isCyclic && (index < 0 || index >= count))) {
			view = viewAdapter.getEmptyItem(slotViews[slot], itemsParent);
		} else {
			// Here the index can be out of range only on a cyclic wheel, where it wraps.
			int real = ((index % count) + count) % count;
			view = viewAdapter.getItem(real, slotViews[slot], itemsParent);
		}
		if (view != null && view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		slotViews[slot] = view;
		return view;
	}

	/**
	 * 量出单项高度（没有数据时按空项），并返回量过的项里最宽的宽度。
	 */
	private int measureItems(int widthSpecForItem) {
		int maxWidth = 0;
		itemHeight = 0;
		if (viewAdapter == null) {
			return 0;
		}
		int count = viewAdapter.getItemsCount();
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// 宽度已定时只量第一项求高度；否则量前 50 项找最宽的
		boolean exactWidth = MeasureSpec.getMode(widthSpecForItem) == MeasureSpec.EXACTLY;
		// For example, 200 items with a width that is not fixed measures the first 50; with no
		// items, one empty item is measured.
		int toMeasure = exactWidth ? 1 : Math.max(1, Math.min(count, 50));
		for (int i = 0; i < toMeasure; i++) {
			// These views are built without a recycled view and are not kept in the slot cache.
			View view = count == 0 ? viewAdapter.getEmptyItem(null, itemsParent) : viewAdapter.getItem(i, null, itemsParent);
			if (view == null) {
				continue;
			}
			view.measure(widthSpecForItem, unspecified);
			maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
			itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
		}
		return maxWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int itemWidthSpec = widthMode == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxItemWidth = measureItems(itemWidthSpec);
		if (itemHeight <= 0) {
			itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
					getResources().getDisplayMetrics());
		}
		int width = resolveSize(maxItemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// For example, 5 visible items of 40 pixels ask for 200 pixels plus vertical padding.
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || itemHeight <= 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centerTop = (getHeight() - itemHeight) / 2;
		// For 5 visible items half is 3, so slots -3..3 cover the 5 visible rows plus one partly
		// shown above and one below.
		int half = visibleItems / 2 + 1;
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
		for (int i = -half; i <= half; i++) {
			int slot = i + half;
			// With an even visibleItems the range gives one slot more than the cache holds, and
			// that last slot is skipped.
			if (slot >= visibleItems + 2) {
				continue;
			}
			int index = currentItem + i;
			if (!isCyclic && (index < 0 || index >= viewAdapter.getItemsCount())) {
				continue;
			}
			View view = obtainItem(slot, index);
			if (view == null) {
				continue;
			}
			view.measure(widthSpec, heightSpec);
			// Each item is laid out at the origin and moved into place by translating the canvas.
			view.layout(0, 0, width, itemHeight);
			int top = centerTop + i * itemHeight + scrollingOffset;
			// 离中间越远越淡
			float distance = Math.abs(top - centerTop) / (float) (itemHeight * half);
			// For example, with half 3 and height 40, an item one row off center has a distance of
			// 1/3 and an alpha of 191; the floor of 0.25 keeps far items at 63.
			int alpha = (int) (255 * Math.max(0.25f, 1f - distance * 0.75f));
			// The layer is limited to the item's rectangle, so the alpha applies to this item
			// alone.
			int save = canvas.saveLayerAlpha(getPaddingLeft(), top, getPaddingLeft() + width, top + itemHeight, alpha);
			canvas.translate(getPaddingLeft(), top);
			view.draw(canvas);
			canvas.restoreToCount(save);
		}
		// 中间选中行的上下两条线
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
	}
}
