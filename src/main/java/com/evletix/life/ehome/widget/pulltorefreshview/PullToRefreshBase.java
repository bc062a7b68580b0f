/*
 * Vertical container of header, content and footer in which a pull moves the whole container with
 * scrollTo: negative scrollY reveals the header, positive reveals the footer. Subclasses supply
 * the content view and report whether it is at its top or bottom. onInterceptTouchEvent decides
 * when a drag belongs to the container, onTouchEvent scales it and updates the bar states, and
 * release either starts a refresh or load, holding the bar open, or animates back to 0. Only one
 * of refresh or load runs at a time, until the page calls the matching complete method.
 */
package com.evletix.life.ehome.widget.pulltorefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载的外壳：上面一条刷新头、中间是可刷新的内容（由子类创建，例如 ListView）、下面一条
 * 加载尾。头尾平时藏在可见区外；内容到顶后继续下拉露出刷新头，拉过头的高度松手即刷新
 * （通知 onPullDownToRefresh），否则弹回。内容到底后上拉同理（需 setPullLoadEnabled(true)），
 * 通知 onPullUpToRefresh。刷新/加载结束后由页面调 onPullDownRefreshComplete / onPullUpRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/** 拉动距离与手指移动距离之比的倒数，越大越「沉」 */
	private static final float OFFSET_RADIO = 2.5f;
	/**
	 * Duration in milliseconds of every snap animation in smoothScrollTo.
	 */
	private static final long SCROLL_DURATION = 150;

	public interface OnRefreshListener<V extends View> {
		/** 下拉松手，需要刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉松手或滚到底，需要加载更多 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected T mRefreshableView;
	private final FrameLayout mRefreshableViewWrapper;
	private final HeaderLoadingLayout mHeaderLayout;
	private final FooterLoadingLayout mFooterLayout;
	private OnRefreshListener<T> mRefreshListener;

	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
	private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;

	/**
	 * Measured once in the constructor; they set the hiding padding and the distance past which a
	 * release triggers.
	 */
	private final int mHeaderHeight;
	private final int mFooterHeight;
	private final int mTouchSlop;
	private float mLastMotionY = -1;
	/**
	 * True while the current gesture belongs to this container; cleared on up, cancel or a new
	 * down.
	 */
	private boolean mIsHandledTouchEvent = false;
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new HeaderLoadingLayout(context);
		mFooterLayout = new FooterLoadingLayout(context);
		// Called from this constructor, which in Java runs before a subclass's field initializers,
		// so implementations can rely only on their arguments.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Zero height with weight 1 lets the content take all space left by the header and footer.
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 头尾用负的上下内边距藏到可见区外
		mHeaderHeight = mHeaderLayout.getContentSize();
		mFooterHeight = mFooterLayout.getContentSize();
		// Example: a 60 px header and a 44 px footer give top padding -60 and bottom padding -44,
		// so at scrollY 0 both sit just outside the visible area.
		setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
		mHeaderLayout.setState(ILoadingLayout.State.RESET);
		mFooterLayout.setState(ILoadingLayout.State.RESET);
	}

	/**
	 * 创建中间可刷新的内容 View。
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容已在顶部，可以下拉刷新 */
	protected abstract boolean isReadyForPullDown();

	/** 内容已在底部，可以上拉加载 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	/**
	 * 是否允许上拉加载（拖动底部加载尾）。
	 */
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/**
	 * 是否滚到底自动加载更多（子类负责检测滚动）。
	 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/**
	 * 刷新头上「最后更新」的时间文字。
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	public boolean isPullRefreshing() {
		return mPullDownState == ILoadingLayout.State.REFRESHING;
	}

	public boolean isPullLoading() {
		return mPullUpState == ILoadingLayout.State.REFRESHING;
	}

	/**
	 * 下拉刷新结束：收起刷新头。
	 */
	public void onPullDownRefreshComplete() {
		if (isPullRefreshing()) {
			mPullDownState = ILoadingLayout.State.RESET;
			mHeaderLayout.setState(ILoadingLayout.State.RESET);
		}
		// Scrolls back whenever the header is still showing, even if no refresh was running.
		if (getScrollY() < 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * 上拉加载结束：收起加载尾。
	 */
	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			mPullUpState = ILoadingLayout.State.RESET;
			mFooterLayout.setState(ILoadingLayout.State.RESET);
		}
		if (getScrollY() > 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * 开始加载更多（滚到底或上拉松手时），通知 onPullUpToRefresh。正在刷新或加载时不重复。
	 */
	protected void startLoading() {
		// Refresh and load exclude each other; a call while either runs does nothing.
		if (isPullLoading() || isPullRefreshing()) {
			return;
		}
		// Only the state flag changes here; the release path in onTouchEvent sets the footer to
		// REFRESHING before calling this.
		mPullUpState = ILoadingLayout.State.REFRESHING;
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void startRefreshing() {
		if (isPullRefreshing() || isPullLoading()) {
			return;
		}
		mPullDownState = ILoadingLayout.State.REFRESHING;
		mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
		// Snaps to show exactly the header, so it stays open while refreshing.
		smoothScrollTo(-mHeaderHeight);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With both directions off, touches go straight to the content.
		if (!mPullRefreshEnabled && !mPullLoadEnabled) {
			return false;
		}
		int action = event.getActionMasked();
		// Up and cancel end the gesture; returning false leaves them to the normal dispatch.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsHandledTouchEvent = false;
			return false;
		}
		// Once taken, the rest of the gesture is intercepted without checking again.
		if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = event.getY();
				mIsHandledTouchEvent = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = event.getY() - mLastMotionY;
				// While a refresh or load runs, any movement is checked, so the user can push an
				// open bar back.
				if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
					mLastMotionY = event.getY();
					// The header is checked first; the footer is considered only when pull down is
					// off or the content is not at its top.
					if (mPullRefreshEnabled && isReadyForPullDown()) {
						// 已经拉出刷新头时上推也由这里处理
						mIsHandledTouchEvent = Math.abs(getScrollY()) > 0 || deltaY > 0.5f;
					} else if (mPullLoadEnabled && isReadyForPullUp()) {
						// deltaY below -0.5 means the finger moved up.
						mIsHandledTouchEvent = Math.abs(getScrollY()) > 0 || deltaY < -0.5f;
					}
				}
				break;
			default:
				break;
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = ev.getY();
				mIsHandledTouchEvent = false;
				// Taking the down lets this view receive the following moves when no child
				// consumed it.
				return mPullRefreshEnabled || mPullLoadEnabled;
			case MotionEvent.ACTION_MOVE: {
				float deltaY = ev.getY() - mLastMotionY;
				mLastMotionY = ev.getY();
				if (mPullRefreshEnabled && getScrollY() <= 0 && isReadyForPullDown()) {
					// Dividing by 2.5 makes the container follow at 40% of the finger: a 100 px
					// drag moves it 40 px.
					pullHeaderLayout(deltaY / OFFSET_RADIO);
					return true;
				} else if (mPullLoadEnabled && getScrollY() >= 0 && isReadyForPullUp()) {
					pullFooterLayout(deltaY / OFFSET_RADIO);
					return true;
				}
				// When neither edge applies, the gesture is released and the move is left
				// unhandled.
				mIsHandledTouchEvent = false;
				return false;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsHandledTouchEvent) {
					mIsHandledTouchEvent = false;
					if (getScrollY() < 0) {
						// A release past the header height starts a refresh unless a load is
						// running; otherwise the header snaps back, or stays open if already
						// refreshing.
						if (mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH && !isPullLoading()) {
							startRefreshing();
						} else {
							resetHeaderLayout();
						}
					} else if (getScrollY() > 0) {
						if (mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH && !isPullRefreshing()) {
							// The footer shows the loading state and is held fully open before the
							// listener is told.
							mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
							smoothScrollTo(mFooterHeight);
							startLoading();
						} else {
							resetFooterLayout();
						}
					}
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	/**
	 * 下拉 delta 像素（负值为往回推），更新刷新头的状态。
	 */
	private void pullHeaderLayout(float delta) {
		int oldScrollY = getScrollY();
		// Pushing back would cross 0 into the footer side, so it stops at 0. Example: scrollY -10
		// and delta -15 give -10 + 15 = 5, which is not below 0, so the scroll resets to 0.
		if (delta < 0 && oldScrollY - delta >= 0) {
			scrollTo(0, 0);
			return;
		}
		// The negated delta makes scrollY more negative as the finger moves down; the int cast
		// drops fractions of a pixel.
		scrollBy(0, -(int) delta);
		int scrollY = Math.abs(getScrollY());
		if (mHeaderHeight > 0) {
			// The pulled fraction, 0 at rest and 1 at full header height, feeds the header's
			// spinner alpha.
			mHeaderLayout.onPull(scrollY / (float) mHeaderHeight);
		}
		if (!isPullRefreshing()) {
			// Example: with a 60 px header, 75 px pulled gives RELEASE_TO_REFRESH and 40 px gives
			// PULL_TO_REFRESH; during a refresh the state is left alone.
			mPullDownState = scrollY > mHeaderHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
					: ILoadingLayout.State.PULL_TO_REFRESH;
			mHeaderLayout.setState(mPullDownState);
		}
	}

	/**
	 * 上拉 delta 像素（正值为往回拉），更新加载尾的状态。
	 */
	private void pullFooterLayout(float delta) {
		int oldScrollY = getScrollY();
		// Mirror of the header case: pulling down past 0 from the footer side stops at 0.
		if (delta > 0 && oldScrollY - delta <= 0) {
			scrollTo(0, 0);
			return;
		}
		scrollBy(0, -(int) delta);
		int scrollY = Math.abs(getScrollY());
		if (!isPullLoading()) {
			mPullUpState = scrollY > mFooterHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
					: ILoadingLayout.State.PULL_TO_REFRESH;
			mFooterLayout.setState(mPullUpState);
		}
	}

	private void resetHeaderLayout() {
		if (isPullRefreshing()) {
			// 刷新中放手：停在刷新头露出的位置
			smoothScrollTo(-mHeaderHeight);
		} else {
			mPullDownState = ILoadingLayout.State.RESET;
			mHeaderLayout.setState(ILoadingLayout.State.RESET);
			smoothScrollTo(0);
		}
	}

	private void resetFooterLayout() {
		if (isPullLoading()) {
			// A running load keeps the footer fully shown.
			smoothScrollTo(mFooterHeight);
		} else {
			mPullUpState = ILoadingLayout.State.RESET;
			mFooterLayout.setState(ILoadingLayout.State.RESET);
			smoothScrollTo(0);
		}
	}

	private void smoothScrollTo(int newScrollY) {
		if (mScrollAnimator != null) {
			// Cancelling first stops two animations from both setting scrollY.
			mScrollAnimator.cancel();
		}
		int oldScrollY = getScrollY();
		if (oldScrollY == newScrollY) {
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(oldScrollY, newScrollY);
		mScrollAnimator.setDuration(SCROLL_DURATION);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame moves the whole container to the animated offset.
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	/**
	 * 下拉刷新头：转圈、提示（下拉可以刷新 / 松开后刷新 / 正在刷新...）和最后更新时间。
	 */
	static class HeaderLoadingLayout extends FrameLayout implements ILoadingLayout {
		private final ProgressBar progressBar;
		private final TextView hintView;
		private final TextView timeView;
		/**
		 * Starts as NONE so the constructor's setState(RESET) sets the idle texts instead of
		 * returning early.
		 */
		private State state = State.NONE;

		HeaderLoadingLayout(Context context) {
			super(context);
			float density = getResources().getDisplayMetrics().density;
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.HORIZONTAL);
			content.setGravity(Gravity.CENTER);
			int padding = (int) (10 * density);
			content.setPadding(0, padding, 0, padding);
			progressBar = new ProgressBar(context);
			int size = (int) (24 * density);
			content.addView(progressBar, new LinearLayout.LayoutParams(size, size));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			hintView = new TextView(context);
			hintView.setTextColor(Color.GRAY);
			hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			timeView = new TextView(context);
			timeView.setTextColor(Color.GRAY);
			timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			texts.addView(hintView);
			texts.addView(timeView);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			textParams.leftMargin = (int) (8 * density);
			content.addView(texts, textParams);
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			timeView.setText("最后更新：");
			setState(State.RESET);
		}

		void setLastUpdatedLabel(CharSequence label) {
			// A null label leaves only the prefix.
			timeView.setText("最后更新：" + (label == null ? "" : label));
		}

		@Override
		public int getContentSize() {
			// Uses the laid-out height when there is one, otherwise a fresh unspecified measure;
			// the container's constructor calls this before any layout.
			if (getHeight() > 0) {
				return getHeight();
			}
			measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			return getMeasuredHeight();
		}

		@Override
		public State getState() {
			return state;
		}

		/**
		 * Example: half pulled (0.5) gives 0.3 + 0.35 = 0.65 alpha; 1 or more is capped at 1.
		 */
		@Override
		public void onPull(float scaleOfLayout) {
			// 拉得越多转圈越不透明
			progressBar.setAlpha(Math.min(1f, 0.3f + scaleOfLayout * 0.7f));
		}

		@Override
		public void setState(State state) {
			if (this.state == state) {
				return;
			}
			this.state = state;
			switch (state) {
				case RELEASE_TO_REFRESH:
					// INVISIBLE keeps the spinner's space so the texts do not shift between
					// states.
					progressBar.setVisibility(View.INVISIBLE);
					hintView.setText("松开后刷新");
					break;
				case REFRESHING:
					progressBar.setVisibility(View.VISIBLE);
					// Alpha is restored because onPull may have left the spinner partly
					// transparent.
					progressBar.setAlpha(1f);
					hintView.setText("正在刷新...");
					break;
				default:
					progressBar.setVisibility(View.INVISIBLE);
					hintView.setText("下拉可以刷新");
					break;
			}
		}
	}
}
