// Stand-in for huxq17's XRefreshView: a vertical container around one content view with a header
// above and a footer below. Pulling down while the content is at its top opens the header and, once
// released past the header height, calls onRefresh; pulling up while the content is at its end
// calls onLoadMore. stopRefresh/stopLoadMore close them again.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {

    /** 刷新/加载的回调 */
    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    /** 空实现，按需覆写 */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;
    /** 手指移动距离与头部伸展距离之比 */
    private static final float OFFSET_RADIO = 1.8f;

    private XRefreshViewListener mListener;
    private View mHeaderView;
    private View mFooterView;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private int mHeadMoveLargestDistence;
    private final int mTouchSlop;
    private final int mMinHeaderHeight;

    private float mDownY;
    private int mDragging = DRAG_NONE;
    private int mOffset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
        mHeaderView = new XRefreshViewHeader(context);
        mFooterView = new XRefreshViewFooter(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachHeaderAndFooter();
    }

    /** The header is kept as the first child (height 0 when closed), the footer as the last (gone when idle). */
    private void attachHeaderAndFooter() {
        if (mHeaderView.getParent() != this) {
            if (mHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshing ? getRefreshHeight() : 0));
        }
        if (mFooterView.getParent() != this) {
            if (mFooterView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
            }
            addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mFooterView.setVisibility(mLoading ? VISIBLE : GONE);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!enable && mLoading) {
            stopLoadMore();
        }
    }

    public void setCustomHeaderView(View header) {
        if (header == null) {
            return;
        }
        if (mHeaderView.getParent() == this) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        attachHeaderAndFooter();
    }

    public void setCustomFooterView(View footer) {
        if (footer == null) {
            return;
        }
        if (mFooterView.getParent() == this) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        attachHeaderAndFooter();
    }

    /** 下拉的最大距离 (px), 0 表示不限 */
    public void setHeadMoveLargestDistence(int distance) {
        mHeadMoveLargestDistence = distance;
    }

    /**
     * The header closes at once by setting its height to 0, with no animation, whereas the library
     * scrolls it back smoothly.
     */
    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterView.setVisibility(GONE);
    }

    private int getRefreshHeight() {
        int h = 0;
        if (mHeaderView != null) {
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h = mHeaderView.getMeasuredHeight();
        }
        return Math.max(h, mMinHeaderHeight);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = getContentView();
        return mPullRefreshEnable && !mRefreshing && !mLoading
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View content = getContentView();
        return mPullLoadEnable && !mLoading && !mRefreshing
                && (content == null || !content.canScrollVertically(1));
    }

    /**
     * This is private here, so no outside code can start a refresh. The library's XRefreshView
     * offers startRefresh as a public method for that.
     */
    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(getRefreshHeight());
        if (mListener != null) {
            mListener.onRefresh();
            mListener.onRefresh(true);
        }
    }

    private void startLoadMore() {
        mLoading = true;
        attachHeaderAndFooter();
        mFooterView.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore(false);
        }
    }

    /** Decides from the distance moved since ACTION_DOWN whether this is a pull of ours. */
    private int detectDrag(float rawY) {
        float dy = rawY - mDownY;
        if (Math.abs(dy) <= mTouchSlop) {
            return DRAG_NONE;
        }
        if (dy > 0 && canPullDown()) {
            return DRAG_DOWN;
        }
        if (dy < 0 && canPullUp()) {
            return DRAG_UP;
        }
        return DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                mDragging = DRAG_NONE;
                mOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == DRAG_NONE) {
                    mDragging = detectDrag(ev.getRawY());
                }
                return mDragging != DRAG_NONE;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                mDragging = DRAG_NONE;
                mOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (mDragging == DRAG_NONE) {
                    mDragging = detectDrag(ev.getRawY());
                }
                float dy = ev.getRawY() - mDownY;
                if (mDragging == DRAG_DOWN) {
                    int offset = (int) (Math.max(0, dy) / OFFSET_RADIO);
                    if (mHeadMoveLargestDistence > 0 && offset > mHeadMoveLargestDistence) {
                        offset = mHeadMoveLargestDistence;
                    }
                    mOffset = offset;
                    setHeaderHeight(offset);
                    if (mListener != null) {
                        mListener.onHeaderMove(offset / (double) getRefreshHeight(), offset);
                    }
                } else if (mDragging == DRAG_UP) {
                    mOffset = (int) (Math.max(0, -dy) / OFFSET_RADIO);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                int dragging = mDragging;
                int offset = mOffset;
                mDragging = DRAG_NONE;
                mOffset = 0;
                if (dragging == DRAG_DOWN) {
                    if (mListener != null) {
                        mListener.onRelease(ev.getRawY() - mDownY);
                    }
                    if (up && offset >= getRefreshHeight()) {
                        startRefresh();
                    } else if (!mRefreshing) {
                        setHeaderHeight(0);
                    }
                } else if (dragging == DRAG_UP) {
                    if (mListener != null) {
                        mListener.onRelease(ev.getRawY() - mDownY);
                    }
                    if (up && offset >= mMinHeaderHeight / 2) {
                        startLoadMore();
                    }
                }
                return true;
            }
            default:
                return super.onTouchEvent(ev);
        }
    }
}
