/*
 * Places every adapter item side by side in one row and scrolls them by moving their layout
 * positions, not by View scrolling. mCurrentX holds the offset: drags and flings change it through
 * scrollToX or the Scroller, each change requests a layout, and onLayout places children starting
 * at paddingLeft minus mCurrentX and recomputes mMaxX, the farthest reachable offset. Children are
 * rebuilt from the adapter only while mDataChanged is set, by the data observer or setAdapter, and
 * old children are offered back as convert views by position. Taps are matched to the child under
 * the finger and reported through performItemClick.
 */
package com.evletix.life.ehome.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：适配器的条目从左到右排成一行，手指左右拖动或甩动浏览，点条目时按 AdapterView 的方式
 * 通知 OnItemClickListener。条目数不多（例如礼包里的几件礼品），所以全部条目都建出来，不回收。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/** 当前向右滚过的距离（像素） */
	private int mCurrentX;
	/**
	 * Largest allowed mCurrentX: total child width minus the visible width, never below 0;
	 * recomputed in every onLayout.
	 */
	private int mMaxX;
	/**
	 * Starts true so the first measure or layout builds the children.
	 */
	private boolean mDataChanged = true;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final Rect hitRect = new Rect();

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// Invalidated data also returns the scroll to the start before the rebuild.
			mCurrentX = 0;
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling so the row stays under the finger.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A finger moving left gives a positive distanceX, so the offset grows and the
				// items move left with the finger.
				scrollToX(mCurrentX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has negative velocity but must
				// increase the offset; the fling is bounded to 0..mMaxX and has no vertical range.
				mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(hitRect);
					if (hitRect.contains((int) e.getX(), (int) e.getY())) {
						// The child index is used as the adapter position, which holds because
						// fillChildren adds one child per position in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mCurrentX = 0;
		mScroller.forceFinished(true);
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * 滚动到让第 position 项出现在最左边（能滚到的话）。
	 */
	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// A child's left already includes minus mCurrentX, so adding it back and removing the
			// padding gives the item's absolute offset. Example: padding 10, offset 40, left 150
			// gives 150 + 40 - 10 = 180; scrollToX then clamps it.
			scrollToX(getChildAt(position).getLeft() + mCurrentX - getPaddingLeft());
		}
	}

	private void scrollToX(int x) {
		// Clamp to 0..mMaxX; an unchanged value skips the layout pass.
		int clamped = Math.max(0, Math.min(mMaxX, x));
		if (clamped != mCurrentX) {
			mCurrentX = clamped;
			requestLayout();
		}
	}

	@Override
	public void computeScroll() {
		// While a fling runs, each frame moves the offset and posts another frame until the
		// Scroller reports it is finished.
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 条目自己可点时也要能拖动列表，所以先交给手势识别
		boolean handled = mGesture.onTouchEvent(ev);
		// Once the finger moves and the row can actually scroll, the parent is asked not to
		// intercept the rest of the gesture, so an enclosing vertical scroller does not take
		// horizontal drags.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null && mMaxX > 0) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Children still get the event for their own press states; the result is true if either
		// the gesture detector or a child handled it.
		return super.dispatchTouchEvent(ev) | handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// An exact height keeps the default measure; otherwise children are built now so their
		// heights can be measured.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// 高度随最高的条目
			fillChildren();
			int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int maxHeight = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
			// resolveSize keeps the result within an AT_MOST limit from the parent.
			int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	/**
	 * 数据变了就按适配器重建全部条目。
	 */
	private void fillChildren() {
		if (!mDataChanged) {
			return;
		}
		mDataChanged = false;
		// Current children are saved so the adapter can reuse them by position as convert views.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Position i is offered the old view at the same index, or null once the new list is
			// longer than the old one.
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout adds without requesting another layout, since this runs inside
			// measure or layout.
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fillChildren();
		// Every child gets the full inner height; its width comes from a positive layout-params
		// width or from the child's own size.
		int height = bottom - top - getPaddingTop() - getPaddingBottom();
		int x = getPaddingLeft() - mCurrentX;
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			int widthSpec = params != null && params.width > 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
			int w = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + height);
			x += w;
			total += w;
		}
		int visible = right - left - getPaddingLeft() - getPaddingRight();
		// Example: five items of 100 px in a 320 px inner width give 500 - 320 = 180 as the
		// farthest offset.
		mMaxX = Math.max(0, total - visible);
		if (mCurrentX > mMaxX) {
			// 数据变少后退回到能滚到的最远处
			mCurrentX = mMaxX;
			// Children were already placed with the old offset, so another layout pass is posted
			// to place them with the clamped one.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}
}
