/*
 * Extends the generic pull-to-refresh container with a ListView body whose scroll callbacks drive
 * loading at the bottom. createRefreshableView builds the list and registers this view as its
 * scroll listener. When scroll loading is on, a footer view is added on demand and mirrors the
 * loading state. mHasMoreData is shared by setHasMoreData, startLoading, onScrollStateChanged and
 * onPullUpRefreshComplete; once it is false, the footer shows no-more-data and loading is refused.
 * isReadyForPullDown and isReadyForPullUp report readiness by inspecting the list's first and last
 * visible children.
 */
package com.evletix.life.ehome.widget.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView。开启 setScrollLoadEnabled 后，列表底部多一条「加载更多」，
 * 滚到底时自动开始加载（通知 onPullUpToRefresh）；setHasMoreData(false) 后底部显示没有更多数据，不再加载。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
	/**
	 * Set by createRefreshableView; the other methods dereference it without a null check, so they
	 * depend on that having run first.
	 */
	private ListView mListView;
	/**
	 * Created the first time scroll loading is enabled and then kept; it stays null if that never
	 * happens, which is why each use checks for null.
	 */
	private FooterLoadingLayout mLoadMoreFooterLayout;
	/**
	 * Starts true, so loading is allowed until a caller reports the last page.
	 */
	private boolean mHasMoreData = true;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Turns off the base class's pull-load option; bottom loading here comes from
		// onScrollStateChanged once scroll loading is enabled.
		setPullLoadEnabled(false);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// Registering as listener is what lets onScrollStateChanged start loading when scrolling
		// stops at the bottom.
		listView.setOnScrollListener(this);
		mListView = listView;
		return listView;
	}

	/**
	 * 还有没有下一页；没有时底部显示「没有更多数据了」，滚到底也不再加载。
	 */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		// Without a footer the flag is only stored; it is applied when the footer is created.
		if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled) {
			// Only one footer is ever added; enabling again shows the existing one instead of
			// stacking another.
			if (mLoadMoreFooterLayout == null) {
				mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
				// A new footer takes the current flag, so calling setHasMoreData(false) before
				// enabling still shows no-more-data.
				mLoadMoreFooterLayout.setState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
				// isSelectable is false, so a tap on the footer is not delivered as an item click.
				mListView.addFooterView(mLoadMoreFooterLayout, null, false);
			}
			mLoadMoreFooterLayout.setVisibility(View.VISIBLE);
		} else if (mLoadMoreFooterLayout != null) {
			// Disabling hides the footer rather than removing it, so enabling again reuses it.
			mLoadMoreFooterLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void startLoading() {
		// With no more data this returns before super.startLoading runs, so nothing is started.
		if (isScrollLoadEnabled() && !mHasMoreData) {
			return;
		}
		super.startLoading();
		// The footer switches to refreshing only if the base actually entered the pull-loading
		// state.
		if (mLoadMoreFooterLayout != null && isPullLoading()) {
			mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
		}
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		if (mLoadMoreFooterLayout != null) {
			// The footer returns to idle, or to no-more-data if setHasMoreData(false) was called
			// during the load.
			mLoadMoreFooterLayout.setState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		// An empty list, or one not laid out yet, counts as being at the top, so pull-down still
		// works on it.
		if (mListView.getCount() == 0 || mListView.getChildCount() == 0) {
			return true;
		}
		// Example: first position 0 with child top 0 and padding 0 passes, while a child top of -5
		// means it is scrolled up and fails.
		return mListView.getFirstVisiblePosition() == 0
				&& mListView.getChildAt(0).getTop() >= mListView.getListPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		Adapter adapter = mListView.getAdapter();
		// A missing or empty adapter counts as ready at the bottom.
		if (adapter == null || adapter.isEmpty() || mListView.getChildCount() == 0) {
			return true;
		}
		int lastItemPosition = adapter.getCount() - 1;
		int lastVisiblePosition = mListView.getLastVisiblePosition();
		// Also accepts the second-to-last position; with 20 items (last index 19), a last visible
		// position of 18 or 19 goes on to the edge check.
		if (lastVisiblePosition >= lastItemPosition - 1) {
			// The child index is the position minus the first visible position, capped at the last
			// child so getChildAt stays in range.
			View lastVisibleChild = mListView.getChildAt(Math.min(lastVisiblePosition - mListView.getFirstVisiblePosition(),
					mListView.getChildCount() - 1));
			// Ready only when that child's bottom edge lies within the list's height, meaning it
			// is fully shown.
			return lastVisibleChild != null && lastVisibleChild.getBottom() <= mListView.getHeight();
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading is tried when scrolling settles or a fling starts, and only with scroll loading
		// on, more data expected and the list at its bottom.
		if (isScrollLoadEnabled() && mHasMoreData
				&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
