/*
 * Sortable tile grid that turns a long press into a drag and reports each step to an
 * OnDragDropListener. The long press calls startDrag, touch events call dragTo while moving and
 * drop on release or cancel, and the initial and current position fields are the shared drag
 * state. isDragging is derived from the initial position alone. The grid never reorders its own
 * data; the listener swaps items on hover. onMeasure makes the grid tall enough to lay out every
 * row so it can sit inside a scrolling parent.
 */
package com.evletix.life.ehome.ui.element.easytagdragview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evletix.life.ehome.ui.element.easytagdragview.listener.OnDragDropListener;

/**
 * 可拖动排序的方块网格（不滚动，高度撑开放下全部方块）：长按一个方块开始拖动，移到另一格上时报告
 * onDragHovered（由监听者调换数据），松手时报告 onDragFinished；松手在网格之外报告 onDroppedOnRemove。
 */
public class DragDropGridView extends GridView {

    /**
     * Receives every drag callback; when null, drags still run but report nothing.
     */
    private OnDragDropListener mListener;
    private boolean mDragEnabled = true;
    /**
     * Where the drag began; INVALID_POSITION means no drag is in progress.
     */
    private int mInitialPosition = INVALID_POSITION;
    /**
     * Last cell hovered, so a hover is reported only when the finger enters a different cell.
     */
    private int mCurrentPosition = INVALID_POSITION;

    public DragDropGridView(Context context) {
        this(context, null);
    }

    public DragDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press; when drag is disabled or startDrag
                // rejects the position, the press is left unhandled.
                return mDragEnabled && startDrag(position);
            }
        });
    }

    public void setOnDragDropListener(OnDragDropListener listener) {
        mListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragging() {
        return mInitialPosition != INVALID_POSITION;
    }

    /** 从 position 开始拖动。 */
    public boolean startDrag(int position) {
        // Rejects positions outside the adapter, and any position when there is no adapter, so the
        // drag state only ever holds a valid index.
        if (position < 0 || getAdapter() == null || position >= getAdapter().getCount()) {
            return false;
        }
        mInitialPosition = position;
        mCurrentPosition = position;
        // 拖动期间不让外面的 ScrollView 抢走手势
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mListener != null) {
            // Initial and current positions are equal at the start, so both arguments are the
            // pressed cell.
            mListener.onDragStarted(position, position, childAt(position));
        }
        return true;
    }

    /** 拖到 (x, y)：移到另一格上时报告 onDragHovered。 */
    public void dragTo(int x, int y) {
        if (!isDragging()) {
            return;
        }
        // pointToPosition returns INVALID_POSITION for gaps and points outside the cells, and
        // those moves are ignored rather than reported.
        int position = pointToPosition(x, y);
        if (position != INVALID_POSITION && position != mCurrentPosition) {
            mCurrentPosition = position;
            if (mListener != null) {
                // Arguments are the new cell, then the cell the drag started from; e.g. a drag
                // from 2 onto 5 reports (5, 2).
                mListener.onDragHovered(position, mInitialPosition, childAt(position));
            }
        }
    }

    /** 在 (x, y) 松手。 */
    public void drop(int x, int y) {
        if (!isDragging()) {
            return;
        }
        // Positions are copied and the state is cleared before the listener runs, so isDragging is
        // already false inside the callbacks.
        int initial = mInitialPosition;
        int current = mCurrentPosition;
        mInitialPosition = INVALID_POSITION;
        mCurrentPosition = INVALID_POSITION;
        if (mListener == null) {
            return;
        }
        // Edges count as inside: a release at x equal to getWidth still finishes the drag instead
        // of removing the tile.
        if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
            mListener.onDroppedOnRemove();
        } else {
            mListener.onDragFinished(current, initial);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While dragging, move, up and cancel are consumed here; every other action, and all
        // events when not dragging, go to GridView.
        if (isDragging()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    dragTo((int) ev.getX(), (int) ev.getY());
                    return true;
                case MotionEvent.ACTION_UP:
                    drop((int) ev.getX(), (int) ev.getY());
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // 取消时停在当前格（按在格内松手处理）
                    drop(0, 0);
                    // Cancel is dropped at (0, 0), which lies inside the bounds, so it reports
                    // onDragFinished and never onDroppedOnRemove.
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by two because a MeasureSpec keeps its mode in the top two bits, so the
        // size must fit in the remaining 30.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    private View childAt(int position) {
        // Turns an adapter position into a child index; getChildAt returns null if that index
        // falls outside the laid-out children.
        return getChildAt(position - getFirstVisiblePosition());
    }
}
